/*
 * An order message item with a read flag where 2 means unread and 1 means read; setReaded changes
 * only this object.
 */
package com.beldavik.model.message;

public class MessageOrderDynamicsBean extends BaseMessageCenterListBean {

    private int readed; // 1、已读，2 未读

    public boolean isHashUnRead() {
        return 2 == readed;
    }

    public void setReaded() {
        this.readed = 1;
    }
}
