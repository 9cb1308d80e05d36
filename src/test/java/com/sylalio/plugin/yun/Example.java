package com.sylalio.plugin.yun;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cloudmusic.activity.LineCtrlActivity;
import com.netease.cloudmusic.activity.SettingActivity;
import com.sylalio.plugin.yun.cmusic.CMusicItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import de.robv.android.xposed.XposedHelpers;

/**
 * Starts the module in the stand-in music app: loads it as Xposed does, opens the app's settings,
 * taps 扩展功能 and prints the rows of the module's settings screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void start() throws Throwable {
        XposedLoader.startCloudMusic();
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        XposedHelpers.callMethod(settings, "ag");
        ViewGroup list = (ViewGroup) ((ViewGroup) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        list.getChildAt(16).performClick();

        Intent intent = shadowOf(settings).getNextStartedActivity();
        ActivityController<LineCtrlActivity> controller = Robolectric.buildActivity(LineCtrlActivity.class, intent);
        XposedHelpers.callMethod(controller.get(), "onCreate", (Bundle) null);
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();

        LineCtrlActivity screen = controller.get();
        System.out.println(screen.getTitle());
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup rows = (ViewGroup) ((ViewGroup) root.getChildAt(root.getChildCount() - 1)).getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            CMusicItem row = (CMusicItem) rows.getChildAt(i);
            TextView name = (TextView) ((ViewGroup) row.getChildAt(0)).getChildAt(0);
            TextView radio = row.getRadio();
            System.out.println("  " + name.getText() + (radio != null ? "  " + radio.getText() : ""));
        }
    }
}
