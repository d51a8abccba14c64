/*
 * Message bean with no fields of its own: tp is 100 and getMsg returns the inherited ht.
 */
package com.beldavik.im.message;

import com.beldavik.im.bean.BaseMsgBean;

public class TextMessage extends BaseMsgBean {
    public TextMessage() {
        tp = 100;
    }

    @Override
    public String getMsg() {
        return super.ht;
    }
}
