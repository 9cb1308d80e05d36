/*
 * Stand-in for the Xposed framework's API (de.robv.android.xposed:api): what a loaded package hands
 * to the module's entry.
 */
package de.robv.android.xposed.callbacks;

public class XC_LoadPackage {

    public static class LoadPackageParam {
        public String packageName;
        public ClassLoader classLoader;
    }
}
