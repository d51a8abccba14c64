/*
 * Describes a filter that Android components can pass to each other as a Parcelable: a type, a
 * name, two lists of sub-filters and a maximum price. Each class writes its fields, and its Parcel
 * constructor reads them back in exactly the same order. The CREATOR fields let Parcel rebuild the
 * objects and their nested typed lists.
 */
package com.beldavik.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PlayFilterBean implements Parcelable {

    public int type;
    public String name;
    public ArrayList<SubPersonalizedFilter> data;
    public ArrayList<SubPersonalizedFilter> personalizedData;
    public float maxPrice;

    public PlayFilterBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is type, name, data, personalizedData, maxPrice. The Parcel constructor must
     * read in this order, or values land in the wrong fields. A null list is written as a marker
     * and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.name);
        dest.writeTypedList(this.data);
        dest.writeTypedList(this.personalizedData);
        dest.writeFloat(this.maxPrice);
    }

    /**
     * Mirrors writeToParcel field by field, using the sub-filter CREATOR for both lists.
     */
    protected PlayFilterBean(Parcel in) {
        this.type = in.readInt();
        this.name = in.readString();
        this.data = in.createTypedArrayList(SubPersonalizedFilter.CREATOR);
        this.personalizedData = in.createTypedArrayList(SubPersonalizedFilter.CREATOR);
        this.maxPrice = in.readFloat();
    }

    public static final Parcelable.Creator<PlayFilterBean> CREATOR = new Parcelable.Creator<PlayFilterBean>() {
        @Override
        public PlayFilterBean createFromParcel(Parcel source) {
            return new PlayFilterBean(source);
        }

        @Override
        public PlayFilterBean[] newArray(int size) {
            return new PlayFilterBean[size];
        }
    };

    /**
     * One sub-filter entry with its own nested list of PersonDataBean, which is parceled through
     * PersonDataBean.CREATOR.
     */
    public static class SubPersonalizedFilter implements Parcelable {
        public int subCategoryId;
        public String subCategoryName;
        public int type;
        public String name;
        public int code;
        public ArrayList<PersonDataBean> data;

        public SubPersonalizedFilter() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order subCategoryId, subCategoryName, type, name, code, data must match the
         * constructor below.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.subCategoryId);
            dest.writeString(this.subCategoryName);
            dest.writeInt(this.type);
            dest.writeString(this.name);
            dest.writeInt(this.code);
            dest.writeTypedList(this.data);
        }

        protected SubPersonalizedFilter(Parcel in) {
            this.subCategoryId = in.readInt();
            this.subCategoryName = in.readString();
            this.type = in.readInt();
            this.name = in.readString();
            this.code = in.readInt();
            this.data = in.createTypedArrayList(PersonDataBean.CREATOR);
        }

        public static final Parcelable.Creator<SubPersonalizedFilter> CREATOR = new Parcelable.Creator<SubPersonalizedFilter>() {
            @Override
            public SubPersonalizedFilter createFromParcel(Parcel source) {
                return new SubPersonalizedFilter(source);
            }

            @Override
            public SubPersonalizedFilter[] newArray(int size) {
                return new SubPersonalizedFilter[size];
            }
        };
    }
}
