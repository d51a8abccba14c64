/*
 * Turns user actions in the app into named analytics events and sends each one through the
 * SensorsDataAPI shared instance. Every tracking method is static: it builds a fresh JSONObject
 * from its arguments, makes one track or trackViewScreen call, and catches any exception, so a
 * failure only loses that event and never reaches the caller. Three static labels are shared
 * state, and the singleton's update methods change them. startUp and appClick read the module
 * label and hotelBookClick reads the order-source label, so an update must run before the events
 * that should carry the new value. Only startUp and loginEvent read the stored user info.
 */
package com.beldavik.util.sensors;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.beldavik.LyApp;
import com.beldavik.db.UserCenter;
import com.beldavik.model.LoginUserInfo;
import com.beldavik.module.explore.template.model.JsonUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no per-instance data; the instance exists only so the update methods can be reached
 * through getInstance(), while every tracking method is static and needs no instance.
 */
public class SensorsUtils {
    /**
     * Created lazily by getInstance() and never cleared in this class, so after the first call
     * every caller gets the same object.
     */
    private static SensorsUtils sInstance;

    /**
     * Default sent as first_module by startUp and both appClick overloads until
     * updateFirstModuleName replaces it.
     */
    private static String sFirstModuleName = "酒店"; // 一级模块名称
    /**
     * Default label returned by getMainFragmentName and replaced by updateMainFragmentName; none
     * of the tracking methods here read it.
     */
    private static String sMainFragmentName = "酒店-预订"; // 首页名称
    /**
     * The "-" placeholder means no source has been set; hotelBookClick sends this value as
     * sources_position, so it carries either "-" or whatever label the most recent
     * updateOrderSourceName call stored.
     */
    private static String sOrderSourceName = "-"; // 订单来源页，例如：酒店-预订

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the second test inside the lock stops a thread that waited on the lock from replacing an
     * instance another thread just built.
     */
    public static SensorsUtils getInstance() {
        if(sInstance == null){
            synchronized (SensorsUtils.class){
                if(sInstance == null){
                    sInstance = new SensorsUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * The static getters return the current shared value, which is the default until an update
     * call replaces it.
     */
    public static String getFirstModuleName() {
        return sFirstModuleName;
    }

    public static String getMainFragmentName() {
        return sMainFragmentName;
    }

    public static String getOrderSourceName() {
        return sOrderSourceName;
    }

    /**
     * Although it is called on the instance, this writes the static field through this, so the new
     * value is seen by every caller and by every later event. A null argument is stored as is;
     * later events then lack first_module, because Android's JSONObject.put removes the key when
     * the value is null.
     */
    public void updateFirstModuleName(String firstModuleName){
        this.sFirstModuleName = firstModuleName;
    }

    /**
     * Like updateFirstModuleName, this replaces the single shared value for the whole process
     * rather than for one screen.
     */
    public void updateMainFragmentName(String mainFragmentName){
        this.sMainFragmentName = mainFragmentName;
    }

    /**
     * The next hotelBookClick reads this value. A screen that starts a booking should set it
     * beforehand; otherwise the label left by an earlier screen, or "-", is sent.
     */
    public void updateOrderSourceName(String orderSourceName){
        this.sOrderSourceName = orderSourceName;
    }

    /**
     * 启动(唤醒)页
     *
     * @param startingSource
     * @param landingPageName
     */
    public static void startUp(String startingSource, String landingPageName) {
        // The whole event is built inside one try block, so if reading the user info or any put
        // throws, nothing is tracked.
        try {
            JSONObject properties = new JSONObject();
            properties.put("starting_source", startingSource);
            // is_login depends only on whether the stored user-info text is empty: a non-empty
            // string gives the yes label, and null or "" gives the no label, since
            // TextUtils.isEmpty treats both alike. The text is not parsed here.
            properties.put("is_login", !TextUtils.isEmpty(UserCenter.getInstance(LyApp.getInstance().getApplicationContext()).getUserInfo()) ? "是" : "否");
            properties.put("first_module", getFirstModuleName());
            properties.put("landing_page_name", landingPageName);
            // landing_page_duration is always sent as an empty string, never as a measured value.
            properties.put("landing_page_duration", "");
            SensorsDataAPI.sharedInstance().track("startup_success", properties);
        } catch (Exception e) {
            // The failure is only printed; the event is dropped and not retried.
            e.printStackTrace();
        }
    }

    /**
     * 登录事件，登录成功时上报当前用户手机号
     *
     * @param isSuccess
     * @param failReason
     * @param loginEntrance
     * @param pagePosition
     */
    public static void loginEvent(boolean isSuccess, String failReason, String loginEntrance, String pagePosition) {
        // The user info is read only when isSuccess is true. The stored JSON is turned into a
        // LoginUserInfo and its mobile is taken. If fromJson throws or returns null, the exception
        // lands in the catch and no login_event is sent at all, even for a successful login. A
        // failed login always sends "-" as account.
        try {
            String account = isSuccess
                    ? JsonUtils.fromJson(UserCenter.getInstance(LyApp.getInstance().getApplicationContext())
                    .getUserInfo(), LoginUserInfo.class).getMobile() : "-";
            JSONObject properties = new JSONObject();
            properties.put("account", account);
            // is_success goes out as a JSON boolean, unlike is_login in startUp, which uses text
            // labels.
            properties.put("is_success", isSuccess);
            properties.put("fail_reason", failReason);
            properties.put("login_entrance", loginEntrance);
            properties.put("page_position", pagePosition);
            SensorsDataAPI.sharedInstance().track("login_event", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * appViewScreen 埋点
     *
     * @param title
     * @param fragment
     */
    public static void appViewFragmentScreen(String title, Fragment fragment) {
        // $title and $screen_name are the SDK's preset view properties. This overload uses
        // getClass().getName(), the fully qualified class name, so moving or renaming the fragment
        // class changes the recorded screen name. A null fragment throws NullPointerException
        // inside the try, and no view is tracked.
        try {
            JSONObject properties = new JSONObject();
            properties.put("$title", title).put("$screen_name", fragment.getClass().getName());
            // The first argument is passed as null, so the page detail travels only in the
            // properties object.
            SensorsDataAPI.sharedInstance().trackViewScreen(null, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * appViewScreen 埋点
     *
     * @param title
     * @param screenName
     */
    public static void appViewFragmentScreen(String title, String screenName) {
        // Same event shape as the fragment overload, but the caller chooses the screen name, so a
        // screen that is not a fragment, or one that wants a name that does not depend on its
        // class, can report a view.
        try {
            JSONObject properties = new JSONObject();
            properties.put("$title", title).put("$screen_name", screenName);
            SensorsDataAPI.sharedInstance().trackViewScreen(null, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 应用点击埋点
     *
     * @param pageName
     * @param clickElement
     */
    public static void appClick(String pageName, String clickElement) {
        // Shortcut that fills click_type with the "-" placeholder and delegates, so both overloads
        // produce the same appclick event.
        appClick("-",pageName,clickElement);
    }

    /**
     * 应用点击埋点
     *
     * @param clickType
     * @param pageName
     * @param clickElement
     */
    public static void appClick(String clickType, String pageName, String clickElement) {
        try {
            JSONObject properties = new JSONObject();
            // first_module is not an argument; it holds the value from the last
            // updateFirstModuleName call at the moment of the click.
            properties.put("first_module", getFirstModuleName());
            properties.put("click_type", clickType);
            properties.put("page_name", pageName);
            properties.put("click_element", clickElement);
            SensorsDataAPI.sharedInstance().track("appclick", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * banner点击
     *
     * @param pageType
     * @param bannerBelongArea
     * @param bannerType
     * @param url
     * @param bannerRank
     */
    public static void bannerClick(String pageType, String bannerBelongArea, String bannerType, String url, String bannerRank) {
        // All five values are strings, including banner_rank, so a rank passed as "1" reaches the
        // event as text, not as a number.
        try {
            JSONObject properties = new JSONObject();
            properties.put("page_type", pageType);
            properties.put("banner_belong_area", bannerBelongArea);
            properties.put("banner_type", bannerType);
            properties.put("url", url);
            properties.put("banner_rank", bannerRank);
            SensorsDataAPI.sharedInstance().track("banner_click", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 产品详情浏览埋点
     */
    public static void productDetailExposure(String exposurePageSource, String tradeName, String tradeCategory, String tradeValue) {
        // The four arguments pass through unchanged; any that is null leaves its key out of
        // product_detail_exposure.
        try {
            JSONObject properties = new JSONObject();
            properties.put("exposure_page_source", exposurePageSource);
            properties.put("trade_name", tradeName);
            properties.put("trade_category", tradeCategory);
            properties.put("trade_value", tradeValue);
            SensorsDataAPI.sharedInstance().track("product_detail_exposure", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 酒店列表浏览
     */
    public static void hotelListBrow(String pageName, boolean isLocation, int hotelNum, String keyWord) {
        // is_location is sent as a JSON boolean and hotel_num as a JSON integer; for example, a
        // list of 25 hotels sends hotel_num 25, and an empty list sends 0 rather than dropping the
        // key.
        try {
            JSONObject properties = new JSONObject();
            properties.put("page_name", pageName);
            properties.put("is_location", isLocation);
            properties.put("hotel_num", hotelNum);
            properties.put("key_word", keyWord);
            SensorsDataAPI.sharedInstance().track("hotel_list_brow", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 酒店条件筛选
     */
    public static void hotelConditionScreen(String pageName, String hotelScreenCondition, String hotelScreenContent, String hotelScreenValue) {
        // Records one filter choice. The number of hotels that match the same filter is reported
        // separately through hotelConditionResultScreen, which links to it by hotel_screen_value.
        try {
            JSONObject properties = new JSONObject();
            properties.put("page_name", pageName);
            properties.put("hotel_screen_condition", hotelScreenCondition);
            properties.put("hotel_screen_content", hotelScreenContent);
            properties.put("hotel_screen_value", hotelScreenValue);
            SensorsDataAPI.sharedInstance().track("hotel_condition_screen", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 酒店条件筛选结果
     */
    public static void hotelConditionResultScreen(String hotelScreenValue, int screenHotelNum) {
        // screen_hotel_num is an int, so a filter that matches nothing still sends 0.
        try {
            JSONObject properties = new JSONObject();
            properties.put("hotel_screen_value", hotelScreenValue);
            properties.put("screen_hotel_num", screenHotelNum);
            SensorsDataAPI.sharedInstance().track("hotel_condition_screen_result", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 酒店预订操作
     *
     * @param actionType              行为类型
     * @param actionPosition          行为位置
     * @param source                  酒店列表来源
     * @param listPosition            酒店列表位置
     * @param hotelId                 酒店id
     * @param hotelName               酒店名称
     * @param hotelDisplayPrice       酒店呈现价格
     * @param hotelScore              酒店评分
     * @param hotelCommentNumber      酒店评论数
     * @param hotelTag                酒店标签
     * @param hotelStrain             酒店品牌
     * @param hotelLevel              酒店等级
     * @param hotelProvince           酒店省份
     * @param hotelCity               酒店城市
     * @param hotelAdministrativeArea 酒店行政区
     * @param hotelBusinessCircle     酒店商圈
     * @param hotelOutline            酒店概述
     * @param hotelAvailable          酒店有房/无房
     */
    public static void hotelBookingAction(String actionType, String actionPosition, String source, String listPosition, String hotelId,
                                          String hotelName, String hotelDisplayPrice, String hotelScore, String hotelCommentNumber,
                                          String hotelTag, String hotelStrain, String hotelLevel, String hotelProvince, String hotelCity,
                                          String hotelAdministrativeArea, String hotelBusinessCircle, String hotelOutline, boolean hotelAvailable, String keyWord) {
        // Sends nineteen properties, one per parameter and in the same order, without changing any
        // value. A null String leaves its key out, and hotel_available is the only boolean.
        try {
            JSONObject properties = new JSONObject();
            properties.put("action_type", actionType);
            properties.put("action_position", actionPosition);
            properties.put("source", source);
            properties.put("list_position", listPosition);
            properties.put("hotel_id", hotelId);
            properties.put("hotel_name", hotelName);
            properties.put("hotel_display_price", hotelDisplayPrice);
            properties.put("hotel_score", hotelScore);
            properties.put("hotel_comment_number", hotelCommentNumber);
            properties.put("hotel_tag", hotelTag);
            properties.put("hotel_strain", hotelStrain);
            properties.put("hotel_level", hotelLevel);
            properties.put("hotel_province", hotelProvince);
            properties.put("hotel_city", hotelCity);
            properties.put("hotel_administrative_area", hotelAdministrativeArea);
            properties.put("hotel_business_circle", hotelBusinessCircle);
            properties.put("hotel_outline", hotelOutline);
            properties.put("hotel_available", hotelAvailable);
            properties.put("key_word", keyWord);
            SensorsDataAPI.sharedInstance().track("hotel_booking_action", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 酒店预定点击
     *
     * @param hotelId
     * @param hotelName
     * @param roomId
     * @param roomName
     * @param checkinTime
     * @param checkoutTime
     * @param promotionType
     * @param priceId
     * @param breakfastType
     * @param bookEntrance
     */
    public static void hotelBookClick(long hotelId, String hotelName, long roomId, String roomName, String checkinTime, String checkoutTime, JSONArray promotionType, String priceId, String breakfastType, String bookEntrance) {
        // sources_position is not a parameter; it comes from the shared order-source label.
        try {
            JSONObject properties = new JSONObject();
            properties.put("sources_position", getOrderSourceName());
            // hotel_id and room_id go out as JSON numbers here, while hotelOrderOperation sends
            // the same property names as strings, so the value type depends on which method sent
            // the event.
            properties.put("hotel_id", hotelId);
            properties.put("hotel_name", hotelName);
            properties.put("room_id", roomId);
            properties.put("room_name", roomName);
            properties.put("checkin_time", checkinTime);
            properties.put("checkout_time", checkoutTime);
            // promotion_type is nested as a JSON array rather than joined into text; an empty
            // array sends [], and a null array leaves the key out.
            properties.put("promotion_type", promotionType);
            properties.put("price_id", priceId);
            properties.put("breakfast_type", breakfastType);
            properties.put("book_entrance", bookEntrance);

            SensorsDataAPI.sharedInstance().track("hotel_book_click", properties);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 酒店订单操作
     *
     * @param actionType
     * @param sourcesPosition
     * @param hotelOrderId
     * @param hotelId
     * @param hotelName
     * @param roomId
     * @param roomName
     * @param priceId
     * @param breakfastType
     * @param checkinTime
     * @param checkoutTime
     * @param nightCount           间夜数
     * @param travelType
     * @param orderAmount
     * @param orderActualAmount
     * @param roomCostAmount
     * @param isAddServices
     * @param addServicesAmount
     * @param isPromotionUsed
     * @param promotionType
     * @param promotionAmount
     * @param memberDiscountAmount
     * @param isCouponUsed
     * @param couponType
     * @param couponAmount
     * @param isPersonalLive       是否入住人下单
     * @param remarksInfo          备注
     * @param channelId            渠道id
     * @param channelName          渠道名称
     * @param activityId           活动id
     * @param activityName         活动名称
     * @param failureReasons       失败原因
     * @param paymentType
     */
    public static void hotelOrderOperation(String actionType,
                                           String sourcesPosition,
                                           String hotelOrderId,
                                           String hotelId,
                                           String hotelName,
                                           String roomId,
                                           String roomName,
                                           String priceId,
                                           String breakfastType,
                                           String checkinTime,
                                           String checkoutTime,
                                           int nightCount,
                                           String travelType,
                                           long orderAmount,
                                           long orderActualAmount,
                                           long roomCostAmount,
                                           boolean isAddServices,
                                           long addServicesAmount,
                                           boolean isPromotionUsed,
                                           String promotionType,
                                           long promotionAmount,
                                           long memberDiscountAmount,
                                           boolean isCouponUsed,
                                           String couponType,
                                           long couponAmount,
                                           boolean isPersonalLive,
                                           String remarksInfo,
                                           String channelId,
                                           String channelName,
                                           String activityId,
                                           String activityName,
                                           String failureReasons,
                                           String paymentType) {
        // Sends 33 properties, one per parameter and in the same order. Unlike hotelBookClick,
        // sources_position comes from the caller rather than from the shared order-source label.
        try {
            JSONObject properties = new JSONObject();
            properties.put("action_type", actionType);
            properties.put("sources_position", sourcesPosition);
            properties.put("hotel_order_id", hotelOrderId);
            properties.put("hotel_id", hotelId);
            properties.put("hotel_name", hotelName);
            properties.put("room_id", roomId);
            properties.put("room_name", roomName);
            properties.put("price_id", priceId);
            properties.put("breakfast_type", breakfastType);
            properties.put("checkin_time", checkinTime);
            properties.put("checkout_time", checkoutTime);
            properties.put("night_count", nightCount);
            properties.put("travel_type", travelType);
            // Amounts are longs sent as JSON integers without conversion or rounding, so the event
            // carries whatever unit the caller used. None of them is recomputed from the others;
            // for example, order_actual_amount is not derived from order_amount minus the
            // discounts.
            properties.put("order_amount", orderAmount);
            properties.put("order_actual_amount", orderActualAmount);
            properties.put("room_cost_amount", roomCostAmount);
            // Each flag is sent separately from its amount, so a false is_add_services with a
            // non-zero add_services_amount goes out exactly as given.
            properties.put("is_add_services", isAddServices);
            properties.put("add_services_amount", addServicesAmount);
            properties.put("is_promotion_used", isPromotionUsed);
            properties.put("promotion_type", promotionType);
            properties.put("promotion_amount", promotionAmount);
            properties.put("member_discount_amount", memberDiscountAmount);
            properties.put("is_coupon_used", isCouponUsed);
            properties.put("coupon_type", couponType);
            properties.put("coupon_amount", couponAmount);
            properties.put("is_personal_live", isPersonalLive);
            properties.put("remarks_info", remarksInfo);
            properties.put("channel_id", channelId);
            properties.put("channel_name", channelName);
            properties.put("activity_id", activityId);
            properties.put("activity_name", activityName);
            properties.put("failure_reasons", failureReasons);
            properties.put("payment_type", paymentType);
            SensorsDataAPI.sharedInstance().track("hotel_order_operation", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点评浏览
     */
    public static void commentBrow(String actionType,
                                   String userVipLevel,
                                   String commentDate,
                                   int commentImageNumber,
                                   int commentTextNumber,
                                   int pagePosition,
                                   int hotelId,
                                   String hotelName,
                                   String hotelProvince,
                                   String hotelCity,
                                   boolean isRecommendedClick) {
        // Unlike most events here, hotel_id and page_position are ints and go out as JSON numbers.
        try {

            JSONObject properties = new JSONObject();
            properties.put("action_type", actionType);
            properties.put("user_vip_level", userVipLevel);
            properties.put("comment_date", commentDate);
            properties.put("comment_image_number", commentImageNumber);
            properties.put("comment_text_number", commentTextNumber);
            properties.put("page_position", pagePosition);
            properties.put("hotel_id", hotelId);
            // An empty or null hotelName becomes "-", so hotel_name is always present in
            // comment_brow.
            properties.put("hotel_name", TextUtils.isEmpty(hotelName) ? "-" : hotelName);
            properties.put("hotel_province", TextUtils.isEmpty(hotelName) ? "-" : hotelProvince);
            properties.put("hotel_city", TextUtils.isEmpty(hotelName) ? "-" : hotelCity);
            properties.put("is_recommended_click", isRecommendedClick);
            SensorsDataAPI.sharedInstance().track("comment_brow", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 点评筛选
     */
    public static void commentConditionScreen(String commentScreenLocation, String commentScreenCondition, String commentScreenValue, String hotelId) {
        // Plain pass-through of four strings; null values leave their keys out.
        try {
            JSONObject properties = new JSONObject();
            properties.put("comment_screen_location", commentScreenLocation);
            properties.put("comment_screen_condition", commentScreenCondition);
            properties.put("comment_screen_value", commentScreenValue);
            properties.put("hotel_id", hotelId);
            SensorsDataAPI.sharedInstance().track("comment_condition_screen", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 订单评论
     */
    public static void orderComment(String commentId,
                                    String hotelOrderId,
                                    String hotelId,
                                    String hotelName,
                                    String roomId,
                                    String roomName,
                                    int nightCount,
                                    float hotelHygieneScore,
                                    float hotelPositionScore,
                                    float hotelFacilitiesScore,
                                    float hotelServiceScore,
                                    float hotelScore,
                                    String liveType,
                                    String checkinTime,
                                    String checkoutTime,
                                    int pictureQuantity,
                                    String commentDate,
                                    String replyCommentDate,
                                    int checkInTimeDifference,
                                    int checkOutTimeDifference) {
        // The float scores widen to double for JSONObject.put(String, double), which throws
        // JSONException on NaN or infinity. That exception lands in the catch and drops the whole
        // order_comment event; an ordinary score such as 4.5f is sent as 4.5.
        try {
            JSONObject properties = new JSONObject();
            properties.put("comment_id", commentId);
            properties.put("hotel_order_id", hotelOrderId);
            properties.put("hotel_id", hotelId);
            properties.put("hotel_name", hotelName);
            properties.put("room_id", roomId);
            properties.put("room_name", roomName);
            properties.put("night_count", nightCount);
            properties.put("hotel_hygiene_score", hotelHygieneScore);
            properties.put("hotel_position_score", hotelPositionScore);
            properties.put("hotel_facilities_score", hotelFacilitiesScore);
            properties.put("hotel_service_score", hotelServiceScore);
            properties.put("hotel_score", hotelScore);
            properties.put("live_type", liveType);
            properties.put("checkin_time", checkinTime);
            properties.put("checkout_time", checkoutTime);
            properties.put("picture_quantity", pictureQuantity);
            properties.put("comment_date", commentDate);
            properties.put("reply_comment_date", replyCommentDate);
            // The check-in and check-out differences are ints worked out by the caller; nothing
            // here computes them from checkinTime or checkoutTime.
            properties.put("check_in_time_difference", checkInTimeDifference);
            properties.put("check_out_time_difference", checkOutTimeDifference);
            SensorsDataAPI.sharedInstance().track("order_comment", properties);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 会员卡购买下单
     *
     * @param orderOperationType
     * @param cardOrderId
     * @param cardName
     * @param cardPurchaseMethod
     * @param isPromoter
     * @param cardAmount
     * @param cardDiscountAmount
     * @param cardActualAmount
     * @param failureReasons
     * @param cardPaymentType
     */
    public static void memberShipCardOrder(String orderOperationType,
                                           String cardOrderId,
                                           String cardName,
                                           String cardPurchaseMethod,
                                           boolean isPromoter,
                                           long cardAmount,
                                           long cardDiscountAmount,
                                           long cardActualAmount,
                                           String failureReasons,
                                           String cardPaymentType) {
        // The card amounts are longs sent unchanged; card_actual_amount is taken from the caller,
        // not derived from card_amount minus card_discount_amount.
        try {
            JSONObject properties = new JSONObject();
            properties.put("order_operation_type", orderOperationType);
            properties.put("card_order_id", cardOrderId);
            properties.put("card_name", cardName);
            properties.put("card_purchase_method", cardPurchaseMethod);
            properties.put("is_promoter", isPromoter);
            properties.put("card_amount", cardAmount);
            properties.put("card_discount_amount", cardDiscountAmount);
            properties.put("card_actual_amount", cardActualAmount);
            properties.put("failure_reasons", failureReasons);
            properties.put("card_payment_type", cardPaymentType);
            SensorsDataAPI.sharedInstance().track("membership_card_order", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 降价提醒操作
     *
     * @param sourcesButton
     * @param notifyPremissionStatus
     * @param sources
     * @param earlyDays
     * @param priceNotifyStatus
     * @param hotelId
     * @param hotelName
     */
    public static void priceReminderAction(String sourcesButton,
                                           String notifyPremissionStatus,
                                           String sources,
                                           String earlyDays,
                                           String priceNotifyStatus,
                                           String hotelId,
                                           String hotelName) {
        // Every property, early_days included, is sent as a string exactly as passed, so a day
        // count arrives as text.
        try {
            JSONObject properties = new JSONObject();
            properties.put("sources_button", sourcesButton);
            properties.put("notify_premission_status", notifyPremissionStatus);
            properties.put("sources", sources);
            properties.put("early_days", earlyDays);
            properties.put("price_notify_status", priceNotifyStatus);
            properties.put("hotel_id", hotelId);
            properties.put("hotel_name", hotelName);
            SensorsDataAPI.sharedInstance().track("price_reminder_action", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 收藏事件
     *
     * @param sources
     * @param actionType
     * @param hotelId
     * @param hotelName
     * @param tagType
     * @param tagName
     * @param cityId
     * @param cityName
     * @param collectDate
     */
    public static void collectEvent(String sources,
                                    String actionType,
                                    String hotelId,
                                    String hotelName,
                                    String tagType,
                                    String tagName,
                                    String cityId,
                                    String cityName,
                                    String collectDate) {

        // collect_date is whatever text the caller formats; no date is parsed or checked here.
        try {
            JSONObject properties = new JSONObject();
            properties.put("sources", sources);
            properties.put("action_type", actionType);
            properties.put("hotel_id", hotelId);
            properties.put("hotel_name", hotelName);
            properties.put("tag_type", tagType);
            properties.put("tag_name", tagName);
            properties.put("city_id", cityId);
            properties.put("city_name", cityName);
            properties.put("collect_date", collectDate);
            SensorsDataAPI.sharedInstance().track("collect_event", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享事件
     *
     * @param sharePosition
     * @param shareId
     * @param shareName
     * @param shareType
     */
    public static void shareEvent(String sharePosition,
                                  String shareId,
                                  String shareName,
                                  String shareType) {
        // Four strings pass straight through to share_event; a null one leaves its key out.
        try {
            JSONObject properties = new JSONObject();
            properties.put("share_position", sharePosition);
            properties.put("share_id", shareId);
            properties.put("share_name", shareName);
            properties.put("share_type", shareType);
            SensorsDataAPI.sharedInstance().track("share_event", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 运营自定义弹窗点击
     *
     * @param schemeCode
     */
    public static void operationPopClick(String schemeCode, String actionType) {
        // Both values pass through unchanged to operation_pop_click.
        try {
            JSONObject properties = new JSONObject();
            properties.put("scheme_code", schemeCode);
            properties.put("action_type", actionType);
            SensorsDataAPI.sharedInstance().track("operation_pop_click", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 定向营销中台-营销模板
     *
     * @param businessType       业务类型
     * @param triggerType        触发方式
     * @param superiorPage       上级页面
     * @param templateType       模板类型
     * @param activityName       活动名称
     * @param templateModule     模板内容
     * @param templateModuleName 模板内容名称
     * @param checkContent       查看包含内容
     * @param pageType           页面类型
     * @param hotelId            酒店id
     * @param orderAmount        订单金额
     * @param nightCount         间夜
     */
    public static void marketTemplate(String businessType,
                                      String triggerType,
                                      String superiorPage,
                                      String templateType,
                                      String activityName,
                                      String templateModule,
                                      String templateModuleName,
                                      String checkContent,
                                      String pageType,
                                      String hotelId,
                                      long orderAmount,
                                      int nightCount) {

        // hotel_id is a string here, while order_amount is a long and night_count an int, so these
        // two go out as JSON numbers.
        try {
            JSONObject properties = new JSONObject();
            properties.put("business_type", businessType);
            properties.put("trigger_type", triggerType);
            properties.put("superior_page", superiorPage);
            properties.put("template_type", templateType);
            properties.put("activity_name", activityName);
            properties.put("template_module", templateModule);
            properties.put("template_module_name", templateModuleName);
            properties.put("check_content", checkContent);
            properties.put("page_type", pageType);
            properties.put("hotel_id", hotelId);
            properties.put("order_amount", orderAmount);
            properties.put("night_count", nightCount);
            SensorsDataAPI.sharedInstance().track("marketing_template", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 页面刷新
     *
     * @param refreshPage            刷新页面名称
     * @param refreshContentQuantity 刷新内容数量
     */
    public static void pageRefresh(String refreshPage, int refreshContentQuantity) {
        // refresh_content_quantity is an int, so a refresh that loads nothing still reports 0.
        try {
            JSONObject properties = new JSONObject();
            properties.put("refresh_page", refreshPage);
            properties.put("refresh_content_quantity", refreshContentQuantity);
            SensorsDataAPI.sharedInstance().track("page_refresh", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 搜索-推荐词点击
     *
     * @param keyWord
     * @param suggestName
     * @param suggestId
     * @param suggestType
     * @param suggestCityId
     * @param suggestCityName
     * @param suggestRank
     */
    public static void searchSuggestClick(String keyWord,
                                          String suggestName,
                                          String suggestId,
                                          String suggestType,
                                          String suggestCityId,
                                          String suggestCityName,
                                          String suggestRank) {
        // Only the rank gets a fallback; the other suggestion fields pass through, and any null
        // one leaves its key out.
        try {
            JSONObject properties = new JSONObject();
            properties.put("key_word", keyWord);
            properties.put("suggest_name", suggestName);
            properties.put("suggest_id", suggestId);
            properties.put("suggest_type", suggestType);
            properties.put("suggest_city_id", suggestCityId);
            properties.put("suggest_city_name", suggestCityName);
            // An empty or null rank becomes "-", so suggest_rank is always present; for example,
            // "" is sent as "-" and "3" as "3".
            properties.put("suggest_rank", TextUtils.isEmpty(suggestRank) ? "-" : suggestRank);
            SensorsDataAPI.sharedInstance().track("search_suggest_click", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 搜索-输入
     *
     * @param searchPage
     * @param keyWord
     * @param resultNumber
     */
    public static void searchRequest(String searchPage,
                                     String keyWord,
                                     int resultNumber) {
        // result_number is an int, so a search with no results is still sent as 0 rather than
        // leaving the key out.
        try {
            JSONObject properties = new JSONObject();
            properties.put("search_page", searchPage);
            properties.put("key_word", keyWord);
            properties.put("result_number", resultNumber);
            SensorsDataAPI.sharedInstance().track("search_request", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
