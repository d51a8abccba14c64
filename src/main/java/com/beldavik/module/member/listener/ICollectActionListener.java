/*
 * Callbacks a collection list host exposes for its manage mode, deletion and item count.
 */
package com.beldavik.module.member.listener;

public interface ICollectActionListener {
    //重制管理按钮状态
    void reInitManagerState();
    //处理删除事件
    void processDeleteEvent();
    //当前是否处于管理状态
    boolean isShowManage();
    //当前列表项数
    int getHotelCollectionSize();
}
