package com.beldavik.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.beldavik.LyApp;

/**
 * App-wide preferences. Shares its file with {@link CommSharedPreferencesUtil}, so a key written
 * through one is seen (and removed) through the other.
 */
public class SPUtils {

    static final String SP_NAME = "ly_preferences";

    private static volatile SPUtils sInstance;

    private SPUtils() {
    }

    /** Looked up on each use (the platform caches it), so it always belongs to the running app. */
    private static SharedPreferences sp() {
        return LyApp.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        if (sInstance == null) {
            synchronized (SPUtils.class) {
                if (sInstance == null) {
                    sInstance = new SPUtils();
                }
            }
        }
        return sInstance;
    }

    public void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    /**
     * @return the stored string, or "" when there is none
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return sp().getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return sp().getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return sp().getLong(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp().getBoolean(key, defaultValue);
    }

    public void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
