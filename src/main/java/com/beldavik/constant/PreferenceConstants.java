/*
 * Defines String keys for settings kept between app runs. The class has no state or methods, so
 * the code that writes a setting and the code that reads it stay in step only by using the same
 * constant. Every key text here is distinct, so no setting can read another setting's stored
 * value. Data is stored under the quoted text, not under the constant's name, so renaming a
 * constant is harmless.
 */
package com.beldavik.constant;

/*
 * 永久保存的配置信息
 */
public final class PreferenceConstants {

    public final static String IS_POLICY_DIALOG       = "IS_POLICY_DIALOG";
    public final static String USER_BASIC_INFO        = "USER_BASIC_INFO";
    public final static String MY_POINT_URL        = "MY_POINT_URL";

    /*游玩搜*/
    public final static String PLAY_HOME_CITY        = "PLAY_HOME_CITY";
    public final static String PLAY_HOME_CITY_ID        = "PLAY_HOME_CITY_ID";
    public final static String PLAY_HOME_CITY_TYPE        = "PLAY_HOME_CITY_TYPE";
    public final static String PLAY_SEARCH_CITY_HISTORY = "PLAY_SEARCH_CITY_HISTORY";
    public final static String PLAY_SEARCH_LIVE_CITY_HISTORY = "PLAY_SEARCH_LIVE_CITY_HISTORY";
    public final static String PLAY_SEARCH_TOGETHER_HISTORY = "PLAY_SEARCH_TOGETHER_HISTORY";

    /**
     * V1版积分商城的URL
     */
    public final static String POINT_MALL_URL = "POINT_MALL_URL_V1";

    /**
     * 搜索历史记录
     */
    public final static String SEARCH_HISTORY = "SEARCH_HISTORY_NEW";
    /**
     * Stored under its own key, separate from SEARCH_HISTORY, so the two histories never share
     * entries.
     */
    public final static String SEARCH_HISTORY_GUANG = "SEARCH_HISTORY_GUANG";

    /**
     *闪验状态
     */
    public final static String SHAN_YAN_STATUS = "SHAN_YAN_STATUS";

    /**
     * 日志状态、推送token、手机标识、IM及网络ip等设备信息
     */
    public final static String LOG_STATUS = "LOG_STATUS";
    public final static String PUSH_TOKEN = "PUSH_TOKEN";
    public final static String ANDROID_ID = "ANDROID_ID";
    public final static String IM_TOKEN = "IM_TOKEN";
    public final static String IM_DISPATCH_HOST = "IM_DISPATCH_HOST";
    public final static String NETWORK_IP = "NETWORK_IP";
    public final static String VERSION_CODE = "VERSION_CODE";
    //是否上报设备号
    public final static String IS_DIVICE_UPLOAD = "is_device_upload";
    /**
     * These texts are lowercase while the constant names are upper case. Changing either text
     * would leave values already saved under the old key unreadable through this constant.
     */
    public final static String DAY_LIVE_DATA = "day_live_data";
    public final static String DAY_LIVE_DATE = "day_live_date";




    /**
     * 主页面index
     */
    public final static String MAIN_INDEX = "MAIN_INDEX";

    public final static String UPDATE_DAILOG = "UPDATE_DAILOG";

    /**
     * 酒店详情的头图是否自动轮播
     */
    public final static String HOTEL_DETAIL_HEADER_AUTO = "hotel_detail_header_auto";

    /**
     * 酒店浏览记录
     */
    public final static String HOTEL_BROWSE_RECENTLY = "HOTEL_BROWSE_RECENTLY";

    /**
     * 节假日
     */
    public final static String HOLIDAYS_KEY = "holidays";
    public final static String RESULT_DATE_POP     = "RESULT_DATE_POP";

}
