/*
 * Carries the filter's price bounds and slider step between components as a Parcel. The protected
 * constructor reads min, max, interval and name in the same order writeToParcel writes them, so
 * both must change together.
 */
package com.beldavik.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The price range of the hotel filter, in cents: min, max and the slider step, with its label.
 */
public class PriceBean implements Parcelable {
    private int min;
    private int max;
    private int interval;
    private String name;

    /**
     * This is the only constructor and there are no setters, so a PriceBean comes either from a
     * Parcel or from a parser that sets its fields directly.
     */
    protected PriceBean(Parcel in) {
        min = in.readInt();
        max = in.readInt();
        interval = in.readInt();
        name = in.readString();
    }

    public static final Creator<PriceBean> CREATOR = new Creator<PriceBean>() {
        @Override
        public PriceBean createFromParcel(Parcel in) {
            return new PriceBean(in);
        }

        @Override
        public PriceBean[] newArray(int size) {
            return new PriceBean[size];
        }
    };

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public int getInterval() {
        return interval;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(min);
        dest.writeInt(max);
        dest.writeInt(interval);
        dest.writeString(name);
    }
}
