/*
 * Holds one push's title, content and extra payload string.
 */
package com.beldavik.im.push.receiver;

public class PushBean {
    public String pushContent;  //推送消息内容
    public String pushExtra;    //推送消息增加的参数
    public String pushTitle;    //通知标题
}
