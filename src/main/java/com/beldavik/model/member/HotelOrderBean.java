/*
 * Holds one hotel order row and formats it for display: stay dates and night count, room type with
 * breakfast and room count, paid amount in yuan, and a countdown to the end of a 15-minute window
 * after createTime. Coupon details arrive as a JSON string and are parsed again on each call to
 * getCouponList.
 */
package com.beldavik.model.member;

import android.text.TextUtils;

import com.beldavik.module.explore.template.model.JsonUtils;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.TimeUtils;

import java.util.List;

/**
 * 查询酒店订单列表
 */
public class HotelOrderBean {


    /**
     * 最晚入住时间 24小时制(24小时制的00点都为次日的0点)
     */
    public int checkHour;

    public long checkIn;
    /**
     * 离店时间
     */
    public long checkOut;

    /**
     * 酒店入住时间(例子:今日18点前可入住)
     */
    public String checkTime;
    /**
     * 取消政策
     */
    public String cancelInfo;

    public String couponDetailInfo;

    public List<CouponDetailInfo> getCouponList(){
        // Parses the JSON text into a new list on each call. Returns null, not an empty list, when
        // the text is null or empty.
        return !TextUtils.isEmpty(couponDetailInfo)?JsonUtils.jsonToArrayList(couponDetailInfo, CouponDetailInfo.class):null;
    }

    public class CouponDetailInfo{
        public String name;
        public long discounts;
    }

    public long discounts;


    public long createTime;

    /**
     * 相差时间
     */
    public long getEndTime() {
        // Computes createTime + 900,000 ms (15 minutes), minus serverTime, minus local time since
        // requestTime. The result is negative once the window has expired.
        return createTime + 15 * 60 * 1000 - serverTime - (TimeUtils.getNowMills() - requestTime);
    }

    public long requestTime;

    public long serverTime;

    /**
     * 商品实付
     */
    public long gatheringPrice;

    public long receivablePrice;

    public String getGatheringPrice() {
        return CommonUtils.doubleToString((float) gatheringPrice / 100, "0.00");
    }

    /**
     * 酒店名称
     */
    public String hotelName;


    /**
     * 订单编号
     */
    public String orderNo;

    /**
     * 请求传的参数是字符串
     */
    public String hotelId;

    /**
     * 间夜数
     */
    public int nightNum;

    public int type;

    public boolean isHourRoom() {
        // Only types 8 and 10 count as hourly rooms.
        return type == 8 || type == 10;
    }

    public String getRoomDataStr() {
        String myTimeString = String.format("%s 至 %s  共%d晚", TimeUtils.millis2StringMRSpot(checkIn),
                TimeUtils.millis2StringMRSpot(checkOut), nightNum);

        return myTimeString;
    }

    /**
     * 酒店类目
     */
    public String layoutName;
    /**
     * 房间数量
     */
    public int roomNum;


    public String getRoomTypeName() {
        // Builds layoutName, then breakfastName in full-width parentheses only when non-empty,
        // then the room count suffix. A null layoutName makes the StringBuilder constructor throw
        // NullPointerException.
        StringBuilder stringBuilder = new StringBuilder(layoutName);
        if (!TextUtils.isEmpty(breakfastName)) {
            stringBuilder = stringBuilder.append(String.format("（%s）", breakfastName));
        }
        return stringBuilder.append(String.format(" 共%d间", roomNum)).toString();
    }

    public String breakfastName;

    /**
     * 是否已评 0:否/1:是
     */
    public int commentStatus;

    public String getStringTime() {
        return TimeUtils.getFixFormatTimesWithUnit(getEndTime());
    }

    /**
     * 商品编号
     */
    public int vas;
}
