package com.beldavik.constant;

/**
 * Two value ranges: 10001–10002 for request results and 1001–1003 for list data types.
 * ActivityCode reuses 10001 and 10002 for unrelated meanings, so do not mix the two classes.
 */
public class NetResponseCode {

    /**
     * 返回给界面的码信息
     */
    //发布轻旅游请求列表
    public static final int REQUEST_TRAVEL_CODE = 10001;
    //轻旅游发布 获取数据成功 无论什么状态
    public static final int REQUEST_PUBLISH_CODE = 10002;


    /**
     * 列表数据转换的type值
     */
    //无数据
    public static final int TYPE_NO_DATA = 1001;
    //有错误异常数据
    public static final int TYPE_ERROR_DATA = 1002;
    //有成功数据
    public static final int TYPE_SUCCESS_DATA = 1003;
}
