/*
 * Picks a greeting from the current hour on the device clock.
 */
package com.beldavik.module.explore.util;

import java.util.Calendar;
import java.util.Date;

public class MemberTimeUtil {

    /**
     * 传入一个时间获取小时（24小时制）
     */
    public static int getHour(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // HOUR_OF_DAY is 0 to 23 in the default time zone, e.g. 3:00 PM gives 15.
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 根据时间获取早晨好等
     */
    public static String getTimeRegion() {
        Date date = new Date();
        int hour = getHour(date);
        // Each branch covers a half-open hour range; e.g. hour 12 falls in [11, 13) and returns
        // 中午好.
        if (hour >= 0 && hour < 4) {
            return "午夜好";
        } else if (hour >= 4 && hour < 8) {
            return "早晨好";
        } else if (hour >= 8 && hour < 11) {
            return "上午好";
        } else if (hour >= 11 && hour < 13) {
            return "中午好";
        } else if (hour >= 13 && hour < 16) {
            return "下午好";
        } else if (hour >= 16 && hour < 18) {
            return "傍晚好";
        } else if (hour >= 18 && hour < 24) {
            return "晚上好";
        } else {
            // Reached only for hours outside 0 to 23, which HOUR_OF_DAY does not produce.
            return "";
        }
    }
}
