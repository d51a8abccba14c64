package com.beldavik.model;

/**
 * Action codes carried by push messages. Each value picks the screen to open, and changing a
 * number would redirect pushes that are already sent.
 */
public interface XGPushAction {

    //点击无操作
    int click_no_operate = 0;

    //酒店详情
    int hotel_detail = 1;

    //酒店列表页面
    int hotel_list = 2;

    //旅图列表
    int lvtu_list = 3;

    //旅图详情
    int lvtu_detail = 4;

    //轻有记列表
    int qingyouji_list = 5;

    //h5页面
    int web_h5 = 6;

    //首页
    int app_home = 7;

    //轻有记详情
    int qingyouji_detail = 8;

    //攻略列表
    int strategy_list = 9;

    //攻略详情
    int strategy_detail = 10;

    //会员信息 app分区
    int member_info = 11;

    //订单详情 app 分区
    int hotel_order_detail = 12;

    //订单详情，待支付状态
    int hotel_order_list_wait_pay = 13;

    //我的优惠券
    int my_coupon = 14;

    //收到的回复
    int receive_replay = 15;

    //评论列表
    int list_comment = 16;

    //关注列表
    int list_follows = 17;

    //粉丝列表
    int list_fans = 18;

    // app更新
    int app_update = 19;

    //旅途评论列表
    int list_travel_comment = 20;

    //轻有记评论列表
    int list_light_travel_comment = 21;

    //我的常规订单详情
    int play_detail = 22;

    //玩乐订单详情
    int play_order_detail = 23;

    //城市推荐
    int play_city_recommend = 24;

    //搜索结果页面
    int play_search_reasult = 25;

    //酒店促销活动列表
    int hotel_cuxiao_list = 26;

    //酒店专题列表
    int hotel_topic_list = 27;

    //到店精选
    int hotel_newHotel_list = 28;

    //品牌列表页（新）
    int hotel_brand = 29;

    //会员首页
    int app_home_member = 30;

    //会员->商务问题
    int app_im_message = 31;

    //会员->我的特权
    int app_my_core = 32;

    //小程序消息通知
    int app_mi_ni_program_message = 33;

    //逛逛首页
    int app_bizhu = 34;

    //逛逛-首页
    int app_guangguang = 35;
}
