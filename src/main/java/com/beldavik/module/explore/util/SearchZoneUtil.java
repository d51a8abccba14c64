/*
 * Stores and reads search history in preferences through SPUtils, in two formats. Click histories
 * are lists of JSON-serialised SearchHistoryBean entries joined by "#", with the newest first.
 * Other records are single values whose fields are joined by "@#" and are overwritten on each put.
 * The static put and get methods share the same keys. The instance methods read the "searchParam"
 * record to get its time zone and search type, then compute today's and tomorrow's dates in that
 * zone; these serve as head-view defaults unless sCheckIn or sCheckOut is set. getInstance creates
 * one shared instance on first use.
 */
package com.beldavik.module.explore.util;

import android.text.TextUtils;

import com.beldavik.model.SearchHistoryBean;
import com.beldavik.util.CurrentCityManager;
import com.beldavik.util.GsonUtil;
import com.beldavik.util.LogUtils;
import com.beldavik.util.SPUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;

public class SearchZoneUtil {

    private static SearchZoneUtil instance;

    /**
     * When non-empty, these take precedence over the computed dates in getHeadViewArriveDate and
     * getHeadViewLeaveDate.
     */
    public static String sCheckIn;
    public static String sCheckOut;
    private static final String playSearchCityParam = "playSearchCityParam";
    private static final String playSearchTogetherParam = "playSearchTogetherParam";

    private String defaultCity = "丽江";
    /**
     * Returned by getType when the stored record has fewer than six fields; setDefaultValues can
     * replace it.
     */
    private int defaultSearchType = 3;
    private int defaultCityId = 3;

