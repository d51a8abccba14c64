/*
 * Looks up holiday entries by date from a JSON list read through SPUtils under the key "holidays".
 * The list is read and parsed once, when an instance is created, into holidayList. getHolidays
 * then scans that list in order for an entry whose date string equals the argument. It returns
 * null when no list was stored or nothing matches.
 */
package com.beldavik.view.pricecalendar.hotel;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.beldavik.util.GsonUtil;
import com.beldavik.util.SPUtils;
import com.beldavik.view.pricecalendar.hotel.bean.HolidayBean;

import java.util.List;

public class HotelDataManager {

    /**
     * Filled during construction, so values stored later are not seen by this instance; null when
     * the stored string is missing or empty.
     */
    List<HolidayBean> holidayList = getHolidayData();

    private List<HolidayBean> getHolidayData() {
        String holidays = SPUtils.getInstance().getString("holidays");
        if (TextUtils.isEmpty(holidays)) {
            return null;
        }
        // The anonymous TypeToken subclass keeps the generic type List<HolidayBean> available at
        // runtime for Gson.
        List<HolidayBean> listData = (List<HolidayBean>) GsonUtil.parseJsonWithGson(holidays, new TypeToken<List<HolidayBean>>() {
        }.getType());
        return listData;
    }

    public HolidayBean getHolidays(String detail) {
        if (holidayList != null && holidayList.size() > 0) {
            for (int i = 0; i < holidayList.size(); i++) {
                // Exact string equality, so the caller's date must use the same format as the
                // stored entries; the first match wins.
                if (holidayList.get(i).date.equals(detail)) {
                    return holidayList.get(i);
                }
            }
        }
        return null;
    }
}
