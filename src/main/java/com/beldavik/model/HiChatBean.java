/*
 * Holds one chat conversation summary: a user's phone, id, nickname and avatar, an unread count, a
 * time and the message list. The string getters turn a null field into an empty string so callers
 * need no null check, while getChatList can still return null.
 */
package com.beldavik.model;

import com.beldavik.im.bean.IMBean;

import java.util.List;

public class HiChatBean {


    /**
     * phone : 手机号码
     * userId : 用户id
     * nick : 用户昵称
     * avatar : 用户头像
     * unreadCount : 未读消息数
     * chatTime : 会话时间
     * chatList : 消息列表
     */

    private String phone;
    private String userId;
    private int chatTime;
    private String nick;
    private String avatar;
    private int unreadCount;
    private List<IMBean> chatList;


    public String getAvatar() {
        // An absent avatar yields "" rather than null; the getters for nick, phone and userId
        // follow the same rule.
        if (avatar == null) {
            return "";
        }
        return avatar;
    }

    public List<IMBean> getChatList() {
        return chatList;
    }

    public int getChatTime() {
        return chatTime;
    }

    public String getNick() {
        if (nick == null) {
            return "";
        }
        return nick;
    }

    public String getPhone() {
        if (phone == null) {
            return "";
        }
        return phone;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public String getUserId() {
        if (userId == null) {
            return "";
        }
        return userId;
    }
}