    public static ArrayList<SearchHistoryBean> getClickGuangHistory() {
        ArrayList<SearchHistoryBean> historyBeansList = new ArrayList<>();
        historyBeansList.clear();
        String beanStr = SPUtils.getInstance().getString("SEARCH_HISTORY_GUANG");
        // Any "##" in the stored value clears the key and returns an empty list, so the next put
        // starts from an empty history.
        if (!TextUtils.isEmpty(beanStr) && beanStr.contains("##")) {
            SPUtils.getInstance().remove("SEARCH_HISTORY_GUANG");
            return historyBeansList;
        }
        if (!TextUtils.isEmpty(beanStr)) {
            try {
                // String.split drops trailing empty pieces, so "A#B#" yields A and B; empty pieces
                // in between are skipped by the check below.
                String[] beans = beanStr.split("#");

                for (String bean : beans) {
                    if (!TextUtils.isEmpty(bean)) {
                        SearchHistoryBean searchHistoryBean = GsonUtil
                                .parseJsonWithGson(bean, SearchHistoryBean.class);
                        historyBeansList.add(searchHistoryBean);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(e.getMessage());
            }
        }
        return historyBeansList;
    }

    public static ArrayList<SearchHistoryBean> getClickHistory() {
        ArrayList<SearchHistoryBean> historyBeansList = new ArrayList<>();
        // Same format and clearing rule as getClickGuangHistory, under its own key.
        String beanStr = SPUtils.getInstance().getString("SEARCH_HISTORY_NEW");
        if (!TextUtils.isEmpty(beanStr) && beanStr.contains("##")) {
            SPUtils.getInstance().remove("SEARCH_HISTORY_NEW");
            return historyBeansList;
        }
        if (!TextUtils.isEmpty(beanStr)) {
            try {
                String[] beans = beanStr.split("#");

                for (String bean : beans) {
                    if (!TextUtils.isEmpty(bean)) {
                        SearchHistoryBean searchHistoryBean = GsonUtil
                                .parseJsonWithGson(bean, SearchHistoryBean.class);
                        historyBeansList.add(searchHistoryBean);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(e.getMessage());
            }
        }
        return historyBeansList;
    }

    public static SearchHistoryBean getClickSearchHistoryBean() {
        ArrayList<SearchHistoryBean> beanList = getClickHistory();
        // Index 0 is the most recent entry because both put methods prepend.
        if (beanList != null && !beanList.isEmpty()) {
            return beanList.get(0);
        } else {
            SearchHistoryBean bean = new SearchHistoryBean();
            // The current city is used only when its id is non-zero and its name non-empty;
            // otherwise the fixed fallback of id 3 and zone 8 applies.
            if (CurrentCityManager.getInstance().getCityId() != 0 && !TextUtils
                    .isEmpty(CurrentCityManager.getInstance().getCityName())) {
                bean.cityId = CurrentCityManager.getInstance().getCityId();
                bean.cityName = CurrentCityManager.getInstance().getCityName();
                bean.timeZone = CurrentCityManager.getInstance().getTimeZone();
            } else {
                bean.cityId = 3;
                bean.cityName = "丽江";
                bean.timeZone = 8;
            }
            return bean;
        }
    }

    public static SearchZoneUtil getInstance() {
        if (instance == null) {
            instance = new SearchZoneUtil();
        }
        return instance;
    }

    /**
     * 读取以“@#”分隔保存的搜索记录
     * @param strKey 保存的键
     * @return 拆分后的参数，无记录时为 null
     */
    private static ArrayList<String> getPlaySearchHistory(String strKey) {

        String searchParam = SPUtils.getInstance().getString(strKey);
        // Returns null rather than an empty list when nothing is stored, so callers must check for
        // null.
        if (TextUtils.isEmpty(searchParam)) {
            return null;
        }

        // For example, a stored value of "1@#CityA@#100@#EnA@#200" gives five strings; numeric
        // fields stay as text.
        String[] params = searchParam.split("@#");
        ArrayList<String> paramsList = new ArrayList<>();
        Collections.addAll(paramsList, params);

        return paramsList;
    }

    public static ArrayList<String> getPlaySearchTogetherHistory() {
        return getPlaySearchHistory(playSearchTogetherParam);
    }

    public static ArrayList<String> getSearchHistory() {
        // Field positions follow putSearchHistory: 0 type, 1 city, 2 check-in date, 3 time zone, 4
        // city id, 5 search type, 6 category.
        String searchParam = SPUtils.getInstance().getString("searchParam");
        if (TextUtils.isEmpty(searchParam)) {
            return null;
        }
        String[] params = searchParam.split("@#");
        ArrayList<String> paramsList = new ArrayList<>();
        Collections.addAll(paramsList, params);
        return paramsList;
    }

    public static void putClickGuangHistory(SearchHistoryBean bean) {
        String beanStr = GsonUtil.beanToJson(bean);
        SPUtils spUtils = SPUtils.getInstance();
        String historyStr = spUtils.getString("SEARCH_HISTORY_GUANG");
        String newStr = "";
        // Duplicates are found by exact JSON text; the matching "json#" segment is removed so the
        // entry can be moved to the front.
        if (historyStr.contains(beanStr)) {
            String replace = beanStr + "#";
            newStr = historyStr.replace(replace, "");
        } else {
            newStr = historyStr;
        }
        // For example, a stored "B#A#" with A put again becomes "B#" after removal and "A#B#"
        // after prepending; the list is never trimmed.
        spUtils.put("SEARCH_HISTORY_GUANG", beanStr + "#" + newStr);
    }

    /**
     * Duplicates here are found by historyShowName rather than the whole JSON, so an entry with
     * the same name but other fields is replaced.
     */
    public static void putClickHistory(SearchHistoryBean bean) {
        ArrayList<SearchHistoryBean> clickHistory = getClickHistory();
        SearchHistoryBean needDelete = null;
        if (clickHistory != null && !clickHistory.isEmpty()) {
            for (SearchHistoryBean item : clickHistory) {
                if (item.historyShowName.equals(bean.historyShowName)) {
                    needDelete = item;
                    break;
                }
            }
        }

        String beanStr = GsonUtil.beanToJson(bean);
        SPUtils spUtils = SPUtils.getInstance();
        String historyStr = spUtils.getString("SEARCH_HISTORY_NEW");
        String newStr = historyStr;
        if (needDelete != null) {
            // The stored match is re-serialised and searched for as text, so it is removed only if
            // that JSON matches the stored text exactly.
            String findStr = GsonUtil.beanToJson(needDelete);
            if (historyStr.contains(findStr)) {
                String replace = findStr + "#";
                newStr = historyStr.replace(replace, "");
            }
        }
        spUtils.put("SEARCH_HISTORY_NEW", beanStr + "#" + newStr);
    }

    /**
     * The short and New variants write the same key, so the record holds five or eight fields
     * depending on which wrote last.
     */
    public static void putPlaySearchCityHistory(int type, String city, long checkInTime,
            String enCityName, long checkOutTime) {

        putPlaySearchHistory(playSearchCityParam, type, city, checkInTime, enCityName, checkOutTime);
    }

    public static void putPlaySearchCityHistoryNew(int type, String city, long checkInTime,
            String enCityName, long checkOutTime, int time_zone, int cityId, String englishName) {

        putPlaySearchHistory(playSearchCityParam, type, city, checkInTime, enCityName, checkOutTime, time_zone, cityId, englishName);

    }

    private static void putPlaySearchHistory(String strKey, int type, String city, long checkInTime,
            String enCityName, long checkOutTime) {

        String param = type + "@#" + city + "@#" + checkInTime + "@#" + enCityName + "@#" + checkOutTime;
        SPUtils.getInstance().put(strKey, param);
    }

    private static void putPlaySearchHistory(String strKey, int type, String city, long checkInTime,
            String enCityName, long checkOutTime, int time_zone,int cityID,String enName) {

        SPUtils.getInstance().put(strKey, type + "@#" + city + "@#" + checkInTime + "@#" + enCityName
                + "@#" + checkOutTime + "@#" + time_zone+ "@#" + cityID+ "@#" + enName);
    }

    public static void putPlaySearchTogetherHistory(int type, String city, long checkInTime,
            String enCityName, long checkOutTime) {

        putPlaySearchHistory(playSearchTogetherParam, type, city, checkInTime, enCityName, checkOutTime);
    }

    /**
     * The shorter overloads fill the city id, search type and category with -1.
     */
    public static void putSearchHistory(int type, String city, String checkInDate,
            int time_zone) {
        putSearchHistory(type, city, checkInDate, time_zone, -1, -1);
    }

    public static void putSearchHistory(int type, String city, String checkInDate,
            int time_zone, int cityID, int search_type) {
        putSearchHistory(type, city, checkInDate, time_zone, cityID, search_type, -1);
    }

    public static void putSearchHistory(int type, String city, String checkInDate,
            int time_zone, int cityID, int search_type,int category) {

        // The field order matters: getSearchZone reads index 3 and getType reads index 5.
        SPUtils.getInstance().put("searchParam", type + "@#" + city + "@#" + checkInDate
                + "@#" + time_zone + "@#" + cityID + "@#" + search_type + "@#" + category);
    }

    public String getCurrentDay() {
        Calendar calendar = Calendar.getInstance(getTimeZone(getSearchZone()));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }

    public String getHeadViewArriveDate() {
        if (!TextUtils.isEmpty(sCheckIn)) {
            return sCheckIn;
        }
        return getCurrentDay();
    }

    public String getHeadViewLeaveDate() {
        if (!TextUtils.isEmpty(sCheckOut)) {
            return sCheckOut;
        }
        return getTomorrowDay();
    }

    /**
     * 搜索记录中保存的时区，没有记录时为 8
     *
     * @return
     */
    public int getSearchZone() {
        ArrayList<String> searchHistory = getSearchHistory();
        // Index 3 needs at least four fields; a value there that is not a number makes parseInt
        // throw NumberFormatException.
        if (searchHistory != null && searchHistory.size() >= 4) {
            return Integer.parseInt(searchHistory.get(3));
        }
        return 8;
    }

    public TimeZone getTimeZone(int zone) {
        //+,-表示时区
        return TimeZone.getTimeZone("GMT" + (zone >= 0 ? "+" : "") + zone);
    }

    public String getTomorrowDay() {
        Calendar calendar = Calendar.getInstance(getTimeZone(getSearchZone()));
        // These fixed-offset zones have no daylight saving, so adding 24 hours always lands on the
        // next calendar day.
        calendar.add(Calendar.HOUR_OF_DAY, 24);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }

    public int getType() {
        ArrayList<String> searchHistory = getSearchHistory();
        // Records written through the four-argument putSearchHistory store -1 at index 5, so
        // getType returns -1 for them, not the default.
        if (searchHistory != null && searchHistory.size() >= 6) {
            return Integer.parseInt(searchHistory.get(5));
        }
        return defaultSearchType;
    }

    /**
     * Of these three values, only defaultSearchType is read, by getType.
     */
    public void setDefaultValues(String defaultCity, int defaultSearchType, int defaultCityId) {
        this.defaultCity = defaultCity;
        this.defaultSearchType = defaultSearchType;
        this.defaultCityId = defaultCityId;
    }
}
