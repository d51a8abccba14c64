/*
 * Fits the base DFU handler to water meters. It fetches the meter's upgrade information from the
 * server by device id, puts the meter into upgrade mode over Bluetooth, and continues with the
 * inherited nordicDfu transfer only once the meter confirms. After the upgrade, a background task
 * reports success to the server. A parsed successful reply leads to onDfuSuccess, posted through
 * mainHandler. An empty reply, an error reply, an unparsable reply or an exception goes to
 * notifyError with NET_ERROR or REQUEST_ERROR.
 */
package com.ttlock.bl.sdk.dfu.handler;

import android.text.TextUtils;

import com.ttlock.bl.sdk.dfu.BaseDfuHandler;
import com.ttlock.bl.sdk.dfu.DeviceType;
import com.ttlock.bl.sdk.dfu.DfuErrorCode;
import com.ttlock.bl.sdk.dfu.DfuErrorMessage;
import com.ttlock.bl.sdk.entity.ServerError;
import com.ttlock.bl.sdk.net.ResponseService;
import com.ttlock.bl.sdk.service.ThreadPool;
import com.ttlock.bl.sdk.util.GsonUtil;
import com.ttlock.bl.sdk.watermeter.api.WaterMeterClient;
import com.ttlock.bl.sdk.watermeter.callback.EnterUpgradeModeCallback;
import com.ttlock.bl.sdk.watermeter.model.WaterMeterError;

/**
 * 水表DFU处理器
 * 负责水表设备的 DFU 升级流程
 */
public class WaterMeterDfuHandler extends BaseDfuHandler {


    @Override
    protected void enterDfuMode() {
        //水表
        // 准备好水表蓝牙服务
        WaterMeterClient.getDefault().prepareBTService(context);
        // The water-meter client is prepared with the context before the upgrade-mode command is
        // sent. The transfer is chained to the success callback, so it never begins when entering
        // upgrade mode fails.
        WaterMeterClient.getDefault().enterUpgradeMode(deviceModel.getDeviceMac(), new EnterUpgradeModeCallback() {
            @Override
            public void onEnterUpgradeModeSuccess() {
                // 进入升级模式成功后，执行Nordic DFU升级
                nordicDfu();

            }

            @Override
            public void onFail(WaterMeterError waterMeterError) {
                // A Bluetooth failure becomes BLE_COMMUNICATION_ERROR. The water-meter error
                // supplies its text through getErrorMsg, not through a description field.
                notifyError(DfuErrorCode.BLE_COMMUNICATION_ERROR, waterMeterError.getErrorMsg());
            }
        });
    }

    @Override
    public DeviceType getSupportedDeviceType() {
        return DeviceType.WATER_METER;
    }

    /**
     * The server looks up the water meter by device id alone; the slot number plays no part here.
     */
    @Override
    protected String getUpgradeInfo() {
        // 使用ResponseService获取水表升级信息
        return ResponseService.getWaterMeterUpgradeInfo(clientId, accessToken,deviceModel.getDeviceId());
    }

    @Override
    protected void upgradeSuccess2Server() {
        // 使用ResponseService通知服务器水表升级成功

            ThreadPool.getThreadPool().execute(()->{
                // The server call runs on a thread-pool thread, so upgradeSuccess2Server returns
                // before the server has answered.
                try {
                    String response = ResponseService.waterMeterUpgradeSuccess(clientId, accessToken,
                            deviceModel.getDeviceId());
                    // A null or empty reply is treated as a network failure. A reply that Gson
                    // cannot map to ServerError is treated as a request error with the generic
                    // message.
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
                    // Any exception during the request or the parsing is reported as
                    // REQUEST_ERROR, carrying the exception's message.
                    notifyError(DfuErrorCode.REQUEST_ERROR, e.getMessage());
                }
            });

    }

    /**
     * 升级成功回调
     */
    private void successCallback() {
        // The success report is posted to mainHandler rather than fired on the pool thread. If the
        // callback is null, the result is dropped.
        mainHandler.post(() -> {
            if (callback != null) {
                callback.onDfuSuccess(deviceModel.getDeviceMac());
            }
        });
    }

}
