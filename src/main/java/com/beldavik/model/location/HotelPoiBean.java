/*
 * Carries a hotel's id, name and coordinates together with four PoiAllBean groups, and flattens
 * the whole tree into an Android Parcel. writeToParcel and the protected Parcel constructor must
 * visit fields in the same order. CREATOR is the entry the framework uses to rebuild instances,
 * and each nested group delegates to PoiAllBean's own parceling.
 */
package com.beldavik.model.location;

import android.os.Parcel;
import android.os.Parcelable;

public class HotelPoiBean implements Parcelable {
    /**
     * Empty constructor for building through setters; fields stay at 0 and null until set.
     */
    public HotelPoiBean() {
    }

    private int hotelId;
    private double lat;
    private double lon;
    private String hotelName;
    private PoiAllBean trafficPoiResult;
    private PoiAllBean shoopingPoiResult;
    private PoiAllBean scenicPoiResult;
    private PoiAllBean foodPoiResult;

    public PoiAllBean getFoodPoiResult() {
        return foodPoiResult;
    }

    public int getHotelId() {
        return hotelId;
    }

    public String getHotelName() {
        return hotelName;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public PoiAllBean getScenicPoiResult() {
        return scenicPoiResult;
    }

    public PoiAllBean getShoopingPoiResult() {
        return shoopingPoiResult;
    }

    public PoiAllBean getTrafficPoiResult() {
        return trafficPoiResult;
    }

    public void setFoodPoiResult(PoiAllBean foodPoiResult) {
        this.foodPoiResult = foodPoiResult;
    }

    public void setHotelId(int hotelId) {
        this.hotelId = hotelId;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setScenicPoiResult(PoiAllBean scenicPoiResult) {
        this.scenicPoiResult = scenicPoiResult;
    }

    public void setShoopingPoiResult(PoiAllBean shoopingPoiResult) {
        this.shoopingPoiResult = shoopingPoiResult;
    }

    public void setTrafficPoiResult(PoiAllBean trafficPoiResult) {
        this.trafficPoiResult = trafficPoiResult;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.hotelId);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lon);
        dest.writeString(this.hotelName);
        dest.writeParcelable(this.trafficPoiResult, flags);
        dest.writeParcelable(this.shoopingPoiResult, flags);
        dest.writeParcelable(this.scenicPoiResult, flags);
        dest.writeParcelable(this.foodPoiResult, flags);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. Swapping two readParcelable lines would put
     * groups in the wrong slots, and reading a double where an int was written would shift every
     * later value. PoiAllBean's class loader is passed so the recorded class name can be resolved.
     */
    protected HotelPoiBean(Parcel in) {
        this.hotelId = in.readInt();
        this.lat = in.readDouble();
        this.lon = in.readDouble();
        this.hotelName = in.readString();
        this.trafficPoiResult = in.readParcelable(PoiAllBean.class.getClassLoader());
        this.shoopingPoiResult = in.readParcelable(PoiAllBean.class.getClassLoader());
        this.scenicPoiResult = in.readParcelable(PoiAllBean.class.getClassLoader());
        this.foodPoiResult = in.readParcelable(PoiAllBean.class.getClassLoader());
    }

    /**
     * Used by readParcelable and similar framework calls to rebuild a HotelPoiBean; newArray only
     * allocates an array of nulls.
     */
    public static final Creator<HotelPoiBean> CREATOR = new Creator<HotelPoiBean>() {
        @Override
        public HotelPoiBean createFromParcel(Parcel source) {
            return new HotelPoiBean(source);
        }

        @Override
        public HotelPoiBean[] newArray(int size) {
            return new HotelPoiBean[size];
        }
    };
}
