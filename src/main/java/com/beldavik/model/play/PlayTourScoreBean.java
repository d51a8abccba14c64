/*
 * Holds one scored entry made of a type code, a description and a float score, and implements
 * Android Parcelable so it can be flattened into a Parcel and rebuilt from one through CREATOR.
 */
package com.beldavik.model.play;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayTourScoreBean implements Parcelable {

    private int type;
    private String desc;
    private float score;

    public PlayTourScoreBean() {

    }

    public String getDesc() {
        return desc;
    }

    public float getScore() {
        return score;
    }

    public int getType() {
        return type;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the bean holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes type, desc, score in this order; the Parcel constructor must read them back in
        // the same order, or values shift into the wrong fields.
        dest.writeInt(this.type);
        dest.writeString(this.desc);
        dest.writeFloat(this.score);
    }

    protected PlayTourScoreBean(Parcel in) {
        this.type = in.readInt();
        this.desc = in.readString();
        this.score = in.readFloat();
    }

    public static final Creator<PlayTourScoreBean> CREATOR = new Creator<PlayTourScoreBean>() {
        @Override
        public PlayTourScoreBean createFromParcel(Parcel source) {
            return new PlayTourScoreBean(source);
        }

        @Override
        public PlayTourScoreBean[] newArray(int size) {
            return new PlayTourScoreBean[size];
        }
    };
}
