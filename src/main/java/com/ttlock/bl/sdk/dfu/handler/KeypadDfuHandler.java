/*
 * Fits the base DFU handler to multifunctional keypads. Unlike the meters, a keypad is identified
 * to the server by both its device id and its slot number, for the upgrade-info request and for
 * the success report alike. The flow asks the keypad to enter DFU mode over Bluetooth and starts
 * the inherited nordicDfu transfer only once the keypad confirms. After the upgrade, success is
 * reported on the thread pool. Only a parsed successful response reaches onDfuSuccess through
 * mainHandler; every other outcome goes to notifyError.
 */
package com.ttlock.bl.sdk.dfu.handler;

import android.text.TextUtils;

import com.ttlock.bl.sdk.dfu.BaseDfuHandler;
import com.ttlock.bl.sdk.dfu.DeviceType;
import com.ttlock.bl.sdk.dfu.DfuErrorCode;
import com.ttlock.bl.sdk.dfu.DfuErrorMessage;
import com.ttlock.bl.sdk.entity.ServerError;
import com.ttlock.bl.sdk.mulfunkeypad.api.MultifunctionalKeypadClient;
import com.ttlock.bl.sdk.mulfunkeypad.callback.EnterDfuModeCallback;
import com.ttlock.bl.sdk.mulfunkeypad.model.MultifunctionalKeypadError;
import com.ttlock.bl.sdk.net.ResponseService;
import com.ttlock.bl.sdk.service.ThreadPool;
import com.ttlock.bl.sdk.util.GsonUtil;

/**
 * 键盘DFU处理器
 * 负责键盘设备的 DFU 升级流程
 */
public class KeypadDfuHandler extends BaseDfuHandler {

    @Override
    protected void enterDfuMode() {
        //键盘
        // 准备好键盘服务
        MultifunctionalKeypadClient.getDefault().prepareBTService(context);
        // prepareBTService runs before the DFU-mode request so the keypad client has the context.
        // nordicDfu runs only from the success callback, so a failed request never starts the
        // transfer.
        MultifunctionalKeypadClient.getDefault().enterDfuMode(deviceModel.getDeviceMac(), new EnterDfuModeCallback() {
            @Override
            public void onEnterDfuModeSuccess() {
                nordicDfu();
            }

            @Override
            public void onKeypadFail(MultifunctionalKeypadError keypadError) {
                // A keypad Bluetooth failure is reported as BLE_COMMUNICATION_ERROR, using the
                // description from the keypad error.
                notifyError(DfuErrorCode.BLE_COMMUNICATION_ERROR, keypadError.getDescription());
            }
        });
    }

    @Override
    public DeviceType getSupportedDeviceType() {
        return DeviceType.KEYPAD;
    }

    /**
     * A model that passed isValid carries a slot number above 0 here, and the server request is
     * built from that slot together with the device id.
     */
    @Override
    protected String getUpgradeInfo() {
        // 使用ResponseService获取无线键盘升级信息
        return ResponseService.getWirelessKeypadUpgradeInfo(clientId, accessToken, deviceModel.getDeviceId(),
                deviceModel.getSlotNumber());
    }

    @Override
    protected void upgradeSuccess2Server() {
        ThreadPool.getThreadPool().execute(() -> {
            try {
                // The success report sends the same device id and slot pair as the upgrade-info
                // request.
                String response = ResponseService.wirelessKeypadUpgradeSuccess(clientId, accessToken, deviceModel.getDeviceId(),
                        deviceModel.getSlotNumber());
                // Empty means NET_ERROR. A body that cannot be mapped to ServerError, or that
                // reports failure, means REQUEST_ERROR, using the server's errmsg when one was
                // parsed.
                if (!TextUtils.isEmpty(response)) {
                    ServerError serverError = GsonUtil.toObject(response, ServerError.class);
                    if (serverError != null) {
                        if (serverError.isSuccess()) {
                            // 服务器确认成功
                            successCallback();
                        } else {
                            // 服务器返回错误
                            notifyError(DfuErrorCode.REQUEST_ERROR, serverError.getErrmsg());
                        }
                    } else {
                        // 响应解析失败
                        notifyError(DfuErrorCode.REQUEST_ERROR, DfuErrorMessage.REQUEST_ERROR);
                    }
                } else {
                    // 网络错误
                    notifyError(DfuErrorCode.NET_ERROR, DfuErrorMessage.NET_ERROR);
                }
            } catch (Exception e) {
                // Exceptions from the request or from Gson are reported as REQUEST_ERROR with the
                // exception's own message.
                notifyError(DfuErrorCode.REQUEST_ERROR, e.getMessage());
            }
        });
    }

    /**
     * 升级成功回调
     */
    private void successCallback() {
        // Posting through mainHandler delivers onDfuSuccess off the pool thread. A null callback
        // silently skips the report.
        mainHandler.post(() -> {
            if (callback != null) {
                callback.onDfuSuccess(deviceModel.getDeviceMac());
            }
        });
    }
}
