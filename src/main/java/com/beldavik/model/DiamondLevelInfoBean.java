/*
 * Carries a name and a list of DiamondLevelBean across Android Parcels. writeToParcel writes the
 * name and then the list, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order, so both sides must change together.
 */
package com.beldavik.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DiamondLevelInfoBean implements Parcelable {


    private String name;
    private List<DiamondLevelBean> diamondLevel;


    protected DiamondLevelInfoBean(Parcel in) {
        name = in.readString();
        // Rebuilds each element through DiamondLevelBean.CREATOR, matching writeTypedList on the
        // write side.
        diamondLevel = in.createTypedArrayList(DiamondLevelBean.CREATOR);
    }

    public static final Creator<DiamondLevelInfoBean> CREATOR = new Creator<DiamondLevelInfoBean>() {
        @Override
        public DiamondLevelInfoBean createFromParcel(Parcel in) {
            return new DiamondLevelInfoBean(in);
        }

        @Override
        public DiamondLevelInfoBean[] newArray(int size) {
            return new DiamondLevelInfoBean[size];
        }
    };

    public List<DiamondLevelBean> getDiamondLevel() {
        return diamondLevel;
    }

    public String getName() {
        return name;
    }

    public void setDiamondLevel(List<DiamondLevelBean> diamondLevel) {
        this.diamondLevel = diamondLevel;
    }

    public void setName(String name) {
        this.name = name;
    }



    @Override
    public int describeContents() {
        // Zero reports that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(name);
        dest.writeTypedList(diamondLevel);

    }
}
