package com.beldavik.view.magicindicator;

/**
 * 对应ViewPager的不同的状态
 * 拖动或者自动滚动
 * 空闲
 * 最后定着的位置
 */
public interface ScrollState {
    /**
     * 空闲状态
     */
    int SCROLL_STATE_IDLE = 0;
    /**
     * 拖动状态的
     */
    int SCROLL_STATE_DRAGGING = 1;
    /**
     * 松开以后的
     */
    int SCROLL_STATE_SETTLING = 2;
}
