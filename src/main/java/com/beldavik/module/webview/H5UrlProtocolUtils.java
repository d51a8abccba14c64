/*
 * Routes marker strings embedded in URLs from an H5 page to native actions. The shared instance
 * records the top activity and the calling WebView, then each marker found in the URL triggers its
 * own step: opening hotel details, coupons, profile editing or the home tab, showing a login
 * dialog, or posting a WebViewEvent on EventBus. Hotel and store IDs are cut from the URL's tail
 * by getHotelId. Login dialogs later use the stored WebView to reload the page or to pass the
 * login result to its JavaScript, so jumpH5UrlProtocol must run before them. onDestroy clears both
 * references.
 */
package com.beldavik.module.webview;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.beldavik.R;
import com.beldavik.aspect.login.LoginFilter;
import com.beldavik.http.H5UrlApi;
import com.beldavik.model.LoginUserInfo;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.app.event.ShowHomeTabEvent;
import com.beldavik.module.common.activity.WebDailyCardActivity;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.member.activity.MyCouponActivity;
import com.beldavik.module.member.activity.UserInfoEditActivity;
import com.beldavik.module.member.widget.LoginDialog;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/*
* 跳转H5链接协议管理
* */

public class H5UrlProtocolUtils {
    /**
     * Declared volatile so the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile H5UrlProtocolUtils sInstance;
    /**
     * Set to the top activity on each jumpH5UrlProtocol call. Every helper uses it as the context
     * for dialogs, activities and analytics until onDestroy nulls it.
     */
    private Context mContext;
    /**
     * The WebView that sent the latest URL. Login callbacks reload it or run script in it, so they
     * act on whichever view was stored last.
     */
    private WebView mWebView;




    /**
     * 单例
     *
     * @return sInstance
     */
    public static H5UrlProtocolUtils getInstance() {
        // The first check skips the lock on the fast path. The second check, inside the lock,
        // ensures that two threads racing here create only one instance.
        if (sInstance == null) {
            synchronized (H5UrlProtocolUtils.class) {
                if (sInstance == null) {
                    sInstance = new H5UrlProtocolUtils();
                }
            }
        }
        return sInstance;
    }


    /***
     * 获取协议数据，跳转
     * @param url
     * @param webView
     */
    public void jumpH5UrlProtocol(String url, WebView webView) {
        // Both context and view are overwritten on every call, because this one instance serves
        // all pages.
        mContext =  ActivityUtils.getTopActivity();
        mWebView = webView;
        SensorsUtils.getInstance().updateOrderSourceName("营销活动H5页");

        /*未登录条件*/
        if(!TextUtils.isEmpty(url)&&url.contains("H5_STRATEGY_DETAIL_THUMBS_UP")){
            login();
        }
        if(!TextUtils.isEmpty(url)&&url.contains("H5_STORE_HOUSE_DETAIL_THUMBS_UP")){
            login();
        }
        //首页一店故事详情酒店详情
        if(!TextUtils.isEmpty(url)&&url.contains("H5_STORE_HOUSE_SEE_HOTEL")){
            MobclickAgent.onEvent(mContext, "HotelDetail.Brow", "首页一店故事详情");
            startHotelDetail(url);
        }


        //攻略详情酒店详情
        if(!TextUtils.isEmpty(url)&&url.contains("H5_STRATEGY_COMMODITY_HOTEL")){
            MobclickAgent.onEvent(mContext, "HotelDetail.Brow", "攻略推荐酒店");
            startHotelDetail(url);
        }

        //任务中心去领券
        if(!TextUtils.isEmpty(url)&&url.contains("H5_TASK_MYCOUPON")){
            jumpToCouponDetail();
        }

        //任务中心去预定
        if(!TextUtils.isEmpty(url)&&url.contains("H5_TASK_BOOOK_HOTEL")){
            startHome();
        }


        //任务中心去完善资料
        if(!TextUtils.isEmpty(url)&&url.contains("H5_TASK_IMPROVING_PERSONAL_DATA")){
            MobclickAgent.onEvent(mContext, "EditInformation.Brow", "任务中心页");
            UserInfoEditActivity.start(mContext);
        }

        //任务中心去分享
        if(!TextUtils.isEmpty(url)&&url.contains("H5_TASK_DAILY_SHARING")){
            startHome();
        }


        //分类打开，通知隐藏
        if(!TextUtils.isEmpty(url)&&url.contains("H5_STRATEGY_DETAIL_CATEGORY_OPEN")){
            // Opening a category hides the native title and closing it (below) shows it again.
            // Subscribers to WebViewEvent apply the change.
            EventBus.getDefault().post(new WebViewEvent<>(WebViewEvent.REFRESH_FLAG_SHOW_TITLE, WebViewEvent.TAG_GONE));
        }

        //分类关闭，通知显示
        if(!TextUtils.isEmpty(url)&&url.contains("H5_STRATEGY_DETAIL_CATEGORY_CLOSE")){
            EventBus.getDefault().post(new WebViewEvent<>(WebViewEvent.REFRESH_FLAG_SHOW_TITLE, WebViewEvent.TAG_VISIBLE));
        }



        //任务中心打卡赢好礼
        if(!TextUtils.isEmpty(url)&&url.contains("H5_TASK_DAILY_CLOCK")){
            WebDailyCardActivity.startActivity(
                    mContext,
                    H5UrlApi.buildMemberTaskUrl(),
                    mContext.getResources().getString(R.string.str_member_open_gift));
        }

        //首页折扣未登录打开登录弹窗
        if (!TextUtils.isEmpty(url) && url.contains("H5_APP_DISCOUNT_UNLOGIN_HOTEL")) {
            showLoginDialog("H5_APP_DISCOUNT_UNLOGIN_HOTEL", url);
        }


        //折扣专区跳转到首页
        if (!TextUtils.isEmpty(url) && url.contains("H5_APP_DISCOUNT_BOOOK_HOTEL")) {
            startHome();
        }

        //当前页面推荐酒店
        if (!TextUtils.isEmpty(url) && url.contains("H5_STRATEGY_DETAIL_SHOW_HOTEL_IDS_")) {
            // The whole URL is posted so the receiver can read the hotel IDs that follow the
            // marker.
            EventBus.getDefault().post(new WebViewEvent<>(WebViewEvent.REFRESH_FLAG_PRESENTER_GET_STRAGY_HOTELIDS, url));
        }
        if (!TextUtils.isEmpty(url) && url.contains("H5_STORE_HOUSE_JUMP_HOTELID")) {
            jumpStoreDetail(url);
        }



    }

