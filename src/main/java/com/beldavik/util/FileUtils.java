package com.beldavik.util;

import android.text.TextUtils;

import com.beldavik.LyApp;

import java.io.File;

public class FileUtils {

    private FileUtils() {
    }

    public static File getFileByPath(String filePath) {
        return TextUtils.isEmpty(filePath) ? null : new File(filePath);
    }

    /**
     * Directory for images compressed with Luban before upload (in the app's cache, created when
     * missing).
     */
    public static String getLubanPath() {
        File dir = new File(LyApp.getInstance().getCacheDir(), "luban");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
