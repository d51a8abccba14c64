/*
 * Plain data for one message-center category row, including its unread count.
 */
package com.beldavik.model.message;

public class MessagCenterBean {
    public int type;// 消息类型
    public String title;
    public String massage;
    public String picUrl;
    public int unreadCount;
}
