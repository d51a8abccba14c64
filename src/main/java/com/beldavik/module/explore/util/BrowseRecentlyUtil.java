/*
 * Keeps recently browsed hotel ids in one preferences string under HOTEL_BROWSE_RECENTLY, newest
 * first, each id followed by a comma; putHotelId adds an id, isContainHotelId tests for one and
 * clearHotelIdHistory empties the string.
 */
package com.beldavik.module.explore.util;

import android.text.TextUtils;

import com.beldavik.util.SPUtils;

public class BrowseRecentlyUtil {

    private static BrowseRecentlyUtil instance;

    /**
     * Created lazily on the first call; later calls return the same instance.
     */
    public static BrowseRecentlyUtil getInstance() {
        if (instance == null) {
            instance = new BrowseRecentlyUtil();
        }
        return instance;
    }


    /**
     * 保存浏览最近的酒店id
     */
    public void putHotelId(String hotelId) {
        String history = SPUtils.getInstance().getString("HOTEL_BROWSE_RECENTLY");
        //判断是否含有
        if (!TextUtils.isEmpty(history)) {
            // Each stored id is followed by a comma, so match the whole id between delimiters.
            if (("," + history).contains("," + hotelId + ",")) {
                return;
            }
        }
        // New ids go at the front: with history "7,3," adding 9 stores "9,7,3,".
        history = hotelId + "," + history;
        SPUtils.getInstance().put("HOTEL_BROWSE_RECENTLY", history);
    }


    /**
     * Uses the same comma-bounded match as putHotelId, so with "12,3," a query for 2 returns false
     * while 3 returns true.
     */
    public boolean isContainHotelId(String hotelId) {
        String history = SPUtils.getInstance().getString("HOTEL_BROWSE_RECENTLY");
        //判断是否含有
        if (TextUtils.isEmpty(history)) {
            return false;
        } else if (("," + history).contains("," + hotelId + ",")) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 清空历史记录
     */
    public void clearHotelIdHistory() {
        // Stores an empty string, which both other methods treat as no history.
        SPUtils.getInstance().put("HOTEL_BROWSE_RECENTLY", "");

    }

}
