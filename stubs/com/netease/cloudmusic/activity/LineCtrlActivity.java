/*
 * Stand-in for the hooked app com.netease.cloudmusic, which does not run here: its wire-control settings screen, a list of one row.
 */
package com.netease.cloudmusic.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

public class LineCtrlActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView label = new TextView(this);
        label.setText("线控");
        Switch check = new Switch(this);
        check.setId(2131689810);
        RelativeLayout row = new RelativeLayout(this);
        row.setId(2131689809);
        row.addView(label);
        row.addView(check);
        LinearLayout list = new LinearLayout(this);
        list.addView(row);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(list);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(scrollView);
        setContentView(root);
    }
}
