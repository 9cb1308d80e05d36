/*
 * Keeps the class loader it is given, runs its setup step once from the constructor, and sends log
 * text to XposedBridge.log.
 */
package com.sylalio.plugin.yun.android;

import de.robv.android.xposed.XposedBridge;

public class ModuleAndroid {
    private ClassLoader classLoader;

    public ModuleAndroid(ClassLoader loader){
        classLoader=loader;
        init();
    }

    private void init(){

    }

    private void log(String text){
        XposedBridge.log(text);
    }
}
