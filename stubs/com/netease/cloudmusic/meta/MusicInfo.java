/*
 * Stand-in for the hooked app com.netease.cloudmusic, which does not run here: a song.
 */
package com.netease.cloudmusic.meta;

public class MusicInfo {
    private final String name;

    public MusicInfo(String name) {
        this.name = name;
    }

    public String getMusicNameAndTransNames(String separator, Boolean withTransNames) {
        return name;
    }
}
