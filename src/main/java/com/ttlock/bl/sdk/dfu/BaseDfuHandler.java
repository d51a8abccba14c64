/*
 * Runs a device firmware upgrade as a chain of steps that ends in the Nordic DFU library. When
 * clientId and accessToken are set, a thread-pool task asks the subclass for server upgrade info,
 * then parses and checks it. Without them, the firmware package string is turned into update info
 * directly. Either path downloads the package and passes control to the subclass's enterDfuMode,
 * while nordicDfu starts the DFU service under a 60-second watchdog. The volatile isAborted flag
 * is checked before each step and in each notification, and results reach the callback on the main
 * looper.
 */
package com.ttlock.bl.sdk.dfu;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ttlock.bl.sdk.dfu.model.DeviceUpgradeInfo;
import com.ttlock.bl.sdk.entity.LockUpdateInfo;
import com.ttlock.bl.sdk.service.DfuService;
import com.ttlock.bl.sdk.service.ThreadPool;
import com.ttlock.bl.sdk.util.GsonUtil;
import com.ttlock.bl.sdk.util.LogUtil;
import com.ttlock.file.FileProviderPath;

import java.io.File;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

/**
 * 设备DFU升级基类
 * 
 * 提供通用的升级流程和节点通知功能
 */
public abstract class BaseDfuHandler implements DeviceDfuHandler {

    // 上下文和回调
    protected Context context;
    protected DfuCallback callback;
    protected DeviceDfuModel deviceModel;
    protected Handler mainHandler;
    /**
     * volatile so that a write from abortDfu or the timeout is seen by the thread-pool task and
     * the download callback.
     */
    protected volatile boolean isAborted = false;

    // 升级相关数据
    protected DeviceUpgradeInfo upgradeInfo;
    protected LockUpdateInfo deviceUpdateInfo;
    protected String clientId;
    protected String accessToken;
    protected String firmwarePackage;
    protected String url;


