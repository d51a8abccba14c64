/*
 * Membership right that can be passed between components as a Parcelable. The String constructor
 * builds a placeholder entry that has only a name and isMore set to true.
 */
package com.beldavik.model.member;

import android.os.Parcel;
import android.os.Parcelable;

public class VipRight implements Parcelable{
    public int id;
    public String icon;
    public String rightsName;
    public String rightsDesc;
    public int handleType;
    public String handleUrl;
    public boolean isMore;

    public VipRight(String rightsName) {
        this.rightsName = rightsName;
        this.isMore = true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, icon, rightsName and rightsDesc in that order, and the Parcel constructor reads
     * the same four back. handleType, handleUrl and isMore therefore come out at their defaults
     * after a round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.icon);
        dest.writeString(this.rightsName);
        dest.writeString(this.rightsDesc);
    }

    protected VipRight(Parcel in) {
        this.id = in.readInt();
        this.icon = in.readString();
        this.rightsName = in.readString();
        this.rightsDesc = in.readString();
    }

    public static final Parcelable.Creator<VipRight> CREATOR = new Parcelable.Creator<VipRight>() {
        @Override
        public VipRight createFromParcel(Parcel source) {
            return new VipRight(source);
        }

        @Override
        public VipRight[] newArray(int size) {
            return new VipRight[size];
        }
    };
}
