/*
 * Routes a tap on a push message, banner or list item to the screen chosen by
 * PushClickDetailbean.clickAction, and records an analytics event on the way. Both public
 * gotoPushDetail overloads reach one switch, where each case tracks the jump and then starts the
 * target activity or posts an EventBus event. Tracking splits on fromPush. PUSH_JUMP logs a push
 * start-up with the target page name, while any other value goes through senceData, which turns a
 * scene id and slot index into a banner-click event. That event's type label comes from
 * getActionTypeName. Blank check-in and check-out dates on the bean may be filled in place before
 * they are used.
 */
package com.beldavik.util;

import android.content.Context;
import android.text.TextUtils;

import com.beldavik.R;
import com.beldavik.http.H5UrlApi;
import com.beldavik.model.PushClickDetailbean;
import com.beldavik.model.WebShareInfo;
import com.beldavik.model.event.ChangeTabEvent;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.app.event.RequestUpgradeEvent;
import com.beldavik.module.app.event.ShowHomeTabEvent;
import com.beldavik.module.common.activity.WebMessageActivity;
import com.beldavik.module.destination.activity.DestinationSearchResultActivity;
import com.beldavik.module.destination.activity.NonTicketActivity;
import com.beldavik.module.destination.activity.PlayCityRecommendActivity;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.explore.activity.HotelFeatureMoreActivity;
import com.beldavik.module.explore.activity.HotelPreferenceActivity;
import com.beldavik.module.explore.activity.SearchResultActivity;
import com.beldavik.module.explore.template.model.DiscountTemplate;
import com.beldavik.module.explore.util.SearchZoneUtil;
import com.beldavik.module.hotel.activity.HotelBrandActivity;
import com.beldavik.module.hotel.activity.HotelPraiseActivity;
import com.beldavik.module.journey.activity.TravelCommentDetailActivity;
import com.beldavik.module.journey.activity.TravelDetailActivity;
import com.beldavik.module.journey.activity.TravelHomeActivity;
import com.beldavik.module.journey.activity.TravelStrategyActivity;
import com.beldavik.module.member.activity.LightTravelCommentActivity;
import com.beldavik.module.member.activity.LightTravelDetailActivity;
import com.beldavik.module.member.activity.LightTravelListActivity;
import com.beldavik.module.member.activity.MessageCenterActivity;
import com.beldavik.module.member.activity.MessageInteractiveDetailActivity;
import com.beldavik.module.member.activity.MyCommentActivity;
import com.beldavik.module.member.activity.MyCouponActivity;
import com.beldavik.module.member.activity.OrderDetailActivity;
import com.beldavik.module.member.activity.OrderListActivity;
import com.beldavik.module.member.activity.PlayOrderDetailActivity;
import com.beldavik.module.member.activity.VipCoreActivity;
import com.beldavik.util.sensors.SensorsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds only static members and keeps no fields of its own, so each call works from its arguments
 * plus the current dates held by the SearchZoneUtil singleton.
 */
public class LyJumpRuleUtils {

    /**
     * Scene ids for the jumpSoource argument. senceData maps each of 1 to 4 to a fixed page and
     * slot label, and any other id, including 0, logs nothing.
     */
    public static final int JUMP_SOURCE_MUST_LIVE = 1;
    public static final int JUMP_SOURCE_GUANG = 2;
    public static final int JUMP_SOURCE_SUBSCRIBE = 3;
    public static final int JUMP_SOURCE_SUBSCRIBE_FROND = 4;
    /** 推送 跳转方式 */
    public static final int PUSH_JUMP = 11;
    /**
     * Only PUSH_JUMP is compared in gotoPushDetail, so BANNER_JUMP, LIST_JUMP and any other value
     * all take the senceData branch.
     */
    public static final int BANNER_JUMP = 12;
    public static final int LIST_JUMP = 13;

    /**
     * Gives the type label used in banner-click events, and codes outside 1 to 7 return an empty
     * string, not null. gotoPushDetail passes 1 for most native pages, 2 for web pages, 3 for
     * hotel detail, 4 for search results, 5 and 6 for the two matched mini-program ids and 7 for
     * the brand page.
     */
    public static String getActionTypeName(int actionType) {
        String actionName = "";
        switch (actionType) {
            case 1: actionName = "原生页面"; break;
            case 2: actionName = "H5活动"; break;
            case 3: actionName = "酒店"; break;
            case 4: actionName = "目的地"; break;
            case 5: actionName = "微信酒店预订小程序"; break;
            case 6: actionName = "微信花粉小程序"; break;
            case 7: actionName = "品牌馆";break;
        }
        return actionName;
    }

