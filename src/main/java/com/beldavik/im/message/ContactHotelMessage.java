/*
 * Message bean with no fields of its own: tp is 107 and getMsg returns the inherited ht.
 */
package com.beldavik.im.message;

import com.beldavik.im.bean.BaseMsgBean;

public class ContactHotelMessage extends BaseMsgBean {
    public ContactHotelMessage() {
        tp = 107;
    }

    @Override
    public String getMsg() {
        return ht;
    }
}
