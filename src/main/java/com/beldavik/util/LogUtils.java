package com.beldavik.util;

import android.util.Log;

import java.util.Arrays;

/**
 * Thin wrapper over {@link Log}. The one-argument forms use {@link #TAG}; the two-argument forms
 * take the tag (a text, or a class) first.
 */
public class LogUtils {

    public static final String TAG = "LyApp";

    private LogUtils() {
    }

    public static void d(Object msg) {
        Log.d(TAG, toText(msg));
    }

    public static void d(Object tag, Object msg) {
        Log.d(tagOf(tag), toText(msg));
    }

    public static void i(Object msg) {
        Log.i(TAG, toText(msg));
    }

    public static void i(Object tag, Object msg) {
        Log.i(tagOf(tag), toText(msg));
    }

    public static void e(Object msg) {
        if (msg instanceof Throwable) {
            Log.e(TAG, toText(msg), (Throwable) msg);
        } else {
            Log.e(TAG, toText(msg));
        }
    }

    public static void e(Object tag, Object msg) {
        if (msg instanceof Throwable) {
            Log.e(tagOf(tag), toText(msg), (Throwable) msg);
        } else {
            Log.e(tagOf(tag), toText(msg));
        }
    }

    /**
     * Error log under the given tag; several values are joined into one line.
     */
    public static void eTag(String tag, Object... contents) {
        String text = contents == null || contents.length != 1 ? Arrays.toString(contents) : toText(contents[0]);
        Log.e(tag, text);
    }

    /**
     * A class as tag gives its simple name.
     */
    private static String tagOf(Object tag) {
        if (tag instanceof Class) {
            return ((Class<?>) tag).getSimpleName();
        }
        return String.valueOf(tag);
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
