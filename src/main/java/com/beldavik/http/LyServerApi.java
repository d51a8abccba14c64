/*
 * Declares the app's calls to its main server as a Retrofit interface, for which Retrofit builds
 * the implementation at runtime. Each method pairs an HTTP verb and path with how its arguments
 * are sent and the response wrapper the body is parsed into. GET methods put their arguments in
 * the query string, @FormUrlEncoded POSTs put them in a form body, @Multipart POSTs upload parts,
 * and sendCoucher sends a single body. Every method except downloadFile returns an rx Observable;
 * downloadFile returns a raw Call. No state is kept here.
 */
package com.beldavik.http;

import com.beldavik.model.AddressBean;
import com.beldavik.model.BaseAttachmentsResult;
import com.beldavik.model.BaseGuangHotResult;
import com.beldavik.model.BaseHotelCollectResult;
import com.beldavik.model.BaseMonitorResult;
import com.beldavik.model.BaseResult;
import com.beldavik.model.BaseResultExp;
import com.beldavik.model.BaseResultWithAttachments;
import com.beldavik.model.BaseSearchResult;
import com.beldavik.model.CityLocationBean;
import com.beldavik.model.CollectListBean;
import com.beldavik.model.CommentDataBean;
import com.beldavik.model.CommentDetailBean;
import com.beldavik.model.CommentMoreBean;
import com.beldavik.model.CurrentCityBean;
import com.beldavik.model.DestinationResultBean;
import com.beldavik.model.Errors;
import com.beldavik.model.HiChatBean;
import com.beldavik.model.HiDetailBean;
import com.beldavik.model.HiResidentBean;
import com.beldavik.model.HiRoomServiceBean;
import com.beldavik.model.HiWiFiBean;
import com.beldavik.model.HistoryRecordBean;
import com.beldavik.model.HomeDataBean;
import com.beldavik.model.HotelBrandBean;
import com.beldavik.model.HotelCollectListBean;
import com.beldavik.model.HotelCommentDetailBean;
import com.beldavik.model.HotelContinueInfoBean;
import com.beldavik.model.HotelDetailBean;
import com.beldavik.model.HotelStoryListBean;
import com.beldavik.model.HotelTeamPlayBean;
import com.beldavik.model.HouseAlbumsCategoryItem;
import com.beldavik.model.HouseCommentModel;
import com.beldavik.model.HouseTypeModel;
import com.beldavik.model.IMChatListBean;
import com.beldavik.model.JourneyHomeModel;
import com.beldavik.model.JourneyImageBean;
import com.beldavik.model.LabelBean;
import com.beldavik.model.LayoutInfoModel;
import com.beldavik.model.LightTravelSearchResultBean;
import com.beldavik.model.LoginUserInfo;
import com.beldavik.model.MemberRightBean;
import com.beldavik.model.OrderDetailModel;
import com.beldavik.model.PayChannelBean;
import com.beldavik.model.PersonDataBean;
import com.beldavik.model.PlayCommodityModel;
import com.beldavik.model.PlayOrderBean;
import com.beldavik.model.PraiseBean;
import com.beldavik.model.RefundApplicationBean;
import com.beldavik.model.RefundComputeBean;
import com.beldavik.model.RefundDetailBean;
import com.beldavik.model.RefundListBean;
import com.beldavik.model.ReplyBean;
import com.beldavik.model.ResultRecommendBean;
import com.beldavik.model.RoomOrderResultBean;
import com.beldavik.model.SearchDestBean;
import com.beldavik.model.SearchResultModel;
import com.beldavik.model.ServiceTimeBean;
import com.beldavik.model.SouvenirOrderDetailBean;
import com.beldavik.model.StoryBean;
import com.beldavik.model.StrategyCollectBean;
import com.beldavik.model.StrategyDetailRecommendHotelBean;
import com.beldavik.model.StrategyHomeBean;
import com.beldavik.model.StrategyInfoBean;
import com.beldavik.model.TravelDetailBean;
import com.beldavik.model.TravelGroomBean;
import com.beldavik.model.TravelMultiBean;
import com.beldavik.model.TravelSearchFeedBean;
import com.beldavik.model.TravelSearchResultBean;
import com.beldavik.model.UserBaseInfoBean;
import com.beldavik.model.UserRelationBean;
import com.beldavik.model.WeatherBean;
import com.beldavik.model.home.HomeBannerBean;
import com.beldavik.model.home.HomeCommentBean;
import com.beldavik.model.location.HotelPoiBean;
import com.beldavik.model.location.LocationBdItemBean;
import com.beldavik.model.member.BreakOrderBean;
import com.beldavik.model.member.CouponModel;
import com.beldavik.model.member.FbHotelSearchBean;
import com.beldavik.model.member.HomeMemberBean;
import com.beldavik.model.member.HomeMemberV2Bean;
import com.beldavik.model.member.IMQuestionTagBean;
import com.beldavik.model.member.IntegralCoreBean;
import com.beldavik.model.member.InvoiceBean;
import com.beldavik.model.member.LightTravelBean;
import com.beldavik.model.member.LightTravelDetailBean;
import com.beldavik.model.member.LightTravelListBean;
import com.beldavik.model.member.LinkMeBean;
import com.beldavik.model.member.MemberGrowBean;
import com.beldavik.model.member.MemberNoPayOrderBean;
import com.beldavik.model.member.MemberPlaceOrderBean;
import com.beldavik.model.member.MemberProcLevelBean;
import com.beldavik.model.member.MyCardBean;
import com.beldavik.model.member.MyCardDetailBean;
import com.beldavik.model.member.OrderListBean;
import com.beldavik.model.member.VipCardBean;
import com.beldavik.model.member.VipCardGroupBean;
import com.beldavik.model.member.VipLiveBean;
import com.beldavik.model.member.WalletAttachmentBean;
import com.beldavik.model.member.WalletBean;
import com.beldavik.model.message.MemberServiceBean;
import com.beldavik.model.message.MessagCenterBean;
import com.beldavik.model.message.MessageInteractiveDetailBean;
import com.beldavik.model.message.MessageInteractiveInformationBean;
import com.beldavik.model.message.MessageOrderDynamicsBean;
import com.beldavik.model.message.MessagePreferentialPromotionBean;
import com.beldavik.model.message.MessageSystemNotificationBean;
import com.beldavik.model.play.InvoiceTypeBean;
import com.beldavik.model.play.MainOrderBean;
import com.beldavik.model.play.MultiTypeBean;
import com.beldavik.model.play.PlayBaseSearchResult;
import com.beldavik.model.play.PlayCommentInitResuleBean;
import com.beldavik.model.play.PlayGiftDetailBean;
import com.beldavik.model.play.PlayHeadCommentBean;
import com.beldavik.model.play.PlayHotKeywrodsBean;
import com.beldavik.model.play.PlayInvoiceDetailBean;
import com.beldavik.model.play.PlayOrderInputResultBean;
import com.beldavik.model.play.PlayProductInfoBean;
import com.beldavik.model.play.PlaySeachKeyWordsBean;
import com.beldavik.model.play.PlaySearchCityBean;
import com.beldavik.model.play.PlaySearchNearbyBean;
import com.beldavik.model.play.PlaySearchProductBean;
import com.beldavik.model.play.PlaySkuBean;
import com.beldavik.model.play.PlaySouvenirBean;
import com.beldavik.model.play.PlayStrategyBean;
import com.beldavik.model.play.PreGiftOrderBean;
import com.beldavik.model.play.StrategyNewListBean;
import com.beldavik.model.play.TicketPriceModel;
import com.beldavik.model.room_type.RoomTypeDataBean;
import com.beldavik.model.schedule.ScheduleDetailBean;
import com.beldavik.model.schedule.ScheduleListBean;
import com.beldavik.model.schedule.ScheduleMakeListBean;
import com.beldavik.model.schedule.SchedulePoiBean;
import com.beldavik.model.schedule.ScheduleTrafficBean;
import com.beldavik.model.travel.BaseScheduleDetailResult;
import com.beldavik.model.travel.RefundSouvenirListBean;
import com.beldavik.module.app.AdvertiseListBean;
import com.beldavik.module.member.adapter.InvoiceHeadAdapter;
import com.beldavik.view.pricecalendar.hotel.bean.HolidayBean;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import rx.Observable;

