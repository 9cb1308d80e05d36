/*
 * Stand-in for the hooked app com.netease.cloudmusic, which does not run here: the sign-in view t, which a click signs in.
 */
package com.netease.cloudmusic.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class j {
    private TextView t;

    public j(Context context) {
        t = new TextView(context);
        t.setText("签到");
        t.setVisibility(View.GONE);
        t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                t.setText("已签到");
            }
        });
    }

    void r() {
        t.setVisibility(View.VISIBLE);
    }
}
