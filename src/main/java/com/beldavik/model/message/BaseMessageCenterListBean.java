/*
 * Common fields shared by message-center list items; the read-state and promotion message beans
 * extend it.
 */
package com.beldavik.model.message;

public class BaseMessageCenterListBean {

    public long id;
    public String msgTitle; // 标题
    public String msgBody; // 内容
    public String picUrl; // 图片
    public String clickAction; // 事件
    public String publishTimeStr; // 时间
    public boolean isSelect; // 选择
    public int moduleId;
}
