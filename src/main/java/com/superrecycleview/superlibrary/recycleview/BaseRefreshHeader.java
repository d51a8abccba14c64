package com.superrecycleview.superlibrary.recycleview;

/**
 * 下拉刷新头部与SuperRecyclerView之间的接口
 */
public interface BaseRefreshHeader {

    /**
     * 手指移动时调用
     *
     * @param delta 本次移动的距离（向下为正），已按阻尼缩小
     */
    void onMove(float delta);

    /**
     * 手指松开时调用
     *
     * @return true表示进入刷新状态，应开始刷新
     */
    boolean releaseAction();

    /**
     * 刷新完成，收起头部
     */
    void refreshComplete();
}
