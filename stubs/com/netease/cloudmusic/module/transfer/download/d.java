/*
 * Stand-in for the hooked app com.netease.cloudmusic, which does not run here: a download, finished by moving its file to the target.
 */
package com.netease.cloudmusic.module.transfer.download;

import java.io.File;

public class d {

    public boolean a(File from, File to, long length, Object[] extras) {
        return from.renameTo(to);
    }
}
