/*
 * Carries one chat conversation summary (peer identity strings, unread count, last chat time and a
 * list of IMBean messages) and lets Android pass it between components as a Parcelable. A Parcel
 * holds no field names, so writeToParcel and the Parcel constructor must handle the same fields in
 * the same order; CREATOR is the entry point Android uses to rebuild an instance. The getters and
 * setters hand out and replace the stored chatList reference itself.
 */
package com.beldavik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.beldavik.im.bean.IMBean;

import java.util.ArrayList;
import java.util.List;

public class IMChatListBean implements Parcelable {

    private String userId;
    private int unreadCount;
    private long chatTime;
    private String nick;
    private String phone;
    private String avatar;
    private String orderInfo;
    private String countryName;
    private List<IMBean> chatList;

    /**
     * Leaves every field at its default, including chatList as null until setChatList is called;
     * only the Parcel constructor creates a list on its own.
     */
    public IMChatListBean() {

    }

    /**
     * Reads in the order written by writeToParcel: userId, unreadCount, chatTime, nick, phone,
     * avatar, orderInfo, countryName, then the list.
     */
    protected IMChatListBean(Parcel in) {
        userId = in.readString();
        unreadCount = in.readInt();
        chatTime = in.readLong();
        nick = in.readString();
        phone = in.readString();
        avatar = in.readString();
        orderInfo = in.readString();
        countryName = in.readString();
        // readList fills a list it is given rather than returning one, so the list is created
        // first; because readList adds nothing for a list written as null, a null chatList on the
        // writing side arrives here as an empty list.
        chatList = new ArrayList<>();
        // The class loader lets readList resolve the class name stored with each parcelled element
        // back to IMBean.
        in.readList(chatList, IMBean.class.getClassLoader());
    }

    public String getAvatar() {
        return avatar;
    }

    public List<IMBean> getChatList() {
        return chatList;
    }

    public long getChatTime() {
        return chatTime;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getNick() {
        return nick;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public String getPhone() {
        return phone;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public String getUserId() {
        return userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setChatList(List<IMBean> chatList) {
        this.chatList = chatList;
    }

    public void setChatTime(long chatTime) {
        this.chatTime = chatTime;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeInt(unreadCount);
        dest.writeLong(chatTime);
        dest.writeString(nick);
        dest.writeString(phone);
        dest.writeString(avatar);
        dest.writeString(orderInfo);
        dest.writeString(countryName);
        // Written last, matching the constructor's final read; writeList tags every element with
        // its type, so each element must be a value Parcel can write or the call throws.
        dest.writeList(chatList);
    }

    /**
     * Android finds this public static field by its name CREATOR when unparcelling;
     * createFromParcel simply delegates to the Parcel constructor.
     */
    public static final Creator<IMChatListBean> CREATOR = new Creator<IMChatListBean>() {
        @Override
        public IMChatListBean createFromParcel(Parcel in) {
            return new IMChatListBean(in);
        }

        @Override
        public IMChatListBean[] newArray(int size) {
            return new IMChatListBean[size];
        }
    };
}
