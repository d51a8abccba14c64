/*
 * Checks whether a check-in date lies past the allowed booking window in a given time zone, and if
 * so resets the shared search dates.
 */
package com.beldavik.util

import com.beldavik.module.explore.util.SearchZoneUtil
import java.text.SimpleDateFormat
import java.util.Calendar

object DateUtils {

    /**
     * 时区入住离店时间
     */
    @JvmStatic
    fun needChangeDate(timeZone: Int, mCheckIn: String): Boolean {
        val calendarToday = Calendar.getInstance(TimeUtils.getTimeZone(timeZone))
        val hour = calendarToday.get(Calendar.HOUR_OF_DAY)
        // Before 04:00 local time the window is one day shorter.
        val flag = 4 > hour

        val calendarMax = Calendar.getInstance(TimeUtils.getTimeZone(timeZone))
        if (flag) {
            // At 02:00 the limit is 28 days from now. At 10:00 it is 29 days.
            calendarMax.add(Calendar.DATE, 4 + 23 + 1)
        } else {
            calendarMax.add(Calendar.DATE, 5 + 23 + 1)
        }

        val calendarSelect = Calendar.getInstance(TimeUtils.getTimeZone(timeZone))
        calendarSelect.timeInMillis = TimeUtils.string2Millis(mCheckIn, TimeUtils.YMR_FORMAT, timeZone)
        // A check-in past the limit moves SearchZoneUtil.sCheckIn to today and sCheckOut to
        // tomorrow, both in the given zone, and returns true. Otherwise nothing changes.
        if (calendarSelect.after(calendarMax)) {
            SearchZoneUtil.sCheckIn = TimeUtils.millis2String(calendarToday.timeInMillis, SimpleDateFormat("yyyy-MM-dd"), timeZone)
            calendarToday.add(Calendar.DATE, 1)
            SearchZoneUtil.sCheckOut = TimeUtils.millis2String(calendarToday.timeInMillis, SimpleDateFormat("yyyy-MM-dd"), timeZone)
            return true
        } else {
            return false
        }
    }
}