    /**
     * 推送 切换到原生页面的跳转样式
     *
     * @param context
     * @param fromPushDetail
     * @param fromPush       PUSH_JUMP 推送 BANNER_JUMP 运营位轮播图 LIST_JUMP 列表
     */
    public static void gotoPushDetail(final PushClickDetailbean fromPushDetail, final Context context, final int fromPush) {
        // Passes scene 0 and slot 0. Scene 0 matches no case in senceData, so a non-push call
        // through this overload opens the page but records no banner click.
        gotoPushDetail(fromPushDetail, context, fromPush, 0, 0);
    }

    /**
     * Reports action as a one-based position, so slot index 0 is sent as "1" and 3 as "4".
     * pageAddress is an activity name for native pages but the raw url for web and mini-program
     * jumps.
     */
    private static void senceData(int senceId, String typeName, String pageAddress, int action) {
        switch (senceId) {
            case JUMP_SOURCE_MUST_LIVE:
                SensorsUtils.bannerClick("酒店-必住", "必住tab运营位", typeName, pageAddress, String.valueOf(action + 1));
                break;
            case JUMP_SOURCE_GUANG:
                SensorsUtils.bannerClick("酒店-逛逛", "逛逛逛tab-编辑精选运营位", typeName, pageAddress, String.valueOf(action + 1));
                break;
            case JUMP_SOURCE_SUBSCRIBE:
                SensorsUtils.bannerClick("酒店-预订", "预订tab-全屏背景运营位", typeName, pageAddress, String.valueOf(action + 1));
                break;
            case JUMP_SOURCE_SUBSCRIBE_FROND:
                SensorsUtils.bannerClick("酒店-预订", "预订tab-前景运营位", typeName, pageAddress, String.valueOf(action + 1));
                break;
            default:
                break;
        }
    }

