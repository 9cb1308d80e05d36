/*
 * Builds a fixed folder tree under external storage; PATHS lists it outermost first, so each
 * entry's parent comes before it.
 */
package com.sylalio.plugin.yun.util;

import android.os.Environment;

public class PathUtil {
    public static final String SDCARD=Environment.getExternalStorageDirectory().getPath()+"/";
    public static final String XHH=SDCARD+"xhh/";
    public static final String PLUGIN=XHH+"plugin/";
    public static final String COVER=PLUGIN+"cover/";
    public static final String DOWN=PLUGIN+"download/";

    public static final String[] PATHS={XHH,PLUGIN,COVER,DOWN};
}