    public BaseDfuHandler() {
        // Bound to the main looper, so DfuCallback methods run on the UI thread no matter which
        // thread raised them.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Stores the inputs without checking them. The two public startDfu overloads pass null for
     * whichever of token or package they lack, and url is only kept as a field here.
     */
    public void setDfuData(Context context, DeviceDfuModel deviceModel, String clientId, String accessToken, String firmwarePackage, DfuCallback callback, String url) {
        this.context = context;
        this.deviceModel = deviceModel;
        this.clientId = clientId;
        this.accessToken = accessToken;
        this.firmwarePackage = firmwarePackage;
        this.callback = callback;
        this.url = url;
    }

    public void startDfu() {
        // Cleared so that a handler stopped by an abort or a timeout can run again.
        isAborted = false; // 重置中止状态
        if (hasToken()) {
            checkUpgradeAndGetPackage();
        }else {
            // Without a token, the caller's firmware package is turned into update info directly
            // and the server check is skipped.
            deviceUpdateInfo = OTAUtil.getLockUpdateInfo(firmwarePackage);
            downloadUpgradePackage();
        }
    }

    @Override
    public void startDfu(Context context, DeviceDfuModel deviceModel, String clientId, String accessToken, DfuCallback callback) {
        setDfuData(context, deviceModel, clientId, accessToken, null, callback, null);
        startDfu();
    }

    @Override
    public void startDfu(Context context, DeviceDfuModel deviceModel, String firmwarePackage, DfuCallback callback) {
        setDfuData(context, deviceModel, null, null, firmwarePackage, callback, null);
        startDfu();
    }

    @Override
    public boolean hasToken() {
        // Both values are required. If either is null or empty, the package-only path is chosen,
        // both at start and when the DFU completes.
        return !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(clientId);
    }

    @Override
    public void abortDfu(){
        isAborted = true; // 设置中止标志
        // The abort broadcast goes out before releaseResources, which nulls context and would make
        // abortNordicUpdateProcess return early.
        mainHandler.removeCallbacks(nordicTimeOutRunnable);
        abortNordicUpdateProcess();
        releaseResources();
    }


    protected boolean isUpgradeAborted() {
        return isAborted;
    }

    /**
     * 检查升级状态并获取升级包
     */
    protected void checkUpgradeAndGetPackage() {
        if (isUpgradeAborted()) return;

        // Status -1 is reported before the server request is made.
        notifyStatusChanged(-1);
        // getUpgradeInfo runs on the thread pool. The flag is checked again after it returns, so
        // an abort during the request stops parsing.
        ThreadPool.getThreadPool().execute(() -> {
            try {
                if (isUpgradeAborted()) return;
                String sourceStr = getUpgradeInfo();
                if (isUpgradeAborted()) return;
                parseUpgradeResponse(sourceStr);
            } catch (Exception e) {
                if (!isUpgradeAborted()) {
                    // Error 4 covers request, parse and download failures, and it is dropped if
                    // the upgrade was aborted in the meantime.
                    notifyError(4, e.getMessage());
                }
            }
        });
    }

    /**
     * 获取升级信息
     *
     * @return API响应的JSON字符串
     */
    protected abstract String getUpgradeInfo();

    /**
     * 解析升级响应
     *
     * @param sourceStr API响应字符串
     */
    protected void parseUpgradeResponse(String sourceStr) {
        if (isUpgradeAborted()) return;
        try {
            upgradeInfo = GsonUtil.toObject(sourceStr, DeviceUpgradeInfo.class);
            checkUpgradeStatus();
        } catch (Exception e) {
            if (!isUpgradeAborted()) {
                notifyError(4, e.getMessage());
            }
        }
    }

    /**
     * 检查升级状态
     */
    protected void checkUpgradeStatus() {
        if (isUpgradeAborted()) return;

        // The checks run in a fixed order: a failed API call reports 4 before type support (7),
        // need for an upgrade (10) or an empty package (9) are examined.
        if (!upgradeInfo.isApiSuccess()) {
            notifyError(4, upgradeInfo.getErrorMessage());
            return;
        }

        // 检查设备类型是否支持
        if (upgradeInfo.isUpgradeStatusUnknown()) {
            notifyError(7, "Device type not supported");
            return;
        }

        if (!upgradeInfo.isNeedUpgrade()) {
            notifyError(10, "No upgrade needed");
            return;
        }

        if (upgradeInfo.firmwarePackage == null || upgradeInfo.firmwarePackage.isEmpty()) {
            notifyError(9, "Firmware package is empty");
            return;
        }

        deviceUpdateInfo = OTAUtil.getLockUpdateInfo(upgradeInfo.firmwarePackage);
        if (isUpgradeAborted()) return;

        downloadUpgradePackage();
    }

    /**
     * 下载升级包
     */
    protected void downloadUpgradePackage() {
        if (isUpgradeAborted()) return;
        // The completion lambda can run after an abort, hence the flag check before entering DFU
        // mode.
        OTAUtil.downloadUpdatePackage(context, deviceUpdateInfo, deviceUpdateInfo.getUrl(), updateSuccess -> {
            if (isUpgradeAborted()) return;
            if (updateSuccess) {
                enterDfuMode();
            } else {
                notifyError(4, "Firmware download failed");
            }
        });
    }

    /**
     * 启用DFU模式
     */
    protected abstract void enterDfuMode();

    /**
     * 开始Nordic DFU升级
     */
    protected void nordicDfu() {
        if (isUpgradeAborted()) return;
        
        // 在DFU之前，由子类执行所需的操作
        beforeNordicDfu();

        DfuServiceListenerHelper.registerProgressListener(context, mDfuProgressListener);
        // Targets the device MAC and enables forced DFU, buttonless secure DFU and packet receipt
        // notifications. It turns notifications off and sets a 400 ms delay before each data
        // object is prepared.
        final DfuServiceInitiator starter = new DfuServiceInitiator(deviceModel.getDeviceMac())
                .setForeground(false)
                .setDisableNotification(true)
                .setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true)
                .setForceDfu(true)
                .setPacketsReceiptNotificationsEnabled(true)
                .setPrepareDataObjectDelay(400);
        String upgradePath = OTAUtil.getUpgradeFilePath(context);
        starter.setZip(FileProviderPath.getUriForFile(context, new File(upgradePath)), upgradePath);
        starter.start(context, DfuService.class);
        // 60 000 ms watchdog. onEnablingDfuMode, onFirmwareValidating, completion, error and abort
        // remove it, so it limits only the time until the first of those events.
        mainHandler.postDelayed(nordicTimeOutRunnable, 60000);

    }
    
    /**
     * 在开始Nordic DFU之前调用，子类可以重写此方法来执行特定操作
     */
    protected void beforeNordicDfu() {
        // 默认实现为空，子类可以重写
    }

    /**
     * 无token时DFU完成后的处理：通知升级成功
     */
    protected void onDfuCompletedNoAuth() {
        if (isUpgradeAborted()) return;

        notifySuccess();
    }

    protected void onDfuCompletedWithAuth() {
        if (isUpgradeAborted()) return;

        // With a token, success is reported only through the subclass's server report, never
        // through notifySuccess here.
        upgradeSuccess2Server();
    }

    /**
     * 向服务器上报升级成功
     */
    protected abstract void upgradeSuccess2Server();


    /**
     * 通知错误
     *
     * @param errorType    错误类型
     * @param errorMessage 错误消息
     */
    protected void notifyError(int errorType, String errorMessage) {
        if (isUpgradeAborted()) return;
        // callback is read when the posted task runs, so a releaseResources call in between drops
        // the message.
        mainHandler.post(() -> {
            if (callback != null) {
                callback.onDfuError(errorType, errorMessage);
            }
        });
    }

    /**
     * 通知升级成功
     */
    protected void notifySuccess() {
        if (isUpgradeAborted()) return;
        mainHandler.post(() -> {
            if (callback != null) {
                callback.onDfuSuccess(deviceModel.getDeviceMac());
            }
        });
    }

    protected void notifyStatusChanged(int status) {
        if (isUpgradeAborted()) return;
        mainHandler.post(() -> {
            if (callback != null) {
                callback.onStatusChanged(status);
            }
        });
    }

