package com.beldavik.download;

import android.content.Context;

import java.io.File;

/**
 * Settings of the {@link Downloader}. Files go to the app's external files dir "download" (or the
 * internal files dir when there is no external storage).
 */
public class DownloadConfig {

    private final String downloadDir;
    private int maxDownloadTasks = 1;
    private int maxDownloadThreads = 1;
    private boolean openRetry;

    public DownloadConfig(Context context) {
        File dir = context.getExternalFilesDir("download");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        downloadDir = dir.getAbsolutePath();
    }

    public String getDownloadDir() {
        return downloadDir;
    }

    public int getMaxDownloadTasks() {
        return maxDownloadTasks;
    }

    /**
     * How many tasks run at the same time (at least 1).
     */
    public void setMaxDownloadTasks(int maxDownloadTasks) {
        this.maxDownloadTasks = Math.max(1, maxDownloadTasks);
    }

    public int getMaxDownloadThreads() {
        return maxDownloadThreads;
    }

    /**
     * Connections per task. A task is always fetched over one connection, so only 1 is used.
     */
    public void setMaxDownloadThreads(int maxDownloadThreads) {
        this.maxDownloadThreads = Math.max(1, maxDownloadThreads);
    }

    public boolean isOpenRetry() {
        return openRetry;
    }

    /**
     * true: a failed download is tried once more before it is marked as an error.
     */
    public void setOpenRetry(boolean openRetry) {
        this.openRetry = openRetry;
    }
}
