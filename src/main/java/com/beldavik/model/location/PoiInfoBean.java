/*
 * Holds one second-level group: an int code, a name and a list of PoiBean. It sits between
 * PoiAllBean and PoiBean in the parceled tree. Writing and reading follow the same order, and each
 * element goes through PoiBean's CREATOR, so PoiBean's parcel rules apply to every entry.
 */
package com.beldavik.model.location;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PoiInfoBean implements Parcelable {

    private int secondLevel;
    private String secondLevelName;
    private ArrayList<PoiBean> pois;

    public ArrayList<PoiBean> getPois() {
        return pois;
    }

    public int getSecondLevel() {
        return secondLevel;
    }

    public String getSecondLevelName() {
        return secondLevelName;
    }

    public void setPois(ArrayList<PoiBean> pois) {
        this.pois = pois;
    }

    public void setSecondLevel(int secondLevel) {
        this.secondLevel = secondLevel;
    }

    public void setSecondLevelName(String secondLevelName) {
        this.secondLevelName = secondLevelName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.secondLevel);
        dest.writeString(this.secondLevelName);
        dest.writeTypedList(this.pois);
    }

    /**
     * Mirrors writeToParcel field for field. createTypedArrayList returns an ArrayList, matching
     * the field type, or null when the stored size is -1.
     */
    protected PoiInfoBean(Parcel in) {
        this.secondLevel = in.readInt();
        this.secondLevelName = in.readString();
        this.pois = in.createTypedArrayList(PoiBean.CREATOR);
    }

    public static final Parcelable.Creator<PoiInfoBean> CREATOR = new Parcelable.Creator<PoiInfoBean>() {
        @Override
        public PoiInfoBean createFromParcel(Parcel source) {
            return new PoiInfoBean(source);
        }

        @Override
        public PoiInfoBean[] newArray(int size) {
            return new PoiInfoBean[size];
        }
    };
}
