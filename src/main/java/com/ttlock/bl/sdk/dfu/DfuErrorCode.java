package com.ttlock.bl.sdk.dfu;

/**
 * DFU错误码
 */
public class DfuErrorCode {

    /**
     * DFU升级失败
     */
    public static final int DFU_FAILED = 1;

    /**
     * DFU超时
     */
    public static final int DFU_TIMEOUT = 2;

    /**
     * 蓝牙通信错误
     */
    public static final int BLE_COMMUNICATION_ERROR = 3;

    /**
     * 请求错误
     */
    public static final int REQUEST_ERROR = 4;

    /**
     * 网络错误
     */
    public static final int NET_ERROR = 5;

    /**
     * 设备类型不支持
     */
    public static final int DEVICE_TYPE_NOT_SUPPORTED = 7;

    /**
     * 设备型号无效
     */
    public static final int DEVICE_MODEL_INVALID = 8;

    /**
     * 固件包无效
     */
    public static final int INVALID_FIRMWARE_PACKAGE = 9;

    /**
     * 无需升级
     */
    public static final int NO_UPGRADE_NEEDED = 10;

}
