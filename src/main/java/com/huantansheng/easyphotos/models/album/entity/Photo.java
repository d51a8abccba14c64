package com.huantansheng.easyphotos.models.album.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image of the device album. It is returned to the caller in the "keyOfEasyPhotosResult"
 * list, so it is Parcelable.
 */
public class Photo implements Parcelable {
    public String name;
    public String path;
    /**
     * Date taken, in milliseconds when MediaStore has it, otherwise the date added in seconds.
     * Callers accept both units.
     */
    public long time;
    public boolean selected;

    public Photo(String name, String path, long time) {
        this.name = name;
        this.path = path;
        this.time = time;
        this.selected = false;
    }

    protected Photo(Parcel in) {
        name = in.readString();
        path = in.readString();
        time = in.readLong();
        selected = in.readByte() != 0;
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    /**
     * Two photos are the same image when their paths match, so a copy read back from a parcel
     * still matches the album entry.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Photo)) return false;
        Photo other = (Photo) o;
        return path != null && path.equalsIgnoreCase(other.path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.toLowerCase().hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeLong(time);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
