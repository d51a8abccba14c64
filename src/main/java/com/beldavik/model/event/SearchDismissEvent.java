/*
 * Carries a single int type code, set when constructed.
 */
package com.beldavik.model.event;

/**
 * @describe 点击地理，然后搜索了，通知之前地理相关的界面去关闭
 */

public class SearchDismissEvent {
    public SearchDismissEvent(int type) {
        this.type = type;
    }

    public int type;

}
