/*
 * Wraps a list of PlayOrderBean so it can travel in a Parcel. writeToParcel writes the list as a
 * typed list. The Parcel constructor, reached through CREATOR, reads it back with
 * PlayOrderBean.CREATOR, so the two sides must stay in step.
 */
package com.beldavik.model.play;

import android.os.Parcel;
import android.os.Parcelable;

import com.beldavik.model.PlayOrderBean;

import java.util.List;

public class MainOrderBean implements Parcelable {
    public List<PlayOrderBean> tourOrderList;

    protected MainOrderBean(Parcel in) {
        // Reading mirrors writeTypedList, so a list written as null comes back as null rather than
        // empty.
        tourOrderList = in.createTypedArrayList(PlayOrderBean.CREATOR);
    }

    public static final Creator<MainOrderBean> CREATOR = new Creator<MainOrderBean>() {
        @Override
        public MainOrderBean createFromParcel(Parcel in) {
            return new MainOrderBean(in);
        }

        @Override
        public MainOrderBean[] newArray(int size) {
            return new MainOrderBean[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are held, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(tourOrderList);
    }
}
