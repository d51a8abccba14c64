/*
 * Carries one int flag, matched against the codes below, to say what should be refreshed. An
 * optional message or total can ride along, depending on which constructor is used. Fields a
 * constructor does not set stay null or 0. The codes are public static but not final, so any code
 * can reassign them.
 */
package com.beldavik.module.member.event;

public class RefreshFlagEvent {
    public static int REFRESH_FLAG_USER_INFO_DETAIL = 1;//刷新个人详情
    public static int REFRESH_FLAG_USER_RE_LOGIN = 2;//刷新切换用户
    public static int REFRESH_FLAG_USER_DETAIL_UGC = 3;//刷新tab标题（游记）
    public static int REFRESH_FLAG_USER_DETAIL_UGC_TAVEL_TOTAL = 4;//刷新游记数量
    public static int REFRESH_FLAG_USER_DETAIL_UGC_LIGHT_TRAVEL_TOTAL = 5;//刷新轻旅行数量
    public static int REFRESH_FLAG_LIGHT_TRAVEL_DETAIL = 6;//轻旅行  发布选择地址页面成功后，关闭选择页面，刷新我的页面和轻旅行详情页
    public static int REFRESH_FLAG_HOTEL_PAY_SUCCESS = 7;//刷新个人详情
    public static int REFRESH_FLAG_USER_LOGIN_OUT = 8;//刷新个人详情
    public static int REFRESH_FLAG_USER_INFO_FINISH = 9;//完善用户信息成功
    public static int REFRESH_FLAG_MESSAGE_UPDATA_BIRTHDAY_NO_CURRENT_MONTH = 12;//生日升级刷新
    public static int REFRESH_FLAG_MESSAGE_UPDATA_BIRTHDAY_CURRENT_MONTH = 13;//当月生日升级刷新
    public static int REFRESH_FLAG_MESSAGE_UN_READ_RELOAD = 11;//未读消息重新加载
    public static int REFRESH_FLAG_HI_SNYC_MSG = 15; //同步Hi消息

    public RefreshFlagEvent(int flag) {
        this.flag = flag;
    }

    public RefreshFlagEvent(int flag, String msg) {
        this.flag = flag;
        this.msg = msg;
    }

    /**
     * Pairs a flag with a count. Here msg stays null, while the two-argument String constructor
     * leaves total at 0.
     */
    public RefreshFlagEvent(int flag, int total) {
        this.flag = flag;
        this.total = total;
    }

    public int flag;
    public String msg;
    public int total;
}
