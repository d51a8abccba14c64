/*
 * Carries a single int tag set at construction and has no other state.
 */
package com.beldavik.module.member.event;

public class FollowedClickEvent {
    public int tag;

    public FollowedClickEvent(int tag) {
        this.tag = tag;
    }
}
