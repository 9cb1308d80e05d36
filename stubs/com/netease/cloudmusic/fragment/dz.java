/*
 * Stand-in for the hooked app com.netease.cloudmusic, which does not run here: the MV page, whose view holds the image j in a row.
 */
package com.netease.cloudmusic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class dz {
    private View j;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout row = new LinearLayout(inflater.getContext());
        j = new ImageView(inflater.getContext());
        row.addView(j);
        return row;
    }
}
