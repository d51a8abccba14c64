/*
 * Holds one room booking selection as a plain Serializable bean: stay dates as text, hotel and
 * room ids, price code, price, breakfast type, quotation number, promotion id and type, an
 * hour-room flag and a card flag. Every field is set and read through its own accessor, with no
 * checks across fields. Only the quotation-number getter changes what it returns.
 */
package com.beldavik.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape. Adding,
 * removing or retyping a field changes that id, and copies serialized earlier then fail to load.
 */
public class RoomOrderModel implements Serializable {

    private String checkIn;
    private String checkOut;
    private int country;
    private long hotelId;
    private String hotelName;
    private long roomID;
    private long priceCodeID;
    private long price;
    private int breakfastType;
    /**
     * Stays null until setQuotationNo is called. Read it through getQuotationNo, which never hands
     * null on.
     */
    private String quotationNo;
    private int promotionId;
    private int promotionType;
    /**
     * The field name has an is prefix, so its accessors are isHourRoom and setHourRoom rather than
     * getIsHourRoom.
     */
    private boolean isHourRoom;
    private int blackExperienceCardFlag;

    public int getBlackExperienceCardFlag() {
        return blackExperienceCardFlag;
    }

    public int getBreakfastType() {
        return breakfastType;
    }

    public String getCheckIn() {
        return checkIn;
    }

    public String getCheckOut() {
        return checkOut;
    }

    public int getCountry() {
        return country;
    }

    public long getHotelId() {
        return hotelId;
    }

    public String getHotelName() {
        return hotelName;
    }

    public long getPrice() {
        return price;
    }

    public long getPriceCodeID() {
        return priceCodeID;
    }

    public int getPromotionId() {
        return promotionId;
    }

    public int getPromotionType() {
        return promotionType;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either case returns "". Callers can
     * concatenate or compare without a null check. A set value such as "Q1" is returned unchanged.
     */
    public String getQuotationNo() {
        if (TextUtils.isEmpty(quotationNo)) {
            return "";
        }
        return quotationNo;
    }

    public long getRoomID() {
        return roomID;
    }

    public boolean isHourRoom() {
        return isHourRoom;
    }

    public void setBlackExperienceCardFlag(int blackExperienceCardFlag) {
        this.blackExperienceCardFlag = blackExperienceCardFlag;
    }

    public void setBreakfastType(int breakfastType) {
        this.breakfastType = breakfastType;
    }

    public void setCheckIn(String checkIn) {
        this.checkIn = checkIn;
    }

    public void setCheckOut(String checkOut) {
        this.checkOut = checkOut;
    }

    public void setCountry(int country) {
        this.country = country;
    }

    public void setHotelId(long hotelId) {
        this.hotelId = hotelId;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public void setHourRoom(boolean hourRoom) {
        isHourRoom = hourRoom;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setPriceCodeID(long priceCodeID) {
        this.priceCodeID = priceCodeID;
    }

    public void setPromotionId(int promotionId) {
        this.promotionId = promotionId;
    }

    public void setPromotionType(int promotionType) {
        this.promotionType = promotionType;
    }

    public void setQuotationNo(String quotationNo) {
        this.quotationNo = quotationNo;
    }

    public void setRoomID(long roomID) {
        this.roomID = roomID;
    }
}
