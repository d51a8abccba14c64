/*
 * Nearby point-of-interest result block for one hotel: an int flag for whether more results exist,
 * a code, and the product entries to show. Accessors store and return values unchanged, so
 * dataList may be null and is shared rather than copied. hasMore is an int, not a boolean, and
 * nothing here checks its range.
 */
package com.beldavik.model.schedule;

import com.beldavik.model.play.PlaySearchProductBean;

import java.util.List;

public class SchedulePoiBean{



    /**
     * 酒店id
     */
    private long hotelId;

    /**
     * 1 有更多，0没有更多
     */
    private int hasMore;

    private int code;

    /**
     * 提供给显示的数据列表
     */
    private List<PlaySearchProductBean> dataList;

    public int getCode() {
        return code;
    }

    public List<PlaySearchProductBean> getDataList() {
        return dataList;
    }

    public int getHasMore() {
        return hasMore;
    }

    public long getHotelId() {
        return hotelId;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDataList(List<PlaySearchProductBean> dataList) {
        this.dataList = dataList;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public void setHotelId(long hotelId) {
        this.hotelId = hotelId;
    }
}
