/*
 * Adds content-edge getters to title views, so callers can work with the drawn content rather than
 * the whole view.
 */
package com.beldavik.view.magicindicator.buildins.commonnavigator.abs;

public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();                  // 标题内容左边界

    int getContentTop();                   // 标题内容上边界

    int getContentRight();                 // 标题内容右边界

    int getContentBottom();                // 标题内容下边界
}