    /**
     * 推送 切换到原生页面的跳转样式
     *
     * @param fromPushDetail
     * @param context
     * @param jumpSoource    1:必住二屏 2:逛逛二屏  3:预订tab 4:预定前景
     */
    public static void gotoPushDetail(final PushClickDetailbean fromPushDetail, final Context context, final int fromPush, final int jumpSoource, final int action) {
        // Returns before any tracking or navigation when CommonUtils.isFastClick() reports true,
        // so a repeated tap is dropped whole.
        if (CommonUtils.isFastClick()) {
            return;
        }
        // A null bean only shows a toast, and nothing is logged.
        if (fromPushDetail == null) {
            ToastUtils.showShort("该数据无法跳转");
            return;
        }
        // Most cases follow the same order: log the push start-up or the banner click, then open
        // the page. Cases whose else branch is absent record nothing for non-push sources.
        switch (fromPushDetail.clickAction) {
            // clickAction 0 is accepted and does nothing, with no toast, unlike unknown codes,
            // which reach the default branch.
            case 0:
                break;
            case 1:// 酒店详情
                // Writes the defaults into the caller's bean, so they stay on that object after
                // the call. An empty checkIn becomes today and an empty checkOut becomes tomorrow,
                // each set independently.
                if (TextUtils.isEmpty(fromPushDetail.checkIn)) {
                    fromPushDetail.checkIn = SearchZoneUtil.getInstance().getCurrentDay();
                }
                if (TextUtils.isEmpty(fromPushDetail.checkOut)) {
                    fromPushDetail.checkOut = SearchZoneUtil.getInstance().getTomorrowDay();
                }
                // Push jumps also send a MobclickAgent event carrying the hotel id, a fixed source
                // label and both dates joined by one space, for example checkIn "A" and checkOut
                // "B" give "A B".
                if (fromPush == PUSH_JUMP) {
                    Map<String, String> map = new HashMap<>();
                    map.put("HotelID", fromPushDetail.id);
                    map.put("HotelDetailFrom", "消息推送");
                    map.put("CheckinCheckout", fromPushDetail.checkIn + " " + fromPushDetail.checkOut);
                    MobclickAgent.onEvent(context, "HotelDetail.Brow", map);
                    SensorsUtils.startUp("push", ActivityUtils.getActivityName(HotelDetailActivity.class));
                } else {
                    senceData(jumpSoource, LyJumpRuleUtils.getActionTypeName(3), ActivityUtils.getActivityName(HotelDetailActivity.class), action);
                }
                HotelDetailActivity.startActivity(context, fromPushDetail.id, fromPushDetail.checkIn, fromPushDetail.checkOut);
                break;
            case 2: {
                    // Same date defaulting as case 1, but no MobclickAgent event is sent here.
                    if (TextUtils.isEmpty(fromPushDetail.checkIn)) {
                        fromPushDetail.checkIn = SearchZoneUtil.getInstance().getCurrentDay();
                    }
                    if (TextUtils.isEmpty(fromPushDetail.checkOut)) {
                        fromPushDetail.checkOut = SearchZoneUtil.getInstance().getTomorrowDay();
                    }
                    if (fromPush == PUSH_JUMP) {
                        SensorsUtils.startUp("push", ActivityUtils.getActivityName(SearchResultActivity.class));
                    } else {
                        senceData(jumpSoource, LyJumpRuleUtils.getActionTypeName(4), ActivityUtils.getActivityName(SearchResultActivity.class), action);
                    }
                    // searchType, id and searchText go to the search screen unchanged, with the
                    // dates already defaulted above.
                    SearchResultActivity.startActivityToSearchResult(context, fromPushDetail.checkIn,
                            fromPushDetail.checkOut, fromPushDetail.searchType, fromPushDetail.id, fromPushDetail.searchText);
                }
                break;
            case 3:{
                if (fromPush == PUSH_JUMP) {
                    SensorsUtils.startUp("push", ActivityUtils.getActivityName(TravelHomeActivity.class));
                } else {
                    senceData(jumpSoource, LyJumpRuleUtils.getActionTypeName(1), ActivityUtils.getActivityName(TravelHomeActivity.class), action);
                }
                // Only labelType is read from the bean for this page.
                TravelHomeActivity.startActivityToTravelHome(context, fromPushDetail.labelType);
            }
            break;
            case 4: {
                if (fromPush == PUSH_JUMP) {
                    SensorsUtils.startUp("push", ActivityUtils.getActivityName(TravelDetailActivity.class));
                } else {
                    senceData(jumpSoource, LyJumpRuleUtils.getActionTypeName(1), ActivityUtils.getActivityName(TravelDetailActivity.class), action);
                }
                TravelDetailActivity.startActivityToTravelDetail(context, fromPushDetail.id);
            }
            break;
            case 5: {
                if (fromPush == PUSH_JUMP) {
                    SensorsUtils.startUp("push", ActivityUtils.getActivityName(LightTravelListActivity.class));
                } else {
                    senceData(jumpSoource, LyJumpRuleUtils.getActionTypeName(1), ActivityUtils.getActivityName(LightTravelListActivity.class), action);
                }
                LightTravelListActivity.start(context, fromPushDetail.labelType);
            }
            break;
            case 6: // HTML
                // An empty url shows a toast and skips tracking as well as navigation.
                if (TextUtils.isEmpty(fromPushDetail.url)) {
                    ToastUtils.showShort("打开连接为空，无法打开");
                } else {
                    // Without a title the page opens with no share info. With one, a WebShareInfo
                    // is built from url, picUrl, msgTitle and msgBody.
                    if (TextUtils.isEmpty(fromPushDetail.msgTitle)) {
                        WebMessageActivity.startActivity(context, fromPushDetail.url, fromPushDetail.msgTitle, false, true);
                    } else {
                        WebMessageActivity.startActivity(context, fromPushDetail.url, fromPushDetail.msgTitle,
                                false, new WebShareInfo(fromPushDetail.url, fromPushDetail.picUrl, fromPushDetail.msgTitle, fromPushDetail.msgBody));
                    }
                    // Tracking happens after the page is started, and the banner path records the
                    // url itself as the page address.
                    if (fromPush == PUSH_JUMP) {
                        SensorsUtils.startUp("push", ActivityUtils.getActivityName(WebMessageActivity.class));
                    } else {
                        senceData(jumpSoource, LyJumpRuleUtils.getActionTypeName(2), fromPushDetail.url, action);
                    }

                }
                break;
            case 7: // 应用内主页
                // Returns to MainActivity by finishing the activities above it, and records no
                // banner click.
                if (fromPush == PUSH_JUMP) {
                    SensorsUtils.startUp("push", ActivityUtils.getActivityName(MainActivity.class));
                }
                ActivityUtils.finishToActivity(MainActivity.class, false);
                break;
            case 8: {
                if (fromPush == PUSH_JUMP) {
                    SensorsUtils.startUp("push", ActivityUtils.getActivityName(LightTravelDetailActivity.class));
                } else {
                    senceData(jumpSoource, LyJumpRuleUtils.getActionTypeName(1), ActivityUtils.getActivityName(LightTravelDetailActivity.class), action);
                }
                LightTravelDetailActivity.start(context, fromPushDetail.id, 2);
            }
            break;
            case 9: {

                if (fromPush == PUSH_JUMP) {
                    SensorsUtils.startUp("push", ActivityUtils.getActivityName(TravelStrategyActivity.class));
                } else {
                    senceData(jumpSoource, LyJumpRuleUtils.getActionTypeName(1), ActivityUtils.getActivityName(TravelStrategyActivity.class), action);
                }
                TravelStrategyActivity.startActivity(context);
            }
            break;
            case 10: { // 攻略
                // The strategy url is built from a map holding only the id. This case is tracked
                // only for push jumps.
                HashMap<String, String> map = new HashMap<>();
                map.put("id", fromPushDetail.id);
                if (fromPush == PUSH_JUMP) {
                    SensorsUtils.startUp("push", ActivityUtils.getActivityName(WebMessageActivity.class));
                }
                WebMessageActivity.startActivity(context, H5UrlApi.buildStrategyUrl(map), "攻略详情", true, "", "", "strategy");
            }
            break;
            case 11:
                if (fromPush == PUSH_JUMP) {
                    SensorsUtils.startUp("push", ActivityUtils.getActivityName(VipCoreActivity.class));
                }
                // Opens the member page with a fixed source label, whatever fromPush is.
                VipCoreActivity.start(context, "消息中心页面");
                break;
            case 12:
                if (fromPush == PUSH_JUMP) {
                    SensorsUtils.startUp("push", ActivityUtils.getActivityName(OrderDetailActivity.class));
                } else {
                    senceData(jumpSoource, LyJumpRuleUtils.getActionTypeName(1), ActivityUtils.getActivityName(OrderDetailActivity.class), action);
                }
                // The order screen is opened by orderNo alone, with a fixed second argument.
                OrderDetailActivity.startActivity(context, fromPushDetail.orderNo, 1);
                break;
            case 13:
                if (fromPush == PUSH_JUMP) {
                    SensorsUtils.startUp("push", ActivityUtils.getActivityName(OrderListActivity.class));
                } else {
                    senceData(jumpSoource, LyJumpRuleUtils.getActionTypeName(1), ActivityUtils.getActivityName(OrderListActivity.class), action);
                }
                OrderListActivity.start(context, 1);
                break;
            case 14:
                if (fromPush == PUSH_JUMP) {
                    SensorsUtils.startUp("push", ActivityUtils.getActivityName(MyCouponActivity.class));
                }
                MyCouponActivity.startActivity(context);
                break;
            case 15:
                if (fromPush == PUSH_JUMP) {
                    SensorsUtils.startUp("push", ActivityUtils.getActivityName(MessageInteractiveDetailActivity.class));
                }
                MessageInteractiveDetailActivity.start(context, 0);
                break;
            case 16:
                if (fromPush == PUSH_JUMP) {
                    SensorsUtils.startUp("push", ActivityUtils.getActivityName(MyCommentActivity.class));
                }
                MyCommentActivity.startActivityToMyComment(context);
                break;
            case 17:
                if (fromPush == PUSH_JUMP) {
                    SensorsUtils.startUp("push", ActivityUtils.getActivityName(MessageInteractiveDetailActivity.class));
                }
                MessageInteractiveDetailActivity.start(context, 1);
                break;
            case 18:
                if (fromPush == PUSH_JUMP) {
                    SensorsUtils.startUp("push", ActivityUtils.getActivityName(MessageInteractiveDetailActivity.class));
                }
                MessageInteractiveDetailActivity.start(context, 2);
                break;
            case 19:
                // No tracking at all. The upgrade is left to whatever subscribes to
                // RequestUpgradeEvent, which receives the context.
                EventBus.getDefault().post(new RequestUpgradeEvent(context)); // 升级
                break;
            case 20:
                if (fromPush == PUSH_JUMP) {
                    SensorsUtils.startUp("push", ActivityUtils.getActivityName(TravelCommentDetailActivity.class));
                }
                // Passes authorId through an int cast here, while case 21 passes it unchanged.
                TravelCommentDetailActivity.startActivity(context, fromPushDetail.id, (int) fromPushDetail.authorId);
                break;
            case 21:
                if (fromPush == PUSH_JUMP) {
                    SensorsUtils.startUp("push", ActivityUtils.getActivityName(LightTravelCommentActivity.class));
                }
                LightTravelCommentActivity.start(context, fromPushDetail.id, fromPushDetail.authorId);
                break;
            case 22:
                if (fromPush == PUSH_JUMP) {
                    SensorsUtils.startUp("push", ActivityUtils.getActivityName(NonTicketActivity.class));
                } else {
                    senceData(jumpSoource, LyJumpRuleUtils.getActionTypeName(1), ActivityUtils.getActivityName(NonTicketActivity.class), action);
                }
                NonTicketActivity.startActivity(context, fromPushDetail.productId);
                break;
            case 23:
                if (fromPush == PUSH_JUMP) {
                    SensorsUtils.startUp("push", ActivityUtils.getActivityName(PlayOrderDetailActivity.class));
                } else {
                    senceData(jumpSoource, LyJumpRuleUtils.getActionTypeName(1), ActivityUtils.getActivityName(PlayOrderDetailActivity.class), action);
                }
                PlayOrderDetailActivity.startActivity(context, fromPushDetail.orderNo);
                break;
            case 24:
                if (fromPush == PUSH_JUMP) {
                    SensorsUtils.startUp("push", ActivityUtils.getActivityName(PlayCityRecommendActivity.class));
                }
                // The bean must carry personalizedFilter, because its value field is read directly
                // along with naviName.
                PlayCityRecommendActivity.startActivity(context, fromPushDetail.naviName, fromPushDetail.personalizedFilter.value);
                break;
            case 25:
                if (fromPush == PUSH_JUMP) {
                    SensorsUtils.startUp("push", ActivityUtils.getActivityName(DestinationSearchResultActivity.class));
                }
                DestinationSearchResultActivity.Companion.startDestinationSearchResultActivity(context,fromPushDetail.searchText);
                break;
            case 26:
                // A null or empty promotionItems list does nothing: no toast, no tracking.
                // Otherwise the first item's type picks the screen's initial selection.
                if(fromPushDetail.promotionItems != null && fromPushDetail.promotionItems.size() > 0) {
                    if (fromPush == PUSH_JUMP) {
                        SensorsUtils.startUp("push", ActivityUtils.getActivityName(HotelPreferenceActivity.class));
                    } else {
                        senceData(jumpSoource, LyJumpRuleUtils.getActionTypeName(1), ActivityUtils.getActivityName(HotelPreferenceActivity.class), action);
                    }
                    List<DiscountTemplate.UserDiscount> promotionItems = fromPushDetail.promotionItems;
                    HotelPreferenceActivity.start(context, promotionItems, promotionItems.get(0).type);
                }
                break;
            case 27:
                if (fromPush == PUSH_JUMP) {
                    SensorsUtils.startUp("push", ActivityUtils.getActivityName(HotelFeatureMoreActivity.class));
                } else {
                    senceData(jumpSoource, LyJumpRuleUtils.getActionTypeName(1), ActivityUtils.getActivityName(HotelFeatureMoreActivity.class), action);
                }
                // Uses checkIn and checkOut as they arrive, without the today and tomorrow
                // defaults of cases 1 and 2, and passes fixed "", "1" and null for the rest.
                HotelFeatureMoreActivity.startActivityToSearchResult(context, fromPushDetail.checkIn,
                        fromPushDetail.checkOut, "", "1", null);
                break;
            case 28:
                if (fromPush == PUSH_JUMP) {
                    SensorsUtils.startUp("push", ActivityUtils.getActivityName(HotelPraiseActivity.class));
                } else {
                    senceData(jumpSoource, LyJumpRuleUtils.getActionTypeName(1), ActivityUtils.getActivityName(HotelPraiseActivity.class), action);
                }
                // Dates come from SearchZoneUtil's head-view arrive and leave values, not from the
                // bean. Case 29 does the same.
                HotelPraiseActivity.startActivity(context,SearchZoneUtil.getInstance().getHeadViewArriveDate(),SearchZoneUtil.getInstance().getHeadViewLeaveDate());
                break;
            case 29:
                if (fromPush == PUSH_JUMP) {
                    SensorsUtils.startUp("push", ActivityUtils.getActivityName(HotelBrandActivity.class));
                } else {
                    senceData(jumpSoource, LyJumpRuleUtils.getActionTypeName(7), ActivityUtils.getActivityName(HotelBrandActivity.class), action);
                }
                // The brand screen is keyed by brandCode.
                HotelBrandActivity.startHotelBrandActivity(context,fromPushDetail.brandCode,SearchZoneUtil.getInstance().getHeadViewArriveDate(),SearchZoneUtil.getInstance().getHeadViewLeaveDate());
                break;
            case 30:
                //跳转至首页 -- 会员
                if (fromPush == PUSH_JUMP) {
                    SensorsUtils.startUp("push", "首页会员");
                }
                // The stack is unwound to MainActivity first, and then ShowHomeTabEvent(5) is
                // posted so the home screen switches tab.
                ActivityUtils.finishToActivity(MainActivity.class, false);
                EventBus.getDefault().post(new ShowHomeTabEvent(5));
                break;
            case 31:
                if (fromPush == PUSH_JUMP) {
                    SensorsUtils.startUp("push", ActivityUtils.getActivityName(MessageCenterActivity.class));
                }
                // Starts the message center through ActivityUtils without passing the context.
                ActivityUtils.startActivity(MessageCenterActivity.class);
                break;
            case 32:
                // An empty url does nothing here, unlike case 6, which shows a toast.
                if (!TextUtils.isEmpty(fromPushDetail.url)) {
                    if (fromPush == PUSH_JUMP) {
                        SensorsUtils.startUp("push", ActivityUtils.getActivityName(WebMessageActivity.class));
                    }
                    WebMessageActivity.startActivity(context, fromPushDetail.url, context.getString(R.string.str_member_pointmall), false, true);
                }
                break;
            // The mini program opens for any id before tracking. A banner click is then recorded
            // only for the two matched ids, and even for push jumps. id must be non-null, since
            // equalsIgnoreCase is called on it.
            case 33:
                // 跳转小程序
                CommonUtils.openMiNi(context, fromPushDetail.id, fromPushDetail.url);
                if (fromPushDetail.id.equalsIgnoreCase("gh_21d505490d1f")) {
                    senceData(jumpSoource, LyJumpRuleUtils.getActionTypeName(5), fromPushDetail.url, action);
                } else if (fromPushDetail.id.equalsIgnoreCase("gh_a871673605b8")) {
                    senceData(jumpSoource, LyJumpRuleUtils.getActionTypeName(6), fromPushDetail.url, action);
                }
                break;
            case 34:
            case 35:
                // 回到首页并切换到对应tab
                ActivityUtils.finishToActivity(MainActivity.class, false);
                if (fromPush == PUSH_JUMP) {
                    SensorsUtils.startUp("push", "酒店-逛一逛-住客晒单");
                }
                EventBusUtils.post(new ShowHomeTabEvent(1));
                // Code 35 posts ChangeTabEvent(2) and code 34 posts ChangeTabEvent(0).
                EventBusUtils.post(new ChangeTabEvent(fromPushDetail.clickAction == 35 ? 2 : 0));
                break;
            default:
                // Any code not listed, such as 36 or a negative value, only shows an
                // upgrade-prompt toast.
                ToastUtils.showShort("暂无该类型跳转，请升级版本");
                break;
        }
    }
}
