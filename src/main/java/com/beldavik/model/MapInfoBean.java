/*
 * Serializable holder of one map point: latitude, longitude and an address string.
 */
package com.beldavik.model;

import java.io.Serializable;

public class MapInfoBean implements Serializable{
    public double latitude;
    public double longitude;
    public String address;
}
