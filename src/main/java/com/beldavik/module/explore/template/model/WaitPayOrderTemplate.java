/*
 * Types a Template's payload as WaitPayOrderInfo, a static nested set of public fields for one
 * order, with stay and creation times held as longs.
 */
package com.beldavik.module.explore.template.model;

public class WaitPayOrderTemplate extends Template<WaitPayOrderTemplate.WaitPayOrderInfo> {

    public static class WaitPayOrderInfo {
        public String orderNo;
        public String hotelId;
        public String hotelName;
        public long checkIn;
        public long checkOut;
        public String layoutName;
        public int status;
        public long createTime;
    }
}
