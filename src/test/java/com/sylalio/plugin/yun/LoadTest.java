package com.sylalio.plugin.yun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.content.Intent;

import com.netease.cloudmusic.activity.LineCtrlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.robv.android.xposed.XposedHelpers;

/** J1: the entry in xposed_init hooks the music app, and no other package. */
@RunWith(RobolectricTestRunner.class)
public class LoadTest {

    /** The settings screen's hook is installed last: it runs only when every hook before it was installed. */
    private static Activity openModuleSettings() {
        // setting=true asks LineCtrlActivity for the module's screen. Without it the app's own
        // list stays.
        return HostApp.showLineCtrl(new Intent(RuntimeEnvironment.getApplication(), LineCtrlActivity.class)
                .putExtra("setting", true));
    }

    @Test
    public void loadedIntoTheMusicAppEveryHookIsInstalled() throws Throwable {
        HostApp.startCloudMusic();
        // The title is 扩展功能 only when the screen's hook, the last one installed, went in.
        assertEquals("扩展功能", openModuleSettings().getTitle());
    }

    @Test
    public void loadedIntoOtherPackagesNoHookOfTheMusicApp() throws Throwable {
        // Neither package may install the music app's hooks, not even once an Application starts.
        HostApp.load("android");
        HostApp.load("com.example.other");
        XposedHelpers.callMethod(RuntimeEnvironment.getApplication(), "onCreate");
        assertNotEquals("扩展功能", openModuleSettings().getTitle());
    }
}
