package com.beldavik.view.magicindicator.buildins.commonnavigator.abs;

/**
 * CommonNavigator的标题视图
 */
public interface IPagerTitleView {
    /**
     * 进入
     */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

    /**
     * 离开
     */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /**
     * 选中
     */
    void onSelected(int index, int totalCount);

    /**
     * 取消选中
     */
    void onDeselected(int index, int totalCount);
}
