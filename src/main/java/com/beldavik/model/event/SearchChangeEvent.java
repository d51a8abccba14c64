/*
 * Carries the tab position to switch to, fixed at construction.
 */
package com.beldavik.model.event;

/**
 * @describe 搜索切换Tab
 */

public class SearchChangeEvent {
    public SearchChangeEvent(int pos) {
        this.pos = pos;
    }

    public int pos;

}
