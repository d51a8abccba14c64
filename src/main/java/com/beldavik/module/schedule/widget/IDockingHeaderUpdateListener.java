package com.beldavik.module.schedule.widget;

import android.view.View;

/**
 * 更新悬浮Item监听
 */
public interface IDockingHeaderUpdateListener {

    /**
     * @param view       悬浮Item的View
     * @param position   悬浮Item的索引
     * @param isVisiable 是否显示
     */
    void onUpdate(View view, int position, boolean isVisiable);
}
