/*
 * Plain holder of Wi-Fi credentials plus hotel and room display fields.
 */
package com.beldavik.model;

public class HiWiFiBean {

    public int authEnable;
    public String wifiName;
    public String wifiPassword;
    public String hotelName;
    public String roomName;
    public String bgUrl;
    public long hotelId;
}
