/*
 * Stand-in for the Xposed framework's API (de.robv.android.xposed:api), which no registry here serves:
 * the interface of a module's entry, called for each package the framework loads.
 */
package de.robv.android.xposed;

import de.robv.android.xposed.callbacks.XC_LoadPackage;

public interface IXposedHookLoadPackage {
    void handleLoadPackage(XC_LoadPackage.LoadPackageParam lpparam) throws Throwable;
}
