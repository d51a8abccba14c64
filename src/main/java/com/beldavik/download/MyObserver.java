package com.beldavik.download;

/**
 * Told about every change of a download (status or progress), on the main thread.
 */
public interface MyObserver {
    void notifyUpdate(DownloadEntity entity);
}
