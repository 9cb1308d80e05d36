/*
 * Stand-in for the hooked app com.netease.cloudmusic, which does not run here: its settings, a list of titles and rows; g sits in one row, and ag() refreshes it.
 */
package com.netease.cloudmusic.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class SettingActivity extends Activity {
    private static final String[] ROWS = {"#账号", "切换账号", "#播放", "在线播放音质", "边听边存", "线控",
            "#下载", "下载音质", "下载目录", "缓存上限", "清除缓存", "#通知", "消息提醒", "通知栏样式",
            "#其它", "定时关闭", "关于", "退出登录"};
    private TextView g;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        for (String row : ROWS) {
            TextView label = new TextView(this);
            if (row.startsWith("#")) {
                label.setText(row.substring(1));
                list.addView(label);
            } else {
                label.setText(row);
                RelativeLayout layout = new RelativeLayout(this);
                layout.addView(label);
                list.addView(layout);
                if (row.equals("清除缓存")) {
                    g = new TextView(this);
                    layout.addView(g);
                }
            }
        }
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(list);
        setContentView(scrollView);
    }

    void ag() {
        g.setText("0MB");
    }
}
