/*
 * Carries one option of a filter popup: a code, label, icon, type, highlight flag, and the type
 * and name of the group it belongs to. It moves between Android components as a Parcelable,
 * written by writeToParcel and rebuilt by the protected Parcel constructor, so those two must list
 * the fields in the same order. PersonalizedFilterBean relies on CREATOR to rebuild lists of
 * these.
 */
package com.beldavik.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 个性化筛选弹窗bean
 *
 */
public class PersonDataBean implements Parcelable {

    private int code;
    private String name;
    private String icon;
    private int type;
    private boolean hasHighlight = false; // 是否有书签提示
    /**
     * pType and pName are written to the Parcel after hasHighlight. They are read back in the
     * Parcel constructor in the same position.
     */
    private int pType; // 对应上级的type(跟父类绑定数据使用)
    private String pName; // 对应上级的name(直接显示在选中)

    public int getCode() {
        return code;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public boolean isHasHighlight() {
        return hasHighlight;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setHasHighlight(boolean hasHighlight) {
        this.hasHighlight = hasHighlight;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public PersonDataBean() {
    }

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public int getpType() {
        return pType;
    }

    public void setpType(int pType) {
        this.pType = pType;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is the read order in the constructor; adding a field means adding it at the
        // same position in both, or later fields are read from the wrong bytes.
        dest.writeInt(this.code);
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeInt(this.type);
        dest.writeByte(this.hasHighlight ? (byte) 1 : (byte) 0);
        dest.writeInt(this.pType);
        dest.writeString(this.pName);
    }

    protected PersonDataBean(Parcel in) {
        this.code = in.readInt();
        this.name = in.readString();
        this.icon = in.readString();
        this.type = in.readInt();
        // Any non-zero byte reads back as true; writeToParcel only ever writes 1 or 0.
        this.hasHighlight = in.readByte() != 0;
        this.pType = in.readInt();
        this.pName = in.readString();
    }

    /**
     * Used by Parcel readers, including PersonalizedFilterBean's createTypedArrayList, to rebuild
     * instances and arrays.
     */
    public static final Parcelable.Creator<PersonDataBean> CREATOR = new Parcelable.Creator<PersonDataBean>() {
        @Override
        public PersonDataBean createFromParcel(Parcel source) {
            return new PersonDataBean(source);
        }

        @Override
        public PersonDataBean[] newArray(int size) {
            return new PersonDataBean[size];
        }
    };
}
