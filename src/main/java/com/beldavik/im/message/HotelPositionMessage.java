/*
 * Message bean with tp 102 that carries mostly string fields, lat and lon among them; getMsg
 * returns the inherited ht.
 */
package com.beldavik.im.message;

import com.beldavik.im.bean.BaseMsgBean;

public class HotelPositionMessage extends BaseMsgBean {
    public String ad;
    public String bt;
    public String ci;
    public String co;
    public String ct;
    public long hid;
    public String hn;
    public String lat;
    public String lon;
    public int nn;
    public String od;
    public String pic;
    public String tl;

    public HotelPositionMessage() {
        tp = 102;
    }

    /**
     * Pic is an inner, non-static class, so an instance needs an enclosing HotelPositionMessage;
     * the pic field itself is a String, not a Pic.
     */
    public class Pic {
        public String url;
        public int type;
    }

    @Override
    public String getMsg() {
        return super.ht;
    }
}
