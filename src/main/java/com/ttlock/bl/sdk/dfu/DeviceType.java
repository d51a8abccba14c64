package com.ttlock.bl.sdk.dfu;

/**
 * 设备类型枚举
 */
public enum DeviceType {
    // 水表
    WATER_METER,
    // 电表
    ELECTRIC_METER,
    // 键盘
    KEYPAD

}
