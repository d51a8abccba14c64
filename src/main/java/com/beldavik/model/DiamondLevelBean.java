/*
 * Can be built empty and filled by setters, or rebuilt from a Parcel. writeToParcel and the Parcel
 * constructor both handle code, name and desc in that order, and the two must stay matched.
 */
package com.beldavik.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One hotel star ("diamond") level of the search filter: code sent to the server, name and text.
 */
public class DiamondLevelBean implements Parcelable {
    private int code;
    private String name;
    private String desc;

    /**
     * Lets callers create an empty instance and fill it through the setters.
     */
    public DiamondLevelBean() {
    }

    protected DiamondLevelBean(Parcel in) {
        // Reads code, name and desc in the order writeToParcel writes them; adding a field on only
        // one side would shift every later value.
        code = in.readInt();
        name = in.readString();
        desc = in.readString();
    }

    /**
     * Android finds this static field by name when unparcelling; newArray supplies typed arrays.
     */
    public static final Creator<DiamondLevelBean> CREATOR = new Creator<DiamondLevelBean>() {
        @Override
        public DiamondLevelBean createFromParcel(Parcel in) {
            return new DiamondLevelBean(in);
        }

        @Override
        public DiamondLevelBean[] newArray(int size) {
            return new DiamondLevelBean[size];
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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(name);
        dest.writeString(desc);
    }
}
