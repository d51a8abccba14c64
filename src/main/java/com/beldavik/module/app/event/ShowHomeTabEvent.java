package com.beldavik.module.app.event;

/**
 * Asks MainActivity to switch to a bottom tab. Tabs are numbered from 1; without an index the
 * event selects the default tab 1.
 */
public class ShowHomeTabEvent {
    public int pageIndex = 1;

    public ShowHomeTabEvent() {
    }

    public ShowHomeTabEvent(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }
}
