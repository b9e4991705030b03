/*
 * Static helpers: createFile prepares domesticservice/<appName> on external storage and leaves the
 * outcome in the static fields updateFile and isCreateFileSucess for later callers; getFileContent
 * reads a whole file and returns it as Base64.
 */
package com.allelin.domesticservice2.utils;

import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 外部存储上的升级包文件，以及把文件读成字符串上传
 */
public class FileUtil {

    public static File updateFile;
    public static boolean isCreateFileSucess;

    /**
     * 在外部存储上建立升级包文件；存储不可用或创建失败时 isCreateFileSucess 为 false
     */
    public static void createFile(String appName) {
        // Reset first, so a failed call never leaves an earlier true in place.
        isCreateFileSucess = false;
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return;
        }
        File updateDir = new File(Environment.getExternalStorageDirectory(), "domesticservice");
        // Assigned before the directory or file exists, so after a failure it still points at the
        // intended path; when storage is not mounted it keeps its earlier value.
        updateFile = new File(updateDir, appName);
        try {
            // An existing directory or file counts as success, and an existing file is not
            // emptied.
            if (!updateDir.exists() && !updateDir.mkdirs()) {
                return;
            }
            if (!updateFile.exists() && !updateFile.createNewFile()) {
                return;
            }
            isCreateFileSucess = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 文件内容的 Base64 字符串，读取失败返回 null
     */
    public static String getFileContent(File file) {
        try {
            InputStream in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
