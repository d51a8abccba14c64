/*
 * Carries a chosen city's id and name, plus either a type and parent city id or a time zone with
 * an optional located-city flag. Each constructor fills only its own fields; the rest keep Java
 * defaults.
 */
package com.beldavik.module.app.event;

public class CommonCityListTypeEvent {
    public String type;
    public long cityId;
    public String cityName;
    public long parentCityId;
    public int timeZone;
    public boolean isLocCity;

    public CommonCityListTypeEvent(String type, long cityId, String cityName, long parentCityId) {
        this.type = type;
        this.cityId = cityId;
        this.cityName = cityName;
        this.parentCityId = parentCityId;
    }

    @Override
    public String toString() {
        // Only type, id and name are printed; time zone and flags are left out.
        return "type= " + type + " ,cityId= " + cityId + " ,cityName= " + cityName;
    }
    /**
     * Leaves type null and parentCityId 0.
     */
    public CommonCityListTypeEvent(int timeZone, long cityId, String cityName) {
        this.timeZone = timeZone;
        this.cityId = cityId;
        this.cityName = cityName;
    }
    public CommonCityListTypeEvent(int timeZone, long cityId, String cityName,boolean isLocCity) {
        this.timeZone = timeZone;
        this.cityId = cityId;
        this.cityName = cityName;
        this.isLocCity = isLocCity;
    }
}
