/*
 * Stand-in for the hooked app com.netease.cloudmusic, which does not run here: the playing notification, which shows a song and its cover.
 */
package com.netease.cloudmusic.module.player.e;

import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.netease.cloudmusic.meta.MusicInfo;

public class c {

    public void a(RemoteViews views, MusicInfo musicInfo, boolean playing) {
        views.setTextViewText(android.R.id.title, musicInfo.getMusicNameAndTransNames(null, false));
    }

    public void a(RemoteViews views, RemoteViews bigViews, Bitmap cover) {
        views.setImageViewBitmap(android.R.id.icon, cover);
    }
}
