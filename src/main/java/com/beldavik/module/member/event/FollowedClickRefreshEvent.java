/*
 * Has no fields, so its type alone asks receivers to refresh.
 */
package com.beldavik.module.member.event;

public class FollowedClickRefreshEvent {
    public FollowedClickRefreshEvent(){
    }
}
