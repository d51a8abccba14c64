package com.beldavik.module.schedule.widget;

/**
 * 正在吸附的效果控制类
 */
public interface IDockingController {

    /**
     * 悬浮Item不见时,恢复等待状态（不可缺少，用于回收）
     */
    int DOCKING_HEADER_HIDDEN = 1;

    /**
     * 正在吸附的悬浮item状态
     */
    int DOCKING_HEADER_DOCKING = 2;

    /**
     * 当前已经是吸附的悬浮item状态
     */
    int DOCKING_HEADER_DOCKED = 3;

    /**
     * 第一个可见Item门 && 滑动距离
     */
    int getDockingState(final int adapterPosition, final int offset);

}