/**
 * Main app server (create_M). Paths are relative to the base URL that RetrofitClient takes from LyConfig.
 */
public interface LyServerApi {

    /**
     * Each map entry becomes one form field. Retrofit rejects a null key or value with
     * IllegalArgumentException before sending, so callers must leave unset entries out. The path
     * has no leading slash, so it resolves under the base URL's path instead of replacing it.
     */
    @FormUrlEncoded
    @POST("m/addAddress")
    Observable<BaseResult> addAddress(@FieldMap Map<String, String> params);

    /**
     * The raw BaseResult gives the converter no type for the payload, so callers get no typed data
     * object back from this call.
     */
    @FormUrlEncoded
    @POST("m/addComments")
    Observable<BaseResult> addComments(@FieldMap Map<String, String> params);

    /**
     * Map<String, Object> values become form text through Retrofit's string conversion, which
     * falls back to toString(): an Integer 3 is sent as "3" and a Boolean as "true".
     */
    @FormUrlEncoded
    @POST("m/addFeedBack")
    Observable<BaseResult> addFeedBack(@FieldMap Map<String, Object> params);

    /**
     * The body is parsed as BaseResult with the type arguments Long and Errors. Changing these
     * arguments changes what every subscriber of this call receives.
     */
    @FormUrlEncoded
    @POST("m/addInvoiceData")
    Observable<BaseResult<Long, Errors>> addInvoiceData(@FieldMap Map<String, Object> params);

    /**
     * Because the form map holds Strings, callers must turn numbers into text before putting them
     * in, unlike the Object-valued maps.
     */
    @FormUrlEncoded
    @POST("m/addJourneyData")
    Observable<BaseResult> addJourneyData(@FieldMap Map<String, String> params);

    /**
     * The form is encoded as in addFeedBack. The String type argument makes the converter read the
     * payload as text, not as an object.
     */
    @FormUrlEncoded
    @POST("m/addLightTravelData")
    Observable<BaseResult<String, Errors>> addLightTravelData(@FieldMap Map<String, Object> params);

