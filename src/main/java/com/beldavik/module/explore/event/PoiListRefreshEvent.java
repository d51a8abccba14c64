/*
 * Carries one integer flag set by the constructor, next to a set of integer state codes.
 */
package com.beldavik.module.explore.event;

public class PoiListRefreshEvent {

    public PoiListRefreshEvent(int flag) {
        this.flag = flag;
    }

    /**
     * The codes below run from 1 to 9 and are all distinct; they are static but not final, so they
     * are not compile-time constants and cannot be used as switch case labels.
     */
    public int flag;
    public static int POI_REFRESH_LIST_LOADING = 0x001; //列表正在刷新中...
    public static int POI_REFRESH_LIST_ONCOMPLETE = 0x0002;

    public static int POI_REFRESH_LIST_NET_ERROR = 0x0003;
    public static int POI_REFRESH_LIST_DATA_ERROR= 0x0004;
    public static int POI_REFRESH_LIST_DTAT_SUCCESS = 0x0005;
    public static int POI_REFRESH_LIST_RELOAD_DATA = 0x0006;

    public static int POI_REFRESH_LIST_SHOW_SELECT_DATA = 0x0007;

    public static int POI_REFRESH_LIST_SHOW_CLEAR_SELECT = 0x008;

    public static int POI_REFRESH_LIST_SHOW_ONLY_Refresh = 0X009;
}
