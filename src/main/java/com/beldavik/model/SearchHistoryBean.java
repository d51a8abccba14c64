/*
 * Builds search-history entries from several search sources: the current city, a search feed item,
 * a city or area entry from the destination list, and hot or recommended destinations. Each static
 * factory creates a new bean, copies the city, display names, time zone and an id out of its
 * source, and returns it. The factories share no state; only nearbyBean reads the
 * CurrentCityManager singleton. A type of 2 marks a city-level entry, while other types carry an
 * area or landmark id alongside their city. showName is the label for the current pick and
 * historyShowName the label in the history list, and the two can differ.
 */
package com.beldavik.model;

import com.beldavik.util.CommonUtils;
import com.beldavik.util.CurrentCityManager;

/**
 * 搜索历史记录
 *
 */
public class SearchHistoryBean {

    public String cityName;
    public int cityId;
    //当前城市的时区
    public int timeZone;
    /**
     * Search kind. nearbyBean and the city-info converter always store 2, the destination
     * converters copy the source type, and the non-location branch of the feed converter leaves it
     * at 0.
     */
    public int searchType;
    // 显示给用户的名字
    public String showName;
    /**
     * String key of the entry: the city id for city-level entries, the landmark id for other
     * destinations, the parent city id for areas, or the reformatted feed id.
     */
    public String id;
    // 历史记录显示用户的名字
    public String historyShowName;
    /**
     * Source type as text, where "2" marks a city. nearbyBean and the non-location feed branch
     * leave it null.
     */
    public String type;
    /**
     * Filled only for an area inside a city, which then supplies cityId and id.
     */
    public String areaCode;
    public int areaType;
    // 当前城市切换历史记录来标识的
    public boolean isLocation;



    /**
     * Entry for the user's current city. id is the city id as text, and both display names are the
     * city name.
     */
    public static SearchHistoryBean nearbyBean() {
        SearchHistoryBean searchHistoryBean = new SearchHistoryBean();
        searchHistoryBean.isLocation = true;
        searchHistoryBean.cityName = CurrentCityManager.getInstance().getCityName();
        searchHistoryBean.cityId = CurrentCityManager.getInstance().getCityId();
        searchHistoryBean.timeZone = CurrentCityManager.getInstance().getTimeZone();

        searchHistoryBean.searchType = 2;
        searchHistoryBean.showName = searchHistoryBean.cityName;
        searchHistoryBean.historyShowName = searchHistoryBean.showName;
        searchHistoryBean.id = String.valueOf(searchHistoryBean.cityId);
        return searchHistoryBean;
    }
    public static SearchHistoryBean changeBean(SearchFeedModel model) {
        SearchHistoryBean searchHistoryBean = new SearchHistoryBean();
        searchHistoryBean.isLocation = model.isLocation();
        searchHistoryBean.cityName = model.getCityName();
        // The id string is parsed as a double and re-formatted with the "#.##" pattern before
        // Integer.parseInt, so the formatted text must be a whole number. A null or non-numeric id
        // makes this line throw.
        searchHistoryBean.cityId = Integer.parseInt(CommonUtils.doubleToString(Double.parseDouble(model.getCityId()), "#.##"));
        searchHistoryBean.timeZone = model.getTimeZone();

        if (model.isLocation()) {
            //定位信息
            searchHistoryBean.searchType = model.getSearchType();
            searchHistoryBean.showName = model.getCityName();
            // 历史记录显示给用户的信息
            searchHistoryBean.historyShowName = model.getName();
            searchHistoryBean.id = model.getCityId();
            searchHistoryBean.type = model.getType();
            // Area fields are copied only when the item is not a city, that is, when its type is
            // anything other than "2".
            if (!"2".equals(model.getType())){
                //如果为城市
                searchHistoryBean.areaCode = model.getAreaCode();
                // A missing or non-numeric area type is logged and skipped, leaving areaType at 0
                // instead of failing the whole conversion.
                try {
                    searchHistoryBean.areaType = Integer.parseInt(model.getAreaType());
                }catch (Exception E){
                    E.printStackTrace();
                }
            }
        } else {
            // Items without location info keep searchType 0 and a null type, and their name is
            // used for both labels.
            searchHistoryBean.showName = model.getName();
            // 历史记录显示给用户的信息
            searchHistoryBean.historyShowName = model.getName();
            searchHistoryBean.id = CommonUtils.doubleToString(Double.parseDouble(model.getId()), "#.##");
        }
        return searchHistoryBean;
    }

