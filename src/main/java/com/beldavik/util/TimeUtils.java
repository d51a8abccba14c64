package com.beldavik.util;

import android.content.Context;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and time formatting. Time zones are whole-hour offsets from GMT as the server sends them
 * (8 = China). Methods without a zone use the device zone. Methods taking a zone never change the
 * zone of the format passed in (the shared formats below stay in the device zone).
 */
public class TimeUtils {

    /** yyyy-MM-dd HH:mm:ss */
    public static final SimpleDateFormat DEFAULT_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /** yyyy-MM-dd */
    public static final SimpleDateFormat YMR_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /** yyyy年MM月dd日 */
    public static final SimpleDateFormat CYMR_FORMAT = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
    /** MM月dd日 */
    public static final SimpleDateFormat CMR_FORMAT = new SimpleDateFormat("MM月dd日", Locale.getDefault());
    /** HH:mm */
    public static final SimpleDateFormat HM_FORMAT = new SimpleDateFormat("HH:mm", Locale.getDefault());

    private static final long DAY = 24 * 60 * 60 * 1000L;
    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};
    private static final String[] ENG_MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    /** Before this hour a stay may still start on the previous calendar day. */
    private static final int LATE_NIGHT_HOUR = 4;

    private TimeUtils() {
    }

    // ------------------------------------------------------------------ zones

    /**
     * The zone GMT+offset, e.g. 8 gives GMT+08:00.
     */
    public static TimeZone getTimeZone(int offsetHours) {
        return TimeZone.getTimeZone(String.format(Locale.US, "GMT%+d", offsetHours));
    }

    /**
     * The app's home zone, China (GMT+8).
     */
    public static TimeZone getTimeZone() {
        return getTimeZone(8);
    }

    private static DateFormat inZone(DateFormat format, int offsetHours) {
        DateFormat copy = (DateFormat) format.clone();
        copy.setTimeZone(getTimeZone(offsetHours));
        return copy;
    }

    // ------------------------------------------------------------------ now

    public static long getNowMills() {
        return System.currentTimeMillis();
    }

    /**
     * Now as yyyy-MM-dd HH:mm:ss.
     */
    public static String getNowString() {
        return millis2String(getNowMills());
    }

    public static String getNowString(DateFormat format) {
        return millis2String(getNowMills(), format);
    }

    /**
     * Today as yyyy-MM-dd.
     */
    public static String getCurrentDay() {
        return millis2String(getNowMills(), YMR_FORMAT);
    }

    // ------------------------------------------------------------------ millis <-> string

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String millis2String(long millis) {
        return millis2String(millis, DEFAULT_FORMAT);
    }

    public static String millis2String(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }

    public static String millis2String(long millis, DateFormat format, int timeZone) {
        return inZone(format, timeZone).format(new Date(millis));
    }

    /**
     * Parses a yyyy-MM-dd date.
     *
     * @return the millis, or -1 when the text is not such a date
     */
    public static long string2Millis(String time) {
        return string2Millis(time, YMR_FORMAT);
    }

    /**
     * @return the millis, or -1 when the text does not match the format
     */
    public static long string2Millis(String time, DateFormat format) {
        Date date = string2Date(time, format);
        return date == null ? -1 : date.getTime();
    }

    /**
     * @return the millis, or -1 when the text does not match the format
     */
    public static long string2Millis(String time, DateFormat format, int timeZone) {
        return string2Millis(time, inZone(format, timeZone));
    }

    /**
     * @return the date, or null when the text does not match the format
     */
    public static Date string2Date(String time, DateFormat format) {
        if (time == null) {
            return null;
        }
        try {
            return format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String date2StringNoTimeZone(Date date, DateFormat format) {
        return format.format(date);
    }

    public static String getDateToString(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static Date convertString2DateZone(DateFormat format, String time, int timeZone) {
        return string2Date(time, inZone(format, timeZone));
    }

    public static String convertDate2StringZone(DateFormat format, Date date, int timeZone) {
        return inZone(format, timeZone).format(date);
    }

    // ------------------------------------------------------------------ fixed patterns

    /** yyyy-MM */
    public static String millis2StringYM(long millis) {
        return getDateToString(millis, "yyyy-MM");
    }

    /** yyyy-MM-dd */
    public static String millis2StringYMR(long millis) {
        return millis2String(millis, YMR_FORMAT);
    }

    /** yyyy.MM.dd */
    public static String millis2StringYMROther(long millis) {
        return getDateToString(millis, "yyyy.MM.dd");
    }

    /** yyyy.MM.dd in the given zone */
    public static String millis2StringYMROtherAndZoom(long millis, int timeZone) {
        return millis2String(millis, new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()), timeZone);
    }

    /** yyyy年MM月dd日 */
    public static String millis2StringYMRC(long millis) {
        return millis2String(millis, CYMR_FORMAT);
    }

    /** yyyy年MM月dd日 */
    public static String millisYMRC(long millis) {
        return millis2StringYMRC(millis);
    }

    /** MM月dd日 */
    public static String millis2StringCMR(long millis) {
        return millis2String(millis, CMR_FORMAT);
    }

    /** MM-dd */
    public static String millis2StringMR(long millis) {
        return getDateToString(millis, "MM-dd");
    }

    /** MM.dd */
    public static String millis2StringMRSpot(long millis) {
        return getDateToString(millis, "MM.dd");
    }

    /**
     * yyyy-MM-dd to MM月dd日; text that is not such a date is returned unchanged.
     */
    public static String getMonthDay(String ymr) {
        long millis = string2Millis(ymr);
        return millis == -1 ? ymr : millis2StringCMR(millis);
    }

    /**
     * yyyy-MM-dd to MM.dd; text that is not such a date is returned unchanged.
     */
    public static String getMonthDotDay(String ymr) {
        long millis = string2Millis(ymr);
        return millis == -1 ? ymr : millis2StringMRSpot(millis);
    }

    /**
     * yyyy-MM-dd (a date of the given zone) to MM月dd日.
     */
    public static String changeYyyymmddToMmdd(int timeZone, String ymr) {
        long millis = string2Millis(ymr, YMR_FORMAT, timeZone);
        return millis == -1 ? ymr : millis2String(millis, CMR_FORMAT, timeZone);
    }

    /**
     * Today as MM月dd日.
     */
    public static String getTodayMonthDay(Context context) {
        return millis2StringCMR(getNowMills());
    }

    /**
     * Tomorrow as MM月dd日.
     */
    public static String getTomorrowMonthDay(Context context) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        return millis2StringCMR(calendar.getTimeInMillis());
    }

    /**
     * yyyy-MM-dd from its parts; month is 1-based.
     */
    public static String getDateStr(int year, int month, int day) {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    /**
     * Month number ("01".."12" or "1".."12") to its English short name; other text is returned
     * unchanged.
     */
    public static String getEngMonth(String month) {
        try {
            int m = Integer.parseInt(month.trim());
            if (m >= 1 && m <= 12) {
                return ENG_MONTHS[m - 1];
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return month;
    }

    // ------------------------------------------------------------------ countdowns

    /**
     * Remaining time as HH:mm:ss; a negative time counts as zero.
     */
    public static String getFixFormatTimes(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * Remaining time as "mm分ss秒" (with hours in front when there are any), or "0" once it has
     * run out: callers treat "0" as expired.
     */
    public static String getFixFormatTimesWithUnit(long millis) {
        if (millis <= 0) {
            return "0";
        }
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        String minSec = String.format(Locale.US, "%02d分%02d秒", seconds % 3600 / 60, seconds % 60);
        return hours > 0 ? hours + "小时" + minSec : minSec;
    }

    /**
     * Remaining whole minutes, rounded up, as "N分钟", or "0" once it has run out.
     */
    public static String getFixFormatTimesWithUnit2(long millis) {
        if (millis <= 0) {
            return "0";
        }
        long minutes = (millis + 60 * 1000 - 1) / (60 * 1000);
        return minutes + "分钟";
    }

    // ------------------------------------------------------------------ days and weeks

    /**
     * Days from start to end, both yyyy-MM-dd (2024-05-01 to 2024-05-03 gives 2). 0 when either
     * is not such a date.
     */
    public static int daysBetween(String start, String end) {
        // Parsed in GMT so a daylight-saving change cannot shorten a day.
        long s = string2Millis(start, YMR_FORMAT, 0);
        long e = string2Millis(end, YMR_FORMAT, 0);
        if (s == -1 || e == -1) {
            return 0;
        }
        return (int) ((e - s) / DAY);
    }

    /**
     * Whole days from start to end (negative when end is earlier).
     */
    public static int daysBetween(long start, long end) {
        return (int) ((end - start) / DAY);
    }

    /**
     * True when the time lies more than a year (365 days) after now.
     */
    public static boolean isGreaterOneYearWithNow(long millis) {
        return millis - getNowMills() > 365 * DAY;
    }

    /**
     * True when the yyyy-MM-dd date (a time may follow) is today.
     */
    public static boolean isTodayWithTime(String date) {
        if (date == null || date.length() < 10) {
            return false;
        }
        return getCurrentDay().equals(date.substring(0, 10));
    }

    /**
     * Chinese weekday character of the time ("一" for Monday … "日" for Sunday).
     */
    public static String getWeek(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * {@link Calendar#DAY_OF_WEEK} of the date (1 = Sunday … 7 = Saturday), or -1 when the text
     * does not match the format.
     */
    public static int getWeekIndex(String time, DateFormat format) {
        Date date = string2Date(time, format);
        if (date == null) {
            return -1;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Chinese weekday character of a {@link Calendar#DAY_OF_WEEK} value; "" for anything else.
     */
    public static String getWeekName(int dayOfWeek) {
        if (dayOfWeek < Calendar.SUNDAY || dayOfWeek > Calendar.SATURDAY) {
            return "";
        }
        return WEEK_NAMES[dayOfWeek - 1];
    }

    /**
     * Week of the month of the time, weeks starting on Monday.
     */
    public static int getWeekOfMonth(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.WEEK_OF_MONTH);
    }

    /**
     * Start (Monday 00:00) of the week the time falls in, so that every time of a week gives the
     * same year, month and week number.
     */
    public static long getLyWeekTime(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    // ------------------------------------------------------------------ stay dates

    /**
     * The first day a stay can start in the zone: today, or yesterday before 04:00.
     */
    private static Calendar earliestCheckIn(int timeZone) {
        Calendar calendar = Calendar.getInstance(getTimeZone(timeZone));
        if (calendar.get(Calendar.HOUR_OF_DAY) < LATE_NIGHT_HOUR) {
            calendar.add(Calendar.DATE, -1);
        }
        return calendar;
    }

    /**
     * A check-in date (yyyy-MM-dd) that has already passed in the hotel's zone is moved to the
     * earliest possible one; other dates are returned unchanged.
     */
    public static String correctCheckInDateByTimeZone(String checkIn, int timeZone) {
        String earliest = millis2String(earliestCheckIn(timeZone).getTimeInMillis(), YMR_FORMAT, timeZone);
        if (string2Millis(checkIn) == -1 || checkIn.compareTo(earliest) < 0) {
            return earliest;
        }
        return checkIn;
    }

    /**
     * A check-out date (yyyy-MM-dd) not after the earliest check-in of the hotel's zone is moved to
     * the day after it; other dates are returned unchanged.
     */
    public static String correctCheckOutDateByTimeZone(String checkOut, int timeZone) {
        Calendar calendar = earliestCheckIn(timeZone);
        String earliest = millis2String(calendar.getTimeInMillis(), YMR_FORMAT, timeZone);
        if (string2Millis(checkOut) == -1 || checkOut.compareTo(earliest) <= 0) {
            calendar.add(Calendar.DATE, 1);
            return millis2String(calendar.getTimeInMillis(), YMR_FORMAT, timeZone);
        }
        return checkOut;
    }
}