    /**
     * Needs the context, so it must run before releaseResources clears it.
     */
    protected void abortNordicUpdateProcess() {
        if (context == null) {
            return;
        }
        final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        final Intent pauseAction = new Intent(DfuService.BROADCAST_ACTION);
        pauseAction.putExtra(DfuService.EXTRA_ACTION, DfuService.ACTION_ABORT);
        manager.sendBroadcast(pauseAction);
    }

    protected final DfuProgressListener mDfuProgressListener = new DfuProgressListenerAdapter() {
        @Override
        public void onDeviceConnecting(final String deviceAddress) {
            LogUtil.d("deviceAddress:" + deviceAddress);
        }

        @Override
        public void onDeviceDisconnecting(final String deviceAddress) {
            LogUtil.d("deviceAddress:" + deviceAddress);
        }

        @Override
        public void onDfuAborted(final String deviceAddress) {
            mainHandler.removeCallbacks(nordicTimeOutRunnable);
            // An abort requested through abortDfu has already set the flag, so only aborts that
            // start elsewhere reach the callback.
            if (isUpgradeAborted()) return;
            // releaseResources() clears the callback before the posted task runs
            final DfuCallback abortCallback = callback;
            mainHandler.post(() -> dispatchAborted(abortCallback, deviceAddress));
            releaseResources();
        }

        @Override
        public void onDfuCompleted(final String deviceAddress) {
            LogUtil.d("deviceAddress:" + deviceAddress);
            mainHandler.removeCallbacks(nordicTimeOutRunnable);
            // The listener is removed before branching, so later service events are not handled.
            DfuServiceListenerHelper.unregisterProgressListener(context, mDfuProgressListener);

            if (isUpgradeAborted()) return;
            if (hasToken()) {
                onDfuCompletedWithAuth();
            }else {
                onDfuCompletedNoAuth();
            }
        }

        @Override
        public void onDfuProcessStarting(final String deviceAddress) {
            LogUtil.d("deviceAddress:" + deviceAddress);
        }

        @Override
        public void onEnablingDfuMode(final String deviceAddress) {
            mainHandler.removeCallbacks(nordicTimeOutRunnable);
            LogUtil.d("deviceAddress:" + deviceAddress);
        }

        @Override
        public void onError(final String deviceAddress, final int error, final int errorType, final String message) {
            mainHandler.removeCallbacks(nordicTimeOutRunnable);
            if (isUpgradeAborted()) return;
            if (callback != null) {
                // releaseResources() clears the callback before the posted task runs
                final DfuCallback errorCallback = callback;
                mainHandler.post(() -> dispatchError(errorCallback, message));
            }
            releaseResources();
        }

        @Override
        public void onFirmwareValidating(final String deviceAddress) {
            mainHandler.removeCallbacks(nordicTimeOutRunnable);
            LogUtil.d("deviceAddress:" + deviceAddress);
            // Validation is a step of every upgrade; a failed one arrives through onError.
        }

        @Override
        public void onProgressChanged(final String deviceAddress, final int percent, final float speed, final float avgSpeed, final int currentPart, final int partsTotal) {
            // Progress is not checked against isAborted and does not reset the watchdog.
            mainHandler.post(() -> dispatchProgress(deviceAddress, percent, speed, avgSpeed, currentPart, partsTotal));
        }

        private void dispatchAborted(DfuCallback target, String deviceAddress){
            if (target!=null){
                target.onDfuAborted(deviceAddress);
            }
        }

        private void dispatchError(DfuCallback target, String message){
            // Nordic errors are always reported with type 1 and only the message.
            target.onDfuError(1, message);
        }

        private void dispatchProgress(String mac, int percent, float speed, float avgSpeed, int currentPart, int partsTotal){
            // Reads the current callback when the task runs, so progress stops once
            // releaseResources has cleared it.
            if (callback!=null){
                callback.onProgressChanged(mac, percent, speed, avgSpeed, currentPart, partsTotal);
            }
        }
    };

    protected final Runnable nordicTimeOutRunnable = () -> {
        // Reports the timeout before setting the flag, which would make notifyError return early.
        notifyError(2, "DFU timeout");
        // The timeout does not call releaseResources, so context and callback stay set until
        // abortDfu or an error or abort event releases them.
        isAborted = true;
        abortNordicUpdateProcess();
        DfuServiceListenerHelper.unregisterProgressListener(context, mDfuProgressListener);
    };

    protected void releaseResources() {
        if (mainHandler != null && nordicTimeOutRunnable != null) {
            mainHandler.removeCallbacks(nordicTimeOutRunnable);
        }
        if (context != null && mDfuProgressListener != null) {
            DfuServiceListenerHelper.unregisterProgressListener(context, mDfuProgressListener);
        }
        // Only references are cleared. clientId, accessToken, firmwarePackage and url are kept, so
        // hasToken still gives its earlier answer.
        deviceModel = null;
        upgradeInfo = null;
        deviceUpdateInfo = null;
        context = null;
        callback = null;
    }
}
