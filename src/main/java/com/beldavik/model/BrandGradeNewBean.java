/*
 * Describes one row of a brand grade list, flagged by isTitle as a title row or not, with a type
 * int, title name and description, code, name and icon URL. It is Parcelable so whole lists of it
 * can be passed, and BrandPriceNewBean writes and reads such lists.
 */
package com.beldavik.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BrandGradeNewBean implements Parcelable {

    private int type;
    private String titleName;
    private String titleDesc;
    private int code;
    private String name;
    private boolean isTitle;
    private String iconUrl;

    /**
     * No-argument constructor; every field starts at 0, null or false until a setter runs.
     */
    public BrandGradeNewBean() {
    }

    public int getCode() {
        return code;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }

    public String getTitleDesc() {
        return titleDesc;
    }

    public String getTitleName() {
        return titleName;
    }

    public int getType() {
        return type;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Setter for isTitle, named setTitle to pair with the getter isTitle.
     */
    public void setTitle(boolean title) {
        isTitle = title;
    }

    public void setTitleDesc(String titleDesc) {
        this.titleDesc = titleDesc;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes seven fields in a fixed order; the boolean goes out as one byte, 1 for true and 0 for
     * false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.titleName);
        dest.writeString(this.titleDesc);
        dest.writeInt(this.code);
        dest.writeString(this.name);
        dest.writeByte(this.isTitle ? (byte) 1 : (byte) 0);
        dest.writeString(this.iconUrl);
    }

    /**
     * Reads back in the same order as writeToParcel; any nonzero byte becomes true, so a written 1
     * restores true.
     */
    protected BrandGradeNewBean(Parcel in) {
        this.type = in.readInt();
        this.titleName = in.readString();
        this.titleDesc = in.readString();
        this.code = in.readInt();
        this.name = in.readString();
        this.isTitle = in.readByte() != 0;
        this.iconUrl = in.readString();
    }

    public static final Parcelable.Creator<BrandGradeNewBean> CREATOR = new Parcelable.Creator<BrandGradeNewBean>() {
        @Override
        public BrandGradeNewBean createFromParcel(Parcel source) {
            return new BrandGradeNewBean(source);
        }

        @Override
        public BrandGradeNewBean[] newArray(int size) {
            return new BrandGradeNewBean[size];
        }
    };
}
