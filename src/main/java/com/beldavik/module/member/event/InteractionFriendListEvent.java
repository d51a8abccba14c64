/*
 * Carries a user id and a list position. Both fields stay public and can be changed after
 * construction.
 */
package com.beldavik.module.member.event;

/**
 * Description 消息列表刷新入口
 */
public class InteractionFriendListEvent {
    public InteractionFriendListEvent(long userId,int position) {
        this.userId = userId;
        this.position = position;
    }

    public long userId;
    public int position;
}
