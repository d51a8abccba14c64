package com.beldavik.model.event;

/**
 * @describe 特惠优选 显示表格 参数错误 通知那边去更新
 */

public class GoodsErrorEvent {
    /**
     * The error code the receiving table uses to decide how to refresh.
     */
    public int code;

    public GoodsErrorEvent(int code) {
        this.code = code;
    }
}
