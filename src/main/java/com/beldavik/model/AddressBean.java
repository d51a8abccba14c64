/*
 * Parcelable so an address can be passed between screens. writeToParcel and the Parcel constructor
 * must handle the same fields in the same order, or every later field comes back shifted.
 */
package com.beldavik.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A delivery address of the user. isChecked and unCheck are selection state of the address list.
 */
public class AddressBean implements Parcelable {
    private long id;
    private String name;
    private String mobile;
    private String address;
    private String postalCode;
    public boolean isChecked;
    public boolean unCheck;

    protected AddressBean(Parcel in) {
        id = in.readLong();
        name = in.readString();
        mobile = in.readString();
        address = in.readString();
        postalCode = in.readString();
        // Each flag travels as a byte, 1 for true and 0 for false; on reading, any non-zero byte
        // counts as true.
        isChecked = in.readByte() != 0;
        unCheck = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild the object from a Parcel;
     * newArray supplies typed arrays.
     */
    public static final Creator<AddressBean> CREATOR = new Creator<AddressBean>() {
        @Override
        public AddressBean createFromParcel(Parcel in) {
            return new AddressBean(in);
        }

        @Override
        public AddressBean[] newArray(int size) {
            return new AddressBean[size];
        }
    };

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public String getPostalCode() {
        return postalCode;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is id, name, mobile, address, postalCode, then the two flags, exactly as the
        // Parcel constructor reads them.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(mobile);
        dest.writeString(address);
        dest.writeString(postalCode);
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeByte((byte) (unCheck ? 1 : 0));
    }
}
