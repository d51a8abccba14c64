package com.beldavik.util.rxutil;

/**
 * 描述　：execute task in ui thread
 */
public interface IRxUITask<T> {
    /**
     * Runs on the Android main thread with the value doInIOThread returned.
     */
    void doInUIThread(T response);
}
