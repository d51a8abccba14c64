/*
 * Carries an integer flag and an optional payload through EventBus between the web bridge and its
 * subscribers.
 */
package com.beldavik.module.webview;

/**
 * 一些列状态
 */
public class WebViewEvent<T> {

    /**
     * Flags 10 to 18 are all distinct, so subscribers can tell events apart by mFlag alone.
     */
    public static final int REFRESH_FLAG_WEBVIEW_ERROR = 10;
    /**
     * 同步cookies
     */
    public static final int REFRESH_FLAG_SYN_COOKIES = 11;
    /**
     * 网页调用积分商城需要的数据
     */
    public static final int REFRESH_FLAG_PRESENTER_GET_POINT_MALL = 12;
    /**
     * 分享次数加一
     */
    public static final int REFRESH_FLAG_PRESENTER_ADD_SHARE_COUNT = 13;
    /**
     * 请求攻略页酒店ids
     */
    public static final int REFRESH_FLAG_PRESENTER_GET_STRAGY_HOTELIDS = 14;

    /**
     * Plain string values, separate from the integer flags.
     */
    public static final String TAG_GONE = "gone";
    public static final String TAG_VISIBLE = "visible";
    public static final int REFRESH_FLAG_SHOW_TITLE = 15;
    public static final int REFRESH_FLAG_JUMP_COUPON_DETAIL = 16;
    public static final int REFRESH_FLAG_JUMP_STORE_DETAIL = 17;
    public static final int REFRESH_FLAG_CHANGE_TITLE = 18;

    /**
     * 事件标志
     */
    public int mFlag;

    /**
     * 传递的数据
     */
    public T mData;


    /**
     * Leaves mData null, for events whose flag says everything, such as the cookie-sync request.
     */
    public WebViewEvent(int flag) {
        this.mFlag = flag;
    }

    public WebViewEvent(int flag, T data) {
        this.mFlag = flag;
        this.mData = data;
    }
}
