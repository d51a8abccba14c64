package com.beldavik.http;

import com.beldavik.model.LogSwitchBean;
import java.util.List;
import retrofit2.http.GET;
import rx.Observable;

/**
 * Log switch server (create_UpHold). Paths are relative to the base URL that RetrofitClient takes from LyConfig.
 */
public interface LyServerUpHoldApi {

    @GET("uphold/getLogStatus")
    Observable<List<LogSwitchBean>> getLogStatus();
}
