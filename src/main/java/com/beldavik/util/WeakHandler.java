package com.beldavik.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * A Handler wrapper whose internal Handler only keeps a weak reference to the callback, so pending
 * messages do not keep a screen alive. The WeakHandler itself keeps the callback, so it works as
 * long as its owner holds the WeakHandler. Owners clear it with
 * {@code removeCallbacksAndMessages(null)} when they go away.
 */
public class WeakHandler {

    private final Handler.Callback mCallback;
    private final ExecHandler mExec;

    public WeakHandler() {
        this(Looper.getMainLooper(), null);
    }

    public WeakHandler(Handler.Callback callback) {
        this(Looper.getMainLooper(), callback);
    }

    public WeakHandler(@NonNull Looper looper) {
        this(looper, null);
    }

    public WeakHandler(@NonNull Looper looper, Handler.Callback callback) {
        mCallback = callback;
        mExec = new ExecHandler(looper, callback == null ? null : new WeakReference<>(callback));
    }

    public final boolean post(@NonNull Runnable r) {
        return mExec.post(r);
    }

    public final boolean postDelayed(@NonNull Runnable r, long delayMillis) {
        return mExec.postDelayed(r, delayMillis);
    }

    public final void removeCallbacks(Runnable r) {
        mExec.removeCallbacks(r);
    }

    public final boolean sendMessage(@NonNull Message msg) {
        return mExec.sendMessage(msg);
    }

    public final boolean sendMessageDelayed(@NonNull Message msg, long delayMillis) {
        return mExec.sendMessageDelayed(msg, delayMillis);
    }

    public final boolean sendEmptyMessage(int what) {
        return mExec.sendEmptyMessage(what);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return mExec.sendEmptyMessageDelayed(what, delayMillis);
    }

    public final void removeMessages(int what) {
        mExec.removeMessages(what);
    }

    /**
     * @param token null removes every pending runnable and message
     */
    public final void removeCallbacksAndMessages(Object token) {
        mExec.removeCallbacksAndMessages(token);
    }

    /**
     * A message whose target is this handler.
     */
    public final Message obtainMessage() {
        return mExec.obtainMessage();
    }

    public final Looper getLooper() {
        return mExec.getLooper();
    }

    private static class ExecHandler extends Handler {
        private final WeakReference<Handler.Callback> mCallback;

        ExecHandler(Looper looper, WeakReference<Handler.Callback> callback) {
            super(looper);
            mCallback = callback;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (mCallback == null) {
                return;
            }
            Handler.Callback callback = mCallback.get();
            if (callback != null) {
                callback.handleMessage(msg);
            }
        }
    }
}
