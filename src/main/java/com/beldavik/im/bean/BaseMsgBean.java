package com.beldavik.im.bean;

import android.text.TextUtils;

/**
 * 消息基类
 */

public class BaseMsgBean {
    public String fromId;//发送方id
    public String toId;//接收方id
    public long time;//消息产生毫秒数
    public String ht;//消息文本
    public int ft;//发送方类型
    public String rdc;//重发code
    public int tp;//消息类型
    public boolean status = true;//消息发送状态 true成功 false失败

    /**
     * Never returns null: a null or empty ht gives "".
     */
    public String getMsg() {
        if (TextUtils.isEmpty(ht)) {
            return "";
        } else {
            return ht;
        }
    }

    public void setMsg(String msg) {
        this.ht = msg;
    }
}
