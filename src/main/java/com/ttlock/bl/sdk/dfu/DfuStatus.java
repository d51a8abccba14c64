package com.ttlock.bl.sdk.dfu;

/**
 * DFU状态定义
 */
public class DfuStatus {

    /**
     * 获取升级信息
     */
    public static final int GET_DEVICE_INFO = -1;
    /**
     * 准备升级中
     */
    public static final int PREPARING = 1;

    /**
     * 下载中1(app服务器下载固件包到手机)
     */
    public static final int DOWNLOAD = 6;

    /**
     * 获取升级需要的数据2(上传锁的信息给elock服务器，更新操作记录，返回升级需要的数据)
     */
    public static final int GET_DATA = 7;

    /**
     * 进入升级模式3  发送dfu命令给锁，准备升级
     */
    public static final int ENTER_DFU = 8;

    /**
     * 升级操作准备中4  锁返回dfu命令成功，向固件服务器获取升级包
     */
    public static final int UPGRADE_OPERATION_PREPARING = 10;

    /**
     * 升级中5   升级中
     */
    public static final int UPGRADING = 2;

    /**
     * 恢复6   设备完成升级
     */
    public static final int RECOVERING = 3;


    /**
     * 升级上报操作记录(operat record)7
     */
    public static final int UPLOAD_OPERATE_LOG = 5;

    /**
     * 上报后台成功8
     */
    public static final int INFORM_SERVER_SUCCESS = 9;

    /**
     * 成功
     */
    public static final int SUCCESS = 4;


}
