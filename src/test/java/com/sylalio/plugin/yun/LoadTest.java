package com.sylalio.plugin.yun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.netease.cloudmusic.activity.LineCtrlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.robv.android.xposed.XposedHelpers;

/** J1: the entry in xposed_init hooks the music app, and no other package. */
@RunWith(RobolectricTestRunner.class)
public class LoadTest {

    /** The settings screen's hook is installed last: it runs only when every hook before it was installed. */
    static Activity openModuleSettings() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LineCtrlActivity.class).putExtra("setting", true);
        Activity activity = Robolectric.buildActivity(LineCtrlActivity.class, intent).get();
        XposedHelpers.callMethod(activity, "onCreate", (Bundle) null);
        return activity;
    }

    @Test
    public void loadedIntoTheMusicAppEveryHookIsInstalled() throws Throwable {
        XposedLoader.startCloudMusic();
        assertEquals("扩展功能", openModuleSettings().getTitle());
    }

    @Test
    public void loadedIntoOtherPackagesNoHookOfTheMusicApp() throws Throwable {
        XposedLoader.load("android");
        XposedLoader.load("com.example.other");
        XposedHelpers.callMethod(RuntimeEnvironment.getApplication(), "onCreate");
        assertNotEquals("扩展功能", openModuleSettings().getTitle());
    }
}
