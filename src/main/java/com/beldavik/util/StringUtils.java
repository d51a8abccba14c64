package com.beldavik.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;
import java.util.regex.Pattern;

public class StringUtils {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static String append(String first, String second) {
        return (first == null ? "" : first) + (second == null ? "" : second);
    }

    /**
     * True when both strings are present and {@code source} contains {@code target}.
     */
    public static boolean hasContains(String source, String target) {
        return source != null && target != null && source.contains(target);
    }

    /**
     * null becomes "", anything else is returned as it is.
     */
    public static String eliminateNullValue(String value) {
        return value == null ? "" : value;
    }

    public static String join(List<String> list, String separator) {
        if (list == null) {
            return "";
        }
        return TextUtils.join(separator, list);
    }

    /**
     * A user name that is a mobile number is shown with its middle four digits masked
     * (138****5678); any other name is returned unchanged.
     */
    public static String hideUsername(String name) {
        if (name == null || !PHONE.matcher(name).matches()) {
            return name;
        }
        return name.substring(0, 3) + "****" + name.substring(7);
    }

    /**
     * Reads a {@code <meta-data>} value of the application (e.g. the UMENG_CHANNEL).
     *
     * @return the value as text, or "" when it is not declared
     */
    public static String getAppMetaData(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads a value out of a link of the form {@code huazhu://key1=value1&key2=value2}: the key is
     * everything before the first '=' of a '&'-separated part (so the first key carries the
     * scheme, e.g. "huazhu://id").
     *
     * @return the value, or null when the key is not in the link
     */
    public static String extractUrlMapsValueForKey(String url, String key) {
        if (url == null || key == null) {
            return null;
        }
        for (String part : url.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0 && part.substring(0, eq).equals(key)) {
                return part.substring(eq + 1);
            }
        }
        return null;
    }
}
