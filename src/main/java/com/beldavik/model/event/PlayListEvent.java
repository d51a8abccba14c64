package com.beldavik.model.event;

/**
 * @describe 点击玩-更多 从预订 服务界面返回来 回调
 */

public class PlayListEvent {
    public PlayListEvent(int tabIndex) {
        this.mTabIndex = tabIndex;
    }

    /**
     * Tab to select on return; mirrors the constructor argument.
     */
    public int mTabIndex;
}
