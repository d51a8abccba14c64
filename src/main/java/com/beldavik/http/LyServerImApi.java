package com.beldavik.http;

import com.beldavik.im.bean.IMBean;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.HostImBean;
import com.beldavik.model.IMChatListBean;
import java.util.List;
import java.util.Map;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * IM server (create_IM). Paths are relative to the base URL that RetrofitClient takes from LyConfig.
 */
public interface LyServerImApi {

    @GET("im/getChatList")
    Observable<BaseResult<List<IMChatListBean>, Errors>> getChatList(@Query("userId") String userId, @Query("system") String system, @Query("lastId") String lastId, @Query("sessionType") int sessionType);

    @FormUrlEncoded
    @POST("im/getIMToken")
    Observable<BaseResult<String, Errors>> getIMToken(@Field("system") String system, @Field("userId") String userId);

    @GET("im/getImHost")
    Observable<BaseResult<HostImBean, Errors>> getImHost(@QueryMap Map<String, Object> params);

    @GET("im/getImUnReadNum")
    Observable<BaseResult<String, Errors>> getImUnReadNum(@Query("system") String system, @Query("userId") String userId);

    @GET("im/queryChatHistory")
    Observable<BaseResult<List<IMBean>, Errors>> queryChatHistory(@Query("userToken") String userToken, @Query("orderId") String orderId, @Query("addDate") String addDate, @Query("queryDate") String queryDate, @Query("userId") int userId);

    @FormUrlEncoded
    @POST("im/removeChatItem")
    Observable<BaseResult> removeChatItem(@Field("userId") String userId, @Field("system") String system, @Field("chatId") long chatId);
}
