/*
 * Stand-in for the Xposed framework's android.app.AndroidAppHelper (part of its API, not of Android):
 * the Application of the process the module runs in.
 */
package android.app;

public class AndroidAppHelper {

    public static Application currentApplication() {
        return ActivityThread.currentApplication();
    }
}
