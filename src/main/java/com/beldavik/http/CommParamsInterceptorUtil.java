/*
 * Builds the common metadata sent with each HTTP request, either as an interceptor builder that
 * adds every value as a header or as a plain map, and holds the persistent cookie jar. It is a
 * process singleton: init must create it with a Context before getInstance is called, because
 * getInstance throws until then. create and getHeader read the push token, location, notification
 * setting and device values again on every call, so each result reflects the state at that moment.
 * A missing city or country name falls back to a fixed default and is URL-encoded before use.
 */
package com.beldavik.http;

import android.content.Context;

import com.beldavik.LyApp;
import com.beldavik.http.persistentcookiejar.ClearableCookieJar;
import com.beldavik.http.persistentcookiejar.PersistentCookieJar;
import com.beldavik.http.persistentcookiejar.cache.SetCookieCache;
import com.beldavik.http.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.beldavik.im.push.receiver.PushUtil;
import com.beldavik.model.LocationBean;
import com.beldavik.util.CommSharedPreferencesUtil;
import com.beldavik.util.CurrentCityManager;
import com.beldavik.util.DeviceUtils;
import com.beldavik.util.NotificationSetUtil;
import com.beldavik.util.SPUtils;
import com.beldavik.util.StringUtils;
import com.beldavik.util.SystemUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class CommParamsInterceptorUtil {
    /**
     * Set once by init and null until then.
     */
    private static CommParamsInterceptorUtil instance;
    /**
     * Kept for the life of the singleton; used for notification, display, user-agent, app metadata
     * and cookie storage reads.
     */
    private Context mContext;
    /**
     * Created on the first getCookieJar call and reused afterwards.
     */
    private PersistentCookieJar mPersistentCookieJar = null;
    /**
     * Package-private, so code outside this package can get an instance only through init.
     */
    CommParamsInterceptorUtil(Context context) {
        this.mContext = context;
    }

    public static CommParamsInterceptorUtil getInstance() {
        if (instance == null){
            throw new IllegalStateException("You must be init CommParamsInterceptorUtil first");
        }
        return instance;
    }

    /**
     * Double-checked creation; later calls are ignored, so the first Context passed is the one
     * kept.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (CommParamsInterceptorUtil.class) {
                if (instance == null) {
                    instance = new CommParamsInterceptorUtil(context);
                }
            }
        }
    }

    /**
     * Returns a new builder on each call, set to the HEADER type so every param below becomes a
     * request header.
     */
    public CommParamsInterceptor.Builder create() {
        String pushToken = SPUtils.getInstance().getString("PUSH_TOKEN");

        // The bean is dereferenced directly, so a null location bean would throw a
        // NullPointerException here.
        LocationBean bean = LyApp.getInstance().getLocationBean();
        String cityName = bean.cityName;
        String countryName = bean.countryName;
        if(cityName == null){
            cityName = "丽江";
        }
        if(countryName == null){
            countryName = "中国";
        }
        // The one-argument URLEncoder.encode uses the platform default charset and turns a
        // non-ASCII name, such as the Chinese defaults above, into percent-escaped ASCII.
        cityName = URLEncoder.encode(cityName);
        countryName = URLEncoder.encode(countryName);

        //神策增加 id
        String anonymousId = SensorsDataAPI.sharedInstance().getAnonymousId();


        // notification-enabled is sent as 1 or 0, lang as integer 0 and both version fields as
        // fixed literals. Latitude and longitude use fixed fallback coordinates whenever the
        // stored value is not above 0; e.g. an unset latitude of 0.0 is sent as 26.855003.
        return new CommParamsInterceptor.Builder()
                .type(CommParamsInterceptor.Builder.Type.HEADER)
                .params("app-version-code", String.valueOf(30409))
                .params("app-version-name", "3.4.9")
                .params("devid", DeviceUtils.getAndroidID())
                .params("push-token", pushToken)
                .params("channel-type", PushUtil.getChannelType())
                .params("notification-enabled", NotificationSetUtil.isNotificationEnabled(mContext) ? 1 : 0)
                .params("sdk-version-code", String.valueOf(DeviceUtils.getSDKVersionCode()))
                .params("d-display", DeviceUtils.getDisplay(mContext))
                .params("app-package-name", "com.beldavik.huazhu.client")
                .params("os-model", SystemUtil.getSystemModel())
                .params("dev-isroot", String.valueOf(DeviceUtils.isDeviceRooted()))
                .params("device-type", "3")


                .params("lang", 0)
                .params("ver", String.valueOf(30409))
                .params("User-Agent", SystemUtil.getUserAgent(mContext))
                .params("latitude", bean.latitude > 0 ? bean.latitude : 26.855003)
                .params("longitude", bean.longitude > 0 ? bean.longitude : 100.227250)
                .params("cityName", cityName)
                .params("appChannelId", StringUtils.getAppMetaData(mContext, "UMENG_CHANNEL"))
                .params("cityCode", CurrentCityManager.getInstance().getCityId())
                .params("contryName", countryName)
                .params("os-version", SystemUtil.getSystemVersion())
                .params("AnonymousId", anonymousId);
    }

    /**
     * Pairs an in-memory set-cookie cache with a persistor built on the stored Context; later
     * calls return the same jar.
     */
    public ClearableCookieJar getCookieJar() {
        if (mPersistentCookieJar == null){
            mPersistentCookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(mContext));
        }
        return mPersistentCookieJar;
    }

    /**
     * Builds a map of the same values as create, except that appChannelId and cityCode are not
     * included. It returns a new HashMap on each call.
     */
    public Map<String, Object> getHeader() {
        String pushToken = SPUtils.getInstance().getString("PUSH_TOKEN");

        LocationBean bean = LyApp.getInstance().getLocationBean();
        String cityName = bean.cityName;
        String countryName = bean.countryName;
        if(cityName == null){
            cityName = "丽江";
        }
        if(countryName == null){
            countryName = "中国";
        }
        cityName = URLEncoder.encode(cityName);
        countryName = URLEncoder.encode(countryName);
        //神策增加 id
        String anonymousId = SensorsDataAPI.sharedInstance().getAnonymousId();

        HashMap<String, Object> params = new HashMap<>();


        params.put("app-version-code", String.valueOf(30409));
        params.put("app-version-name", "3.4.9");
        params.put("devid", DeviceUtils.getAndroidID());
        params.put("push-token", pushToken);
        params.put("channel-type", PushUtil.getChannelType());
        params.put("notification-enabled", NotificationSetUtil.isNotificationEnabled(mContext) ? 1 : 0);
        params.put("sdk-version-code", String.valueOf(DeviceUtils.getSDKVersionCode()));
        params.put("d-display", DeviceUtils.getDisplay(mContext));
        params.put("app-package-name", "com.beldavik.huazhu.client");
        params.put("os-model", SystemUtil.getSystemModel());
        params.put("dev-isroot", String.valueOf(DeviceUtils.isDeviceRooted()));
        params.put("device-type", "3");

        params.put("lang", 0);
        params.put("ver", String.valueOf(30409));
        params.put("User-Agent", SystemUtil.getUserAgent(mContext));
        params.put("latitude", bean.latitude > 0 ? bean.latitude : 26.855003);
        params.put("longitude", bean.longitude > 0 ? bean.longitude : 100.227250);
        params.put("cityName", cityName);
        params.put("contryName", countryName);
        params.put("os-version", SystemUtil.getSystemVersion());
        params.put("AnonymousId", anonymousId);
        return params;
    }

    /**
     * Static cache shared by all callers; an empty value means it has not been read yet.
     */
    private static String macAddress = "";
    /**
     * 同意隐私协议后才获取 MAC 地址
     * @return
     */
    public String getMacAddress(){
        //判断是否同意隐私协议，没同意就不获取 MAC 地址
        CommSharedPreferencesUtil sharedPreferencesUtil = CommSharedPreferencesUtil.getInstance(LyApp.getInstance());
        // Until the agreement flag is true, returns an empty string and never calls
        // DeviceUtils.getMacAddress.
        if(!sharedPreferencesUtil.getBoolean("is_agree_agreement", false)){
            return "";
        } else {
            // Read once and cached; if the lookup returns empty, it is tried again on the next
            // call.
            if(StringUtils.isEmpty(macAddress)){
                macAddress = DeviceUtils.getMacAddress();
            }
            return macAddress;
        }
    }

}
