/*
 * Pairs a brand code with a brand name and makes the pair Parcelable by writing the int, then the
 * string, and reading them back in the same order.
 */
package com.beldavik.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BrandItem implements Parcelable {

    public int brandCode;
    public String brandName;

    public BrandItem(int brandCode, String brandName) {
        this.brandCode = brandCode;
        this.brandName = brandName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.brandCode);
        dest.writeString(this.brandName);
    }

    /**
     * Reads brandCode before brandName to mirror writeToParcel; swapping them would read the
     * string's data as the int.
     */
    protected BrandItem(Parcel in) {
        this.brandCode = in.readInt();
        this.brandName = in.readString();
    }

    public static final Creator<BrandItem> CREATOR = new Creator<BrandItem>() {
        @Override
        public BrandItem createFromParcel(Parcel source) {
            return new BrandItem(source);
        }

        @Override
        public BrandItem[] newArray(int size) {
            return new BrandItem[size];
        }
    };
}
