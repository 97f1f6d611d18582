/*
 * Resolves the app's storage directories. getRootDir uses external storage when it is mounted and
 * present, otherwise the app's private files directory, then appends Constant.FilePath.rootDir and
 * creates any missing folders. getDownloadDir and getRecordDir each call getRootDir first and then
 * create one named subfolder beneath it.
 */
package com.zennorel.lemapay.ui.leservice.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {

    /**
     * 根目录
     */
    public static File getRootDir(Context context){
        String dir = null;

        // 优先使用外部存储
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.getExternalStorageDirectory().exists()){
            // The format puts a slash on both sides of rootDir, which already ends in one;
            // java.io.File collapses the repeated separator, so the result is a normal
            // base/lemapay path.
            dir = String.format("%s/%s/", Environment.getExternalStorageDirectory().getAbsolutePath(), Constant.FilePath.rootDir);
        }else{

            // 若无外部存储，则使用应用私有路径
            dir = String.format("%s/%s/",context.getApplicationContext().getFilesDir().getAbsolutePath(), Constant.FilePath.rootDir);
        }

        File file = new File(dir);

        // 创建路径
        if (!file.exists()) {
            // mkdirs also creates every missing parent, so a fresh install gets the whole chain in
            // one call.
            file.mkdirs();
        }

        return file;
    }

    /**
     * 下载文件保存路径
     */
    public static File getDownloadDir(Context context){

        // Resolving the root first creates the parent folder, which the single-level mkdir below
        // needs because mkdir builds only one level.
        File rootDir = getRootDir(context);
        File file = new File(rootDir.getAbsolutePath(),"download/");
        if(!file.exists()){
            file.mkdir();
        }
        return file;
    }

    /**
     * 录音文件保存路径
     */
    public static File getRecordDir(Context context){

        // Same pattern as getDownloadDir: ensure the root exists, then create only the record
        // subfolder.
        File rootDir = getRootDir(context);
        File file = new File(rootDir.getAbsolutePath(),"record/");
        if(!file.exists()){
            file.mkdir();
        }
        return file;
    }
}
