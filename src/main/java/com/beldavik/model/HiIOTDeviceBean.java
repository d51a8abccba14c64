/*
 * Plain holder of four strings for a device's category, icon and provider.
 */
package com.beldavik.model;

public class HiIOTDeviceBean {
    public String category;
    public String iconName;
    public String iconPath;
    public String provider;
}
