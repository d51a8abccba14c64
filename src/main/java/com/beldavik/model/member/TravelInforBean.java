/*
 * Holds a user's trip profile: place and coordinates, start date, length, spend per person, trip
 * type and comma-separated style labels. setLocalInfo fills the place fields from a location
 * event, getLabels turns the label string into matching LabelBean objects, and isPerfect checks
 * the required text fields. equals and hashCode cover all eleven fields, and the Parcel write and
 * read follow one fixed order. getTravelInforBean returns a copy that carries only six fields,
 * leaving country, province, city and coordinates at their defaults, so it is not equal to a
 * source where those are set.
 */
package com.beldavik.model.member;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.beldavik.model.LabelBean;
import com.beldavik.model.event.LocalPositionEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TravelInforBean implements Parcelable {
    /**
     * destination : 北京
     * countryName : 中国
     * provinceName : 北京
     * cityName : 北京
     * lat :
     * lot :
     * startDate : 2018-11-01
     * tripDays : 3
     * consumptionPerPerson : 5180
     * tripType : 1
     */

    public String destination;
    public String countryName;
    public String provinceName;
    public String cityName;
    public double latitude;
    public double longitude;
    public String startDate;
    public int tripDays;//行程天数
    public long consumptionPerPerson;//人均消费（元）
    public String tripType;//1结伴旅行 2独自一人 3家庭出游 4远走他乡
    public String label;//旅行风格标签，多个之间以逗号隔开


    public TravelInforBean getTravelInforBean() {
        return new TravelInforBean(destination, startDate, tripDays, consumptionPerPerson, tripType, label);
    }

    /**
     * Returns false if destination, label or tripType is null or empty; startDate, tripDays and
     * spend are not checked.
     */
    public boolean isPerfect() {
        return !(TextUtils.isEmpty(destination) || TextUtils.isEmpty(label) || TextUtils.isEmpty(tripType));
    }

    /**
     * Splits on commas only, so "a, b" yields " b" with a leading space, which then matches no
     * description. A null or empty label returns an empty list without reading labels.
     */
    public List<LabelBean> getLabels(List<LabelBean> labels) {
        List<LabelBean> labelBeans = new ArrayList<>();
        if (!TextUtils.isEmpty(label)) {
            labelBeans = getLableList(Arrays.asList(label.split(",")),labels);
        }
        return labelBeans;
    }

    /**
     * Keeps the order of labels, not of the label string, so label "b,a" with labels [a, b] gives
     * [a, b]. A label of "," splits to nothing and returns an empty list. labels must be non-null
     * whenever gotLabels has entries, because the loop reads it directly.
     */
    private  List<LabelBean> getLableList(List gotLabels,List<LabelBean> labels){
        List<LabelBean> labelBeans = new ArrayList<>();
        if (gotLabels!=null&&gotLabels.size()>0) {
            for (LabelBean b : labels) {
                // Compares each description by equals against the split strings, so case and
                // spacing must match exactly.
                if (gotLabels.contains(b.getDesc())) {
                    labelBeans.add(b);
                }
            }
        }
        return labelBeans;
    }

    /**
     * Overwrites destination with the event's address name and copies lat and lot into latitude
     * and longitude; startDate, tripDays, spend, tripType and label are left untouched.
     */
    public void setLocalInfo(LocalPositionEvent localInfo){
        this.destination = localInfo.addressName;
        this.countryName = localInfo.countryName;
        this.provinceName = localInfo.provinceName;
        this.cityName = localInfo.cityName;
        this.latitude = localInfo.lat;
        this.longitude = localInfo.lot;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TravelInforBean that = (TravelInforBean) o;

        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which agrees
        // with the doubleToLongBits hashing below.
        if (Double.compare(that.latitude, latitude) != 0) return false;
        if (Double.compare(that.longitude, longitude) != 0) return false;
        if (tripDays != that.tripDays) return false;
        if (consumptionPerPerson != that.consumptionPerPerson) return false;
        if (destination != null ? !destination.equals(that.destination) : that.destination != null)
            return false;
        if (countryName != null ? !countryName.equals(that.countryName) : that.countryName != null)
            return false;
        if (provinceName != null ? !provinceName.equals(that.provinceName) : that.provinceName != null)
            return false;
        if (cityName != null ? !cityName.equals(that.cityName) : that.cityName != null)
            return false;
        if (startDate != null ? !startDate.equals(that.startDate) : that.startDate != null)
            return false;
        if (tripType != null ? !tripType.equals(that.tripType) : that.tripType != null)
            return false;
        return label != null ? label.equals(that.label) : that.label == null;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        result = destination != null ? destination.hashCode() : 0;
        result = 31 * result + (countryName != null ? countryName.hashCode() : 0);
        result = 31 * result + (provinceName != null ? provinceName.hashCode() : 0);
        result = 31 * result + (cityName != null ? cityName.hashCode() : 0);
        // Each double is folded into an int by XORing the high and low halves of its 64-bit
        // pattern, and consumptionPerPerson is folded the same way.
        temp = Double.doubleToLongBits(latitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(longitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (startDate != null ? startDate.hashCode() : 0);
        result = 31 * result + tripDays;
        result = 31 * result + (int) (consumptionPerPerson ^ (consumptionPerPerson >>> 32));
        result = 31 * result + (tripType != null ? tripType.hashCode() : 0);
        result = 31 * result + (label != null ? label.hashCode() : 0);
        return result;
    }


    public TravelInforBean(){}
    public TravelInforBean(String destination, String startDate, int tripDays, long consumptionPerPerson, String tripType, String label) {
        this.destination = destination;
        this.startDate = startDate;
        this.tripDays = tripDays;
        this.consumptionPerPerson = consumptionPerPerson;
        this.tripType = tripType;
        this.label = label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes destination, startDate, tripDays, spend, tripType and label, then country,
        // province, city, latitude and longitude. The Parcel constructor must read in exactly this
        // order, or every later value shifts.
        dest.writeString(this.destination);
        dest.writeString(this.startDate);
        dest.writeInt(this.tripDays);
        dest.writeLong(this.consumptionPerPerson);
        dest.writeString(this.tripType);
        dest.writeString(this.label);
        dest.writeString(this.countryName);
        dest.writeString(this.provinceName);
        dest.writeString(this.cityName);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
    }

    protected TravelInforBean(Parcel in) {
        this.destination = in.readString();
        this.startDate = in.readString();
        this.tripDays = in.readInt();
        this.consumptionPerPerson = in.readLong();
        this.tripType = in.readString();
        this.label = in.readString();
        this.countryName = in.readString();
        this.provinceName = in.readString();
        this.cityName = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }

    /**
     * Rebuilds instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<TravelInforBean> CREATOR = new Parcelable.Creator<TravelInforBean>() {
        @Override
        public TravelInforBean createFromParcel(Parcel source) {
            return new TravelInforBean(source);
        }

        @Override
        public TravelInforBean[] newArray(int size) {
            return new TravelInforBean[size];
        }
    };
}
