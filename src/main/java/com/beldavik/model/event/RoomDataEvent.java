/*
 * Carries a single flag saying whether a loading indicator should show.
 */
package com.beldavik.model.event;

/**
 * @describe 点评图片拍摄 发布 通知房间是否刷新
 */

public class RoomDataEvent {
    public boolean isShowLoading;

    public RoomDataEvent(boolean isShowLoading) {
        this.isShowLoading = isShowLoading;
    }
}
