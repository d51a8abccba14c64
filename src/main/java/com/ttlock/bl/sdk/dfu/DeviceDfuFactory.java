/*
 * Maps a DeviceType to a new upgrade handler. Water meter, electric meter and keypad are
 * supported, and null or any other type yields null.
 */
package com.ttlock.bl.sdk.dfu;

import com.ttlock.bl.sdk.dfu.handler.ElectricMeterDfuHandler;
import com.ttlock.bl.sdk.dfu.handler.KeypadDfuHandler;
import com.ttlock.bl.sdk.dfu.handler.WaterMeterDfuHandler;

/**
 * 设备DFU处理器工厂
 *
 * 按产品类型创建对应的升级处理器
 */
public class DeviceDfuFactory {

    /**
     * 根据设备类型创建对应的升级处理器
     *
     * @param deviceType 设备类型
     * @return 设备升级处理器，如果设备类型不支持则返回null
     */
    public static DeviceDfuHandler createDfuHandler(DeviceType deviceType) {
        if (deviceType == null) {
            return null;
        }

        switch (deviceType) {
            case WATER_METER:
                return new WaterMeterDfuHandler();
            case ELECTRIC_METER:
                return new ElectricMeterDfuHandler();
            case KEYPAD:
                return new KeypadDfuHandler();
            default:
                return null;
        }
    }

    /**
     * 检查设备类型是否支持
     *
     * @param deviceType 设备类型
     * @return 是否支持该设备类型
     */
    public static boolean isDeviceTypeSupported(DeviceType deviceType) {
        // Builds and discards a handler only to test support, so the result always agrees with
        // createDfuHandler.
        return createDfuHandler(deviceType) != null;
    }
}
