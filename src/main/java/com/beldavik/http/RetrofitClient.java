package com.beldavik.http;

import com.beldavik.LyConfig;
import com.beldavik.util.LyLogEventUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit services of the app's servers. The base URLs are read from LyConfig on each
 * call, and one service is kept per base URL, so an environment switch takes effect on the next
 * request. All services share one OkHttpClient with the common headers and the persistent cookie
 * jar; every client except the log one reports each response through LyLogEventUtil.
 * CommParamsInterceptorUtil.init must have run first.
 */
public class RetrofitClient {

    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(JsonObject.class, new IntegerDefault0Adapter())
            .create();

    private static final Map<String, Object> SERVICES = new HashMap<>();

    private static OkHttpClient sOkHttpClient;
    private static OkHttpClient sReportingOkHttpClient;

    public static LyServerApi create_M() {
        return create(LyConfig.BASE_URL_M, LyServerApi.class, true);
    }

    public static LyServerImApi create_IM() {
        return create(LyConfig.BASE_URL_IM, LyServerImApi.class, true);
    }

    public static LyServerIotApi create_IOT() {
        return create(LyConfig.BASE_URL_IOT, LyServerIotApi.class, true);
    }

    public static LyServerPushApi create_PUSH() {
        return create(LyConfig.BASE_URL_PUSH, LyServerPushApi.class, true);
    }

    public static LyServerUpHoldApi create_UpHold() {
        return create(LyConfig.BASE_URL_UPHOLD, LyServerUpHoldApi.class, true);
    }

    public static LyServerLogApi create_LOG() {
        return create(LyConfig.BASE_URL_LOG, LyServerLogApi.class, false);
    }

    private static synchronized <T> T create(String baseUrl, Class<T> service, boolean reportLog) {
        String key = service.getName() + "|" + baseUrl;
        Object api = SERVICES.get(key);
        if (api == null) {
            api = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(getClient(reportLog))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(GSON))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(service);
            SERVICES.put(key, api);
        }
        return service.cast(api);
    }

    private static OkHttpClient getClient(boolean reportLog) {
        if (sOkHttpClient == null) {
            sOkHttpClient = new OkHttpClient.Builder()
                    // the header values (location, push token) change at run time, so they are
                    // collected again for every request
                    .addInterceptor(chain -> CommParamsInterceptorUtil.getInstance().create().build().intercept(chain))
                    .cookieJar(CommParamsInterceptorUtil.getInstance().getCookieJar())
                    .build();
            sReportingOkHttpClient = sOkHttpClient.newBuilder()
                    .addInterceptor(new LogReportInterceptor())
                    .build();
        }
        return reportLog ? sReportingOkHttpClient : sOkHttpClient;
    }

    /**
     * Hands every request and its HTTP result to the log reporter.
     */
    private static class LogReportInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Response response = chain.proceed(request);
            LyLogEventUtil.getInstance().reportLog(request, response.code(), response.message());
            return response;
        }
    }
}
