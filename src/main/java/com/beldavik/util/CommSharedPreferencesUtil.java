package com.beldavik.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.beldavik.LyApp;

/**
 * Preferences reached through a Context.
 * Same file as {@link SPUtils}.
 */
public class CommSharedPreferencesUtil {

    private static volatile CommSharedPreferencesUtil sInstance;

    private CommSharedPreferencesUtil() {
    }

    /** Looked up on each use (the platform caches it), so it always belongs to the running app. */
    private static SharedPreferences sp() {
        return LyApp.getInstance().getSharedPreferences(SPUtils.SP_NAME, Context.MODE_PRIVATE);
    }

    public static CommSharedPreferencesUtil getInstance(Context context) {
        if (sInstance == null) {
            synchronized (CommSharedPreferencesUtil.class) {
                if (sInstance == null) {
                    sInstance = new CommSharedPreferencesUtil();
                }
            }
        }
        return sInstance;
    }

    public void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    /**
     * @return the stored string, or "" when there is none
     */
    public String getString(String key) {
        return sp().getString(key, "");
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp().getBoolean(key, defaultValue);
    }

    public void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public long getLong(String key) {
        return sp().getLong(key, 0L);
    }

    public void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return sp().getInt(key, defaultValue);
    }

    public void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