    /***
     * 领券赚钱，去领券， 跳转页面
     */
    @LoginFilter
    public void jumpToCouponDetail() {
        EventBus.getDefault().post(new WebViewEvent<>(WebViewEvent.REFRESH_FLAG_JUMP_COUPON_DETAIL));
        MyCouponActivity.startActivity(mContext);
    }


    /*登录弹窗，登录成功后通知js*/
    void showLoginDialog(String pagePosition, String loginEntrance) {
        // login_entrance receives the full URL and page_positon the marker name, as the caller
        // passes them.
        Map<String, String> params = new HashMap<>();
        params.put("login_entrance", loginEntrance);
        params.put("page_positon", pagePosition);
        LoginDialog loginDialog = new LoginDialog(mContext,params);
        loginDialog.setOnLoginSuccess(new LoginDialog.OnLoginSuccess() {
            @Override
            public void onNext(LoginUserInfo info) {
                noticeLoginSuccess(info.isNewUser(), info.getToken());
            }
        });
        loginDialog.show();
    }


    /**
     * 通知js登录成功
     *
     * @param isNewUser 是否是新用户
     * @param token     token
     */
    private void noticeLoginSuccess(boolean isNewUser, String token) {
        // Booleans print as true or false, so a new user with token abc yields
        // javascript:getAPPData('true','abc','discount'). The token is inserted as is between the
        // single quotes.
        String url = "javascript:getAPPData('" + isNewUser + "','" + token + "','discount')";

        JSHookAop.loadUrl(mWebView, url);
        mWebView.loadUrl(url);
    }

    /*强制带统一跳转首页*/
    private void startHome() {
        // The event is posted before the stack is unwound, so the home tab is requested as
        // MainActivity returns to the top.
        EventBus.getDefault().post(new ShowHomeTabEvent());
        ActivityUtils.finishToActivity(MainActivity.class, false);
    }





    private void jumpStoreDetail(String url) {
        String id = getHotelId(url);
        // The id may be the whole URL tail described at getHotelId. Unlike in startHotelDetail, it
        // is not checked for empty here.
        HashMap hashMap = new HashMap<>();
        hashMap.put("id", id);
        EventBus.getDefault().post(new WebViewEvent<>(WebViewEvent.REFRESH_FLAG_JUMP_STORE_DETAIL, hashMap));
    }

    private void startHotelDetail(String url) {
        String id = getHotelId(url);

        // An empty tail, such as a URL ending in "_", opens nothing.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        String checkInDate = TimeUtils.millis2String(calendar.getTimeInMillis(), new SimpleDateFormat("yyyy-MM-dd"));
        // 明天
        calendar.add(Calendar.DATE, 1);
        String checkOutDate = TimeUtils.millis2String(calendar.getTimeInMillis(), new SimpleDateFormat("yyyy-MM-dd"));

        openHotelDetail(id, checkInDate, checkOutDate);

    }

    private String getHotelId(String url) {
        // For "..._HOTEL_123?a=1", the last "_" precedes 123 and the "?" follows it, so 123 is
        // returned. With no "?" (-1), everything after the last "_" is returned. With no "_" at
        // all, startIndex is -1 and the whole URL comes back.
        int startIndex = url.lastIndexOf("_");
        int endIndex = url.lastIndexOf("?");
        if (endIndex > startIndex + 1) {
            return url.substring(startIndex + 1, endIndex);
        } else {
            return url.substring(startIndex + 1);
        }

    }


    void openHotelDetail(String id, String checkInDate, String checkOutDate) {
        // This label is logged whichever caller opened the hotel, after the caller's own label.
        MobclickAgent.onEvent(mContext, "HotelDetail.Brow", "首页花样撒野主题定制详情");
        HotelDetailActivity.startActivity(mContext, id, checkInDate, checkOutDate);
    }

    public void onDestroy() {
        // Dropping the references stops the single instance from keeping the activity and WebView
        // alive. A later jumpH5UrlProtocol call sets them again.
        mContext = null;
        mWebView = null;
    }


    /*登录*/
    public void login(){
        LoginDialog loginDialog = new LoginDialog(mContext);
        loginDialog.setOnLoginSuccess(userInfo -> {
            // After login, cookie syncing is requested through the event first, then the WebView's
            // current URL is loaded again.
            EventBus.getDefault().post(new WebViewEvent<>(WebViewEvent.REFRESH_FLAG_SYN_COOKIES));
            ToastUtils.showShort("登录成功");
            String url = mWebView.getUrl();
             JSHookAop.loadUrl(mWebView, url);
            mWebView.loadUrl(url);
        });
        loginDialog.show();
    }



}
