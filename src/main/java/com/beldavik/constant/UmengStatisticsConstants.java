/*
 * Builds a fixed lookup from Activity and Fragment class names to the page names used in Umeng
 * statistics. It is filled once when the class is first initialized and is read through one static
 * getter. The static block runs its put calls top to bottom into a single HashMap, so for a key
 * written twice only the last value survives. Keys are bare class names without a package and
 * match exactly and case-sensitively, and a name with no entry yields null from get. Grouping
 * comments inside the block are only for reading and do not affect the map.
 */
package com.beldavik.constant;

import java.util.HashMap;
import java.util.Map;

/**
 * Has no instance members; the map and its getter are static, so the class is used without
 * constructing it.
 */
public class UmengStatisticsConstants {
    /**
     * One map shared by every caller for the life of the class. No code in this class writes to it
     * outside the static block, so its contents are exactly the put calls below once repeated keys
     * are resolved.
     */
    private static Map<String, String> umengStatisticsMaps = new HashMap<String, String>();

    /**
     * Hands out the field itself rather than a copy, so a caller that adds or removes an entry
     * changes the map every later caller sees. The static block has always finished before this
     * returns, because it runs as part of class initialization.
     */
    public static Map<String, String> getUmengStatisticsMaps() {
        return umengStatisticsMaps;
    }

