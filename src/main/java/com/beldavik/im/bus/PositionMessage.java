package com.beldavik.im.bus;

/**
 * EventBus message carrying a location the user chose to send in the chat.
 */
public class PositionMessage {
    public double longitude;
    public double latitude;
    public String address;

    public PositionMessage(double longitude, double latitude, String address) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.address = address;
    }
}
