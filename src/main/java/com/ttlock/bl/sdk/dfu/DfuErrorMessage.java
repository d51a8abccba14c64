package com.ttlock.bl.sdk.dfu;

/**
 * DFU错误码信息
 */
public class DfuErrorMessage {

    /**
     * DFU升级失败
     */
    public static final String DFU_FAILED = "DFU upgrade failed";

    /**
     * DFU超时
     */
    public static final String DFU_TIMEOUT = "DFU timeout";

    /**
     * 蓝牙通信错误
     */
    public static final String BLE_COMMUNICATION_ERROR = "Bluetooth communication error";

    /**
     * 请求错误
     */
    public static final String REQUEST_ERROR = "Server request error";

    /**
     * 网络错误
     */
    public static final String NET_ERROR = "Network error";

    /**
     * 设备类型不支持
     */
    public static final String DEVICE_TYPE_NOT_SUPPORTED = "Device type not supported";

    /**
     * 设备型号无效
     */
    public static final String DEVICE_MODEL_INVALID = "Device model invalid";

    /**
     * 固件包无效
     */
    public static final String INVALID_FIRMWARE_PACKAGE = "Invalid firmware package ";

    /**
     * 无需升级
     */
    public static final String NO_UPGRADE_NEEDED = "No upgrade needed";

    /**
     * 服务器返回错误
     */
    public static final String SERVER_RETURN_ERROR = "Server returned error";

    /**
     * 固件下载失败
     */
    public static final String FIRMWARE_DOWNLOAD_FAILED = "Firmware download failed";

    /**
     * 固件包为空
     */
    public static final String FIRMWARE_PACKAGE_EMPTY = "Firmware package is empty";

    /**
     * 设备连接失败
     */
    public static final String DEVICE_CONNECTION_FAILED = "Device connection failed";

    /**
     * API调用失败
     */
    public static final String API_CALL_FAILED = "API call failed";

}
