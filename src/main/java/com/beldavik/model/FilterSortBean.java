/*
 * Carries one sort choice between Android components as a Parcel: the protected constructor reads
 * code, name and selected back in the same order writeToParcel writes them, so the two must change
 * together. CREATOR is what the framework calls to rebuild single instances and arrays.
 */
package com.beldavik.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One sort option of the hotel search (code sent as sortType, name shown); selected is UI state.
 */
public class FilterSortBean implements Parcelable {
    public int code;
    public String name;
    private boolean selected;

    public FilterSortBean() {
    }

    protected FilterSortBean(Parcel in) {
        code = in.readInt();
        name = in.readString();
        // selected is written as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        selected = in.readByte() != 0;
    }

    public static final Creator<FilterSortBean> CREATOR = new Creator<FilterSortBean>() {
        @Override
        public FilterSortBean createFromParcel(Parcel in) {
            return new FilterSortBean(in);
        }

        @Override
        public FilterSortBean[] newArray(int size) {
            return new FilterSortBean[size];
        }
    };

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(name);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
