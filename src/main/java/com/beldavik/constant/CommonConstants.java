/*
 * Holds user-facing prompt texts for network and server errors and string tags for empty or failed
 * lists and brand filters. It also holds one mutable static flag, isHourRoom, which starts false
 * and is shared process-wide, so any code that sets it changes it for every reader.
 */
package com.beldavik.constant;

public class CommonConstants {
     /*是否是钟点房*/
    public static boolean isHourRoom = false;

    /**
     · 网络异常时候的提示
     */
    public static final String NETWORK_ERROR = "您的网络断开啦，快去系统设置调整下吧~";

    /**
     * 网络环境较差时的提示
     */
    public static final String NETWORK_WEAK = "网络环境有点差呀，重试下吧~";
    /**
     * 后台返回错误
     */
    public static final String SERVER_ERROR = "服务器开小差啦，客官您稍等再试哈~";

    public static final String ORDER_LIST_NO_DATA = "ORDER_LIST_NO_DATA";
    public static final String LIST_NO_DATA = "LIST_NO_DATA";
    public static final String LIST_ERROR_DATA = "LIST_ERROR_DATA";
    // 品牌页面的数据集合
    public static final String BRAND_STAR = "BRAND_STAR";
    public static final String BRAND_PRICE = "BRAND_PRICE";
    public static final String BRAND_BRAND = "BRAND_BRAND";

    public static final String FLUTTER_ENGINE="FLUTTER_ENGINE";
    public static final String JDP_PAY_SUCCESS="JDP_PAY_SUCCESS";
}
