/*
 * Reports device registration and daily-activity statistics to the push service through
 * RetrofitClient.create_PUSH(), keeping progress in SPUtils between runs. updateCountDevice sends
 * device details until one upload returns code 0, after which the is_device_upload flag stops
 * further calls. updateCountDailyLive keeps a JSON cache of AppDayLiveBean entries under
 * day_live_data and the last counted day under day_live_date. Each call sends the cache plus
 * today's entry when today is new, then clears the cache on success or writes the whole batch back
 * on failure.
 */
package com.beldavik.module.member.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.AppDayLiveBean;
import com.beldavik.model.BaseResult;
import com.beldavik.util.DeviceUtils;
import com.beldavik.util.GsonUtil;
import com.beldavik.util.LogUtils;
import com.beldavik.util.SPUtils;
import com.beldavik.util.StringUtils;
import com.beldavik.util.SystemUtil;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserStatisticsPresenter extends MvpBasePresenter {

    private Context mContext;

    public UserStatisticsPresenter(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * A server reply with a non-zero code or a network failure leaves the flag false, so the next
     * call tries again.
     */
    public void updateCountDevice() {
        boolean is_device_upload = SPUtils.getInstance().getBoolean("is_device_upload");
        if (is_device_upload) {
            return;
        }
        String UMENG_CHANNEL = StringUtils.getAppMetaData(mContext, "UMENG_CHANNEL");
        Map<String, String> params = new HashMap<>();
        params.put("appId", "2");
        params.put("deviceToken", DeviceUtils.getAndroidID());
        params.put("deviceType", "1");
        params.put("manufacturer", DeviceUtils.getModel());
        params.put("systemVersion", String.valueOf(DeviceUtils.getSDKVersionCode()));
        params.put("mobileModel", "com.beldavik.huazhu.client");
        params.put("appVersion", String.valueOf(30409));
        params.put("sdkVersion", String.valueOf(DeviceUtils.getSDKVersionCode()));
        params.put("downloadChannel", UMENG_CHANNEL);
        RxUtils.request(this, RetrofitClient.create_PUSH().updateCountDevice("2", DeviceUtils.getAndroidID(),
                "1", DeviceUtils.getModel(), String.valueOf(DeviceUtils.getSDKVersionCode()),
                "com.beldavik.huazhu.client", String.valueOf(30409),
                String.valueOf(DeviceUtils.getSDKVersionCode()), UMENG_CHANNEL), new RxCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                LogUtils.d("updateCountDevice exec");
                SPUtils.getInstance().put("is_device_upload", result.getCode() == 0);
            }

            @Override
            public void onFail(Throwable e) {
                LogUtils.d("updateCountDevice onError");
                SPUtils.getInstance().put("is_device_upload", false);
            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**********************************************************day_live**********************************************************/
    public void updateCountDailyLive() {
        //离线数据缓存
        final List<AppDayLiveBean> cacheList = getCacheDayLive();
        // 如果离线为0且当天未上传，传增加这天统计，（清空离线 or 修改离线）
        // 如果离线为0且当天已上传，end
        if (!(cacheList.size() != 0 || isNeedUpLoadDayLive())) {
            return;
        }
        // The date is saved as soon as today's entry joins the batch, before the request. If the
        // upload fails, that entry survives only in the cache that onFail writes back, so a later
        // call sends it without adding a second entry for today.
        if (isNeedUpLoadDayLive()) {
            cacheList.add(getDayLiveData());
            SPUtils.getInstance().put("day_live_date", TimeUtils.getCurrentDay());
        }
        // For example, two cached entries from earlier failed uploads plus today's entry go out as
        // a three-element JSON array under appInfo.
        Map<String, String> params = new HashMap<>();
        params.put("appInfo", new Gson().toJson(cacheList));

        RxUtils.request(this, RetrofitClient.create_PUSH().updateCountDailyLive(params), new RxCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                LogUtils.d("updateCountDailyLive exec");
                // Code 0 empties the cache by storing an empty string, which getCacheDayLive reads
                // as no data; any other code keeps the full batch, today's entry included.
                SPUtils.getInstance().put("day_live_data", result.getCode() == 0 ? "" : new Gson().toJson(cacheList));
            }

            @Override
            public void onFail(Throwable e) {
                LogUtils.d("updateCountDailyLive onError");
                SPUtils.getInstance().put("day_live_data", new Gson().toJson(cacheList));
            }

            @Override
            public void onFinished() {

            }
        });
    }


    //获取离线数据
    private List<AppDayLiveBean> getCacheDayLive() {
        // A missing value or a null parse result yields a new ArrayList, which
        // updateCountDailyLive can add today's entry to.
        String jsonData = SPUtils.getInstance().getString("day_live_data");
        if (TextUtils.isEmpty(jsonData)) {
            return new ArrayList<>();
        }
        List<AppDayLiveBean> result = GsonUtil.parseJsonWithGson(jsonData, new TypeToken<List<AppDayLiveBean>>() {
        }.getType());
        if (result == null) {
            return new ArrayList<>();
        }
        return result;
    }

    //今日dayLive
    private AppDayLiveBean getDayLiveData() {

        // Builds today's entry, stamped with TimeUtils.getCurrentDay(), the same string kept in
        // day_live_date; checkEmpty runs on it before it is returned.
        AppDayLiveBean appDayLiveBean = new AppDayLiveBean(
                "2",
                DeviceUtils.getAndroidID(),
                DeviceUtils.getIP(),
                "1",//deviceType: Android
                String.valueOf(SystemUtil.getSystemVersion()),
                SystemUtil.getSystemModel(),
                "3.4.9",
                String.valueOf(DeviceUtils.getSDKVersionCode()),
                TimeUtils.getCurrentDay()
        );
        appDayLiveBean.checkEmpty();

        return appDayLiveBean;
    }

    //是否该上传 day_live
    private boolean isNeedUpLoadDayLive() {
        // An upload is due when no day is recorded or the stored day string differs from today's;
        // the comparison is exact string equality.
        String lastDate = SPUtils.getInstance().getString("day_live_date");
        String date = TimeUtils.getCurrentDay();
        return TextUtils.isEmpty(lastDate) || !date.equals(lastDate);
    }
    /**********************************************************day_live**********************************************************/
}
