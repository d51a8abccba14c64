/*
 * Holds a room name, its checked state and its list position, all set through the single
 * constructor.
 */
package com.beldavik.model;

public class RoomContinueModel {
    public int mPosition;
    public boolean isCheck;
    public String mRoomName;

    public RoomContinueModel(String roomName, boolean isCheck, int position) {
        this.mRoomName = roomName;
        this.isCheck = isCheck;
        this.mPosition = position;
    }
}
