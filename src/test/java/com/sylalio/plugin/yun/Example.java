package com.sylalio.plugin.yun;

import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cloudmusic.activity.LineCtrlActivity;
import com.netease.cloudmusic.activity.SettingActivity;
import com.sylalio.plugin.yun.cmusic.CMusicItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.robv.android.xposed.XposedHelpers;

/**
 * Starts the module in the stand-in music app: loads it as Xposed does, opens the app's settings,
 * taps 扩展功能 and prints the rows of the module's settings screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void start() throws Throwable {
        HostApp.startCloudMusic();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The module's 扩展功能 entry is in the list only once ag() has run.
        XposedHelpers.callMethod(settings, "ag");
        ViewGroup list = HostApp.settingsList(settings);
        // Child 16 is the module's entry, which sits just before 关于. Moving the entry moves this
        // index.
        list.getChildAt(16).performClick();

        // The started intent carries setting=true, which makes LineCtrlActivity show the module's
        // screen.
        LineCtrlActivity screen = HostApp.showLineCtrl(shadowOf(settings).getNextStartedActivity());
        System.out.println(screen.getTitle());
        for (CMusicItem row : HostApp.moduleRows(screen)) {
            TextView radio = row.getRadio();
            // Rows without a radio print only their name.
            System.out.println("  " + HostApp.name(row) + (radio != null ? "  " + radio.getText() : ""));
        }
    }
}