    // 页面类名到统计页面名的映射，后写入的同名键覆盖先写入的
    static {

        //基础
        umengStatisticsMaps.put("GuideActivity", "GuideScreen");
        umengStatisticsMaps.put("SplashActivity", "SplashScreen");
        umengStatisticsMaps.put("MainActivity", "MainScreen");

        //公共
        umengStatisticsMaps.put("CountryCodeActivity", "CountrySelectScreen");
        umengStatisticsMaps.put("DatePickActivity", "DatePickScreen");
        umengStatisticsMaps.put("PaymentCenterActivity", "PaymentCenterScreen");
        umengStatisticsMaps.put("WebMessageActivity", "H5WebMessageScreen");//h5
        //酒店
        umengStatisticsMaps.put("HotelDetailActivity", "HotelDetailScreen");//酒店详情
        umengStatisticsMaps.put("OrderDetailActivity", "OrderDetailScreen");//订单详情

        //大旅途
        umengStatisticsMaps.put("HotelStoryListActivity", "HotelStoryListScreen");
        umengStatisticsMaps.put("TravelStrategyActivity", "TravelStrategyScreen");
        umengStatisticsMaps.put("HotSearchNewActivity", "HotSearchScreen");//热门搜索
        umengStatisticsMaps.put("RoomOrderActivity", "RoomOrderScreen");
        umengStatisticsMaps.put("HouseTypeActivity", "HouseTypeScreen");
        umengStatisticsMaps.put("TravelHomeActivity", "TravelHomeScreen");
        umengStatisticsMaps.put("TravelDetailActivity", "TravelDetailScreen");
        umengStatisticsMaps.put("SearchActivity", "SearchScreen");
        umengStatisticsMaps.put("SearchResultActivity", "SearchResultScreen");

        //会员
        umengStatisticsMaps.put("VipCoreActivity", "VipCoreScreen");
        umengStatisticsMaps.put("MemberLevelRightsActivity", "MemberLevelRights");//会员权益
        umengStatisticsMaps.put("MemberGrowDetailActivity", "MemberGrowDetailScreen");//成长值明细    

        umengStatisticsMaps.put("JourneyAddActivity", "JourneyAddScreen");
        umengStatisticsMaps.put("JourneyLocationActivity", "JourneyLocationScreen");//编写足迹-添加位置
        umengStatisticsMaps.put("LocationCreateActivity", "LocationCreateScreen");//创建（添加）位置坐标

        // Maps to the same value as WebMessageActivity, so two different classes resolve to one
        // page name and the value alone cannot tell them apart.
        umengStatisticsMaps.put("WebDailyCardActivity", "H5WebMessageScreen");
        umengStatisticsMaps.put("H5VipBugActivity", "H5VipBugScreen");


        //tab
        umengStatisticsMaps.put("ExploreFragment", "HotelHomeScreen");//酒店首页
        // Overwritten further down by the 订单列表 put for the same key. After initialization
        // OrderFragment maps to HotelFragmentScreen, and OrderHomeScreen is never returned.
        umengStatisticsMaps.put("OrderFragment", "OrderHomeScreen");//订单页面
        umengStatisticsMaps.put("ScheduleFragment", "BigLvtuHomeScreen");//大旅途首页
        umengStatisticsMaps.put("MemberFragment", "MemberHomeScreen");//会员页面


        umengStatisticsMaps.put("MyLightTravelListFragment", "MyLightTravelListScreen");
        umengStatisticsMaps.put("OrderListActivity", "OrderListScreen");//酒店订单列表（状态）
        umengStatisticsMaps.put("IntegralCoreActivity", "IntegralCoreScreen");//积分明细
        umengStatisticsMaps.put("UserInfoEditActivity", "UserInfoEditScreen");//编辑个人信息
        umengStatisticsMaps.put("MyInfoChangeActivity", "MyInfoChangeScreen");//完善信息
        umengStatisticsMaps.put("CommonInformationActivity", "CommonInformationScreen");
        umengStatisticsMaps.put("EditLightTravelActivity", "EditLightTravelScreen");
        umengStatisticsMaps.put("LightTravelPhotoDetailActivity", "LightTravelPhotoDetailScreen");
        umengStatisticsMaps.put("LightTravelListActivity", "LightTravelListScreen");
        umengStatisticsMaps.put("LightTravelCommentActivity", "LightTravelCommentScreen");
        umengStatisticsMaps.put("TravelInfoPerfectActivity", "TravelInfoPerfectScreen");//完善个人信息
        umengStatisticsMaps.put("SelectCommonInformationActivity", "SelectCommonInformationScreen");//选择常用信息
        umengStatisticsMaps.put("LightTravelDetailActivity", "LightTravelDetailScreen");

        umengStatisticsMaps.put("SettingActivity", "SettingScreen");
        umengStatisticsMaps.put("LinkMeActivity", "LinkMeScreen");
        umengStatisticsMaps.put("FeedbackActivity", "FeedbackScreen");
        umengStatisticsMaps.put("InvoiceActivity", "InvoiceScreen");
        umengStatisticsMaps.put("HouseCommentActivity", "HouseCommentScreen");
        umengStatisticsMaps.put("TravelMultipleActivity", "TravelMultipleScreen");
        umengStatisticsMaps.put("TravelReportActivity", "TravelReportScreen");
        umengStatisticsMaps.put("TravelSearchActivity", "TravelSearchScreen");
        umengStatisticsMaps.put("TravelSearchResultActivity", "TravelSearchResultScreen");
        umengStatisticsMaps.put("CommentOrderActivity", "CommentOrderScreen");
        umengStatisticsMaps.put("EditCommentsActivity", "EditCommentsScreen");
        umengStatisticsMaps.put("FillOrEditCommentsActivity", "FillCommentsScreen");
        umengStatisticsMaps.put("LoginActivity", "LoginScreen");
        umengStatisticsMaps.put("LoginVerifyCodeActivity", "LoginVerifyCodeScreen");
        umengStatisticsMaps.put("MyCouponActivity", "MyCouponScreen");
        umengStatisticsMaps.put("CancelOrderActivity", "CancelOrderScreen");
        umengStatisticsMaps.put("AskRoadActivity", "AskRoadScreen");
        umengStatisticsMaps.put("LiveVoucherActivity", "LiveVoucherScreen");
        umengStatisticsMaps.put("HouseAlbumsActivity", "HouseAlbumsScreen");
        umengStatisticsMaps.put("ImgGalleryActivity", "ImgGalleryScreen");//图片滑动查看
        umengStatisticsMaps.put("RouterMapActivity", "RouterMapScreen");//地图
        umengStatisticsMaps.put("EditInvoiceActivity", "EditInvoiceScreen");

        // Keys are only simple names, so classes from different packages that share a simple name
        // would collide on one entry and the later put would win.
        umengStatisticsMaps.put("WXPayEntryActivity", "WXPayEntryScreen");//微信回调页
        umengStatisticsMaps.put("PaySuccessActivity", "PaySuccessScreen");//支付成功页
        umengStatisticsMaps.put("PayFailActivity", "PayFailScreen");//支付失败页
        umengStatisticsMaps.put("CommentsDetailActivity", "CommentsDetailScreen");//点评详情页
        umengStatisticsMaps.put("MyCommentActivity", "MyCommentScreen");
        umengStatisticsMaps.put("MyLightTravelsActivity", "MyLightTravelsScreen");
        umengStatisticsMaps.put("TravelCommentDetailActivity", "TravelCommentDetailScreen");
        umengStatisticsMaps.put("TravelPraiseDetailActivity", "TravelPraiseDetailScreen");
        umengStatisticsMaps.put("JourneyPhotoDetailActivity", "JourneyPhotoDetailScreen");
        umengStatisticsMaps.put("TravelPhotoActivity", "TravelPhotoScreen");
        umengStatisticsMaps.put("TravelLabelResultActivity", "TravelLabelResultScreen");
        umengStatisticsMaps.put("PhoneChangeActivity", "PhoneChangeScreen");//修改手机
        umengStatisticsMaps.put("TravelReleaseReultActivity", "TravelReleaseReultScreen");//发布大旅途结果
        umengStatisticsMaps.put("UserInfoDetailActivity", "UserInfoDetailScreen");//发布人信息
        umengStatisticsMaps.put("CommentsPhotoDetailActivity", "CommentsPhotoDetailScreen");//评论的图片浏览器
        umengStatisticsMaps.put("HotelDetailPhotosActivity", "HotelDetailPhotosScreen");

        umengStatisticsMaps.put("MessageCenterActivity", "MessageCenterScreen");
        umengStatisticsMaps.put("MessageCenterListActivity", "MessageCenterListScreen");


        //新版酒店
        umengStatisticsMaps.put("FbHotelSearchActivity", "FbHotelSearchScreen");
        // InteractionFriendListActivity and the InteractionFriendListFragment entry further down
        // are different keys with different values, so the suffix in the name decides which page
        // name comes back.
        umengStatisticsMaps.put("InteractionFriendListActivity", "InteractionFriendListScreen");
        umengStatisticsMaps.put("FilterPriceActivity", "FilterPriceScreen");
        umengStatisticsMaps.put("FilterPositionActivity", "FilterPositionScreen");
        umengStatisticsMaps.put("FilterPersonActivity", "FilterPersonScreen");

////////////////////////////////////Fragment//////////////////////////////////
        //登录
        umengStatisticsMaps.put("LoginFragment", "LoginFragmentScreen");//登录模块fragment
        //我的评价
        umengStatisticsMaps.put("MemberCommentFragment", "MemberCommentFragmentScreen");
        //相册模块
        umengStatisticsMaps.put("HouseAlbumsFragment", "HouseAlbumsFragmentScreen");//相册主fragment
        //全景
        umengStatisticsMaps.put("HouseVrFragment", "HouseVrFragmentScreen");//全景fragment
        //电子发票
        umengStatisticsMaps.put("InvoiceFragment", "InvoiceFragmentScreen");
        //评论
        umengStatisticsMaps.put("OtherCommentFragment", "OtherCommentFragmentScreen");
        //订单列表
        umengStatisticsMaps.put("OrderFragment", "HotelFragmentScreen");
        //完善信息
        umengStatisticsMaps.put("CommonInformationDetailFragment", "CommonInformationDetailFragmentScreen");
        umengStatisticsMaps.put("UserTravelListFragment", "UserTravelListFragmentScreen");

        //会员
        umengStatisticsMaps.put("MvpBaseFragment", "MvpBaseFragmentScreen");
        // MemberGrowFragment and MemberGrowDetailActivity above are separate keys even though both
        // carry the 成长值明细 note; each resolves to its own page name.
        umengStatisticsMaps.put("MemberGrowFragment", "MemberGrowFragmentScreen");//成长值明细
        umengStatisticsMaps.put("OrderListDetailFragment", "OrderListDetailFragmentScreen");//酒店订单列表详情
        umengStatisticsMaps.put("LightTravelListFragment", "LightTravelListFragmentScreen");
        umengStatisticsMaps.put("VipRightsDetailFragment", "VipRightsDetailFragmentScreen");//会员详情tab

        umengStatisticsMaps.put("HotelRecommendFragment", "HotelRecommendFragmentScreen");
        umengStatisticsMaps.put("RoomTypeFragment", "RoomTypeFragmentScreen");
        // Second put for ExploreFragment. It replaces HotelHomeScreen, written in the tab group,
        // so the map returns ExploreFragmentScreen for this key.
        umengStatisticsMaps.put("ExploreFragment", "ExploreFragmentScreen");

        //大旅途
        umengStatisticsMaps.put("LabelGroomFragment", "LabelGroomFragmentScreen");
        umengStatisticsMaps.put("TravelMultiFragment", "TravelMultiFragmentScreen");
        umengStatisticsMaps.put("LabelResultFragment", "LabelResultFragmentScreen");
        umengStatisticsMaps.put("StrategyHomeFragment", "StrategyHomeFragmentScreen");
        umengStatisticsMaps.put("InteractiveDetailFragment", "InteractiveDetailFragmentScreen");
        umengStatisticsMaps.put("InteractionFriendListFragment", "InteractionFriendListFragmentScreen");

        // FeedBackFragment differs in letter case from the FeedbackActivity key above. Because
        // matching is case-sensitive, only the exact spelling of each class name finds its entry.
        umengStatisticsMaps.put("FeedBackFragment", "FeedBackFragmentScreen");
        umengStatisticsMaps.put("CouponValidFragment", "CouponValidFragmentScreen");
        // Last put of the block. A new entry for a key already present takes effect only if it is
        // placed after the existing put; placed before it, the new value is overwritten.
        umengStatisticsMaps.put("CouponInvalidFragment", "CouponInvalidFragmentScreen");



    }
}
