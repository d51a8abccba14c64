/*
 * Describes a device found in a Bluetooth LE scan and carries it between Android components as a
 * Parcelable. The ScanResult constructor copies the device, raw advertising bytes, signal
 * strength, name and address, and stamps the discovery time. It then calls initial(), which walks
 * the advertising structures for a scene byte, a setting-mode flag, a battery value and, when the
 * device reported no name, the advertised one.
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

public class Remote extends TTDevice{

    /**
     * Discovery time in milliseconds. The field default serves the BluetoothDevice constructor,
     * and setDate can replace it.
     */
    private long date = System.currentTimeMillis();
    private byte scene;

    @RequiresPermission(allOf = Manifest.permission.BLUETOOTH)
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Remote(ScanResult result){
        this.device = result.getDevice();
        scanRecord = result.getScanRecord().getBytes();
        rssi = result.getRssi();
        // number and name both take the device's Bluetooth name, which can be null; initial() uses
        // the advertised name only in that case or when it is empty.
        number = name = device.getName();
        mAddress = device.getAddress();
        date = System.currentTimeMillis();
        initial();
    }

    @Override
    public long getDate() {
        return date;
    }

    @Override
    protected void initial(){
        int index = 0;
        // Each advertising structure is a length byte, a type byte and length-1 data bytes, and a
        // zero length ends the data. Example: 03 09 41 42 00 is one structure of type 0x09
        // carrying two bytes, after which index moves to 4 and the loop stops on the zero.
        while (index < scanRecord.length && scanRecord[index] != 0){
            int length = scanRecord[index];
            // Stops on a negative length (a byte above 0x7F) or one that would run past the array;
            // structures already read keep their values.
            if (length < 0 || index + length >= scanRecord.length) {
                break;
            }
            switch (scanRecord[index+1]){
                case (byte)0xFF:
                    // Manufacturer data with 05 03 after the type carries an extra scene byte,
                    // which moves the flags and battery bytes one place later than in the plain
                    // layout.
                    if (index + 3 < scanRecord.length && scanRecord[index+2]==0x05&&scanRecord[index+3]==0x03){
                        if (index + 6 < scanRecord.length) {
                            scene = scanRecord[index+4];
                            // Bit 0x04 of the flags byte marks setting mode; for example 0x05 &
                            // 0x04 = 4 gives true.
                            isSettingMode = (scanRecord[index+5]&0x04)!=0;
                            batteryCapacity = scanRecord[index + 6];
                        }
                    }else if (index + 5 < scanRecord.length) {
                        isSettingMode = (scanRecord[index+4]&0x04)!=0;
                        batteryCapacity = scanRecord[index+5];
                    }
                    break;
                case 0x09:
                    byte[] bytes = new byte[length-1];
                    System.arraycopy(scanRecord,index+2,bytes,0,bytes.length);
                    if(name == null || name.length() == 0)
                        setName(new String(bytes));
                    break;
            }
            index += (length + 1);
        }
    }

    @Override
    public void setDate(long date){
        this.date = date;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly, because parcel values are
        // read back in the order they were written.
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

    public Remote(BluetoothDevice device){
        super(device);
    }

    protected Remote(Parcel in){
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

    public static final Parcelable.Creator<Remote> CREATOR = new Parcelable.Creator<Remote>() {
        @Override
        public Remote createFromParcel(Parcel source) {
            return new Remote(source);
        }

        @Override
        public Remote[] newArray(int size) {
            return new Remote[size];
        }
    };


}
