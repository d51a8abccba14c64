/*
 * Retrofit endpoint that POSTs a log request body and returns the reply as an RxJava Observable of
 * String.
 */
package com.beldavik.http;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface LyServerLogApi {
    @POST("app/ahz/v1/")
    Observable<String> reportLog(@Body RequestBody logJson);
}
