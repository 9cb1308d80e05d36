package com.sylalio.plugin.yun;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

/** The Xposed framework's part: loads the module's entry, named in its xposed_init, into a package. */
final class XposedLoader {

    static void load(String packageName) throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        String entry;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(app.getAssets().open("xposed_init")))) {
            entry = reader.readLine().trim();
        }
        XC_LoadPackage.LoadPackageParam lpparam = new XC_LoadPackage.LoadPackageParam();
        lpparam.packageName = packageName;
        lpparam.classLoader = app.getClassLoader();
        ((IXposedHookLoadPackage) Class.forName(entry).getDeclaredConstructor().newInstance()).handleLoadPackage(lpparam);
    }

    /** Loads the module into the music app, which then starts: its Application's onCreate. */
    static Application startCloudMusic() throws Throwable {
        load("com.netease.cloudmusic");
        Application app = RuntimeEnvironment.getApplication();
        XposedHelpers.callMethod(app, "onCreate");
        return app;
    }
}
