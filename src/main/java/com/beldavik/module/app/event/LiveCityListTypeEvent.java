/*
 * Carries a city's type, id, name, parent id and time zone, all set by its only constructor.
 */
package com.beldavik.module.app.event;

public class LiveCityListTypeEvent {
    public String type;
    public long cityId;
    public String cityName;//城市id 和名字
    public long parentCityId;
    public int timeZone;

    public LiveCityListTypeEvent(String type, long cityId, String cityName, long parentCityId, int timeZone) {
        this.type = type;
        this.cityId = cityId;
        this.cityName = cityName;
        this.parentCityId = parentCityId;
        this.timeZone = timeZone;
    }

    @Override
    public String toString() {
        // Parent id and time zone are not printed.
        return "type= " + type + " ,cityId= " + cityId + " ,cityName= " + cityName;
    }
}
