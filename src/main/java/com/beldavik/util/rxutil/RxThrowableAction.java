/*
 * Default error handler for async tasks, which only logs the Throwable with a fixed message.
 */
package com.beldavik.util.rxutil;

import com.beldavik.util.LogUtils;

import rx.functions.Action1;

/**
 * 描述:  throws 的回调<br/>
 */
public class RxThrowableAction implements Action1<Throwable> {
    @SuppressWarnings("Convert2MethodRef")
    @Override
    public void call(Throwable e) {
        LogUtils.e("订阅发生错误！", e);
    }
}
