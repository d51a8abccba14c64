/*
 * Carries one public int count, otherNum, which is 0 until assigned.
 */
package com.beldavik.model.room_type;

public class RoomTypeOptBean {
    public int otherNum;
}