    /**
     * addLinkData and addOrEditLinkDataV2 have identical signatures and differ only in path, so
     * switching between them changes only the URL called.
     */
    @FormUrlEncoded
    @POST("m/addLinkData")
    Observable<BaseResult<Long, Errors>> addLinkData(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("m/addOrEditLinkDataV2")
    Observable<BaseResult<Long, Errors>> addOrEditLinkDataV2(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("m/addShareCount")
    Observable<BaseResult<Integer, Errors>> addShareCount(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("m/appointmentSnack")
    Observable<BaseResult<String, Errors>> appointmentSnack(@FieldMap Map<String, Object> params);

    /**
     * Because the map holds Strings, Retrofit percent-encodes any spaces or symbols in a value
     * when it builds the form body.
     */
    @FormUrlEncoded
    @POST("m/bindCoupon")
    Observable<BaseResult<String, Errors>> bindCoupon(@FieldMap Map<String, String> params);

    /**
     * cancelOrder, cancelPlayOrder and cancelSouvenirOrder differ only in path: each takes an
     * Object-valued form map and reads a String payload.
     */
    @FormUrlEncoded
    @POST("m/cancelOrder")
    Observable<BaseResult<String, Errors>> cancelOrder(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("m/cancelPlayOrder")
    Observable<BaseResult<String, Errors>> cancelPlayOrder(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("m/cancelSouvenirOrder")
    Observable<BaseResult<String, Errors>> cancelSouvenirOrder(@FieldMap Map<String, Object> params);

    /**
     * Even with no parameters, Retrofit sends a body on this POST; the body is empty.
     */
    @POST("m/cancellation")
    Observable<BaseResult> cancellation();

    @FormUrlEncoded
    @POST("m/changePhone")
    Observable<BaseResult> changePhone(@Field("mobile") String mobile, @Field("imageCaptcha") String imageCaptcha, @Field("smsCode") String smsCode);

    @FormUrlEncoded
    @POST("m/clickRoomService")
    Observable<BaseResult<HiRoomServiceBean, Errors>> clickRoomService(@FieldMap Map<String, Object> params);

    /**
     * getPreCreateGiftOrder is a separate form POST that reads PreGiftOrderBean; this call reads
     * only a String payload.
     */
    @FormUrlEncoded
    @POST("m/createGiftOrder")
    Observable<BaseResult<String, Errors>> createGiftOrder(@FieldMap Map<String, String> params);

    /**
     * Takes the same Map<String, String> form as addAddress and updateAddress.
     */
    @FormUrlEncoded
    @POST("m/deleteAddress")
    Observable<BaseResult> deleteAddress(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("m/deleteHotelCommentData")
    Observable<BaseResult<Integer, Errors>> deleteHotelCommentData(@Field("commentId") String commentId);

    /**
     * A primitive long is always sent: an id left at 0 goes out as id=0 rather than being omitted.
     */
    @FormUrlEncoded
    @POST("m/deleteInvoiceData")
    Observable<BaseResult> deleteInvoiceData(@Field("id") long id);

    /**
     * This id is a String, so a null one is omitted; deleteLinkData and deleteInvoiceData take a
     * primitive long instead.
     */
    @FormUrlEncoded
    @POST("m/deleteLightTravel")
    Observable<BaseResult> deleteLightTravel(@Field("id") String id);

    @FormUrlEncoded
    @POST("m/deleteLinkData")
    Observable<BaseResult> deleteLinkData(@Field("id") long id);

    /**
     * ids travels as one form field. Nothing here joins or splits it, so its format is entirely up
     * to the caller.
     */
    @FormUrlEncoded
    @POST("m/deleteMessages")
    Observable<BaseResult> deleteMessages(@Field("ids") String ids);

    @FormUrlEncoded
    @POST("m/deletePlayCommentData")
    Observable<BaseResult<Integer, Errors>> deletePlayCommentData(@Field("commentId") String commentId);

    /**
     * orderNo is a single String field and is omitted from the form when null.
     */
    @FormUrlEncoded
    @POST("m/deletePlayOrder")
    Observable<BaseResult> deletePlayOrder(@Field("orderNo") String orderNo);

    /**
     * scheduleId is dropped when null, while userId and id are primitives and always present, e.g.
     * userId=0&id=0 when both are unset.
     */
    @FormUrlEncoded
    @POST("m/deleteScheduleMakeList")
    Observable<BaseResult> deleteScheduleMakeList(@Field("scheduleId") String scheduleId, @Field("userId") int userId, @Field("id") int id);

    @FormUrlEncoded
    @POST("m/deleteTravel")
    Observable<BaseResult> deleteTravel(@FieldMap Map<String, Object> params);

    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);

    @FormUrlEncoded
    @POST("m/draftLightTravel")
    Observable<BaseResult<String, Errors>> draftLightTravel(@FieldMap Map<String, Object> params);

    /**
     * flashLogin and login both parse into BaseAttachmentsResult with LoginUserInfo, so their
     * results have the same shape.
     */
    @FormUrlEncoded
    @POST("m/flashLogin")
    Observable<BaseAttachmentsResult<LoginUserInfo, Errors>> flashLogin(@FieldMap Map<String, String> params);

    @GET("m/getAddressById")
    Observable<BaseResult<AddressBean, Errors>> getAddressById(@QueryMap Map<String, String> params);

    /**
     * With no parameters, the request URL is the bare path under the base URL.
     */
    @GET("m/getAddressList")
    Observable<BaseResult<List<AddressBean>, Errors>> getAddressList();

    /**
     * getAdviceDetailInfo and getAdviceInfo take the same Object-valued query map but read
     * different beans.
     */
    @GET("m/getAdviceDetailInfo")
    Observable<BaseResult<HomeBannerBean, Errors>> getAdviceDetailInfo(@QueryMap Map<String, Object> params);

    /**
     * The payload type comes from the module.app package, so this interface compiles only while
     * that class keeps its name and package.
     */
    @GET("m/getAdviceInfo")
    Observable<BaseResult<AdvertiseListBean, Errors>> getAdviceInfo(@QueryMap Map<String, Object> params);

    @GET("m/getAllLabels")
    Observable<BaseResult<List<LabelBean>, Errors>> getAllLabels(@QueryMap Map<String, Object> params);

    /**
     * A parameterless POST that reads a Long payload; its request body is empty.
     */
    @POST("m/getBirthdayCoupon")
    Observable<BaseResult<Long, Errors>> getBirthdayCoupon();

    /**
     * BaseResultExp is a different wrapper from BaseResult. The wrapper named in the return type
     * decides how the converter reads the whole response.
     */
    @GET("m/getBreakDetailOrder")
    Observable<BaseResultExp<BreakOrderBean, Errors>> getBreakDetailOrder(@QueryMap Map<String, String> params);

    /**
     * The payload is declared as a map of string pairs. getMemberOrderPay, getOrderPay,
     * getPlayOrderPay and getSouvenirOrderPay share this shape.
     */
    @FormUrlEncoded
    @POST("m/getBreakfastOrderPay")
    Observable<BaseResult<Map<String, String>, Errors>> getBreakfastOrderPay(@FieldMap Map<String, String> params);

    /**
     * The query map holds Objects, so values such as page numbers can be Integers; each one is
     * sent as its toString() text.
     */
    @GET("m/getBrowsHotelHistoryList")
    Observable<BaseResult<List<HistoryRecordBean>, Errors>> getBrowsHotelHistoryList(@QueryMap Map<String, Object> params);

    /**
     * A null id drops the parameter from the URL; it is not sent as id=null.
     */
    @GET("m/getCardDetail")
    Observable<BaseResult<MyCardDetailBean, Errors>> getCardDetail(@Query("id") String id);

    /**
     * The payload is declared as ArrayList rather than List, so callers receive that concrete
     * type.
     */
    @GET("m/getCardList")
    Observable<BaseResult<ArrayList<MyCardBean>, Errors>> getCardList();

    /**
     * Despite its get prefix, this is a form POST. imageCaptcha is its only field and is omitted
     * when null.
     */
    @FormUrlEncoded
    @POST("m/getChangePhoneCode")
    Observable<BaseResult> getChangePhoneCode(@Field("imageCaptcha") String imageCaptcha);

    /**
     * Another POST despite its get prefix. Its payload type matches that of
     * getBrowsHotelHistoryList.
     */
    @FormUrlEncoded
    @POST("m/getClearBrowsHotelHistoryList")
    Observable<BaseResult<List<HistoryRecordBean>, Errors>> getClearBrowsHotelHistoryList(@FieldMap Map<String, Object> params);

    @GET("m/getCollectHotelList")
    Observable<BaseHotelCollectResult<List<HotelCollectListBean>, Errors>> getCollectHotelList(@QueryMap Map<String, Object> params);

    @GET("m/getCollectList")
    Observable<BaseResult<List<CollectListBean>, Errors>> getCollectList(@QueryMap Map<String, Object> params);

    @GET("m/getCommentDetailList")
    Observable<BaseResult<HotelCommentDetailBean, Errors>> getCommentDetailList(@QueryMap Map<String, Object> params);

    @GET("m/getCommentList")
    Observable<BaseResult<List<CommentDetailBean>, Errors>> getCommentList(@QueryMap Map<String, Object> params);

    @GET("m/getCommentsDetailData")
    Observable<BaseResult<CommentDataBean, Errors>> getCommentsDetailData(@Query("commentId") String commentId);

    @GET("m/getCommentsForm")
    Observable<BaseAttachmentsResult<PlayCommentInitResuleBean, Errors>> getCommentsForm(@QueryMap Map<String, Object> params);

    @GET("m/getCoupons")
    Observable<BaseResult<ArrayList<CouponModel>, Errors>> getCoupons(@QueryMap Map<String, Object> params);

    @GET("m/getCredential")
    Observable<BaseResult<String, Errors>> getCredential(@QueryMap Map<String, Object> params);

    @GET("m/getCurrentCity")
    Observable<BaseResult<CurrentCityBean, Errors>> getCurrentCity(@Query("city") String city);

    @GET("m/getCurrentCityLocation")
    Observable<BaseResult<CityLocationBean, Errors>> getCurrentCityLocation(@QueryMap Map<String, String> params);

    /**
     * A POST despite its get prefix, read as a raw BaseResult, so no payload type is declared.
     */
    @FormUrlEncoded
    @POST("m/getDelMsg")
    Observable<BaseResult> getDelMsg(@FieldMap Map<String, Object> params);

    /**
     * A POST despite its get prefix, with the same history-list payload type as
     * getBrowsHotelHistoryList.
     */
    @FormUrlEncoded
    @POST("m/getDelStore")
    Observable<BaseResult<List<HistoryRecordBean>, Errors>> getDelStore(@FieldMap Map<String, Object> params);

    @GET("m/getDestinationData")
    Observable<BaseResult<DestinationResultBean, Errors>> getDestinationData(@QueryMap Map<String, Object> params);

    /**
     * Reads the same List<CollectListBean> as getCollectList; only the path differs.
     */
    @GET("m/getGiftCollectList")
    Observable<BaseResult<List<CollectListBean>, Errors>> getGiftCollectList(@QueryMap Map<String, Object> params);

    /**
     * A long id is always in the query, e.g. ?id=0 when the caller passes 0.
     */
    @GET("m/getGiftDetail")
    Observable<BaseResult<PlayGiftDetailBean, Errors>> getGiftDetail(@Query("id") long id);

    /**
     * The payload type is a bean nested in InvoiceHeadAdapter, so renaming or moving that adapter
     * class breaks this declaration.
     */
    @GET("m/getGroupInvoiceHeadList")
    Observable<BaseResult<List<InvoiceHeadAdapter.InvoiceHeadBean>, Errors>> getGroupInvoiceHeadList(@Query("travelGroupId") String travelGroupId);

    @GET("m/getHeadComment")
    Observable<BaseResult<PlayHeadCommentBean, Errors>> getHeadComment(@Query("id") long id);

    @GET("m/getHiDetail")
    Observable<BaseResult<HiDetailBean, Errors>> getHiDetail(@QueryMap Map<String, Object> params);

    @GET("m/getHiWiFi")
    Observable<BaseResult<HiWiFiBean, Errors>> getHiWiFi(@Query("hotelId") long hotelId);

    /**
     * The payload type comes from a view package, which ties this interface to that class just as
     * getGroupInvoiceHeadList is tied to the adapter.
     */
    @GET("m/getHolidaysDatas")
    Observable<BaseResult<List<HolidayBean>, Errors>> getHolidaysDatas(@QueryMap Map<String, Object> params);

    /**
     * getHomeMemeber sends a type query and reads HomeMemberBean; getHomeMemeberV2 below takes no
     * parameters and reads a different bean.
     */
    @GET("m/getHomeMemeber")
    Observable<BaseResult<HomeMemberBean, Errors>> getHomeMemeber(@Query("type") String type);

    @GET("m/getHomeMemeberV2")
    Observable<BaseResult<HomeMemberV2Bean, Errors>> getHomeMemeberV2();

    @GET("m/getHotKeywordData")
    Observable<BaseResult<PlayHotKeywrodsBean, Errors>> getHotKeywordData(@QueryMap Map<String, Object> params);

    @GET("m/getHotList")
    Observable<BaseGuangHotResult<List<SearchResultModel>, Errors>> getHotList(@QueryMap Map<String, Object> params);

    /**
     * cityId is a primitive and is always sent; either date string is dropped from the query when
     * null.
     */
    @GET("m/getHotelBrand")
    Observable<BaseResult<HotelBrandBean, Errors>> getHotelBrand(@Query("cityId") int cityId, @Query("checkInDate") String checkInDate, @Query("checkOutDate") String checkOutDate);

    /**
     * BaseMonitorResult is named here without type arguments, so this declaration fixes no payload
     * type.
     */
    @GET("m/getHotelCollectStatus")
    Observable<BaseMonitorResult> getHotelCollectStatus(@QueryMap Map<String, Object> params);

    @GET("m/getHotelContinueInfo")
    Observable<BaseResult<HotelContinueInfoBean, Errors>> getHotelContinueInfo(@QueryMap Map<String, String> params);

    /**
     * getHotelList and getHotelPraiseList take an Object-valued map and read BaseSearchResult;
     * getHotelPreferenceList reads the same wrapper but takes a String-valued map.
     */
    @GET("m/getHotelList")
    Observable<BaseSearchResult<List<SearchResultModel>, Errors>> getHotelList(@QueryMap Map<String, Object> params);

    @GET("m/getHotelPoiInfo")
    Observable<BaseResult<HotelPoiBean, Errors>> getHotelPoiInfo(@Query("hotelId") long hotelId);

    @GET("m/getHotelPraiseList")
    Observable<BaseSearchResult<List<SearchResultModel>, Errors>> getHotelPraiseList(@QueryMap Map<String, Object> params);

    @GET("m/getHotelPreferenceList")
    Observable<BaseSearchResult<List<SearchResultModel>, Errors>> getHotelPreferenceList(@QueryMap Map<String, String> params);

    @GET("m/getHotelTraffic")
    Observable<BaseResult<ScheduleTrafficBean, Errors>> getHotelTraffic(@QueryMap Map<String, Object> params);

    /**
     * Map<String, Long> query values are written with Long.toString(), so 12L becomes 12.
     */
    @GET("m/getHouseTypeData")
    Observable<BaseResult<HouseTypeModel, Errors>> getHouseTypeData(@QueryMap Map<String, Long> params);

    @GET("m/getInVoiceListData")
    Observable<BaseResult<List<InvoiceBean>, Errors>> getInVoiceListData();

    /**
     * pn and ps are primitives, so both always appear in the URL, e.g. ?pn=1&ps=20.
     */
    @GET("m/getIntegralCore")
    Observable<BaseResult<List<IntegralCoreBean>, Errors>> getIntegralCore(@Query("pn") int pn, @Query("ps") int ps);

    @GET("m/getInteractiveDetailList")
    Observable<BaseResult<List<MessageInteractiveDetailBean>, Errors>> getInteractiveDetailList(@QueryMap Map<String, Object> params);

    /**
     * A String-valued query map. getMyRelationList and getOtherRelationList also read
     * List<UserRelationBean> with the same map type.
     */
    @GET("m/getInteractiveFollowslList")
    Observable<BaseResult<List<UserRelationBean>, Errors>> getInteractiveFollowslList(@QueryMap Map<String, String> params);

    @GET("m/getInvoiceDetail")
    Observable<BaseResult<PlayInvoiceDetailBean, Errors>> getInvoiceDetail(@QueryMap Map<String, Object> params);

    @GET("m/getInvoiceMoney")
    Observable<BaseResult<String, Errors>> getInvoiceMoney(@QueryMap Map<String, String> params);

    /**
     * hotelId is always sent, while userId and system are dropped from the URL when null, so the
     * server sees those parameters as absent rather than empty.
     */
    @GET("m/getLastChat")
    Observable<BaseResult<HiChatBean, Errors>> getLastChat(@Query("hotelId") long hotelId, @Query("userId") String userId, @Query("system") String system);

    /**
     * Follows the three-parameter pattern of getLastChat, but all three parameters are Strings, so
     * each one is dropped when null.
     */
    @GET("m/getLastChatItem")
    Observable<BaseResult<IMChatListBean, Errors>> getLastChatItem(@Query("chatId") String chatId, @Query("userId") String userId, @Query("system") String system);

    @GET("m/getLayoutInfo")
    Observable<BaseResult<LayoutInfoModel, Errors>> getLayoutInfo(@QueryMap Map<String, Object> params);

    @GET("m/getLayoutPlayOfHotelDetail")
    Observable<BaseResult<HotelTeamPlayBean, Errors>> getLayoutPlayOfHotelDetail(@Query("hotelId") String hotelId);

    @GET("m/getLightTravelDetail")
    Observable<BaseResult<LightTravelDetailBean, Errors>> getLightTravelDetail(@QueryMap Map<String, Object> params);

    @GET("m/getLightTravelFromRecommend")
    Observable<BaseResult<List<LightTravelListBean>, Errors>> getLightTravelFromRecommend(@Query("pn") int pn, @Query("ps") int ps);

    /**
     * id is omitted when null, but type is a primitive int and is always sent.
     */
    @GET("m/getLightTravelInfo")
    Observable<BaseResult<LightTravelBean, Errors>> getLightTravelInfo(@Query("id") String id, @Query("type") int type);

    @GET("m/getLightTravelList")
    Observable<BaseResult<List<LightTravelListBean>, Errors>> getLightTravelList(@QueryMap Map<String, Object> params);

    @GET("m/getLightTravelSearchResult")
    Observable<BaseResult<LightTravelSearchResultBean, Errors>> getLightTravelSearchResult(@QueryMap Map<String, Object> params);

    @GET("m/getLinkData")
    Observable<BaseResult<LinkMeBean, Errors>> getLinkData(@Query("id") long id);

    @GET("m/getLinkListData")
    Observable<BaseResult<List<LinkMeBean>, Errors>> getLinkListData();

    /**
     * cityLevels goes out as one query value, and Retrofit percent-encodes any reserved characters
     * in it.
     */
    @GET("m/getLiveCity")
    Observable<BaseResult<SearchDestBean, Errors>> getLiveCity(@Query("type") int type, @Query("cityLevels") String cityLevels);

    @GET("m/getMainOrderDetail")
    Observable<BaseResultExp<MainOrderBean, Errors>> getMainOrderDetail(@QueryMap Map<String, String> params);

    @GET("m/getMaterialDetail")
    Observable<BaseResult<MultiTypeBean, Errors>> getMaterialDetail(@Query("materialId") String materialId);

    /**
     * Not wrapped in BaseResult: the body is parsed directly as HouseCommentModel, as with the
     * other calls that return that type.
     */
    @GET("m/getMemberCommentData")
    Observable<HouseCommentModel> getMemberCommentData(@QueryMap Map<String, Object> params);

    @GET("m/getMemberGrowDetail")
    Observable<BaseResult<List<MemberGrowBean>, Errors>> getMemberGrowDetail(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("m/getMemberOrderPay")
    Observable<BaseResult<Map<String, String>, Errors>> getMemberOrderPay(@FieldMap Map<String, String> params);

    @GET("m/getMemberProcDetail")
    Observable<BaseResult<List<MemberProcLevelBean>, Errors>> getMemberProcDetail(@QueryMap Map<String, String> params);

    @GET("m/getMemberRightsDetail")
    Observable<BaseResult<List<VipCardGroupBean>, Errors>> getMemberRightsDetail(@QueryMap Map<String, String> params);

    @GET("m/getMessageCenters")
    Observable<BaseResult<List<MessagCenterBean>, Errors>> getMessageCenters();

    @GET("m/getMessageInteractiveInformation")
    Observable<BaseResult<List<MessageInteractiveInformationBean>, Errors>> getMessageInteractiveInformation();

    /**
     * Cursor paging: a null cursor is dropped from the URL, while ps, a primitive long, is always
     * sent. The two calls below follow the same pattern.
     */
    @GET("m/getMessageOrderDynamics")
    Observable<BaseResult<List<MessageOrderDynamicsBean>, Errors>> getMessageOrderDynamics(@Query("cursor") String cursor, @Query("ps") long ps);

    @GET("m/getMessagePreferentialPromotion")
    Observable<BaseResult<List<MessagePreferentialPromotionBean>, Errors>> getMessagePreferentialPromotion(@Query("cursor") String cursor, @Query("ps") long ps);

    @GET("m/getMessageSystemNotification")
    Observable<BaseResult<List<MessageSystemNotificationBean>, Errors>> getMessageSystemNotification(@Query("cursor") String cursor, @Query("ps") long ps);

    @GET("m/getMoreReply")
    Observable<BaseResult<List<ReplyBean>, Errors>> getMoreReply(@QueryMap Map<String, Object> params);

    @GET("m/getMyCommentData")
    Observable<HouseCommentModel> getMyCommentData(@QueryMap Map<String, Object> params);

    /**
     * getMyCommentData and getMyCommentDataV2 differ only in path; both parse straight into
     * HouseCommentModel.
     */
    @GET("m/getMyCommentDataV2")
    Observable<HouseCommentModel> getMyCommentDataV2(@QueryMap Map<String, Object> params);

    @GET("m/getMyPicTravelList")
    Observable<BaseResult<List<TravelDetailBean>, Errors>> getMyPicTravelList(@QueryMap Map<String, Object> params);

    @GET("m/getMyRelationList")
    Observable<BaseResult<List<UserRelationBean>, Errors>> getMyRelationList(@QueryMap Map<String, String> params);

    @GET("m/getNearbySearchList")
    Observable<BaseResult<List<PlaySearchNearbyBean>, Errors>> getNearbySearchList(@QueryMap Map<String, Object> params);

    /**
     * hourRoom is a primitive int, so even 0 is sent as hourRoom=0.
     */
    @GET("m/getNewHotCity")
    Observable<BaseResult<SearchDestBean, Errors>> getNewHotCity(@Query("hourRoom") int hourRoom);

    /**
     * A POST despite its get prefix. A null imageCaptcha or smsCode is left out of the form rather
     * than sent empty.
     */
    @FormUrlEncoded
    @POST("m/getNextNewPhone")
    Observable<BaseResult> getNextNewPhone(@Field("imageCaptcha") String imageCaptcha, @Field("smsCode") String smsCode);

    @GET("m/getNoPayMemberData")
    Observable<BaseResult<List<MemberNoPayOrderBean>, Errors>> getNoPayMemberData(@QueryMap Map<String, String> params);

    @GET("m/getOhterHomepage")
    Observable<BaseResult<UserBaseInfoBean, Errors>> getOhterHomepage(@QueryMap Map<String, String> params);

    @GET("m/getOhterLightTravel")
    Observable<BaseResult<List<LightTravelListBean>, Errors>> getOhterLightTravel(@QueryMap Map<String, Object> params);

    @GET("m/getOhterLvtu")
    Observable<BaseResult<List<TravelDetailBean>, Errors>> getOhterLvtu(@QueryMap Map<String, Object> params);

    @GET("m/getOrderDetail")
    Observable<BaseResult<OrderDetailModel, Errors>> getOrderDetail(@QueryMap Map<String, String> params);

    /**
     * All four parameters are primitive ints and always appear in the query, e.g.
     * orderType=0&orderStatus=0&pn=1&ps=10; none can be left out.
     */
    @GET("m/getOrderListDatas")
    Observable<BaseResult<List<OrderListBean>, Errors>> getOrderListDatas(@Query("orderType") int orderType, @Query("orderStatus") int orderStatus, @Query("pn") int pn, @Query("ps") int ps);

    @FormUrlEncoded
    @POST("m/getOrderPay")
    Observable<BaseResult<Map<String, String>, Errors>> getOrderPay(@FieldMap Map<String, String> params);

    @GET("m/getOtherCommentData")
    Observable<HouseCommentModel> getOtherCommentData(@QueryMap Map<String, Object> params);

    @GET("m/getOtherRelationList")
    Observable<BaseResult<List<UserRelationBean>, Errors>> getOtherRelationList(@QueryMap Map<String, String> params);

    /**
     * The payload is a map of string pairs, not a bean.
     */
    @GET("m/getOwerUgcNums")
    Observable<BaseResult<Map<String, String>, Errors>> getOwerUgcNums(@QueryMap Map<String, String> params);

    @GET("m/getPayChannelList")
    Observable<BaseResult<List<PayChannelBean>, Errors>> getPayChannelList();

    /**
     * Unlike the other pay calls, this one takes Object values, so numbers can go into the map
     * directly and are sent as their toString() text.
     */
    @FormUrlEncoded
    @POST("m/getPayInfo")
    Observable<BaseResult<Map<String, String>, Errors>> getPayInfo(@FieldMap Map<String, Object> params);

    /**
     * PlayBaseSearchResult takes four type arguments. getPayRecommendProduct, getPlaySearchProduct
     * and getPlaySearchProductPoi declare the same four, so their results have one shape.
     */
    @GET("m/getPayRecommendProduct")
    Observable<PlayBaseSearchResult<List<PlaySearchProductBean>, PlayBaseSearchResult.PlaySearchConditionBean, List<PersonDataBean>, Errors>> getPayRecommendProduct(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("m/getPayStaffInfo")
    Observable<BaseResult<String, Errors>> getPayStaffInfo(@FieldMap Map<String, Object> params);

    @GET("m/getPersearchDestination")
    Observable<BaseResult> getPersearchDestination(@QueryMap Map<String, Object> params);

    /**
     * Uses BaseGuangHotResult like getHotList, but with HomeCommentBean items.
     */
    @GET("m/getPhotoList")
    Observable<BaseGuangHotResult<List<HomeCommentBean>, Errors>> getPhotoList(@QueryMap Map<String, Object> params);

    @GET("m/getPicList")
    Observable<BaseResult<List<HouseAlbumsCategoryItem>, Errors>> getPicList(@QueryMap Map<String, Object> params);

    @GET("m/getPlaceOrderData")
    Observable<BaseResult<MemberPlaceOrderBean, Errors>> getPlaceOrderData(@QueryMap Map<String, String> params);

    @GET("m/getPlayComment")
    Observable<BaseResult<List<CommentDataBean>, Errors>> getPlayComment(@QueryMap Map<String, Object> params);

    @GET("m/getPlayCommentsDetailData")
    Observable<BaseAttachmentsResult<CommentDataBean, Errors>> getPlayCommentsDetailData(@Query("commentId") String commentId);

    @GET("m/getPlayMultiTypeList")
    Observable<BaseResult<List<MultiTypeBean>, Errors>> getPlayMultiTypeList(@QueryMap Map<String, Object> params);

    @GET("m/getPlayOrderInputInit")
    Observable<BaseResult<PlayOrderInputResultBean, Errors>> getPlayOrderInputInit(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("m/getPlayOrderPay")
    Observable<BaseResult<Map<String, String>, Errors>> getPlayOrderPay(@FieldMap Map<String, String> params);

    @GET("m/getPlaySearchCity")
    Observable<BaseResult<List<PlaySearchCityBean>, Errors>> getPlaySearchCity(@QueryMap Map<String, Object> params);

    @GET("m/getPlaySearchProduct")
    Observable<PlayBaseSearchResult<List<PlaySearchProductBean>, PlayBaseSearchResult.PlaySearchConditionBean, List<PersonDataBean>, Errors>> getPlaySearchProduct(@QueryMap Map<String, Object> params);

    @GET("m/getPlaySearchProductPoi")
    Observable<PlayBaseSearchResult<List<PlaySearchProductBean>, PlayBaseSearchResult.PlaySearchConditionBean, List<PersonDataBean>, Errors>> getPlaySearchProductPoi(@QueryMap Map<String, Object> params);

    /**
     * BaseResultExp without type arguments, so no payload type is declared here, unlike
     * getBreakDetailOrder.
     */
    @GET("m/getPlaySearchProductPoiExp")
    Observable<BaseResultExp> getPlaySearchProductPoiExp(@QueryMap Map<String, Object> params);

    @GET("m/getPlaySenicSearchDatas")
    Observable<BaseResult<PlaySeachKeyWordsBean, Errors>> getPlaySenicSearchDatas(@QueryMap Map<String, Object> params);

    @GET("m/getPoiInfo")
    Observable<BaseResult<PlayCommodityModel, Errors>> getPoiInfo(@Query("poiId") long poiId);

    @GET("m/getPointMallUrl")
    Observable<BaseResult<String, Errors>> getPointMallUrl(@Query("source") String source);

    /**
     * page and scene go out percent-encoded as query values; either one is dropped when null.
     */
    @GET("m/getPosterQR")
    Observable<BaseResult> getPosterQR(@Query("page") String page, @Query("scene") String scene);

    @GET("m/getPraisList")
    Observable<BaseResult<List<PraiseBean>, Errors>> getPraisList(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("m/getPreCreateGiftOrder")
    Observable<BaseResult<PreGiftOrderBean, Errors>> getPreCreateGiftOrder(@FieldMap Map<String, String> params);

    @GET("m/getPreSearchDatas")
    Observable<BaseResult> getPreSearchDatas(@QueryMap Map<String, Object> params);

    @GET("m/getPromotionService")
    Observable<BaseResult<String, Errors>> getPromotionService(@Query("key") String key);

    @GET("m/getQuality_inspection_standard")
    Observable<BaseResult<HomeDataBean, Errors>> getQuality_inspection_standard(@QueryMap Map<String, String> params);

    /**
     * getQueryGuide takes cityId and getQueryGuideFromId takes id. Both longs always appear in the
     * query, and both calls read StrategyNewListBean.
     */
    @GET("m/getQueryGuide")
    Observable<BaseResult<StrategyNewListBean, Errors>> getQueryGuide(@Query("cityId") long cityId);

    @GET("m/getQueryGuideFromId")
    Observable<BaseResult<StrategyNewListBean, Errors>> getQueryGuideFromId(@Query("id") long id);

    @GET("m/getQueryStorelist")
    Observable<BaseResult<List<StrategyCollectBean>, Errors>> getQueryStorelist(@QueryMap Map<String, Object> params);

    @GET("m/getRecommendList")
    Observable<BaseSearchResult<List<ResultRecommendBean>, Errors>> getRecommendList(@QueryMap Map<String, Object> params);

    @GET("m/getReplyMsg")
    Observable<BaseResult<CommentMoreBean, Errors>> getReplyMsg(@QueryMap Map<String, Object> params);

    @GET("m/getResidentSubscribeList")
    Observable<BaseResult<HiResidentBean, Errors>> getResidentSubscribeList(@QueryMap Map<String, Object> params);

    @GET("m/getRoomInfo")
    Observable<BaseResult<RoomOrderResultBean, Errors>> getRoomInfo(@QueryMap Map<String, Object> params);

    @GET("m/getRoomTypeOfHotelDetail")
    Observable<BaseResult<RoomTypeDataBean, Errors>> getRoomTypeOfHotelDetail(@QueryMap Map<String, Object> params);

    @GET("m/getScheduleData")
    Observable<BaseResult<List<ScheduleListBean>, Errors>> getScheduleData();

    /**
     * BaseScheduleDetailResult comes from the travel model package, and this is the only call that
     * uses it.
     */
    @GET("m/getScheduleDetail")
    Observable<BaseScheduleDetailResult<ScheduleDetailBean, Errors>> getScheduleDetail(@Query("scheduleId") String scheduleId);

    @GET("m/getScheduleMakeList")
    Observable<BaseResult<ScheduleMakeListBean, Errors>> getScheduleMakeList(@Query("scheduleId") String scheduleId);

    @GET("m/getSchedulePoi")
    Observable<BaseResult<SchedulePoiBean, Errors>> getSchedulePoi(@QueryMap Map<String, Object> params);

    /**
     * getSearchDatas, getPreSearchDatas and getPersearchDestination all read a raw BaseResult, so
     * none of them fixes a payload type.
     */
    @GET("m/getSearchDatas")
    Observable<BaseResult> getSearchDatas(@QueryMap Map<String, Object> params);

    /**
     * Reads the same List<LinkMeBean> as getLinkListData from another path;
     * getSelectPlayOrderTravelListData below adds a query map.
     */
    @GET("m/getSelectLinkListData")
    Observable<BaseResult<List<LinkMeBean>, Errors>> getSelectLinkListData();

    @GET("m/getSelectPlayOrderTravelListData")
    Observable<BaseResult<List<LinkMeBean>, Errors>> getSelectPlayOrderTravelListData(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("m/getSendMsg")
    Observable<BaseResult> getSendMsg(@FieldMap Map<String, Object> params);

    @GET("m/getServiceCentre")
    Observable<BaseResult<List<MemberServiceBean>, Errors>> getServiceCentre();

    /**
     * Both ids are primitives, so an orderId of 0 is still sent as orderId=0.
     */
    @GET("m/getServiceTime")
    Observable<BaseResult<ServiceTimeBean, Errors>> getServiceTime(@Query("hotelId") long hotelId, @Query("orderId") int orderId);

    @GET("m/getShanYanStatus")
    Observable<BaseResult<String, Errors>> getShanYanStatus();

    @GET("m/getShareInfo")
    Observable<BaseResult<StoryBean, Errors>> getShareInfo(@QueryMap Map<String, Object> params);

    @GET("m/getSkuData")
    Observable<BaseResult<PlaySkuBean, Errors>> getSkuData(@Query("skuId") long skuId);

    /**
     * mobile and countryCode are separate form fields; getSmsCodeWithKaptcha sends the same two
     * plus imageCaptcha to a different path.
     */
    @FormUrlEncoded
    @POST("m/getSmsCode")
    Observable<BaseResult> getSmsCode(@Field("mobile") String mobile, @Field("countryCode") String countryCode);

    @FormUrlEncoded
    @POST("m/getSmsCodeWithKaptcha")
    Observable<BaseResult> getSmsCodeWithKaptcha(@Field("mobile") String mobile, @Field("countryCode") String countryCode, @Field("imageCaptcha") String imageCaptcha);

    @GET("m/getSouvenirInvoiceDetail")
    Observable<BaseResult<PlayInvoiceDetailBean, Errors>> getSouvenirInvoiceDetail(@QueryMap Map<String, Object> params);

    @GET("m/getSouvenirList")
    Observable<BaseResult<List<PlaySouvenirBean>, Errors>> getSouvenirList(@QueryMap Map<String, Object> params);

    @GET("m/getSouvenirOrderDetail")
    Observable<BaseResult<SouvenirOrderDetailBean, Errors>> getSouvenirOrderDetail(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("m/getSouvenirOrderPay")
    Observable<BaseResult<Map<String, String>, Errors>> getSouvenirOrderPay(@FieldMap Map<String, String> params);

    @GET("m/getStragyRecommentHotel")
    Observable<BaseResult<List<StrategyDetailRecommendHotelBean>, Errors>> getStragyRecommentHotel(@QueryMap Map<String, String> params);

    @GET("m/getStrategyInfo")
    Observable<BaseResult<StrategyInfoBean, Errors>> getStrategyInfo(@QueryMap Map<String, Object> params);

    @GET("m/getStrategyList")
    Observable<BaseResult<PlayStrategyBean, Errors>> getStrategyList(@QueryMap Map<String, Object> params);

    /**
     * Reads the same SouvenirOrderDetailBean as getSouvenirOrderDetail, from a different path.
     */
    @GET("m/getSubOrder")
    Observable<BaseResult<SouvenirOrderDetailBean, Errors>> getSubOrder(@QueryMap Map<String, String> params);

    @GET("m/getTicketCalendar")
    Observable<BaseResult<List<TicketPriceModel>, Errors>> getTicketCalendar(@QueryMap Map<String, String> params);

    @GET("m/getTicketProduct")
    Observable<BaseResult<PlayProductInfoBean, Errors>> getTicketProduct(@Query("productId") long productId);

    /**
     * getTravelCollect, getTravelConcern, getTravelLike, getTravelReportResult and getTravelShare
     * are all form POSTs read as a raw BaseResult, whatever their get prefix suggests.
     */
    @FormUrlEncoded
    @POST("m/getTravelCollect")
    Observable<BaseResult> getTravelCollect(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("m/getTravelConcern")
    Observable<BaseResult> getTravelConcern(@FieldMap Map<String, Object> params);

    @GET("m/getTravelDetail")
    Observable<BaseResult<TravelDetailBean, Errors>> getTravelDetail(@QueryMap Map<String, String> params);

    @GET("m/getTravelFromLabel")
    Observable<BaseResult<List<LightTravelListBean>, Errors>> getTravelFromLabel(@QueryMap Map<String, Object> params);

    @GET("m/getTravelGroomResult")
    Observable<BaseResult<TravelGroomBean, Errors>> getTravelGroomResult(@QueryMap Map<String, Object> params);

    @GET("m/getTravelLabelResult")
    Observable<BaseResult<List<TravelDetailBean>, Errors>> getTravelLabelResult(@QueryMap Map<String, Object> params);

    /**
     * Two overloads call the same path: this one sends no query, and the next always sends type,
     * even when it is 0.
     */
    @GET("m/getTravelLabels")
    Observable<BaseResult<List<LabelBean>, Errors>> getTravelLabels();

    /**
     * Java overloading works here because Retrofit handles each Method object separately, so both
     * overloads map to the same path.
     */
    @GET("m/getTravelLabels")
    Observable<BaseResult<List<LabelBean>, Errors>> getTravelLabels(@Query("type") int type);

    @FormUrlEncoded
    @POST("m/getTravelLike")
    Observable<BaseResult> getTravelLike(@FieldMap Map<String, Object> params);

    @GET("m/getTravelMultiResult")
    Observable<BaseResult<TravelMultiBean, Errors>> getTravelMultiResult(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("m/getTravelReportResult")
    Observable<BaseResult> getTravelReportResult(@FieldMap Map<String, Object> params);

    @GET("m/getTravelSearch")
    Observable<BaseResult<TravelSearchFeedBean, Errors>> getTravelSearch(@QueryMap Map<String, Object> params);

    @GET("m/getTravelSearchResult")
    Observable<BaseResult<TravelSearchResultBean, Errors>> getTravelSearchResult(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("m/getTravelShare")
    Observable<BaseResult> getTravelShare(@FieldMap Map<String, Object> params);

    @GET("m/getTravelhomePage")
    Observable<BaseResult<JourneyHomeModel, Errors>> getTravelhomePage();

    @GET("m/getUnReadCount")
    Observable<BaseResult<Integer, Errors>> getUnReadCount();

    /**
     * A POST despite its get prefix, with a String-valued map and a raw result.
     */
    @FormUrlEncoded
    @POST("m/getUpgradeGift")
    Observable<BaseResult> getUpgradeGift(@FieldMap Map<String, String> params);

    @GET("m/getUserBaseInfo")
    Observable<BaseAttachmentsResult<UserBaseInfoBean, Errors>> getUserBaseInfo();

    @GET("m/getUserCoupon")
    Observable<BaseResult<List<CouponModel>, Errors>> getUserCoupon(@QueryMap Map<String, String> params);

    @GET("m/getUserRightsDetail")
    Observable<BaseResult<MemberRightBean, Errors>> getUserRightsDetail(@QueryMap Map<String, String> params);

    @GET("m/getVipLevelRights")
    Observable<BaseResult<List<VipCardBean>, Errors>> getVipLevelRights(@QueryMap Map<String, String> params);

    /**
     * BaseResultWithAttachments takes three type arguments; getWalletInfo below uses the same
     * wrapper with ArrayList data.
     */
    @GET("m/getVipLevelRightsNew")
    Observable<BaseResultWithAttachments<List<VipCardBean>, Errors, VipLiveBean>> getVipLevelRightsNew();

    @GET("m/getWalletInfo")
    Observable<BaseResultWithAttachments<ArrayList<WalletBean>, Errors, WalletAttachmentBean>> getWalletInfo(@Query("pn") int pn, @Query("ps") int ps);

    @GET("m/getWeatherInfo")
    Observable<BaseResult<WeatherBean, Errors>> getWeatherInfo(@QueryMap Map<String, String> params);

    /**
     * A form POST with an Object map; its payload is not typed.
     */
    @FormUrlEncoded
    @POST("m/handleHotelMonitor")
    Observable<BaseResult> handleHotelMonitor(@FieldMap Map<String, Object> params);

    /**
     * Each MultipartBody.Part in the list is sent exactly as the caller built it. An empty list
     * fails when OkHttp builds the body, since a multipart body needs at least one part.
     */
    @Multipart
    @POST("m/journeyUploadPic")
    Observable<BaseResult<JourneyImageBean, Errors>> journeyUploadPic(@Part List<MultipartBody.Part> parts);

    @FormUrlEncoded
    @POST("m/login")
    Observable<BaseAttachmentsResult<LoginUserInfo, Errors>> login(@FieldMap Map<String, String> params);

    @POST("m/loginOut")
    Observable<BaseResult> loginOut();

    /**
     * modifyOrderInvoice and openOrderInvoice read a String payload, while openAnInvoice and
     * openAnSouvenirInvoice read a raw BaseResult.
     */
    @FormUrlEncoded
    @POST("m/modifyOrderInvoice")
    Observable<BaseResult<String, Errors>> modifyOrderInvoice(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("m/openAnInvoice")
    Observable<BaseResult> openAnInvoice(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("m/openAnSouvenirInvoice")
    Observable<BaseResult> openAnSouvenirInvoice(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("m/openOrderInvoice")
    Observable<BaseResult<String, Errors>> openOrderInvoice(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("m/placePlayOrder")
    Observable<BaseResult<String, Errors>> placePlayOrder(@FieldMap Map<String, Object> params);

    @GET("m/playOredrDetail")
    Observable<BaseResult<PlayOrderBean, Errors>> playOredrDetail(@QueryMap Map<String, Object> params);

    @GET("m/playSearchProductNum")
    Observable<BaseResultExp> playSearchProductNum(@QueryMap Map<String, Object> params);

    @GET("m/poiBDSearch")
    Observable<BaseResult<List<LocationBdItemBean>, Errors>> poiBDSearch(@QueryMap Map<String, String> params);

    /**
     * questionText is free text: Retrofit percent-encodes it in the query and drops it when null,
     * while both long ids are always sent.
     */
    @GET("m/queryGuessAnswer")
    Observable<BaseResult<HiRoomServiceBean, Errors>> queryGuessAnswer(@Query("hotelId") long hotelId, @Query("questionId") long questionId, @Query("questionText") String questionText);

    @GET("m/queryGuessKeyword")
    Observable<BaseResult<List<IMQuestionTagBean>, Errors>> queryGuessKeyword(@Query("hotelId") long hotelId);

    /**
     * hotelId is a primitive and is always sent. Unlike queryGuessKeyword above, this call reads
     * its payload as a String, not a list type.
     */
    @GET("m/queryGuessQuestionList")
    Observable<BaseResult<String, Errors>> queryGuessQuestionList(@Query("hotelId") long hotelId);

    @GET("m/queryInvoiceType")
    Observable<BaseResult<List<InvoiceTypeBean>, Errors>> queryInvoiceType();

    @GET("m/queryOrderState")
    Observable<BaseResult<Map<String, String>, Errors>> queryOrderState(@QueryMap Map<String, String> params);

    /**
     * queryInvoiceType and queryTicketType read the same List<InvoiceTypeBean> from different
     * paths.
     */
    @GET("m/queryTicketType")
    Observable<BaseResult<List<InvoiceTypeBean>, Errors>> queryTicketType();

    @POST("m/readAllInteractionMessages")
    Observable<BaseResult> readAllInteractionMessages();

    /**
     * Form values come from a Map<String, Long>: each Long is written as its decimal text, and a
     * null Long is rejected.
     */
    @FormUrlEncoded
    @POST("m/receiveCoupon")
    Observable<BaseResult> receiveCoupon(@FieldMap Map<String, Long> params);

    @FormUrlEncoded
    @POST("m/refund")
    Observable<BaseResult<String, Errors>> refund(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("m/refundApplication")
    Observable<BaseResult<RefundApplicationBean, Errors>> refundApplication(@FieldMap Map<String, Object> params);

    @GET("m/refundCompute")
    Observable<BaseResult<RefundComputeBean, Errors>> refundCompute(@QueryMap Map<String, Object> params);

    @GET("m/refundDetail")
    Observable<BaseResult<RefundDetailBean, Errors>> refundDetail(@QueryMap Map<String, Object> params);

    @GET("m/refundList")
    Observable<BaseResult<List<RefundListBean>, Errors>> refundList(@QueryMap Map<String, Object> params);

    @GET("m/refundSouvenirList")
    Observable<BaseResult<List<RefundSouvenirListBean>, Errors>> refundSouvenirList(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("m/reminderLevelRead")
    Observable<BaseResult> reminderLevelRead(@FieldMap Map<String, String> params);

    @GET("m/requestHotelDetailInfo")
    Observable<BaseResult<HotelDetailBean, Errors>> requestHotelDetailInfo(@QueryMap Map<String, String> params);

    @GET("m/requestHotelStoryList")
    Observable<BaseResult<HotelStoryListBean, Errors>> requestHotelStoryList(@QueryMap Map<String, String> params);

    /**
     * The payload is read as a String rather than a bean, so any structure inside it is left to
     * the caller to parse.
     */
    @GET("m/requestNewVersion")
    Observable<BaseResult<String, Errors>> requestNewVersion(@QueryMap Map<String, String> params);

    @GET("m/requestStrategyHome")
    Observable<BaseResult<StrategyHomeBean, Errors>> requestStrategyHome(@QueryMap Map<String, Object> params);

    @GET("m/searchHotel")
    Observable<BaseResult<List<FbHotelSearchBean>, Errors>> searchHotel(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("m/selfCheckOut")
    Observable<BaseResult<String, Errors>> selfCheckOut(@FieldMap Map<String, Object> params);

    /**
     * The declared Content-Type replaces whatever media type the converter gives the body built
     * from json, so the request always goes out labelled application/json.
     */
    @Headers("Content-Type: application/json")
    @POST("m/sendCoucher")
    Observable<BaseResult<String, Errors>> sendCoucher(@Body String json);

    /**
     * Follows the same multipart rules as journeyUploadPic, but reads a map of string pairs back.
     */
    @Multipart
    @POST("m/ugcBgUploadPic")
    Observable<BaseResult<Map<String, String>, Errors>> ugcBgUploadPic(@Part List<MultipartBody.Part> parts);

    @Multipart
    @POST("m/ugcUpload")
    Observable<BaseResult> ugcUpload(@Part List<MultipartBody.Part> parts);

    @FormUrlEncoded
    @POST("m/updataBasicUserInfo")
    Observable<BaseResult<Long, Errors>> updataBasicUserInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("m/updataLinkData")
    Observable<BaseResult> updataLinkData(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("m/updateAddress")
    Observable<BaseResult> updateAddress(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("m/updateComments")
    Observable<BaseResult> updateComments(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("m/updateInvoiceData")
    Observable<BaseResult> updateInvoiceData(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("m/updateLightTravelData")
    Observable<BaseResult<String, Errors>> updateLightTravelData(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("m/updateOrEditPlayComments")
    Observable<BaseResult> updateOrEditPlayComments(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("m/updatePayWay")
    Observable<BaseResult> updatePayWay(@FieldMap Map<String, String> params);

    /**
     * A form POST with two String fields; a null content is left out rather than sent empty.
     */
    @FormUrlEncoded
    @POST("m/uploadScheduleMakeList")
    Observable<BaseResult> uploadScheduleMakeList(@Field("scheduleId") String scheduleId, @Field("content") String content);

    // --- home booking board (SubscribePresenter) ---

    /** New-user gift ("粉丝红包") state of the current user. */
    @GET("m/getRedBag")
    Observable<BaseResult<com.beldavik.model.home.RedBagBean, Errors>> getRedBag();

    /** Number of unread activity (promotion) messages. */
    @GET("m/getUnReadActiveMsg")
    Observable<BaseResult<Integer, Errors>> getUnReadActiveMsg();

    /** Number of unread news on the user's favourites (price drops, new offers). */
    @GET("m/getUnReadCollectMsg")
    Observable<BaseResult<Integer, Errors>> getUnReadCollectMsg();

    /**
     * readActiveMsg and readCollectMsg are parameterless POSTs with empty bodies, each read as a
     * raw BaseResult with no declared payload.
     */
    @POST("m/readActiveMsg")
    Observable<BaseResult> readActiveMsg();

    @POST("m/readCollectMsg")
    Observable<BaseResult> readCollectMsg();
}
