/*
 * Holds one payment channel row as public fields: icon resource, name, channel id and selection
 * flag.
 */
package com.beldavik.pay.model;

public class PayChanel {

    public PayChanel(int resId, String name,int chanelId, boolean isChecked) {
        this.resId = resId;
        this.name = name;
        this.chanelId = chanelId;
        this.isChecked = isChecked;
    }

    public int resId;
    public String name;
    public int chanelId;
    public boolean isChecked;//是否选中

}
