/*
 * Variant that both substitutes and reports. On a nonzero code or a stream error, it first
 * delivers the constructor's default to onSuccess and then passes the converted exception to
 * onFail. Results with code 0, and other item types, reach onSuccess unchanged.
 */
package com.beldavik.util.rxutil;

import com.beldavik.http.ExceptionHandle;
import com.beldavik.http.ServerException;
import com.beldavik.model.BaseResult;
import com.beldavik.model.BaseSearchResult;

/**
 * 描述:  {@link BaseResult#getCode()} != 0<br/>
 */
public abstract class RxMiddleCallback<T> extends RxHighCallback<T> {
    private T mDefaultT;

    public RxMiddleCallback(T t) {
        mDefaultT = t;
    }

    @Override
    public void onError(Throwable e) {
        // The order is fixed: the default is delivered before the failure is reported. So an error
        // gives onSuccess(default), then onFail, then onFinished.
        onSuccess(mDefaultT);
        onFail(ExceptionHandle.handleException(e));
        onFinished();
    }

    @Override
    public void onNext(T o) {
        if (o instanceof BaseResult) {
            BaseResult res = (BaseResult) o;
            int code = res.getCode();
            if (code == 0) {
                onSuccess(o);
            } else {
                onSuccess(mDefaultT);
                onFail(ExceptionHandle.handleException(new ServerException(code, res.getMsg())));
            }
        } else if (o instanceof BaseSearchResult) {
            BaseSearchResult res = (BaseSearchResult) o;
            int code = res.getCode();
            if (code == 0) {
                onSuccess(o);
            } else {
                onSuccess(mDefaultT);
                onFail(ExceptionHandle.handleException(new ServerException(code, res.getMsg())));
            }
        } else {
            onSuccess(o);
        }
    }
}
