/*
 * Stand-in for the hooked app com.netease.cloudmusic, which does not run here: the player, whose ae() starts the cover's rotation.
 */
package com.netease.cloudmusic.activity;

import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class PlayerActivity extends Activity {
    private Animation as;
    private Interpolator aw = new LinearInterpolator();

    void ae() {
        as = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        as.setDuration(25000);
        as.setRepeatCount(Animation.INFINITE);
        as.setInterpolator(aw);
    }
}
