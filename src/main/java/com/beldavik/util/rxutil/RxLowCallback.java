/*
 * Variant that replaces failures with a default rather than calling onFail. Stream errors and
 * nonzero result codes both deliver the default to onSuccess. The default is the constructor's
 * value, or null with the no-argument constructor, so onSuccess must accept null.
 */
package com.beldavik.util.rxutil;

import com.beldavik.model.BaseResult;
import com.beldavik.model.BaseSearchResult;
import com.beldavik.util.LogUtils;

public abstract class RxLowCallback<T> extends RxHighCallback<T> {
    private static final String TAG = "RxLowCallback";
    private T mDefaultT;

    public RxLowCallback(T t) {
        mDefaultT = t;
    }

    public RxLowCallback() {
    }

    public T getDefault() {
        if (mDefaultT != null) return mDefaultT;
        return null;
    }

    @Override
    public void onError(Throwable e) {
        // The error is only logged. The subclass then sees onSuccess(default) followed by
        // onFinished, and the offline check in onStart also takes this path.
        LogUtils.e(TAG, e.getMessage());
        onSuccess(getDefault());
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
                onSuccess(getDefault());
            }
        } else if (o instanceof BaseSearchResult) {
            BaseSearchResult res = (BaseSearchResult) o;
            int code = res.getCode();
            if (code == 0) {
                onSuccess(o);
            } else {
                onSuccess(getDefault());
            }
        } else {
            onSuccess(o);
        }
    }
}
