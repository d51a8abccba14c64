/*
 * Describes a wireless door sensor found in a Bluetooth LE scan and carries it across Android
 * components as a Parcelable. The ScanResult constructor lets the superclass store what it takes
 * from the result, then initial() walks the advertising structures for a scene byte, a battery
 * value and an advertised name. Setting mode is not read from a flag bit here: any
 * manufacturer-data structure sets it to true.
 */
package com.ttlock.bl.sdk.device;

import android.Manifest;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RequiresPermission;

/**
 * 无线门磁
 */

public class WirelessDoorSensor extends TTDevice{
    private byte scene;
    /**
     * Discovery time in milliseconds, taken when the object is created and overwritten when it is
     * restored from a parcel.
     */
    private long date = System.currentTimeMillis();

    @RequiresPermission(allOf = Manifest.permission.BLUETOOTH)
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WirelessDoorSensor(ScanResult result){
        super(result);
        // Runs after super(result), so it parses whichever scanRecord the superclass stored.
        initial();
    }

    @Override
    protected void initial(){
        int index = 0;
        while (index < scanRecord.length && scanRecord[index] != 0){
            int length = scanRecord[index];
            // A negative or overrunning length ends parsing, and structures before that point keep
            // their values.
            if (length < 0 || index + length >= scanRecord.length) {
                break;
            }
            switch (scanRecord[index+1]){
                case (byte)0xFF:
                    // With the 05 03 prefix the battery is at offset 6 and offset 5 is skipped;
                    // otherwise the battery is at offset 5.
                    if (index + 3 < scanRecord.length && scanRecord[index+2]==0x05&&scanRecord[index+3]==0x03){
                        if (index + 6 < scanRecord.length) {
                            scene = scanRecord[index+4];
                            batteryCapacity = scanRecord[index+6];
                        }
                    }else if (index + 5 < scanRecord.length) {
                        batteryCapacity = scanRecord[index+5];
                    }
                    // Set for any manufacturer-data structure, whichever layout or length check
                    // applied.
                    isSettingMode = true;
                    break;
                case 0x09:
                    byte[] bytes = new byte[length-1];
                    System.arraycopy(scanRecord,index+2,bytes,0,bytes.length);
                    // The advertised name is used only when no name is set yet.
                    if(name == null || name.length() == 0)
                        setName(new String(bytes));
                    break;
            }
            index += (length + 1);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor field by field.
        dest.writeByte(this.scene);
        dest.writeLong(this.date);
        dest.writeParcelable(this.device, flags);
        dest.writeByteArray(this.scanRecord);
        dest.writeString(this.name);
        dest.writeString(this.mAddress);
        dest.writeInt(this.rssi);
        dest.writeInt(this.batteryCapacity);
        dest.writeByte(this.isSettingMode ? (byte) 1 : (byte) 0);
    }

    @RequiresPermission(allOf = Manifest.permission.BLUETOOTH)
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WirelessDoorSensor(BluetoothDevice device){
        super(device);
    }

    protected WirelessDoorSensor(Parcel in){
        this.scene = in.readByte();
        this.date = in.readLong();
        this.device = in.readParcelable(BluetoothDevice.class.getClassLoader());
        this.scanRecord = in.createByteArray();
        this.name = in.readString();
        this.mAddress = in.readString();
        this.rssi = in.readInt();
        this.batteryCapacity = in.readInt();
        this.isSettingMode = in.readByte()!=0;
    }

    public static final Parcelable.Creator<WirelessDoorSensor> CREATOR = new Parcelable.Creator<WirelessDoorSensor>() {
        @Override
        public WirelessDoorSensor createFromParcel(Parcel source) {
            return new WirelessDoorSensor(source);
        }

        @Override
        public WirelessDoorSensor[] newArray(int size) {
            return new WirelessDoorSensor[size];
        }
    };


}
