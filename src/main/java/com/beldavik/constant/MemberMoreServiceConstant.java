/*
 * Numbers the member-area service entries 1 through 13 without gaps; SERVICE_NO_DATA is -1,
 * outside that range.
 */
package com.beldavik.constant;

public interface MemberMoreServiceConstant {
    //会员
    int SERVICE_HUIYUANZHENGCHE=1;
    int SERVICE_HUIYUANJIHUO=2;
    int SERVICE_DAKA=3;
    int SERVICE_JIFEISHANGCHENG=4;
    int SERVICE_CHANGYONGXINXI=5;
    int SERVICE_MYCOMONT=6;
    int SERVICE_MYINFO=7;

    int SERVICE_SUB_TRAVEL=8;
    int SERVICE_FOLLOW_GONGZHONG=9;
    int SERVICE_SETTING=10;
    int SERVICE_ZHENGJIAN=11;
    int SERVICE_BROW_HISTORY=12;
    int SERVICE_COLLECTION=13;

    int SERVICE_NO_DATA=-1;
}
