/*
 * Serializable holder of one voucher's data as public fields that are read and written directly,
 * with no accessors.
 */
package com.beldavik.model;

import java.io.Serializable;

public class LiveVoucherInfo implements Serializable {
    public String orderNo;
    /**
     * checkIn and checkOut are long values, and nothing here orders them or fixes their unit.
     */
    public long checkIn;
    public long checkOut;
    public double totalGatheringPrice;
    public String layoutName;
    public String customerInfo;
    public int roomNum;
    public int type;
}
