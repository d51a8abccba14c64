/*
 * Pairs a card with the orders made against it, and formats each order's price and stay dates for
 * display.
 */
package com.beldavik.model.member;

import com.beldavik.util.CommonUtils;
import com.beldavik.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class MyCardDetailBean {

    /**
     * card : {}
     * order : [{},{}]
     */

    public MyCardBean card;
    public List<CardOrderBean> order;

    public class CardOrderBean {
        /**
         * hotelName : 潮汕大酒店
         * layoutName : 大床房
         * orderNo :
         * status : 1106
         * receivablePrice : 20000
         * checkin : 1525104000000
         * checkout : 1525104000000
         */

        public String hotelName;
        public String layoutName;
        public String orderNo;
        public int status;
        public long receivablePrice;
        public long checkin;
        public long checkout;

        /**
         * receivablePrice is in hundredths, so 20000 becomes 200.0 and 12345 becomes 123.45 before
         * formatting with the pattern #.##.
         */
        public String getOrderMoney() {
            return CommonUtils.doubleToString(receivablePrice / 100.0, "#.##");
        }

        /**
         * Builds a new formatter on each call and joins the checkin and checkout dates with 至.
         */
        public String getTimeDesc() {
            SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
            return TimeUtils.millis2String(checkin, format) + " 至 " + TimeUtils.millis2String(checkout, format);
        }
    }
}
