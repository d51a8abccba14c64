/*
 * Reads the installed app's own version name and code from the package manager and wraps them in
 * an immutable AppInfo. getAppInfo logs a lookup failure and returns null. getAppVersionName turns
 * that null, or a missing name, into an empty string, so it never returns null.
 */
package com.beldavik.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.beldavik.LyApp;

/**
 * Version of the installed app.
 */
public class AppUtils {

    private AppUtils() {
    }

    public static String getAppVersionName() {
        AppInfo info = getAppInfo();
        // A null AppInfo and a null versionName both give "", so callers can concatenate the
        // result without checking it first.
        return info == null || info.getVersionName() == null ? "" : info.getVersionName();
    }

    /**
     * @return the installed app's version, or null when the system cannot tell
     */
    public static AppInfo getAppInfo() {
        try {
            PackageInfo pi = LyApp.getInstance().getPackageManager().getPackageInfo(LyApp.getInstance().getPackageName(), 0);
            return new AppInfo(pi.versionName, pi.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(e);
            return null;
        }
    }

    public static class AppInfo {
        private final String versionName;
        private final int versionCode;

        public AppInfo(String versionName, int versionCode) {
            this.versionName = versionName;
            this.versionCode = versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public int getVersionCode() {
            return versionCode;
        }
    }
}