    /**
     * Always marks the entry as a location. searchType always ends as 2, because the first branch
     * runs only when the copied type is 2.
     */
    public static SearchHistoryBean changeBean(SearchDestBean.CitiesBean.CityInfosBean cityInfosBean) {
        SearchHistoryBean searchHistoryBean = new SearchHistoryBean();
        searchHistoryBean.isLocation = true;
        if (cityInfosBean.getType() == 2) {
            searchHistoryBean.searchType = cityInfosBean.getType();
            searchHistoryBean.showName = cityInfosBean.getName();
            searchHistoryBean.id = String.valueOf(cityInfosBean.getId());
            searchHistoryBean.cityId = cityInfosBean.getId();
            searchHistoryBean.cityName = cityInfosBean.getName();
        } else {
            // For an area, the parent city becomes cityId, id and showName, and the entry's own id
            // goes to areaCode. For example, area 1001 under city 310100 gives id "310100" and
            // areaCode "1001".
            searchHistoryBean.searchType = 2;
            searchHistoryBean.showName = cityInfosBean.getParentName();
            searchHistoryBean.id = String.valueOf(cityInfosBean.getParentId());
            searchHistoryBean.areaCode = String.valueOf(cityInfosBean.getId());
            searchHistoryBean.areaType = cityInfosBean.getAreaType();
            searchHistoryBean.cityId = (int) cityInfosBean.getParentId();
            searchHistoryBean.cityName = cityInfosBean.getParentName();
        }
        searchHistoryBean.type = String.valueOf(cityInfosBean.getType());
        // 历史记录显示给用户的信息
        searchHistoryBean.historyShowName = cityInfosBean.getName();
        searchHistoryBean.timeZone = cityInfosBean.getTimeZone();
        return searchHistoryBean;
    }

    /**
     * For a hot destination, a city-level entry (type 2) uses the city id as its key and any other
     * type uses the landmark id. cityId and cityName always name the city.
     */
    public static SearchHistoryBean changeBean(SearchDestBean.HotDestinationsBean hotDestinationsBean) {
        SearchHistoryBean searchHistoryBean = new SearchHistoryBean();
        searchHistoryBean.isLocation = true;
        searchHistoryBean.searchType = hotDestinationsBean.getType();
        searchHistoryBean.showName = hotDestinationsBean.getDestination();
        // 历史记录显示给用户的信息
        searchHistoryBean.historyShowName = hotDestinationsBean.getDestination();
        searchHistoryBean.timeZone = hotDestinationsBean.getTimeZone();
        searchHistoryBean.type = String.valueOf(hotDestinationsBean.getType());
        searchHistoryBean.cityName = hotDestinationsBean.getCityName();
        searchHistoryBean.cityId = hotDestinationsBean.getCity();
        if (2 == hotDestinationsBean.getType()) {
            searchHistoryBean.id = String.valueOf(hotDestinationsBean.getCity());
        } else {
            searchHistoryBean.id = String.valueOf(hotDestinationsBean.getLandmark());
        }
        return searchHistoryBean;
    }

    /**
     * Applies the same mapping as the hot-destination converter to a recommendation result.
     */
    public static SearchHistoryBean changeBean(ResultRecommendBean hotDestinationsBean) {
        SearchHistoryBean searchHistoryBean = new SearchHistoryBean();
        searchHistoryBean.isLocation = true;
        searchHistoryBean.searchType = hotDestinationsBean.getType();
        searchHistoryBean.showName = hotDestinationsBean.getDestination();
        // 历史记录显示给用户的信息
        searchHistoryBean.historyShowName = hotDestinationsBean.getDestination();
        searchHistoryBean.timeZone = hotDestinationsBean.getTimeZone();
        searchHistoryBean.type = String.valueOf(hotDestinationsBean.getType());
        searchHistoryBean.cityName = hotDestinationsBean.getCityName();
        searchHistoryBean.cityId = hotDestinationsBean.getCity();
        if (2 == hotDestinationsBean.getType()) {
            searchHistoryBean.id = String.valueOf(hotDestinationsBean.getCity());
        } else {
            searchHistoryBean.id = String.valueOf(hotDestinationsBean.getLandmark());
        }
        return searchHistoryBean;
    }
}
