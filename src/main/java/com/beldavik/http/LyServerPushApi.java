/*
 * Declares the push-server calls as form-encoded Retrofit POSTs that return RxJava Observables of
 * the bare envelope. Nothing is sent until a caller subscribes.
 */
package com.beldavik.http;

import com.beldavik.model.BaseResult;
import java.util.Map;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Push registration server (create_PUSH). Paths are relative to the base URL that RetrofitClient takes from LyConfig.
 */
public interface LyServerPushApi {

    @FormUrlEncoded
    @POST("push/bindPush")
    Observable<BaseResult> bindPush(@FieldMap Map<String, String> params);

    /**
     * Two overloads post to the same path: this one sends whatever keys the map holds, the next
     * one exactly eight named fields.
     */
    @FormUrlEncoded
    @POST("push/updateCountDailyLive")
    Observable<BaseResult> updateCountDailyLive(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("push/updateCountDailyLive")
    Observable<BaseResult> updateCountDailyLive(@Field("appId") String appId, @Field("deviceToken") String deviceToken, @Field("deviceType") String deviceType, @Field("systemVersion") String systemVersion, @Field("mobileModel") String mobileModel, @Field("appVersion") String appVersion, @Field("sdkVersion") String sdkVersion, @Field("ipAddr") String ipAddr);

    /**
     * Unlike the daily-live report, this one also sends manufacturer and downloadChannel and has
     * no ipAddr.
     */
    @FormUrlEncoded
    @POST("push/updateCountDevice")
    Observable<BaseResult> updateCountDevice(@Field("appId") String appId, @Field("deviceToken") String deviceToken, @Field("deviceType") String deviceType, @Field("manufacturer") String manufacturer, @Field("systemVersion") String systemVersion, @Field("mobileModel") String mobileModel, @Field("appVersion") String appVersion, @Field("sdkVersion") String sdkVersion, @Field("downloadChannel") String downloadChannel);
}
