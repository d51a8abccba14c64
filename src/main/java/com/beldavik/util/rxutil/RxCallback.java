/*
 * Subscriber for network requests that maps Rx events onto onSuccess, onFail and onFinished. Each
 * item goes to onSuccess. Completion ends with onFinished, and an error runs onFail then
 * onFinished.
 */
package com.beldavik.util.rxutil;

import com.beldavik.util.NetworkUtils;

import rx.Subscriber;

/**
 * 描述:  用于网络请求的回调<br/>
 */
public abstract class RxCallback<T> extends Subscriber<T> {
    @Override
    public void onStart() {
        super.onStart();
        // When no connection is reported, the error path runs at once and unsubscribe stops later
        // delivery.
        if (!NetworkUtils.isConnected()) {
            onError(new Throwable("您的网络断开啦，快去系统设置调整下吧~"));
            unsubscribe();
        }
    }

    @Override
    public void onCompleted() {
        onFinished();
    }

    @Override
    public void onError(Throwable e) {
        onFail(e);
        onFinished();
    }

    @Override
    public void onNext(T o) {
        onSuccess(o);
    }

    /**
     * data return success
     */
    public abstract void onSuccess(T o);

    /**
     * request fail. no net.bad result. or throw exception
     */
    public abstract void onFail(Throwable e);

    /**
     * on Finished.success or fail
     */
    public abstract void onFinished();
}
