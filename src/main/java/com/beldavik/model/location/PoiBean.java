/*
 * Holds one point of interest: its ids, name, distance, tag, two level codes, address, a
 * coordinate and a selection flag, and parcels most of them for PoiInfoBean lists. writeToParcel
 * and the protected Parcel constructor must keep the same field order. The location and selection
 * flag are not written, so a copy rebuilt from a Parcel always has location null and isSelect
 * false. The nested LocationBean carries its own lat/lng parceling.
 */
package com.beldavik.model.location;

import android.os.Parcel;
import android.os.Parcelable;

public class PoiBean implements Parcelable {

    private String uid;
    private String name;
    private int distance;
    private String tag;
    private int firstLevel;
    private int secondLevel;
    private String secondLevelName;
    /**
     * The type here resolves to the nested PoiBean.LocationBean, which shadows the package-level
     * LocationBean of the same name.
     */
    private LocationBean location;
    private String address;
    /**
     * Plain state, held only on this object; it is never written to a Parcel, and the parceling
     * constructor does not read it, so it starts false.
     */
    private boolean isSelect;

    public String getAddress() {
        return address;
    }

    public int getDistance() {
        return distance;
    }

    public int getFirstLevel() {
        return firstLevel;
    }

    public LocationBean getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public int getSecondLevel() {
        return secondLevel;
    }

    public String getSecondLevelName() {
        return secondLevelName;
    }

    public String getTag() {
        return tag;
    }

    public String getUid() {
        return uid;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setFirstLevel(int firstLevel) {
        this.firstLevel = firstLevel;
    }

    public void setLocation(LocationBean location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSecondLevel(int secondLevel) {
        this.secondLevel = secondLevel;
    }

    public void setSecondLevelName(String secondLevelName) {
        this.secondLevelName = secondLevelName;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.name);
        dest.writeInt(this.distance);
        dest.writeString(this.tag);
        dest.writeInt(this.firstLevel);
        dest.writeInt(this.secondLevel);
        dest.writeString(this.secondLevelName);
        dest.writeString(this.address);
    }

    /**
     * Reads the eight values in the same order writeToParcel wrote them. A mismatch, such as
     * reading distance before name, would misalign every later value.
     */
    protected PoiBean(Parcel in) {
        this.uid = in.readString();
        this.name = in.readString();
        this.distance = in.readInt();
        this.tag = in.readString();
        this.firstLevel = in.readInt();
        this.secondLevel = in.readInt();
        this.secondLevelName = in.readString();
        this.address = in.readString();
    }

    /**
     * Used by createTypedArrayList in PoiInfoBean to rebuild each element of its pois list.
     */
    public static final Parcelable.Creator<PoiBean> CREATOR = new Parcelable.Creator<PoiBean>() {
        @Override
        public PoiBean createFromParcel(Parcel source) {
            return new PoiBean(source);
        }

        @Override
        public PoiBean[] newArray(int size) {
            return new PoiBean[size];
        }
    };

    /**
     * Static nested coordinate pair with its own Parcelable support. PoiBean never parcels it, so
     * it can be sent on its own.
     */
    public static class LocationBean implements Parcelable {

        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(this.lat);
            dest.writeDouble(this.lng);
        }

        /**
         * Reading in the reverse order would swap latitude and longitude without any error.
         */
        protected LocationBean(Parcel in) {
            this.lat = in.readDouble();
            this.lng = in.readDouble();
        }

        public static final Creator<LocationBean> CREATOR = new Creator<LocationBean>() {
            @Override
            public LocationBean createFromParcel(Parcel source) {
                return new LocationBean(source);
            }

            @Override
            public LocationBean[] newArray(int size) {
                return new LocationBean[size];
            }
        };
    }
}
