/*
 * Holds the base URL of each server in public static fields that any code can read, plus the
 * comment trip types and the travel-note label table. The URL fields are first filled from the
 * static initializer with "online" when the class loads, and again on each later initUrl call;
 * values a caller copied earlier keep the old environment.
 */
package com.beldavik;

import android.text.TextUtils;

import com.beldavik.util.CommonUtils;
import com.beldavik.util.SPUtils;

import java.util.List;

/**
 * Server addresses of the current environment and a few app-wide constants.
 * <p>
 * initUrl sets every base URL for an environment ("online", "test", "dev" or "integrate"). Outside
 * "online", a non-empty NETWORK_IP setting (typed into the member page, e.g. "127.0.0.1:8080")
 * wins: every server then lives on that host. All base URLs end with '/'.
 */
public class LyConfig {

    /**
     * Settings key: true once the guide has been shown.
     */
    public static final String FIRST_OPEN = "FIRST_OPEN";

    public static String mEnvironment;

    public static String BASE_URL_M;
    public static String BASE_URL_IM;
    public static String BASE_URL_IOT;
    public static String BASE_URL_PUSH;
    public static String BASE_URL_UPHOLD;
    public static String BASE_URL_LOG;
    public static String BASE_URL_H5_COMMON;
    public static String BASE_URL_H5_DEVELOP;

    static {
        // Runs on first use of the class, so every base URL is set before any caller reads one;
        // "online" also skips reading the settings.
        initUrl("online");
    }

    public static void initUrl(String environment) {
        mEnvironment = environment;
        // For "online" the override is never read, so a saved NETWORK_IP has no effect there.
        String networkIp = "online".equals(environment) ? null : SPUtils.getInstance().getString("NETWORK_IP");
        if (!TextUtils.isEmpty(networkIp)) {
            String host = networkIp.trim();
            if (!host.startsWith("http://") && !host.startsWith("https://")) {
                host = "http://" + host;
            }
            if (!host.endsWith("/")) {
                host = host + "/";
            }
            BASE_URL_M = host;
            BASE_URL_IM = host;
            BASE_URL_IOT = host;
            BASE_URL_PUSH = host;
            BASE_URL_UPHOLD = host;
            BASE_URL_LOG = host;
            BASE_URL_H5_COMMON = host + "h5/";
            BASE_URL_H5_DEVELOP = host + "hybrid/";
            return;
        }
        // Reached only without an override; environment must not be null here, since a switch on a
        // null String throws NullPointerException. "test" and any other unmatched name take the
        // default branch.
        switch (environment) {
            case "online":
                BASE_URL_M = "https://app.travel.example/";
                BASE_URL_H5_COMMON = "https://m.travel.example/";
                BASE_URL_H5_DEVELOP = "https://hybrid.travel.example/";
                break;
            case "dev":
                BASE_URL_M = "http://dev.m.travel.example/";
                BASE_URL_H5_COMMON = "http://dev.h5.travel.example/";
                BASE_URL_H5_DEVELOP = "http://dev.hybrid.travel.example/";
                break;
            case "integrate":
                BASE_URL_M = "http://m.integrate.travel.example/";
                BASE_URL_H5_COMMON = "http://h5.integrate.travel.example/";
                BASE_URL_H5_DEVELOP = "http://hybrid.integrate.travel.example/";
                break;
            default:
                BASE_URL_M = "http://test.app.travel.example/";
                BASE_URL_H5_COMMON = "http://test.m.travel.example/";
                BASE_URL_H5_DEVELOP = "http://test.hybrid.travel.example/";
                break;
        }
        // The other five servers follow one pattern: "online" gives https with no prefix; any
        // other name gives http with that name and a dot before the server name. So "dev" yields
        // the dev.im host, and an unmatched name such as "staging" still gets its own prefix
        // although the switch gave it the test addresses.
        String scheme = "online".equals(environment) ? "https://" : "http://";
        String prefix = "online".equals(environment) ? "" : environment + ".";
        BASE_URL_IM = scheme + prefix + "im.travel.example/";
        BASE_URL_IOT = scheme + prefix + "iot.travel.example/";
        BASE_URL_PUSH = scheme + prefix + "push.travel.example/";
        BASE_URL_UPHOLD = scheme + prefix + "uphold.travel.example/";
        BASE_URL_LOG = scheme + prefix + "log.travel.example/";
    }

    /**
     * The trip types a hotel comment can be tagged with.
     */
    public static List<String> getCommentsTypes() {
        return CommonUtils.getCommentsTypes();
    }

    /**
     * The fixed travel-note labels (names as in CommonUtils.getLabelList) with their ids.
     */
    public enum JourneyLabelNum {
        HOTEL(1, "酒店"),
        FOOD(2, "美食诱惑"),
        SCENERY(3, "风景"),
        FAMILY(4, "亲子游"),
        CULTURE(5, "人文"),
        WEEKEND(6, "周末去哪嗨"),
        GRADUATION(7, "毕业旅行"),
        HOLIDAY(8, "嗨翻小长假"),
        SURF(9, "趣浪"),
        PHOTOGRAPHY(10, "摄影"),
        ISLAND(11, "海滨海岛"),
        HONEYMOON(12, "蜜月旅行"),
        WILD(13, "放肆撒野");

        /**
         * Ids run from 1 to 13 in declaration order, one more than each constant's ordinal.
         */
        public final int labelId;
        public final String labelName;

        JourneyLabelNum(int labelId, String labelName) {
            this.labelId = labelId;
            this.labelName = labelName;
        }

        public String getLabelName() {
            return labelName;
        }
    }
}
