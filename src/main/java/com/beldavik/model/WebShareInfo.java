/*
 * Holds web share data (page URL, picture URL, title, body and a drawable id) and implements
 * Parcelable so it can be written to a Parcel. writeToParcel and the Parcel constructor must keep
 * the same order: four strings, then the int.
 */
package com.beldavik.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WebShareInfo implements Parcelable {

    public String url;
    public String picUrl;
    public String msgTitle;
    public String msgBody;
    public int drawableId;

    public WebShareInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(picUrl);
        dest.writeString(msgTitle);
        dest.writeString(msgBody);
        dest.writeInt(drawableId);
    }

    /**
     * Leaves drawableId at 0.
     */
    public WebShareInfo(String url, String picUrl, String msgTitle, String msgBody) {
        this.url = url;
        this.picUrl = picUrl;
        this.msgTitle = msgTitle;
        this.msgBody = msgBody;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so reordering either side would
     * assign values to the wrong fields.
     */
    protected WebShareInfo(Parcel in) {
        url = in.readString();
        picUrl = in.readString();
        msgTitle = in.readString();
        msgBody = in.readString();
        drawableId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this field by name to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<WebShareInfo> CREATOR = new Creator<WebShareInfo>() {
        @Override
        public WebShareInfo createFromParcel(Parcel in) {
            return new WebShareInfo(in);
        }

        @Override
        public WebShareInfo[] newArray(int size) {
            return new WebShareInfo[size];
        }
    };
}
