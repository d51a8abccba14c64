/*
 * Subscriber that checks business result codes before delivery. A BaseResult or BaseSearchResult
 * reaches onSuccess only when its code is 0. Otherwise a ServerException with the code and message
 * goes through ExceptionHandle and then to onFail. Other item types go straight to onSuccess.
 * Stream errors are converted the same way before onFail, and onFinished follows. Subclasses
 * override onError and onNext to change this policy.
 */
package com.beldavik.util.rxutil;

import com.beldavik.http.ExceptionHandle;
import com.beldavik.http.ResponseThrowable;
import com.beldavik.http.ServerException;
import com.beldavik.model.BaseResult;
import com.beldavik.model.BaseSearchResult;
import com.beldavik.util.NetworkUtils;

import rx.Subscriber;

/**
 * 描述:  自动处理异常的回调 {@link BaseResult#getCode()} != 0<br/>
 */
public abstract class RxHighCallback<T> extends Subscriber<T> {
    @Override
    public void onStart() {
        super.onStart();
        // The offline check runs before any item. onError converts the Throwable and runs
        // onFinished, then unsubscribe cancels the source.
        if (!NetworkUtils.isConnected()) {
            onError(new Throwable("网络连接错误，请检查您的网络设置"));
            unsubscribe();
        }
    }

    @Override
    public void onCompleted() {
        onFinished();
    }

    @Override
    public void onError(Throwable e) {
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
                // A nonzero code reports failure here without calling onFinished. That still comes
                // from the stream's onCompleted or onError.
                onFail(ExceptionHandle.handleException(new ServerException(code, res.getMsg())));
            }
        } else if (o instanceof BaseSearchResult) {
            BaseSearchResult res = (BaseSearchResult) o;
            int code = res.getCode();
            if (code == 0) {
                onSuccess(o);
            } else {
                onFail(ExceptionHandle.handleException(new ServerException(code, res.getMsg())));
            }
        } else {
            onSuccess(o);
        }
    }

    /**
     * 业务成功
     */
    public abstract void onSuccess(T resut);

    /**
     * 业务异常
     */
    public abstract void onFail(ResponseThrowable e);

    /**
     * on Finished.success or fail
     */
    public abstract void onFinished();
}
