/*
 * Reads and writes single string, int and boolean values in named SharedPreferences files,
 * reopening the file named by xml on each call with world-readable and multi-process flags so
 * values written in one process can be read from another.
 */
package com.sylalio.plugin.yun.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppData {
    private Context context;
    
    public AppData(Context context){
        this.context=context;
    }

    /**
     * commit writes synchronously, so the value is stored when the method returns; the three
     * addData overloads differ only in the typed put.
     */
    public void addData(String xml,String key,String value){
        SharedPreferences.Editor editor=context.getSharedPreferences(xml,
                Context.MODE_WORLD_READABLE |
                        Context.MODE_MULTI_PROCESS).edit();
        editor.putString(key,value);
        editor.commit();
    }
    
    public void addData(String xml,String key,int value){
        SharedPreferences.Editor editor=context.getSharedPreferences(xml,
                Context.MODE_WORLD_READABLE |
                        Context.MODE_MULTI_PROCESS).edit();
        editor.putInt(key,value);
        editor.commit();
    }

    public void addData(String xml,String key,boolean value){
        SharedPreferences.Editor editor=context.getSharedPreferences(xml,
                Context.MODE_WORLD_READABLE |
                        Context.MODE_MULTI_PROCESS).edit();
        editor.putBoolean(key,value);
        editor.commit();
    }

    public String getStringData(String xml,String key){
        SharedPreferences read=context.getSharedPreferences(xml,
                Context.MODE_WORLD_READABLE |
                        Context.MODE_MULTI_PROCESS);
        // A missing key yields the key itself as the default, so an unset "sign" reads back as
        // "sign".
        return read.getString(key,key);
    }
    
    public int getIntData(String xml,String key){
        SharedPreferences read=context.getSharedPreferences(xml,
                Context.MODE_WORLD_READABLE |
                        Context.MODE_MULTI_PROCESS);
        // Missing keys read as 0 here, and as false in getBooleanData.
        return read.getInt(key,0);
    }

    public boolean getBooleanData(String xml, String key){
        SharedPreferences read=context.getSharedPreferences(xml,
                Context.MODE_WORLD_READABLE |
                        Context.MODE_MULTI_PROCESS);
        return read.getBoolean(key,false);
    }

}
