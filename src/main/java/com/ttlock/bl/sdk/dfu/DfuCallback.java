package com.ttlock.bl.sdk.dfu;

/**
 * DFU回调接口
 */
public interface DfuCallback {

    /**
     * 状态变化回调
     *
     * @param status DFU状态码
     */
    void onStatusChanged(int status);

    /**
     * 进度变化回调
     *
     * @param deviceMac   设备MAC地址
     * @param percent     进度百分比
     * @param speed       速度
     * @param avgSpeed    平均速度
     * @param currentPart 当前部分
     * @param partsTotal  部分总数
     */
    void onProgressChanged(String deviceMac, int percent, float speed, float avgSpeed, int currentPart, int partsTotal);

    /**
     * 升级成功回调
     *
     * @param deviceMac 设备MAC地址
     */
    void onDfuSuccess(String deviceMac);

    /**
     * 升级中止回调
     *
     * @param deviceMac 设备MAC地址
     */
    void onDfuAborted(String deviceMac);

    /**
     * 错误回调
     *
     * @param errorCode    错误码
     * @param errorMessage 错误信息
     */
    void onDfuError(int errorCode, String errorMessage);
}
