/*
 * Holds an area code and area type and carries them through Android Parcels. writeToParcel writes
 * areaType before areaCode, and the Parcel constructor reads them in that order; swapping either
 * side alone would read the int and the string out of step.
 */
package com.beldavik.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FilterAreBean implements Parcelable {
    private String areaCode;
    private int areaType;


    /**
     * Leaves areaCode null and areaType 0 until the setters run.
     */
    public FilterAreBean() {
    }

    public String getAreaCode() {
        return areaCode;
    }

    public int getAreaType() {
        return areaType;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaType(int areaType) {
        this.areaType = areaType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.areaType);
        dest.writeString(this.areaCode);
    }

    protected FilterAreBean(Parcel in) {
        this.areaType = in.readInt();
        this.areaCode = in.readString();
    }

    /**
     * Used by the framework to rebuild instances through the protected Parcel constructor.
     */
    public static final Creator<FilterAreBean> CREATOR = new Creator<FilterAreBean>() {
        @Override
        public FilterAreBean createFromParcel(Parcel source) {
            return new FilterAreBean(source);
        }

        @Override
        public FilterAreBean[] newArray(int size) {
            return new FilterAreBean[size];
        }
    };
}
