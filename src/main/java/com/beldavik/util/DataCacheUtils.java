/*
 * Computes the total size of the app's internal and external cache directories and clears their
 * contents. Both operations walk the trees recursively: getFolderSize sums the lengths of the
 * files, and deleteContents empties directories depth-first before removing them.
 */
package com.beldavik.util;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;

/**
 * Size and clearing of the app's cache directories (internal and external).
 */
public class DataCacheUtils {

    private DataCacheUtils() {
    }

    /**
     * Total size of the caches, formatted (e.g. "12.34 MB").
     */
    public static String getTotalCacheSize(Context context) {
        // getExternalCacheDir can return null when shared storage is unavailable; getFolderSize
        // counts a null directory as 0.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return Formatter.formatFileSize(context, size);
    }

    /**
     * Deletes everything inside the caches (the directories themselves stay).
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for an unreadable directory, so such a directory adds nothing.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Only file lengths are summed. For example, a directory with files of 100 and 200
                // bytes and a subfolder holding 50 bytes gives 350.
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // A child directory is emptied first because File.delete fails on a non-empty
                // directory; a failure is logged and the loop goes on.
                deleteContents(child);
            }
            if (!child.delete()) {
                LogUtils.e("DataCacheUtils", "cannot delete " + child);
            }
        }
    }
}
