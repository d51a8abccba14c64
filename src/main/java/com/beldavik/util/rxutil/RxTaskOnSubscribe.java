/*
 * Holds a task for an Rx emitter action. Subclasses implement call and read the task through
 * getTask; setTask can replace it.
 */
package com.beldavik.util.rxutil;

import rx.Emitter;
import rx.functions.Action1;

/**
 * 描述　：OnSubscribe
 */
public abstract class RxTaskOnSubscribe<T> implements Action1<Emitter<T>> {
    private T mTask;

    public RxTaskOnSubscribe(T Task) {
        mTask = Task;
    }

    public T getTask() {
        return mTask;
    }

    public RxTaskOnSubscribe setTask(T task) {
        mTask = task;
        return this;
    }

}
