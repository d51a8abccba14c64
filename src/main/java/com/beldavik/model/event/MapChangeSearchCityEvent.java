/*
 * Pairs the typed search text with a raw param string; per the sample it is JSON text of city
 * fields, left unparsed here.
 */
package com.beldavik.model.event;

public class MapChangeSearchCityEvent {
    public String searchText;
    public String param;//param : {altitude:"121.859022",cityId:"1548",cityName:"上海",countryId:"2",latitude:"31.175791",provinceCode:"02"}

    public MapChangeSearchCityEvent(String searchText, String param) {
        this.searchText = searchText;
        this.param = param;
    }
}
