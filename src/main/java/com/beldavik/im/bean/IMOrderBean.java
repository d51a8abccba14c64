/*
 * Carries one booking order and implements Parcelable so it can be passed between Android
 * components inside a Bundle or Intent. Fields are public and can be set directly or through
 * setters, while the string getters turn null into an empty string for display. writeToParcel and
 * the Parcel constructor must keep the same field order and types, or every value read after the
 * first mismatch shifts.
 */
package com.beldavik.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * IM订单实体
 */

public class IMOrderBean implements Parcelable {

    public String orderNum;//订单号
    public String checkIn;//订单入住时间
    public String checkOut;//订单离店时间
    public String phone;//手机号码
    /**
     * Held as a raw long; no currency or decimal scaling is applied anywhere in this class.
     */
    public long orderMoney;//订单金额
    public String layoutInfo;//房型信息
    public String roomInfo;//房间信息
    public int orderStatus;//订单状态


    public String getCheckIn() {
        // Null becomes an empty string only here; code reading the public field directly still
        // sees null.
        return checkIn == null ? "" : checkIn;
    }

    public String getCheckOut() {
        return checkOut == null ? "" : checkOut;
    }

    public String getLayoutInfo() {
        return layoutInfo == null ? "" : layoutInfo;
    }

    public long getOrderMoney() {
        return orderMoney;
    }

    public String getOrderNum() {
        return orderNum == null ? "" : orderNum;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getPhone() {
        return phone == null ? "" : phone;
    }

    public String getRoomInfo() {
        return roomInfo == null ? "" : roomInfo;
    }

    public void setCheckIn(String checkIn) {
        this.checkIn = checkIn;
    }

    public void setCheckOut(String checkOut) {
        this.checkOut = checkOut;
    }

    public void setLayoutInfo(String layoutInfo) {
        this.layoutInfo = layoutInfo;
    }

    public void setOrderMoney(long orderMoney) {
        this.orderMoney = orderMoney;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRoomInfo(String roomInfo) {
        this.roomInfo = roomInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null and readString gives it back as null, so null strings
        // survive the round trip and only the getters convert them.
        dest.writeString(orderNum);
        dest.writeString(checkIn);
        dest.writeString(checkOut);
        dest.writeString(phone);
        dest.writeLong(orderMoney);
        dest.writeString(layoutInfo);
        dest.writeString(roomInfo);
        dest.writeInt(orderStatus);
    }

    public IMOrderBean() {
    }

    protected IMOrderBean(Parcel in) {
        // Reads four strings, a long, two strings, then an int, matching writeToParcel; a new
        // field must be added at the same position in both methods.
        orderNum = in.readString();
        checkIn = in.readString();
        checkOut = in.readString();
        phone = in.readString();
        orderMoney = in.readLong();
        layoutInfo = in.readString();
        roomInfo = in.readString();
        orderStatus = in.readInt();

    }

    /**
     * Used by the platform to rebuild instances from a Parcel and to allocate typed arrays of this
     * class.
     */
    public static final Creator<IMOrderBean> CREATOR = new Creator<IMOrderBean>() {
        @Override
        public IMOrderBean createFromParcel(Parcel in) {
            return new IMOrderBean(in);
        }

        @Override
        public IMOrderBean[] newArray(int size) {
            return new IMOrderBean[size];
        }
    };
}
