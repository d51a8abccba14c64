/*
 * Holds what one device upgrade needs: the device type, numeric id, MAC address, lock data, keypad
 * slot number and feature value. Each field has a plain getter and setter, and a check decides
 * whether the model is complete enough to use. isValid requires a type and a non-empty MAC for
 * every device, and a keypad must also have a positive slot number. The three-argument constructor
 * leaves lockData and featureValue null and slotNumber 0, so a keypad built with it fails isValid
 * until setSlotNumber is called.
 */
package com.ttlock.bl.sdk.dfu;

public class DeviceDfuModel {
    // 设备类型
    private DeviceType type;
    // 设备ID
    private int deviceId;
    // 设备MAC
    private String deviceMac;
    // 锁数据
    private String lockData;
    // 键盘槽位号
    private int slotNumber;
    // 功能值
    private String featureValue;

    /**
     * 校验设备数据
     *
     * @return 如果设备数据有效返回true，否则返回false
     */
    public boolean isValid() {
        // A null type must be rejected before the switch, because switching on a null enum
        // reference throws NullPointerException.
        if (type == null || deviceMac == null || deviceMac.isEmpty()) {
            return false;
        }

        // 根据设备类型检查特定字段
        switch (type) {
            // Water and electric meters need nothing beyond the type and MAC already checked
            // above.
            case WATER_METER:
            case ELECTRIC_METER:
                break;
            case KEYPAD:
                // Zero is also the default when no slot was set, so for example new
                // DeviceDfuModel(KEYPAD, 5, mac) stays invalid until a slot of 1 or more is
                // assigned.
                if (slotNumber <= 0) {
                    return false;
                }
                break;
        }

        return true;
    }

    public DeviceDfuModel() {
    }

    public DeviceDfuModel(DeviceType type, int deviceId, String deviceMac) {
        this.type = type;
        this.deviceId = deviceId;
        this.deviceMac = deviceMac;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public String getFeatureValue() {
        return featureValue;
    }

    public String getLockData() {
        return lockData;
    }

    public int getSlotNumber() {
        return slotNumber;
    }

    public DeviceType getType() {
        return type;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public void setFeatureValue(String featureValue) {
        this.featureValue = featureValue;
    }

    public void setLockData(String lockData) {
        this.lockData = lockData;
    }

    public void setSlotNumber(int slotNumber) {
        this.slotNumber = slotNumber;
    }

    public void setType(DeviceType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "DeviceDfuModel{" +
                "type=" + type +
                ", deviceId=" + deviceId +
                ", deviceMac='" + deviceMac + '\'' +
                ", lockData='" + lockData + '\'' +
                ", slotNumber=" + slotNumber +
                ", featureValue='" + featureValue + '\'' +
                '}';
    }

}
