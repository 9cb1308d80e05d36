/*
 * Lets the user browse directories through a chain of list dialogs and report one chosen directory
 * path. select shows the entries from order, opens a fresh dialog for a tapped directory or for
 * the parent, and passes the current path to the OnSelectedListener on the positive button. File
 * entries carry a text prefix, and tapping one only closes the dialog.
 */
package com.sylalio.plugin.yun.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ExplorerUtil {
    private OnSelectedListener onSelectedListener;

    public void select(final Activity activity, String path){
        final File file=new File(path);
        // The listing is read once, when the dialog is built, so entries created or deleted while
        // it is open are not shown.
        final List<File> files=order(path);
        String[] names=new String[files.size()];
        for (int i=0;i<files.size();i++){
            names[i]=files.get(i).isDirectory()?files.get(i).getName():
                    "[文件]"+files.get(i).getName();
        }
        AlertDialog.Builder builder=new AlertDialog.Builder(activity);
        builder.setTitle(file.getPath());
        builder.setItems(names,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Picking an entry dismisses this dialog; a directory reopens select on that path,
                // while a file ends browsing with no callback.
                if(files.get(which).isDirectory()){
                    select(activity,files.get(which).getPath());
                }
            }
        });
        builder.setPositiveButton("选择当前目录",new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(onSelectedListener!=null){
                    onSelectedListener.onSelect(file.getPath());
                }
            }
        });
        builder.setNegativeButton("上一级",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stops at the root or at an unreadable parent, in which case the dialog simply
                // closes.
                if(file.getParentFile()!=null && file.getParentFile().canRead()){
                    select(activity,file.getParent());
                }
            }
        });
        builder.show();
    }

    public List<File> order(String path){
        File file=new File(path);
        File[] list=file.listFiles();
        // listFiles returns null for a path that is not a readable directory, which becomes an
        // empty list; the fixed-size list from Arrays.asList still allows an in-place sort.
        List<File> files= Arrays.asList(list!=null?list:new File[0]);
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                // compareTo orders names by char code, so "Zip" sorts before "apps"; entries that
                // are neither directory nor file also fall to name order.
                if(lhs.isDirectory() && rhs.isFile()) {
                    // Directory before non-directory
                    return -1;
                } else if(lhs.isFile() && rhs.isDirectory()) {
                    // Non-directory after directory
                    return 1;
                } else {
                    // Alphabetic order otherwise
                    return lhs.getName().compareTo(rhs.getName());
                }
            }
        });
        return files;
    }

    public void setOnSelectedListener(OnSelectedListener listener){
        onSelectedListener=listener;
    }

    public interface OnSelectedListener{
        void onSelect(String path);
    }

}
