/*
 * Holds one filter group for a popup: its type, display style, name, selection mode and the
 * PersonDataBean options it offers. It crosses Android components as a Parcelable; the group's
 * fields are written first and the option list last, each option going through PersonDataBean's
 * own parcel code. The constructor must read in exactly this order.
 */
package com.beldavik.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 详情页-顶部弹窗筛选
 *
 */
public class PersonalizedFilterBean implements Parcelable {

    // 筛选组类型
    private int type;

    /*
    1-文字书签
      2-标签图文墙
      3-日历
      4-地图
      5-PM2.5室内检测（暂不支持）
      6-文字筛选（选中后直接返回）
     */
    private int showType;

    // 组名，1:住宿书签 2:个性化筛选
    private String name;

    /*
    1-多选（出结果）
        2-多选（不出结果）
        3-单选（出结果）
        4-单选（不出结果）
     */
    private int selectType;

    private List<PersonDataBean> data;

    public List<PersonDataBean> getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    public int getSelectType() {
        return selectType;
    }

    public int getShowType() {
        return showType;
    }

    public int getType() {
        return type;
    }

    public void setData(List<PersonDataBean> data) {
        this.data = data;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // type, selectType and showType are all ints, so swapping their order here or in the
        // constructor would not fail but would silently mix the values up.
        dest.writeInt(this.type);
        dest.writeString(this.name);
        dest.writeInt(this.selectType);
        dest.writeInt(this.showType);
        // Each element is written with PersonDataBean.writeToParcel, pType and pName included. A
        // null list is written as a null marker.
        dest.writeTypedList(this.data);
    }

    protected PersonalizedFilterBean(Parcel in) {
        this.type = in.readInt();
        this.name = in.readString();
        this.selectType = in.readInt();
        this.showType = in.readInt();
        // Gives back null, not an empty list, when null was written, so callers of getData must
        // allow for null.
        this.data = in.createTypedArrayList(PersonDataBean.CREATOR);
    }

    public static final Parcelable.Creator<PersonalizedFilterBean> CREATOR = new Parcelable.Creator<PersonalizedFilterBean>() {
        @Override
        public PersonalizedFilterBean createFromParcel(Parcel source) {
            return new PersonalizedFilterBean(source);
        }

        @Override
        public PersonalizedFilterBean[] newArray(int size) {
            return new PersonalizedFilterBean[size];
        }
    };
}
