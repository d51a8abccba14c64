package com.beldavik.module.common.utils;

import java.util.Calendar;

/**
 * Calendar helpers for the date pickers.
 */
public class CalendarUtils {

    private CalendarUtils() {
    }

    /**
     * Number of days in a month; month is 0-based as in Calendar (0 = January), e.g. (1, 2024)
     * gives 29.
     */
    public static int getDaysInMonth(int month, int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
