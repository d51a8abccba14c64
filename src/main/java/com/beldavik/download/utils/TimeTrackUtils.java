/*
 * Lazily created process-wide singleton that rate-limits callers: needToNotify returns true at
 * most once in any stretch longer than 1000 ms, using the last accepted timestamp as shared state.
 */
package com.beldavik.download.utils;

/**
 * 类描述：判断下载时间间隔
 */

public final class TimeTrackUtils {
    private static TimeTrackUtils mInstance;
    private long mLastStamp;
    private TimeTrackUtils(){

    }

    public static synchronized TimeTrackUtils getInstance(){
        if (mInstance == null){
            mInstance = new TimeTrackUtils();
        }
        return mInstance;
    }

    public synchronized boolean needToNotify(){
        long curTime = System.currentTimeMillis();
        // The test is strict, so a call exactly 1000 ms later fails; e.g. accepted at t, then
        // calls at t+600 and t+1000 give false and t+1001 gives true.
        if (curTime - mLastStamp > 1000){
            mLastStamp = curTime;
            return true;
        }
        return false;
    }
}
