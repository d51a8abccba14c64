/*
 * Sends two reports through RetrofitClient.create_PUSH(), one for daily activity and one for the
 * device record. Both send fixed values for app id, device type, app version and package name,
 * along with the Android ID and SDK version. Both run on an io thread and only log the outcome, so
 * no failure reaches a caller. The download channel is read once from the UMENG_CHANNEL manifest
 * metadata when the presenter is built, and the device report uses it. No view is involved,
 * despite the MVP base.
 */
package com.beldavik.module.user.presenter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.util.DeviceUtils;
import com.beldavik.util.LogUtils;
import com.beldavik.util.StringUtils;
import com.tencent.android.tpush.XGPushConfig;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserStatisticsPresenter extends MvpBasePresenter {
    private Context context;
    /**
     * Default channel, kept when the package lookup throws NameNotFoundException.
     */
    private String downloadChannel = "guanwang";

    public UserStatisticsPresenter(Context context){
        this.context = context.getApplicationContext();
        try {
            Context app = this.context;
            PackageManager packageManager = app.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            // Replaces the default with the manifest's UMENG_CHANNEL value. If that key is absent,
            // getString yields null, and null is what the device report sends.
            downloadChannel = applicationInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e("PackageManager.NameNotFoundException");
        }
    }

    public void updateCountDailyLive(){
        XGPushConfig.getToken(context);
        Map map = new HashMap<>();
        map.put("appId", "2");
        map.put("deviceToken", DeviceUtils.getAndroidID());
        map.put("deviceType", "1");
        map.put("ipAddr", DeviceUtils.getIP());
        map.put("systemVersion", String.valueOf(DeviceUtils.getSDKVersionCode()));
        map.put("mobileModel", "com.beldavik.huazhu.client");
        map.put("appVersion", String.valueOf(100));
        map.put("sdkVersion", String.valueOf(DeviceUtils.getSDKVersionCode()));
        // The arguments are positional: appId 2, Android ID, deviceType 1, SDK version as
        // systemVersion, package name as mobileModel, appVersion 100, SDK version again as
        // sdkVersion, then the IP. All are strings, so swapping two of them still compiles.
        RetrofitClient.create_PUSH().updateCountDailyLive("2", DeviceUtils.getAndroidID(),  "1", String.valueOf(DeviceUtils.getSDKVersionCode()),
                "com.beldavik.huazhu.client", String.valueOf(100), String.valueOf(DeviceUtils.getSDKVersionCode()), DeviceUtils.getIP())

                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        // Outcomes are only logged. Nothing retries, and the caller is not told.
                        LogUtils.d("updateCountDailyLive onError");
                    }

                    @Override
                    public void onNext(BaseResult result) {
                        LogUtils.d("updateCountDailyLive exec");
                    }
                });
    }


    public void updateCountDevice(){
        String appMetaData = StringUtils.getAppMetaData(context, "UMENG_CHANNEL");
        Map map = new HashMap<>();
        map.put("appId", "2");
        map.put("deviceToken", DeviceUtils.getAndroidID());
        map.put("deviceType", "1");
        map.put("manufacturer", DeviceUtils.getModel());
        map.put("systemVersion", String.valueOf(DeviceUtils.getSDKVersionCode()));
        map.put("mobileModel", "com.beldavik.huazhu.client");
        map.put("appVersion", String.valueOf(100));
        map.put("sdkVersion", String.valueOf(DeviceUtils.getSDKVersionCode()));
        map.put("downloadChannel",appMetaData);


        // Same order as the daily report, but with the device model in fourth place in place of a
        // trailing IP, and the channel resolved in the constructor last.
        RetrofitClient.create_PUSH().updateCountDevice("2", DeviceUtils.getAndroidID(), "1", DeviceUtils.getModel(),
                 String.valueOf(DeviceUtils.getSDKVersionCode()),
                "com.beldavik.huazhu.client", String.valueOf(100),  String.valueOf(DeviceUtils.getSDKVersionCode()),
                downloadChannel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d("updateCountDevice onError");
                    }

                    @Override
                    public void onNext(BaseResult result) {
                        LogUtils.d("updateCountDevice exec");
                    }
                });
    }




}
