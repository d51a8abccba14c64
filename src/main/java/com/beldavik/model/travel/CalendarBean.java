/*
 * Plain date holder with year, month, day and a groupDate long; clone makes a shallow field copy.
 */
package com.beldavik.model.travel;

public class CalendarBean implements Cloneable {
    public int year,month,day;
    public long groupDate;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
