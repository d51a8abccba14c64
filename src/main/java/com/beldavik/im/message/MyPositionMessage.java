/*
 * Message bean with tp 108 holding lat and lon as doubles; it does not override getMsg.
 */
package com.beldavik.im.message;

import com.beldavik.im.bean.BaseMsgBean;

public class MyPositionMessage extends BaseMsgBean {
    public double lat;
    public double lon;

    public MyPositionMessage() {
        tp = 108;
    }
}
