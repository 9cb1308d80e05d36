package com.sylalio.plugin.yun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cloudmusic.activity.LineCtrlActivity;
import com.sylalio.plugin.yun.cmusic.CMusicItem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

/** Plays the Xposed framework and the stand-in music app around the module. */
final class HostApp {

    /** Xposed's part: loads the module's entry, named in its xposed_init, into a package. */
    static void load(String packageName) throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        String entry;
        // Only the first line counts. An empty file gives null from readLine, and this throws.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(app.getAssets().open("xposed_init")))) {
            entry = reader.readLine().trim();
        }
        XC_LoadPackage.LoadPackageParam lpparam = new XC_LoadPackage.LoadPackageParam();
        lpparam.packageName = packageName;
        // The test app's own loader finds the app's classes and the module's.
        lpparam.classLoader = app.getClassLoader();
        ((IXposedHookLoadPackage) Class.forName(entry).getDeclaredConstructor().newInstance()).handleLoadPackage(lpparam);
    }

    /** Loads the module into the music app, which then starts: its Application's onCreate. */
    static void startCloudMusic() throws Throwable {
        load("com.netease.cloudmusic");
        // Robolectric has already created the Application, so onCreate is called again here to run
        // the hook. Loading must come first, or the hook is not yet in place.
        XposedHelpers.callMethod(RuntimeEnvironment.getApplication(), "onCreate");
    }

    static void idle() {
        // Runs everything now queued on the main thread, including work posted by clicks and
        // dialogs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** SettingActivity's list: the rows inside its ScrollView. */
    static ViewGroup settingsList(Activity settings) {
        // The path goes content, then the ScrollView at its root, then the list inside it.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    /** LineCtrlActivity started with the intent: onCreate as the app calls it, then shown and laid out. */
    static LineCtrlActivity showLineCtrl(Intent intent) {
        ActivityController<LineCtrlActivity> controller = Robolectric.buildActivity(LineCtrlActivity.class, intent);
        // Any hook on LineCtrlActivity.onCreate runs here, before the activity is started and
        // shown.
        XposedHelpers.callMethod(controller.get(), "onCreate", (Bundle) null);
        controller.start().resume().visible();
        idle();
        return controller.get();
    }

    /** The rows of the module's settings screen, the last child of the activity's layout. */
    static List<CMusicItem> moduleRows(Activity activity) {
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The module's view is the root's last child, and its first child holds the rows. A row
        // that is not a CMusicItem makes the cast throw.
        ViewGroup list = (ViewGroup) ((ViewGroup) root.getChildAt(root.getChildCount() - 1)).getChildAt(0);
        List<CMusicItem> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add((CMusicItem) list.getChildAt(i));
        }
        return rows;
    }

    static String name(CMusicItem row) {
        // The row's name is the first view of its first child.
        return ((TextView) ((ViewGroup) row.getChildAt(0)).getChildAt(0)).getText().toString();
    }
}
