/*
 * Holds the result of an upgrade check: an error code and message, a needUpgrade flag, and the
 * firmware package, version, details and key, with helpers that turn the codes into booleans.
 * errcode 0 means success, and needUpgrade takes the values 0, 1 or 2 named by the constants at
 * the end.
 */
package com.ttlock.bl.sdk.dfu.model;

import com.ttlock.bl.sdk.entity.FirmwareInfo;

/**
 * 设备升级信息
 * 
 * <p>用于返回设备的升级状态信息和固件包数据
 */
public class DeviceUpgradeInfo {
    
    /** 错误码，0表示成功 */
    public int errcode;
    
    /** 错误消息 */
    public String errmsg;
    
    /** 是否需要升级：0-不需要，1-需要，2-未知 */
    public int needUpgrade;
    
    /** 固件包数据 */
    public String firmwarePackage;
    
    /** 固件版本号 */
    public String version;
    
    /** 固件详细信息 */
    public FirmwareInfo firmwareInfo;
    
    /** 解密密钥 */
    public String decryptionKey;

    // 构造函数
    public DeviceUpgradeInfo() {
    }

    // ==================== Getter and Setter ====================

    public String getDecryptionKey() {
        return decryptionKey;
    }

    public void setDecryptionKey(String decryptionKey) {
        this.decryptionKey = decryptionKey;
    }

    // ==================== 工具方法 ====================

    /**
     * 判断API调用是否成功
     * @return true-成功，false-失败
     */
    public boolean isApiSuccess() {
        return errcode == 0;
    }

    /**
     * 获取错误消息
     * @return 错误消息，如果成功则返回null
     */
    public String getErrorMessage() {
        // Success takes priority over any errmsg: with errcode 0 this returns null even if errmsg
        // is set, and otherwise a null errmsg becomes the fixed fallback text.
        if (isApiSuccess()) {
            return null;
        }
        return errmsg != null ? errmsg : "Unknown error";
    }

    /**
     * 判断是否需要升级
     * @return true-需要升级，false-不需要或未知
     */
    public boolean isNeedUpgrade() {
        // Only the value 1 (NEW_VERSION_AVAILABLE) counts; 0, 2 and any other value give false.
        return needUpgrade == 1;
    }

    /**
     * 判断是否无法获取版本信息
     * @return true-未知，false-已知
     */
    public boolean isUpgradeStatusUnknown() {
        return needUpgrade == 2;
    }

    @Override
    public String toString() {
        // The package is cut to at most 50 characters and "..." is always appended, so a
        // 10-character package prints whole followed by "..."; decryptionKey is not printed.
        return "DeviceUpgradeInfo{" +
                "errcode=" + errcode +
                ", errmsg='" + errmsg + '\'' +
                ", needUpgrade=" + needUpgrade +
                ", firmwarePackage='" + (firmwarePackage != null ? firmwarePackage.substring(0, Math.min(50, firmwarePackage.length())) + "..." : "null") +
                ", version='" + version + '\'' +
                ", firmwareInfo=" + firmwareInfo +
                '}';
    }

    // ==================== 常量定义 ====================

    /** 无需升级 */
    public static final int IS_LATEST_VERSION = 0;

    /** 需要升级 */
    public static final int NEW_VERSION_AVAILABLE = 1;

    /** 无法获取版本信息 */
    public static final int UNKNOWN_DEVICE_VERSION = 2;
}
