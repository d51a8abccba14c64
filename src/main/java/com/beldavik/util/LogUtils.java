package com.beldavik.util;

import android.util.Log;

import java.util.Arrays;

/**
 * Thin wrapper over {@link Log}. The one-argument forms use {@link #TAG}; the two-argument forms
 * take the tag first.
 */
public class LogUtils {

    public static final String TAG = "LyApp";

    private LogUtils() {
    }

    public static void d(Object msg) {
        Log.d(TAG, toText(msg));
    }

    public static void d(String tag, Object msg) {
        Log.d(tag, toText(msg));
    }

    public static void i(Object msg) {
        Log.i(TAG, toText(msg));
    }

    public static void i(String tag, Object msg) {
        Log.i(tag, toText(msg));
    }

    public static void e(Object msg) {
        if (msg instanceof Throwable) {
            Log.e(TAG, toText(msg), (Throwable) msg);
        } else {
            Log.e(TAG, toText(msg));
        }
    }

    public static void e(String tag, Object msg) {
        if (msg instanceof Throwable) {
            Log.e(tag, toText(msg), (Throwable) msg);
        } else {
            Log.e(tag, toText(msg));
        }
    }

    /**
     * Error log under the given tag; several values are joined into one line.
     */
    public static void eTag(String tag, Object... contents) {
        String text = contents == null || contents.length != 1 ? Arrays.toString(contents) : toText(contents[0]);
        Log.e(tag, text);
    }

    private static String toText(Object msg) {
        if (msg == null) {
            return "null";
        }
        if (msg instanceof Throwable) {
            Throwable t = (Throwable) msg;
            return t.getMessage() == null ? t.getClass().getName() : t.getMessage();
        }
        return msg.toString();
    }
}
