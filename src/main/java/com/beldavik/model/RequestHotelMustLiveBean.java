/*
 * Holds paging, location and filter state for a hotel search and turns it into a request parameter
 * map. setSearchType, setSortType and setDiamondLevel each reset pn to 1, so the next request
 * starts from the first page. getRequstMap reads that state, but on a first page with no chosen
 * search target it also rewrites searchType, param, currentCity, cityName and sortType. Calling it
 * therefore changes the object. checkIn and checkOut are taken from SearchZoneUtil once, when the
 * object is constructed.
 */
package com.beldavik.model;

import android.text.TextUtils;

import com.beldavik.LyApp;
import com.beldavik.module.explore.util.SearchZoneUtil;
import com.beldavik.util.CurrentCityManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestHotelMustLiveBean {
    //城市入住时间
    public String checkIn = SearchZoneUtil.getInstance().getHeadViewArriveDate();
    //离店时间
    public String checkOut = SearchZoneUtil.getInstance().getHeadViewLeaveDate();
    /**
     * Page number. Every setter resets it to 1, and getRequstMap uses 1 to decide whether to ask
     * for search criteria.
     */
    public int pn = 1;
    /**
     * Page size sent with every request.
     */
    public int ps = 10;
    // 起始条件类型 0  城市 1 商圈 2 地标
    private String searchType = "2";
    //参数值 城市Id,商圈Id,地标Id
    public long param = 0;
    //排序条件类型，1 距离objectValue条件，2地标条件，3酒店点评条件，4价格条件，5位置信息条件
    private int sortType = 1;
    //钻石等级
    private String diamondLevel;
    // 所在城市id
    public long currentCity = 0;
    //是否有城市数据
    public boolean isHaveData;
    //数据服务器返回的搜索条件
    public List<FilterSortBean> sort;
    //星级筛选
    public String filterDiamod;
    //排序扫描
    public String filterSort;
    public List<DiamondLevelBean> diamondLevelBeans;
    public String cityName;
    public int timeZone;
    public String mCountry;

    /**
     * Builds a new map on each call. Paging and dates go in first; searchType, param and sortType
     * are added only after the first-page defaulting below may have changed them.
     */
    public Map<String, Object> getRequstMap() {
        Map<String, Object> requstMap = new HashMap<>();
        requstMap.put("checkIn", checkIn);
        requstMap.put("checkOut", checkOut);
        requstMap.put("pn", pn);
        requstMap.put("ps", ps);
        // Applies only when setSearchType has not been called (isHaveData false) and on page 1.
        // Example: on a new object, param and currentCity are both 0. If the city id from
        // CurrentCityManager is 42, then param 0 equals currentCity 0, so param and currentCity
        // become 42 and sortType becomes 2. With a city id of 0, the request falls back to
        // searchType "0", param 0 and sortType 1.
        if (!isHaveData && pn == 1) {
            if (CurrentCityManager.getInstance().getCityId() != 0 && param == currentCity) {
                searchType = "2";
                param = CurrentCityManager.getInstance().getCityId();
                // Also stores the city name, so cityName is only filled through this branch.
                cityName = CurrentCityManager.getInstance().getCurrentCity().getCityName();
                currentCity = param;
                sortType = 2;
            } else {
                searchType = "0";
                param = 0;
                sortType = 1;
            }
        }
        requstMap.put("searchType", searchType);
        requstMap.put("param", param);
        // needSearchCriteria is 1 on the first page and 2 on later pages.
        if (pn == 1) {
            requstMap.put("needSearchCriteria", 1);
        } else {
            requstMap.put("needSearchCriteria", 2);
        }

        requstMap.put("currentCityId", CurrentCityManager.getInstance().getCityId());

        // Expects getLocationBean() to return an object, since its fields are read directly.
        LocationBean location = LyApp.getInstance().getLocationBean();
        // Sent as "lat,lon" only when both coordinates are non-zero. A point with either
        // coordinate at 0 is left out.
        if (location.latitude != 0 && location.longitude != 0) {
            requstMap.put("location", location.latitude + "," + location.longitude);
        }
        requstMap.put("sortType", sortType);
        // Left out when null or empty. setSearchType sets it to "", so a new search target drops
        // the star filter from the request.
        if (!TextUtils.isEmpty(diamondLevel)) {
            requstMap.put("diamondLevel", diamondLevel);
        }
        requstMap.put("bizType", 1);
        return requstMap;
    }

    //是否有城市搜索数据
    public boolean ishaveDataCurrentCity() {
        // Returns true, and clears param to 0, only when no search target has been set and param
        // is non-zero. The cleared param then decides the branch getRequstMap takes on its next
        // first-page call.
        if (!isHaveData && param != 0) {
            param = 0;
            return true;
        }
        return false;
    }

    /**
     * @param searchType // 起始条件类型 0  城市 1 商圈 2 地标
     * @param param      参数值 城市Id,商圈Id,地标Id
     */
    public void setSearchType(String searchType, long param) {
        // Setting isHaveData stops getRequstMap from overriding the chosen target. The star
        // filters are cleared, and currentCity records the city id at the moment of the call.
        isHaveData = true;
        pn = 1;
        filterDiamod = "";
        diamondLevel = "";
        this.searchType = searchType;
        this.currentCity = CurrentCityManager.getInstance().getCityId();
        this.param = param;
    }

    //设置排序条件
    public void setSortType(int sortType) {
        // A new sort restarts paging from page 1.
        pn = 1;
        this.sortType = sortType;
    }

    //设置星级筛选条件
    public void setDiamondLevel(String diamondLevel) {
        // A new star filter restarts paging from page 1.
        pn = 1;
        this.diamondLevel = diamondLevel;
    }

    /**
     * Returns the name of the first selected entry. Returns "" when sort is null, empty, or has
     * nothing selected.
     */
    public String getSortStr() {
        String sorStr = "";
        if (sort == null || sort.isEmpty()) {
            return sorStr;
        }
        for (FilterSortBean bean : sort) {
            if (bean.isSelected()) {
                sorStr = bean.getName();
                break;
            }
        }
        return sorStr;
    }

    public String getDiamondLevel() {
        return diamondLevel;
    }

    public long getParam() {
        return param;
    }

    public int getSortType() {
        return sortType;
    }
}
