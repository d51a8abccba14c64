/*
 * Declares the room IoT calls as Retrofit methods that return RxJava Observables, so no request
 * goes out until a caller subscribes. The caller builds each parameter map.
 */
package com.beldavik.http;

import com.beldavik.model.BaseResult;
import com.beldavik.model.BaseResultWithAttachments;
import com.beldavik.model.Errors;
import com.beldavik.model.HiIOTBean;
import com.beldavik.model.HiIOTDeviceAttachBean;
import com.beldavik.model.HiIOTDeviceBean;
import java.util.List;
import java.util.Map;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * Room IoT server (create_IOT). Paths are relative to the base URL that RetrofitClient takes from LyConfig.
 */
public interface LyServerIotApi {

    /**
     * Form-encoded POST: each map entry becomes one form field. Retrofit rejects a null key or
     * value in the map.
     */
    @FormUrlEncoded
    @POST("iot/controlScene")
    Observable<BaseResult> controlScene(@FieldMap Map<String, Object> params);

    /**
     * Unlike the other calls, this envelope types its attachments as HiIOTDeviceAttachBean.
     */
    @GET("iot/getHiIOTDeviceList")
    Observable<BaseResultWithAttachments<List<HiIOTDeviceBean>, Errors, HiIOTDeviceAttachBean>> getHiIOTDeviceList(@QueryMap Map<String, Object> params);

    @GET("iot/getHiIOTList")
    Observable<BaseResult<List<HiIOTBean>, Errors>> getHiIOTList(@QueryMap Map<String, Object> params);
}
