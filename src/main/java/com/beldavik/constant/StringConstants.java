/*
 * Holds shared String literals in two groups: plain field names and IM_-prefixed words. Code
 * matching against them depends on the exact text, so changing a value changes what matches.
 */
package com.beldavik.constant;

public final class StringConstants {

    /**
     * 公用字段
     */
    public final static String PS       = "ps";
    public final static String START_ID = "startId";
    public final static String CHECK_IN = "checkIn";
    public final static String CHECK_OUT = "checkOut";
    public final static String CITY_ID = "cityId";
    public final static String ORDER_NO = "orderNo";
    public final static String REAL_PRICE = "realPrice";
    public final static String TYPE = "type";

    /**
     * Private, so this constants-only class cannot be instantiated from outside; super() only runs
     * Object's constructor.
     */
    private StringConstants() {
        super();
    }

    public final static String IM_PUSH        = "push";
    public final static String IM_ACK         = "ack";
    public final static String IM_MSG         = "msg";
    public final static String IM_KICK        = "kick";
    public final static String IM_RECONNECT        = "reconnect";

}
