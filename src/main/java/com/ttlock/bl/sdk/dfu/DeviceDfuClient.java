/*
 * Single entry point for firmware upgrades. It checks the arguments, asks DeviceDfuFactory for a
 * handler that matches the device type, and starts it with either a token or a firmware package.
 * The last handler created is kept so that abortDfu can reach it.
 */
package com.ttlock.bl.sdk.dfu;

import android.content.Context;

import com.ttlock.bl.sdk.net.ResponseService;

/**
 * 设备DFU升级客户端
 *
 * 统一的设备固件升级入口，管理不同设备类型的升级流程
 */
public class DeviceDfuClient {

    private static DeviceDfuClient instance;
    /**
     * Replaced on each start that passes validation, even with null for an unsupported type. The
     * previous handler is not aborted, so abortDfu reaches only the newest one.
     */
    private DeviceDfuHandler currentHandler;

    private DeviceDfuClient() {
    }

    /**
     * 获取单例实例
     *
     * @return DeviceDfuClient实例
     */
    public static synchronized DeviceDfuClient getInstance() {
        // getInstance is synchronized, so concurrent first calls create only one instance.
        if (instance == null) {
            instance = new DeviceDfuClient();
        }
        return instance;
    }

    public static void setUrl(String url) {
        // Static: passes the URL to ResponseService and is not tied to the singleton.
        ResponseService.setActionUrl(url);
    }


    /**
     * 开始设备固件升级
     *
     * @param context     应用上下文
     * @param clientId    客户端ID
     * @param accessToken 访问令牌
     * @param deviceModel 设备模型
     * @param callback    升级回调
     */
    public void startDfu(Context context, String clientId, String accessToken, DeviceDfuModel deviceModel, DfuCallback callback) {
        // 参数检查
        if (context == null || deviceModel == null || callback == null) {
            // A null callback makes the call return silently; any other null argument reports
            // error 8.
            if (callback != null) {
                callback.onDfuError(8, "Device model invalid");
            }
            return;
        }

        // 验证设备模型
        if (!deviceModel.isValid()) {
            callback.onDfuError(8, "Device model invalid");
            return;
        }

        // A new handler is created for every start, so no state carries over from an earlier
        // upgrade.
        currentHandler = DeviceDfuFactory.createDfuHandler(deviceModel.getType());

        if (currentHandler == null) {
            callback.onDfuError(7, "Device type not supported: " + deviceModel.getType());
            return;
        }

        currentHandler.startDfu(context, deviceModel, clientId, accessToken, callback);
    }

    public void startDfu(Context context, DeviceDfuModel deviceModel, String firmwarePackage, DfuCallback callback) {
        // 参数检查
        if (context == null || deviceModel == null || callback == null ) {
            // Same checks and error codes as the token overload: 8 for bad arguments or an invalid
            // model, 7 for an unsupported type.
            if (callback != null) {
                callback.onDfuError(8, "Device model invalid");
            }
            return;
        }

        // 验证设备模型
        if (!deviceModel.isValid()) {
            callback.onDfuError(8, "Device model invalid");
            return;
        }

        currentHandler = DeviceDfuFactory.createDfuHandler(deviceModel.getType());

        if (currentHandler == null) {
            callback.onDfuError(7, "Device type not supported: " + deviceModel.getType());
            return;
        }

        currentHandler.startDfu(context, deviceModel, firmwarePackage, callback);
    }

    /**
     * 中止当前升级
     */
    public void abortDfu() {
        if (currentHandler != null) {
            currentHandler.abortDfu();
        }
    }
}
