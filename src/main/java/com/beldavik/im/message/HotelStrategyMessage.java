/*
 * Message bean with tp 101 whose pic field is a list of inner Pic objects; getMsg returns the
 * inherited ht.
 */
package com.beldavik.im.message;

import com.beldavik.im.bean.BaseMsgBean;

import java.util.List;

public class HotelStrategyMessage extends BaseMsgBean {
    public String bt;
    public String cid;
    public String cin;
    public List<Pic> pic;

    public HotelStrategyMessage() {
        tp = 101;
    }

    /**
     * Non-static inner class whose own tp shadows, and is separate from, the inherited tp of the
     * enclosing message.
     */
    public class Pic {
        public String url;
        public int tp;
    }

    @Override
    public String getMsg() {
        return super.ht;
    }
}
