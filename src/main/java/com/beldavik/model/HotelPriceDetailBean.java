/*
 * Mutable Serializable holder for one price entry: a breakfast description and int type, a check
 * date stored as a long, and a long price.
 */
package com.beldavik.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding, removing or
 * retyping a field changes it and stops older serialized copies from being read.
 */
public class HotelPriceDetailBean implements Serializable {

    private String breakfastDesc;
    private int breakfastType;
    private long checkDate;
    private long price;

    public String getBreakfastDesc() {
        return breakfastDesc;
    }

    public int getBreakfastType() {
        return breakfastType;
    }

    public long getCheckDate() {
        return checkDate;
    }

    public long getPrice() {
        return price;
    }

    public void setBreakfastDesc(String breakfastDesc) {
        this.breakfastDesc = breakfastDesc;
    }

    public void setBreakfastType(int breakfastType) {
        this.breakfastType = breakfastType;
    }

    public void setCheckDate(long checkDate) {
        this.checkDate = checkDate;
    }

    public void setPrice(long price) {
        this.price = price;
    }

}
