// Stand-in for the Baidu Location SDK (com.baidu.location), not served by Maven Central: only the members the app calls.
package com.baidu.location;

public class BDLocation {
    private double latitude;
    private double longitude;
    private float radius;
    private float direction = -1;
    private Address address = new Address.Builder().build();

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public void setAddr(Address address) {
        this.address = address == null ? new Address.Builder().build() : address;
    }

    public Address getAddress() {
        return address;
    }

    public String getCountry() {
        return address.country;
    }

    public String getCountryCode() {
        return address.countryCode;
    }

    public String getCity() {
        return address.city;
    }

    public String getCityCode() {
        return address.cityCode;
    }
}
