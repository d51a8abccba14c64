package com.ttlock.bl.sdk.dfu;

import android.content.Context;

/**
 * 设备DFU升级处理器接口
 *
 * 定义不同产品线的升级流程接口
 */
public interface DeviceDfuHandler {

    /**
     * 开始设备固件升级 - 带token版本
     *
     * @param context     应用上下文
     * @param deviceModel 设备模型
     * @param clientId    客户端ID
     * @param accessToken 访问令牌
     * @param callback    升级回调
     */
    void startDfu(Context context, DeviceDfuModel deviceModel, String clientId, String accessToken, DfuCallback callback);

    /**
     * 开始设备固件升级 - 无token版本
     *
     * @param context          应用上下文
     * @param deviceModel      设备模型
     * @param firmwarePackage  固件包
     * @param callback         升级回调
     */
    void startDfu(Context context, DeviceDfuModel deviceModel, String firmwarePackage, DfuCallback callback);

    /**
     * 是否携带 token（clientId 与 accessToken 同时存在）
     */
    boolean hasToken();

    /**
     * 中止DFU升级
     */
    void abortDfu();

    /**
     * 获取支持的设备类型
     *
     * @return 支持的设备类型
     */
    DeviceType getSupportedDeviceType();
}
