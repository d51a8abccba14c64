/*
 * Contract for an indicator that is fed page scroll offsets, selection and scroll-state changes,
 * and a list of per-title position data.
 */
package com.beldavik.view.magicindicator.buildins.commonnavigator.abs;

import com.beldavik.view.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * CommonNavigator支持任意位置的指示器
 */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPositionDataProvide(List<PositionData> dataList);
}
