/*
 * A promotion message item that adds an end timestamp to the common message fields.
 */
package com.beldavik.model.message;

public class MessagePreferentialPromotionBean extends BaseMessageCenterListBean {
    public long msgEndTime; //时间戳
}
