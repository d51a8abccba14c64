package com.beldavik;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.beldavik.callback.StatusCallback;
import com.beldavik.constant.CommonConstants;
import com.beldavik.db.LvYueDBHelper;
import com.beldavik.db.UserCenter;
import com.beldavik.http.CommParamsInterceptorUtil;
import com.beldavik.im.IMHelper;
import com.beldavik.im.manager.StompManager;
import com.beldavik.huazhu.client.wxapi.WXPayEntryActivity;
import com.beldavik.model.LocationBean;
import com.beldavik.module.hi.event.UnReadNumRefreshEvent;
import com.beldavik.model.LocationFailBean;
import com.beldavik.util.CommSharedPreferencesUtil;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.GsonUtil;
import com.beldavik.util.LogUtils;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;
import com.ttlock.ttlock_flutter.TtlockFlutterPlugin;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

/**
 * The Application: keeps the last known location, the unread message count and the activity
 * stack, and starts the outside SDKs once the user has accepted the privacy policy.
 */
public class LyApp extends Application {

    private static LyApp instance;

    /** Oldest first; read by ActivityUtils (also from background threads). */
    private final List<Activity> mActivityList = new CopyOnWriteArrayList<>();
    private int mStartedCount;

    private LocationBean mLocationBean;
    private LocationClient mLocationClient;
    private final List<StatusCallback<LocationBean>> mLocationCallbacks = new ArrayList<>();

    private int mAllMessageUnReadNum;
    private boolean mPolicyAgreed;

    public static LyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityTracker());
        // Local storage and the request headers need no consent; requests need the headers.
        CommParamsInterceptorUtil.init(this);
        // The chat screen talks to the hotel through IMHelper, which forwards to the STOMP client.
        IMHelper.init(StompManager.getInstance());
        LvYueDBHelper.initOrmLite(this);
        // A process restarted by the system may come back on any screen, not through the splash
        // screen that normally calls agreePolicy.
        if (CommSharedPreferencesUtil.getInstance(this).getBoolean("is_agree_agreement", false)) {
            agreePolicy();
        }
    }

    /**
     * Starts the SDKs that collect device data. Runs once; later calls do nothing.
     */
    public void agreePolicy() {
        if (mPolicyAgreed) {
            return;
        }
        mPolicyAgreed = true;
        // No analytics server address is in the app: events are kept but not sent.
        SensorsDataAPI.startWithConfigOptions(this, new SAConfigOptions(""));
        // App key and channel come from the UMENG_APPKEY / UMENG_CHANNEL meta-data.
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        WXAPIFactory.createWXAPI(this, WXPayEntryActivity.APP_ID, true).registerApp(WXPayEntryActivity.APP_ID);
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean isX5) {
                LogUtils.d("X5 core loaded: " + isX5);
            }
        });
        initFlutterEngine();
    }

    /**
     * One engine, cached under "FLUTTER_ENGINE", serves every Flutter page.
     */
    private void initFlutterEngine() {
        if (FlutterEngineCache.getInstance().get(CommonConstants.FLUTTER_ENGINE) != null) {
            return;
        }
        FlutterEngine engine = new FlutterEngine(this);
        engine.getPlugins().add(new TtlockFlutterPlugin());
        engine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
        FlutterEngineCache.getInstance().put(CommonConstants.FLUTTER_ENGINE, engine);
    }

    // ------------------------------------------------------------------ location

    /**
     * The last known location; never null (all fields empty until a first fix).
     */
    public LocationBean getLocationBean() {
        if (mLocationBean == null) {
            LocationBean saved = null;
            try {
                saved = UserCenter.getInstance(this).getLocationBean();
            } catch (Exception e) {
                LogUtils.e(e);
            }
            mLocationBean = saved != null ? saved : new LocationBean();
        }
        return mLocationBean;
    }

    /**
     * Replaces the known location and keeps it for the next start.
     */
    public void setLocationBean(LocationBean locationBean) {
        if (locationBean == null) {
            return;
        }
        mLocationBean = locationBean;
        UserCenter.getInstance(this).setLocationBean(GsonUtil.transObjToString(locationBean));
    }

    /**
     * Asks for one location fix. The result is posted on the event bus: the new
     * {@link LocationBean}, or a {@link LocationFailBean} when the fix has no city.
     */
    public void optLocation() {
        startLocation(null);
    }

    /**
     * Like {@link #optLocation()}, and also reports the result to the callback (if any).
     */
    public void startLocation(StatusCallback<LocationBean> callback) {
        if (callback != null) {
            mLocationCallbacks.add(callback);
        }
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(this);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setCoorType("bd09ll");
            option.setScanSpan(0); // one fix per start
            option.setIsNeedAddress(true);
            mLocationClient.setLocOption(option);
            mLocationClient.registerLocationListener(new LocationListener());
        }
        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
        }
    }

    private class LocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            mLocationClient.stop();
            List<StatusCallback<LocationBean>> callbacks = new ArrayList<>(mLocationCallbacks);
            mLocationCallbacks.clear();
            if (location == null || TextUtils.isEmpty(location.getCity())) {
                EventBusUtils.post(new LocationFailBean());
                for (StatusCallback<LocationBean> callback : callbacks) {
                    callback.fail();
                }
                return;
            }
            LocationBean bean = new LocationBean();
            bean.latitude = location.getLatitude();
            bean.longitude = location.getLongitude();
            bean.countryName = location.getCountry();
            bean.countryCode = location.getCountryCode();
            bean.cityName = location.getCity();
            bean.cityCode = location.getCityCode();
            bean.address = location.getAddress();
            setLocationBean(bean);
            EventBusUtils.post(bean);
            for (StatusCallback<LocationBean> callback : callbacks) {
                callback.success(bean);
            }
        }
    }

    // ------------------------------------------------------------------ messages

    public int getAllMessageUnReadNum() {
        return mAllMessageUnReadNum;
    }

    /** Stores the count and asks the tab badges to show it (an UnReadNumRefreshEvent without addNum). */
    public void setAllMessageUnReadNum(int allMessageUnReadNum) {
        mAllMessageUnReadNum = allMessageUnReadNum;
        EventBusUtils.post(new UnReadNumRefreshEvent());
    }

    // ------------------------------------------------------------------ activities

    /**
     * The live activities, oldest first.
     */
    public List<Activity> getActivityList() {
        return mActivityList;
    }

    /**
     * True while at least one activity is started (visible).
     */
    public boolean isForeground() {
        return mStartedCount > 0;
    }

    private class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            mActivityList.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            mStartedCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            mStartedCount--;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            mActivityList.remove(activity);
        }
    }
}
