/*
 * Carries one group of keyword search results, a title plus a list of point entries, and lets both
 * be passed through Android Parcels. The outer bean writes titleInfo and then the typed pois list,
 * and each PlaySeachKeyWordsPois writes its own fields in a fixed sequence that its Parcel
 * constructor reads back in the same sequence. The CREATOR fields route unmarshalling to those
 * constructors.
 */
package com.beldavik.model.play;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlaySeachKeyWordsBean implements Parcelable {
    public static final Creator<PlaySeachKeyWordsBean> CREATOR = new Creator<PlaySeachKeyWordsBean>() {
        public PlaySeachKeyWordsBean createFromParcel(Parcel parcel) {
            return new PlaySeachKeyWordsBean(parcel);
        }

        public PlaySeachKeyWordsBean[] newArray(int size) {
            return new PlaySeachKeyWordsBean[size];
        }
    };
    public List<PlaySeachKeyWordsPois> pois;
    public String titleInfo;

    public PlaySeachKeyWordsBean() {
    }

    public static class PlaySeachKeyWordsPois implements Parcelable {
        public static final Creator<PlaySeachKeyWordsPois> CREATOR = new Creator<PlaySeachKeyWordsPois>() {
            public PlaySeachKeyWordsPois createFromParcel(Parcel parcel) {
                return new PlaySeachKeyWordsPois(parcel);
            }

            public PlaySeachKeyWordsPois[] newArray(int size) {
                return new PlaySeachKeyWordsPois[size];
            }
        };
        public long city;
        public String cityName;
        public String countryName;
        public String keyWord;
        /**
         * labels is neither written nor read in the Parcel code, so a copy rebuilt from a Parcel
         * has labels set to null.
         */
        public List<String> labels;
        /**
         * type starts at 0 for objects made with the no-argument constructor; the Parcel
         * constructor replaces it with the stored value.
         */
        public int type = 0;
        public String highlightName;
        public long id;
        /**
         * Gson fills poiName from the JSON key name rather than from a key called poiName.
         */
        @SerializedName("name")
        public String poiName;
        public String poiNameEn;
        public long parentId;
        public String parentName;

        public int timeZone;

        public PlaySeachKeyWordsPois() {
        }

        public int describeContents() {
            return 0;
        }

        /**
         * The write sequence must match the read sequence in the Parcel constructor exactly;
         * adding, removing or reordering one write without the matching read shifts every later
         * value into the wrong field.
         */
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeLong(this.id);
            parcel.writeString(this.poiName);
            parcel.writeString(this.poiNameEn);
            parcel.writeString(this.highlightName);
            parcel.writeLong(this.city);
            parcel.writeString(this.cityName);
            parcel.writeInt(this.type);
            parcel.writeString(this.keyWord);
            parcel.writeString(this.countryName);
            parcel.writeLong(this.parentId);
            parcel.writeString(this.parentName);
            parcel.writeInt(this.timeZone);
        }

        protected PlaySeachKeyWordsPois(Parcel parcel) {
            this.id = parcel.readLong();
            this.poiName = parcel.readString();
            this.poiNameEn = parcel.readString();
            this.highlightName = parcel.readString();
            this.city = parcel.readLong();
            this.cityName = parcel.readString();
            this.type = parcel.readInt();
            this.keyWord = parcel.readString();
            this.countryName = parcel.readString();
            this.parentId = parcel.readLong();
            this.parentName = parcel.readString();
            this.timeZone = parcel.readInt();
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.titleInfo);
        parcel.writeTypedList(this.pois);
    }

    protected PlaySeachKeyWordsBean(Parcel parcel) {
        this.titleInfo = parcel.readString();
        this.pois = parcel.createTypedArrayList(PlaySeachKeyWordsPois.CREATOR);
    }
}
