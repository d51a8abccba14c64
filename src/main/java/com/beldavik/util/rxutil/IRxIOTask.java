package com.beldavik.util.rxutil;

/**
 * 描述　：execute task in io thread
 */
public interface IRxIOTask<R> {
    /**
     * Runs on Schedulers.io(); its return value is stored as the task's out data.
     */
    R doInIOThread();
}
