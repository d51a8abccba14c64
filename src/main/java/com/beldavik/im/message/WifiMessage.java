/*
 * Message bean with tp 103 holding an int sw and a list of WiFiBean entries; getMsg returns the
 * inherited ht.
 */
package com.beldavik.im.message;

import com.beldavik.im.bean.BaseMsgBean;

import java.util.List;

public class WifiMessage extends BaseMsgBean {
    public int sw;
    public List<WiFiBean> wf;

    public WifiMessage() {
        tp = 103;
    }

    @Override
    public String getMsg() {
        return super.ht;
    }

    /**
     * Static nested class, so entries can be made without a WifiMessage; its String tp is
     * unrelated to the inherited tp.
     */
    public static class  WiFiBean {
        public String ac;
        public String pw;
        public String rn;
        public String tp;
    }
}
