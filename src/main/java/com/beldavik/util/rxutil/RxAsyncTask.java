/*
 * Joins the IO-thread and UI-thread steps, with a slot that carries the IO result to the UI step.
 */
package com.beldavik.util.rxutil;

/**
 * 描述　：RxJava task.
 */

public abstract class RxAsyncTask<R> implements IRxIOTask<R>, IRxUITask<R> {
    private R OutData;

    public R getOutData() {
        return OutData;
    }

    public RxAsyncTask setOutData(R Data) {
        OutData = Data;
        return this;
    }
}
