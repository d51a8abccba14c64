package com.superrecycleview.superlibrary.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程Handler的简单封装：不是内部类，不持有创建它的对象。
 * A posted Runnable is held until it has run, so it still runs when the WeakHandler itself is no
 * longer referenced (callers create one per post).
 */
public class WeakHandler {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * @param delayMillis 延迟毫秒数
     * @return false表示消息队列已退出，未能加入
     */
    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return mHandler.postDelayed(runnable, delayMillis);
    }
}
