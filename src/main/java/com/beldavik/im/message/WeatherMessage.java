/*
 * Message bean with tp 104 that adds an int cid and a String od; getMsg returns the inherited ht.
 */
package com.beldavik.im.message;

import com.beldavik.im.bean.BaseMsgBean;

public class WeatherMessage extends BaseMsgBean {
    public int cid;
    public String od;

    public WeatherMessage() {
        tp = 104;
    }

    @Override
    public String getMsg() {
        return super.ht;
    }
}
