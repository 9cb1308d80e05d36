/*
 * Stand-in for the Xposed framework's API (de.robv.android.xposed:api): its log, here Android's log
 * under the tag "Xposed".
 */
package de.robv.android.xposed;

import android.util.Log;

public final class XposedBridge {

    public static void log(String text) {
        Log.i("Xposed", text);
    }
}
