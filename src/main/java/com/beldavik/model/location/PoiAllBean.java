/*
 * Groups PoiInfoBean entries under one int level and a level name, and parcels them for
 * HotelPoiBean. The only constructor takes a Parcel, so outside this package and its subclasses,
 * instances come from CREATOR. Fields are written and read in the same order, and the list is
 * handled element by element through PoiInfoBean's CREATOR.
 */
package com.beldavik.model.location;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PoiAllBean implements Parcelable {

    private int firstLevel;
    private String firstLevelName;
    private List<PoiInfoBean> poiInfo;

    public int getFirstLevel() {
        return firstLevel;
    }

    public String getFirstLevelName() {
        return firstLevelName;
    }

    public List<PoiInfoBean> getPoiInfo() {
        return poiInfo;
    }

    public void setFirstLevel(int firstLevel) {
        this.firstLevel = firstLevel;
    }

    public void setFirstLevelName(String firstLevelName) {
        this.firstLevelName = firstLevelName;
    }

    public void setPoiInfo(List<PoiInfoBean> poiInfo) {
        this.poiInfo = poiInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.firstLevel);
        dest.writeString(this.firstLevelName);
        dest.writeTypedList(this.poiInfo);
    }

    /**
     * Must mirror writeToParcel: the int, then the string, then the list. createTypedArrayList
     * reads the size back and returns null for -1, so a null list survives the round trip as null
     * rather than empty.
     */
    protected PoiAllBean(Parcel in) {
        this.firstLevel = in.readInt();
        this.firstLevelName = in.readString();
        this.poiInfo = in.createTypedArrayList(PoiInfoBean.CREATOR);
    }

    public static final Parcelable.Creator<PoiAllBean> CREATOR = new Parcelable.Creator<PoiAllBean>() {
        @Override
        public PoiAllBean createFromParcel(Parcel source) {
            return new PoiAllBean(source);
        }

        @Override
        public PoiAllBean[] newArray(int size) {
            return new PoiAllBean[size];
        }
    };
}
