/*
 * Holds integer request codes for screen results and permission requests. All ten values are
 * distinct, so a new code should avoid 100, 101, 1012, 9001, 10001 to 10005 and 10007.
 */
package com.beldavik.constant;

public class ActivityCode {
    //界面请求返回请求码
    public static final int REPORT_USER = 10002;
    //申请权限
    public static final int PERMISSION_LOCATION = 10001;
    public static final int PERMISSION_CONTACT_PEOPLE = 10005;

    //请求联系人
    public static final int REQUEST_CONTACT_PEOPLE = 10004;
    //跳转到轻旅游列表发布
    public static final int REQUEST_LIGHT_TRAVEL_LIST = 10003;

    public static final int INSTALL_REQUEST_SETTING = 101;

    //申请读写权限
    public static final int REQUEST_EXTERNAL_STORAGE = 100;

    public static final int INSTALL_REQUEST_NOTIFICATION = 1012;
    public static final int REQUEST_SHENCE_UPDATA_INSTALL = 9001;

    //申请打电话权限
    public static final int PERMISSION_CALL = 10007;
}
