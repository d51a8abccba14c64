/*
 * Static helpers for an Android travel app, shared across screens. They cover number, money and
 * distance formatting, phone-number cleanup and expected lengths, fixed option lists for pickers,
 * and mappings from integer codes to labels or drawables. Others send analytics through Umeng and
 * Sensors Data, or open screens, dialogs and WeChat mini programs. Most methods keep no state. The
 * shared static state is lastClickTime, used by both isFastClick overloads, reInitLastClickTime
 * and gotoDetailFromWelcomePage, plus sCodeDrawableMap, which is filled on the first lookup.
 * getPhoneContacts, getJson and showPolicyDialog work through ActivityUtils.getTopActivity().
 */
package com.beldavik.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beldavik.LyApp;
import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.callback.StatusOnlyCallback;
import com.beldavik.constant.MapAroundTypeConstants;
import com.beldavik.db.UserCenter;
import com.beldavik.model.CountryCodeBean;
import com.beldavik.model.LocationBean;
import com.beldavik.model.LoginUserInfo;
import com.beldavik.model.PushClickDetailbean;
import com.beldavik.model.UserBaseInfoBean;
import com.beldavik.model.WebShareInfo;
import com.beldavik.model.event.MoveTopEvent;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.common.activity.WebMessageActivity;
import com.beldavik.module.destination.activity.NonTicketActivity;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.explore.template.model.JsonUtils;
import com.beldavik.module.explore.util.SearchZoneUtil;
import com.beldavik.module.member.activity.LoginActivity;
import com.beldavik.module.member.activity.PopProtocolActivity;
import com.beldavik.pay.model.CustomServiceItem;
import com.beldavik.view.dialog.ConfirmDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用工具类
 * 
 */
public class CommonUtils {

    // 屏蔽输入框的回车键
    public static void LimitsEditEnter(EditText editText) {
        // The listener replaces any editor-action listener already set on this EditText. Returning
        // true for a hardware Enter key event consumes it, so no newline or IME action follows.
        // Soft-keyboard actions usually arrive with a null event, so they return false and keep
        // their default handling.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 回车事件直接消费，其他事件不处理
                if (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
    }

    public static List<String> getCommentsTypes() {
        // Returns a new list on each call, so callers may change it freely; the six labels keep
        // this display order.
        List<String> list = new ArrayList<>();

        list.add("商务出行");
        list.add("家庭出行");
        list.add("夫妻/情侣");
        list.add("独自旅行");
        list.add("朋友结伴");
        list.add("其他");
        return list;
    }

    // 两个毫秒时间戳之间相差的天数
    public static long daysDistance(long before, long now) {
        // 1000*60*60*24 = 86,400,000 fits in an int. The long division truncates toward zero, so
        // 1.9 days gives 1, and a before later than now gives a negative or zero count.
        return (now - before) / (1000 * 60 * 60 * 24);
    }

    // 小数位保留两位后直接舍去，不进1
    public static String doubleDownToString(double num, String patter) {
        // A null or empty pattern falls back to two fixed decimals.
        if (TextUtils.isEmpty(patter)) {
            patter = "0.00";
        }
        BigDecimal b = BigDecimal.valueOf(num); // the decimal the double prints as: new BigDecimal(123.99) is 123.9899...
        // ROUND_DOWN drops the extra digits without rounding, e.g. 12.349 becomes 12.34 and
        // -12.349 becomes -12.34. DecimalFormat then only lays out the already-truncated value.
        double f1 = b.setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
        return new DecimalFormat(patter).format(f1);
    }

    public static String doubleToString(double num) {
        // Same as the two-argument form with the default "0.00" pattern.
        return doubleToString(num, null);
    }

    // 小数位保留两位（五舍六入）后按格式输出
    public static String doubleToString(double num, String patter) {
        if (TextUtils.isEmpty(patter)) {
            patter = "0.00";
        }
        BigDecimal b = BigDecimal.valueOf(num);
        // ROUND_HALF_DOWN rounds an exact half toward zero. 1.235 gives 1.23 and 1.236 gives 1.24.
        // valueOf keeps the printed decimal, so a half stays exactly a half.
        double f1 = b.setScale(2, BigDecimal.ROUND_HALF_DOWN).doubleValue();
        return new DecimalFormat(patter).format(f1);
    }

    // double小数点后超过一位进1
    public static String doubleToStringRoundUp(double num) {
        // Counts fractional digits in the double's string form. 2.31 has two, so it takes the
        // rounding path, while 2.3 or 5.0 is returned unchanged as its string.
        if ((num + "").indexOf(".") >= 0
                && (num + "").length() - (num + "").indexOf(".") - 1 > 1) {
            // 保留一位小数，多余的位数进1
            double f1 = new BigDecimal(num).setScale(1, BigDecimal.ROUND_UP).doubleValue();
            // ROUND_UP moves any remainder away from zero to the next tenth, e.g. 2.31 becomes
            // 2.4. "0.0" then prints exactly one decimal.
            return new DecimalFormat("0.0").format(f1);
        } else {
            return num + "";
        }
    }

    // 单位为分的数变成元，不保留末尾的0。
    public static String doubleTransFix(long number) {
        // The input is in cents; dividing by 100.0 gives yuan as a double.
        double temp = number / 100.0;
        double result = temp % 1;
        // A whole amount prints without a decimal part: 1200 gives "12", and 1250 gives "12.5"
        // from the double's own string form.
        if (result == 0) {
            return String.valueOf((long) temp);
        } else {
            return String.valueOf(temp);
        }
    }

    /**
     * 退出登录
     *
     * @param context
     */
    public static void exitLogin(Context context) {
        // The cookie is cleared first, then the event is posted and the local user data reset. The
        // login screen opens last, once the session state is already gone.
        UserCenter.getInstance(context).clearCookie();
        EventBus.getDefault().post(new MoveTopEvent(5));
        // 清空Userlevel
        UserCenter.getInstance(context).setUserInfoLevel(1);
        //                清理本地UserInfo
        UserCenter.getInstance(context).setUserInfo("");
        // Blanking this cached key makes member data count as absent on the next read.
        CommSharedPreferencesUtil.getInstance(context).putString("MEMBER_DATA_CACHE_VERSION1", "");
        LoginActivity.startActivityToLogin(context);
    }

    //过滤中文数据
    public static String filterChinese(String str) {
        // The negated class matches every character outside the basic CJK ideograph block. All
        // such characters are removed, and the ideographs that remain are trimmed and returned. A
        // null str throws NullPointerException.
        String regEx = "[^\u4e00-\u9fa5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    // 是否全部为中文
    public static boolean isfilterChinese(String str) {
        // Starts true, so an empty string counts as all Chinese.
        boolean isfiltBool = true;
        for (int i = 0; i < str.length(); i++) {
            // Tests one UTF-16 char at a time and stops at the first char outside the ideograph
            // range.
            String tempStr = str.substring(i, i + 1);
            String regEx = "[\u4e00-\u9fa5]";
            if (Pattern.matches(regEx, tempStr)) {
                isfiltBool = true;
            } else {
                isfiltBool = false;
                break;
            }
        }
        return isfiltBool;
    }

    //手机号验证
    public static boolean isLegalPhone(String phone) {
        // Only the length is checked, not the characters: any string of 4 to 11 chars passes, and
        // null or empty fails.
        if (TextUtils.isEmpty(phone)) return false;

        if (phone.length() >= 12 || phone.length() < 4) {
            return false;
        }

        return true;
    }

    // 统计事件
    public static void onStatisticsEvent(Context context, String methodName) {
        // Forwards to Umeng; methodName is used as the event id.
        MobclickAgent.onEvent(context, methodName);
    }

    public static void onStatisticsEvent(Context context, String methodName,
                                         String otherName) {
        // otherName is passed to Umeng as the event's single label.
        MobclickAgent.onEvent(context, methodName, otherName);
    }

    public static void onStatisticsEvent(Context context, String methodName,
                                         Map<String, String> map) {
        // The map holds key/value attributes for the same event.
        MobclickAgent.onEvent(context, methodName, map);
    }

    /**
     * 地图周边tab的名称
     */
    public static String getMapTabName(int tab) {
        String name = "";
        // Scenic, food and shopping constants get their own names. Any other value, including
        // unknown ones, gets the transport name.
        switch (tab) {
            case MapAroundTypeConstants.MAP_AROUND_SCENIC:
                name = "景点";
                break;
            case MapAroundTypeConstants.MAP_AROUND_FOOD:
                name = "美食";
                break;
            case MapAroundTypeConstants.MAP_AROUND_SHOPPING:
                name = "购物";
                break;
            default:
                name = "交通";
                break;
        }
        return name;

    }


    /**
     * Shared by both isFastClick overloads and reInitLastClickTime. A tap anywhere in the app can
     * make the next check elsewhere count as fast.
     */
    private static long lastClickTime;
    /**
     * Default gap in milliseconds; a second call within it counts as a fast click.
     */
    private static final int MIN_CLICK_DELAY_TIME = 500;

    // 是否是快速点击
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean flag = false;
        // A call 300 ms after the last one returns true. The first call after start compares
        // against 0, so it returns false.
        if ((time - lastClickTime) < MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        // Updated even when the click is rejected, so a run of taps each under 500 ms apart keeps
        // being rejected.
        lastClickTime = time;
        return flag;
    }

    // 是否是快速点击
    public static boolean isFastClick(long milliseconds) {
        long time = System.currentTimeMillis();
        boolean flag = false;
        // Same as above with a caller-chosen gap, e.g. isFastClick(1000) rejects a second call
        // within a second.
        if ((time - lastClickTime) < milliseconds) {
            flag = true;
        }
        lastClickTime = time;
        return flag;
    }

    // 重置时间。防止重复调用
    public static void reInitLastClickTime() {
        // Sets the timestamp without checking, so any isFastClick call within the delay after this
        // returns true.
        lastClickTime = System.currentTimeMillis();
    }

    public static String handleLocPhone(boolean needAreaCode, String str) {
        // Null or empty input returns null.
        String phone = null;
        if (TextUtils.isEmpty(str)) {
            return phone;
        }
        // The plus sign is removed before any check, so "+400..." is also returned as is.
        str = str.replace("+", "");
        if (str.startsWith("400")) {
            return str;
        }
        // Expects "country-area-number". Parts after the third are ignored, and a string with no
        // dash goes to the else branch.
        String[] split = str.split("-");
        if (split.length > 2) {
            if (needAreaCode) {  //带区号的
                // e.g. "+86-0871-1234567" gives "08711234567": area and number joined, country
                // code and prefix dropped.
                return split[1] + split[2];
            } else {  // 不带区号的
                // 去掉区号开头的0
                if (!TextUtils.isEmpty(split[1])) {
                    // Without the country-code flag, leading zeros of the area code are removed
                    // before the country code is added: "86-0871-1234567" gives "+868711234567".
                    // An area part of only zeros becomes empty.
                    while (split[1].startsWith("0")) {
                        split[1] = split[1].substring(1);
                    }
                }

                return "+" + split[0] + split[1] + split[2];
            }
        } else {
            // With two parts or fewer, all dashes are removed and one "+" is added:
            // "86-13800000000" gives "+8613800000000".
            return "+" + str.replaceAll("-", "");
        }
    }


    /**
     * 根据国家区号获取手机号长度
     *
     * @param str 区号
     * @return 手机号长度
     */
    public static int getPhoneRegex(String str) {
        // A leading "+" is removed first, so "+852" and "852" match the same case. A null str
        // throws NullPointerException.
        switch (str.replace("+", "")) {
            case "852":
            case "853":
                // 港澳
                return 8;
            case "886":
            case "66":
                // 台湾 泰国
                return 9;
            case "60": // 马来西亚
            case "82": //韩国
            case "81": // 日本
                // 马来西亚 韩国 日本
                return 10;
            case "65":
                // 新加坡
                return 8;
            case "86":
            default:
                // Mainland China and any code not listed share the default of 11 digits.
                return 11;
        }
    }


    /**
     * 计算距离  根据距离转换成合适的单位，米、千米
     *
     * @param distance
     * @return
     */

    public static String getDistance(double distance) {
        // Below 1000 the value is taken as metres and printed as a whole number with
        // DecimalFormat's half-even rounding, e.g. 345.6 gives "346m".
        if (distance < 1000) {
            String format = "######0";
            DecimalFormat decimalFormat = new DecimalFormat(format);
            return (decimalFormat.format(distance) + "m");
        } else {
            String format = "0.0";
            String value = "";
            distance = distance / 1000;
            // The value is first fixed to two decimals, then "0.0" keeps one. 1234 m becomes
            // 1.234, then 1.23, and prints as "1.2km"; 2000 prints "2.0km".
            value = CommonUtils.doubleToString(distance, format);
            return ( value + "km");
        }

    }

    /**
     * 计算距离  根据距离转换成合适的单位，米、千米
     *
     * @param distance
     * @return
     */

    public static String getDistanceSmallTwo(double distance) {
        if (distance < 1000) {
            String format = "######0";
            DecimalFormat decimalFormat = new DecimalFormat(format);
            return (decimalFormat.format(distance) + "m");
        } else {
            // "#.##" keeps up to two decimals and drops trailing zeros: 1500 m gives "1.5km" and
            // 2000 m gives "2km".
            String format = "#.##";
            String value = "";
            distance = distance / 1000;
            value = CommonUtils.doubleToString(distance, format);
            return ( value + "km");
        }

    }

    public static void shenCeSetPublicParams(int level, int gender, String birthday) {
        // 神策公共属性
        String longitudeAndLatitude = "-";
        LocationBean locationBean = LyApp.getInstance().getLocationBean();
        if (locationBean != null) {
            longitudeAndLatitude = (locationBean.longitude > 0 ? locationBean.longitude : 100.22725) + "," + (locationBean.latitude > 0 ? locationBean.latitude : 26.855003);
        }

        // The device id is combined with a trailing comma and a fixed suffix, then MD5-hashed
        // lowercase. The same device always gives the same anonymous id. The comma is also kept in
        // the value sent as "imei".
        String androidId = DeviceUtils.getAndroidID() + ",";
        String lyUuserId = Md5Utils.getMD5LowerCase(androidId + "YOUR_APP_SALT");

        // Logged-out defaults; the block below overwrites them only when stored user info exists.
        String lyUserId = "-";
        String vipLevel = "-";
        String registerTime = "2199-01-01";
        String isLoged = "否";
        String sex = "-";
        int year = -1;
        String userInfo = UserCenter.getInstance(LyApp.getInstance()).getUserInfo();
        if (!TextUtils.isEmpty(userInfo)) {
            // Parsed from the JSON that UserCenter keeps. The level, gender and birthday arguments
            // are only used on this logged-in path.
            LoginUserInfo loginUserInfo = JsonUtils.fromJson(userInfo, LoginUserInfo.class);
            registerTime = TimeUtils.millis2String(loginUserInfo.getCreateTime());
            lyUserId = String.valueOf(loginUserInfo.getId());
            vipLevel = getLevelString(level);
            if (!TextUtils.isEmpty(loginUserInfo.getMobile())) {
                loginUserInfo.getMobile();
            }
            // 1 gives male, 2 gives female, and any other value gives "-".
            sex = gender == 1 ? "男" : gender == 2 ? "女" : "-";
            if (!TextUtils.isEmpty(birthday)) {
                String[] split = birthday.split("-");
                // The year is the text before the first dash. A non-numeric year throws
                // NumberFormatException, which is not caught here.
                year = split.length > 0 ? Integer.parseInt(split[0]) : -1;

            }
            isLoged = "是";
        }
        // Referral channel and campaign names come from a separate cached JSON. Each is applied
        // only when not empty, so a missing field keeps "-".
        String userBasicInfo = SPUtils.getInstance().getString("USER_BASIC_INFO");
        String activityName = "-";
        String chanelName = "-";
        boolean isLyStaff = false;
        if (!TextUtils.isEmpty(userBasicInfo)) {
            UserBaseInfoBean infoBean = JsonUtils.fromJson(userBasicInfo, UserBaseInfoBean.class);
            if (!TextUtils.isEmpty(infoBean.popularizeChannelName)) {
                chanelName = infoBean.popularizeChannelName;
            }
            if (!TextUtils.isEmpty(infoBean.popularizeActivityName)) {
                activityName = infoBean.popularizeActivityName;
            }
            isLyStaff = infoBean.isLyStaff;
        }
        // The first batch is written to the user profile, which is stored per user rather than per
        // event.
        try {
            JSONObject properties = new JSONObject();
            properties.put("ly_user_id", lyUserId);
            properties.put("register_time", registerTime);
            properties.put("sex", sex);
            properties.put("channel_shop", StringUtils.getAppMetaData(LyApp.getInstance().getApplicationContext(), "UMENG_CHANNEL"));
            properties.put("year_of_birth", year);
            properties.put("vip_level", vipLevel);
            properties.put("register_channel_name", chanelName);
            properties.put("register_activity_name", activityName);
            properties.put("is_ly_staff", isLyStaff);
            // Each block has its own try, so a failure building the profile still lets the super
            // properties below be sent.
            SensorsDataAPI.sharedInstance().profileSet(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //GPS所在城市。
        String gpsCity = "-";
        if (locationBean != null && !TextUtils.isEmpty(locationBean.cityName)) {
            gpsCity = locationBean.cityName;
        }
        // The second batch becomes super properties, which Sensors Data adds to every later
        // tracked event.
        try {
            JSONObject properties = new JSONObject();
            properties.put("platform_type", "Android");
            properties.put("ly_uuser_id", TextUtils.isEmpty(lyUuserId) ? "-" : lyUuserId);
            properties.put("ly_user_id", lyUserId);
            properties.put("vip_level", vipLevel);
            properties.put("Longitude_and_latitude", longitudeAndLatitude);
            properties.put("imei", androidId);
            properties.put("register_time", registerTime);
            properties.put("sex", sex);
            properties.put("year_of_birth", year);
            if (isLoged == "是") {
                properties.put("is_login", isLoged);
            } else {
                properties.put("is_login", "否");
            }
            properties.put("is_ly_staff", isLyStaff);
            properties.put("gps_city", gpsCity);
            // Clearing first removes keys left from a previous user or call before the new set is
            // registered.
            SensorsDataAPI.sharedInstance().clearSuperProperties();
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static String getLevelString(int level) {
        // Level 1 and any value not listed map to the default name.
        String levelString = "金卡";
        switch (level) {
            case 2:
                levelString = "白金";
                break;
            case 3:
                levelString = "钻石";
                break;
            case 4:
                levelString = "黑金";
                break;
            case 5:
                levelString = "紫金";
                break;
            case 6:
                levelString = "普卡";
                break;
            default:
                break;
        }
        return levelString;
    }

    // 下一会员等级的名称
    public static String getNextLevelString(int level) {
        // Levels 1 to 4 get the name of the next tier; 3 and 4 both map to the same tier. Any
        // other level falls back to the default name.
        String levelString = "金卡";
        switch (level) {
            case 1:
                levelString = "白金";
                break;
            case 2:
                levelString = "钻石";
                break;
            case 3:
            case 4:
                levelString = "黑金";
                break;
            default:
                break;
        }
        return levelString;
    }

    // 会员等级对应的位置
    public static int getLevelPositionByUserLevel(int level) {
        // Levels 1 to 4 map to level + 1; anything else, including 0 or 5, maps to position 1.
        switch (level) {
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            default:
                return 1;
        }
    }

    // 证件类型名称
    public static String getPaperInfo(int type) {
        // Codes 1 to 14 each have a document-type name; any other code gives an empty string.
        switch (type) {
            case 1:
                return "身份证";
            case 2:
                return "护照";
            case 3:
                return "户口本";
            case 4:
                return "军官证";
            case 5:
                return "机动车驾驶证";
            case 6:
                return "回乡证";
            case 7:
                return "台胞证";
            case 8:
                return "港澳通行证";
            case 9:
                return "海员证";
            case 10:
                return "外国人居住证";
            case 11:
                return "外国人出入境证";
            case 12:
                return "外国人永久居留证";
            case 13:
                return "往来台湾通行证";
            case 14:
                return "其他证件";
            default:
                return "";
        }
    }

    // 支付成功页可选的特殊服务
    public static List<CustomServiceItem> getPaySuccessServiceItems() {
        // A new list on each call, with every item unselected so the page starts with nothing
        // checked.
        List<CustomServiceItem> serviceItems = new ArrayList<>();
        serviceItems.add(new CustomServiceItem("无烟房", false));
        serviceItems.add(new CustomServiceItem("高楼层", false));
        serviceItems.add(new CustomServiceItem("相邻房间", false));
        serviceItems.add(new CustomServiceItem("需清净", false));
        serviceItems.add(new CustomServiceItem("有小孩", false));
        serviceItems.add(new CustomServiceItem("有孕妇", false));
        serviceItems.add(new CustomServiceItem("有老人", false));
        serviceItems.add(new CustomServiceItem("蜜月布置", false));
        return serviceItems;
    }

    /**
     * 读取通讯录中选中的联系人
     *
     * @param uri 联系人uri
     * @return [姓名, 手机号]，失败返回null
     */
    public static String[] getPhoneContacts(Uri uri) {
        // Any exception, including missing permission, an empty cursor, or a null top activity, is
        // swallowed and the method returns null.
        try {
            String[] contact = new String[2];
            ContentResolver contentResolver = ActivityUtils.getTopActivity().getContentResolver();
            // The first query reads the picked contact's display name and row id, which links to
            // its phone rows.
            Cursor cursor = contentResolver.query(uri, null, null, null, null);
            if (cursor != null) {
                Cursor phoneCursor = null;
                try {
                    cursor.moveToFirst();
                    contact[0] = cursor.getString(cursor.getColumnIndex("display_name"));
                    String contactId = cursor.getString(cursor.getColumnIndex("_id"));
                    // A contact can have several numbers; only the first phone row is used.
                    phoneCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            "contact_id=?", new String[]{contactId}, null);
                    if (phoneCursor != null) {
                        phoneCursor.moveToFirst();
                        contact[1] = phoneCursor.getString(phoneCursor.getColumnIndex("data1"));
                    }
                    // The finally block closes both cursors before this array is returned.
                    return contact;
                } finally {
                    if (phoneCursor != null) {
                        phoneCursor.close();
                    }
                    cursor.close();
                }
            }
        } catch (Exception e) {
        }
        // Also reached when the first query returns a null cursor.
        return null;
    }

    public static ArrayList<String> getReportList() {
        // Labels match getReportTypeList by index: the label at position i is sent with the code
        // at position i.
        ArrayList<String> reportlist = new ArrayList<>();
        reportlist.add("广告灌水");
        reportlist.add("标题夸张");
        reportlist.add("低俗色情");
        reportlist.add("图文不符");
        reportlist.add("涉嫌违法犯罪");
        reportlist.add("盗用侵权抄袭");
        return reportlist;
    }

    public static ArrayList<Integer> getReportTypeList() {
        // Codes 1 to 6, in the same order as getReportList.
        ArrayList<Integer> reportTypeList = new ArrayList<>();
        reportTypeList.add(1);
        reportTypeList.add(2);
        reportTypeList.add(3);
        reportTypeList.add(4);
        reportTypeList.add(5);
        reportTypeList.add(6);
        return reportTypeList;
    }

    public static ArrayList<String> getCommentReportList() {
        // Paired by index with getReportCommentTypeList; both lists must change together.
        ArrayList<String> reportlist = new ArrayList<>();
        reportlist.add("广告灌水");
        reportlist.add("低俗色情");
        reportlist.add("盗用侵权抄袭");
        reportlist.add("错误误导信息");
        reportlist.add("涉嫌违法犯罪");
        reportlist.add("涉嫌人身攻击");
        return reportlist;
    }

    public static ArrayList<Integer> getReportCommentTypeList() {
        ArrayList<Integer> reportTypeList = new ArrayList<>();
        // Codes are not in order and follow the label order of getCommentReportList. The first
        // label takes code 1, the second code 3, and so on.
        reportTypeList.add(1);
        reportTypeList.add(3);
        reportTypeList.add(6);
        reportTypeList.add(7);
        reportTypeList.add(5);
        reportTypeList.add(8);
        return reportTypeList;
    }

    public static ArrayList<String> getRefundList() {
        // Labels match getRefundTypeList by index.
        ArrayList<String> refundList = new ArrayList<>();
        refundList.add("行程变化 更改计划");
        refundList.add("订单信息填写错误/买错了");
        refundList.add("价格原因");
        refundList.add("用户评价");
        refundList.add("出行限制");
        refundList.add("选择其他商品");
        return refundList;
    }

    public static ArrayList<Integer> getRefundTypeList() {
        // Codes 1 to 6, one per refund reason in the same order.
        ArrayList<Integer> refundTypeList = new ArrayList<>();
        refundTypeList.add(1);
        refundTypeList.add(2);
        refundTypeList.add(3);
        refundTypeList.add(4);
        refundTypeList.add(5);
        refundTypeList.add(6);
        return refundTypeList;
    }

    /**
     * 设置对应级别的背景
     *
     * @param textView
     * @param level
     */
    public static void setShowTextView(TextView textView, int level) {
        // Levels 21 and 14 share one gradient. Any level not listed leaves the current background
        // unchanged.
        switch (level) {
            case 21:
                textView.setBackgroundResource(R.drawable.shape_29edb2_2fb2fa_lefttop2rightbottom_10);
                break;
            case 14:
                textView.setBackgroundResource(R.drawable.shape_29edb2_2fb2fa_lefttop2rightbottom_10);
                break;
            case 13:
                textView.setBackgroundResource(R.drawable.shape_ffcf00_ff9000_lefttop2rightbottom_10);
                break;
            case 12:
                textView.setBackgroundResource(R.drawable.shape_ff8c4e_ff504a_lefttop2rightbottom_10);
                break;
            case 11:
                textView.setBackgroundResource(R.drawable.shape_23b0ff_9b76ff_lefttop2rightbottom_10);
                break;
            default:
                break;
        }

    }

    // 行程标签的背景
    public static int getJourneyLabelBgResource(int type) {
        // Eight type codes share one background and three share another. Type 2 has its own, and
        // every other value, including 1, falls to the default.
        switch (type) {
            case 2:
                return R.drawable.shape_ff8c4e_ff4d49_14;
            case 3:
            case 5:
            case 10:
                return R.drawable.shape_4f68ff_b462ff_14;
            case 4:
            case 6:
            case 7:
            case 8:
            case 9:
            case 11:
            case 12:
            case 13:
                return R.drawable.shape_29edb2_2fb2fa_14;
            default:
                return R.drawable.shape_ffcf00_ff9000_14;
        }
    }

    /**
     * android打开小程序
     *
     * @param context
     * @param id        小程序原始id
     * @param s_pathUrl 小程序页面路径
     */
    public static void openMiNi(Context context, String id, String s_pathUrl) {
        // A null second argument means no app id at creation. The id is supplied by registerApp
        // before sendReq, and the request is built to open the released mini program.
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = id; // 小程序原始id
        req.path = s_pathUrl;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }

    public static boolean isWeixinAvailible(Context context) {  //判读手机是否安装了微信
        // Scans every installed package for WeChat's package name and stops at the first match.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    //静态化的map保持drawable返回值
    private static Map<Integer, Integer> sCodeDrawableMap = new HashMap<>();

    /**
     * 获取设施对应的图片
     *
     * @param code 设施code
     * @return id
     */
    public static int getDrawableByCode(int code) {
        // Filled on the first lookup; later calls read the same static map without rebuilding it.
        if (sCodeDrawableMap.isEmpty()) {
            putCodeDrawableMap();
        }
        if (sCodeDrawableMap.containsKey(code)) {
            // containsKey guarantees a non-null value, so unboxing to int here cannot fail.
            return sCodeDrawableMap.get(code);
        } else {
            // An unknown code has no drawable, so 0 (no resource) is returned.
            return 0;
        }
    }

    private static void putCodeDrawableMap() {
        // Facility codes 3001 to 3010 each map to one icon.
        sCodeDrawableMap.put(3001, R.drawable.ic_hot_water);
        sCodeDrawableMap.put(3002, R.drawable.ic_tv);
        sCodeDrawableMap.put(3003, R.drawable.ic_aircon_icon);
        sCodeDrawableMap.put(3004, R.drawable.ic_icebox);
        sCodeDrawableMap.put(3005, R.drawable.ic_shower_icon);
        sCodeDrawableMap.put(3006, R.drawable.ic_kettle);
        sCodeDrawableMap.put(3007, R.drawable.ic_blower_icon);
        sCodeDrawableMap.put(3008, R.drawable.ic_scrub);
        sCodeDrawableMap.put(3009, R.drawable.ic_coffeemaker);
        sCodeDrawableMap.put(3010, R.drawable.ic_usb);
    }

    public static ArrayList<String> getLabelList() {
        // A new list of thirteen labels is built on each call, in display order.
        ArrayList<String> labelList = new ArrayList<String>();
        labelList.add("酒店");
        labelList.add("美食诱惑");
        labelList.add("风景");
        labelList.add("亲子游");
        labelList.add("人文");
        labelList.add("周末去哪嗨");
        labelList.add("毕业旅行");
        labelList.add("嗨翻小长假");
        labelList.add("趣浪");
        labelList.add("摄影");
        labelList.add("海滨海岛");
        labelList.add("蜜月旅行");
        labelList.add("放肆撒野");
        return labelList;
    }

    public static void vibrator(Context context) {
        // Vibrates for 100 ms; the app needs the vibrate permission.
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        //设置震动时间
        vibrator.vibrate(100);
    }

    /**
     * 读取assets下的文件内容
     * @param fileName assets中的文件名
     * @return json
     */
    private static String getJson(String fileName) {
        // Lines are appended without their line breaks, which is harmless for JSON but changes
        // other text.
        StringBuilder stringBuilder = new StringBuilder();

        try {
            //获得输入流
            AssetManager assetManager = ActivityUtils.getTopActivity().getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            bf.close();
        } catch (IOException e) {
            // On an IOException, whatever was read so far, possibly nothing, is returned.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * 获取国家手机区号列表
     *
     * @return list
     */
    public static List<CountryCodeBean> getCountryCodeList() {
        // The asset holds a JSON array of arrays of country codes. The inner lists are merged in
        // order into one flat list.
        String json = getJson("contry_code.json");
        List<List<CountryCodeBean>> list = new Gson().fromJson(json, new TypeToken<List<List<CountryCodeBean>>>() {
        }.getType());
        List<CountryCodeBean> countryCodes = new ArrayList<CountryCodeBean>();
        for (int i = 0; i < list.size(); i++) {
            countryCodes.addAll(list.get(i));
        }
        return countryCodes;
    }

    /**
     * 配置点击事件、字体颜色
     *
     * @param context
     * @param sStr
     */
    public static SpannableString getSpannableString(final Context context, String sStr) {
        //首先得到我们处理的SpannableString对象
        SpannableString spannableString = new SpannableString(sStr);

        // The phrase is ten characters long, so endIndex = startIndex + 10 covers exactly the
        // phrase. sStr must contain it, since indexOf returns -1 otherwise and setSpan rejects a
        // negative start.
        int startIndex = sStr.indexOf("云帆旅行会员服务条款");
        int endIndex = startIndex + 10;
        // The privacy-policy phrase is four characters long. The string must contain this phrase
        // too, or setSpan fails.
        int posStartIndex = sStr.indexOf("隐私政策");
        int posEndIndex = posStartIndex + 4;
        //设置点击
        spannableString.setSpan(new ClickableSpan() {
                                    // Opens the service-terms page in PopProtocolActivity, then
                                    // reports the click to Sensors Data auto-tracking.
                                    @Override
                                    @FastClickFilter
                                    @SensorsDataInstrumented
                                    public void onClick(View widget) {
                                        PopProtocolActivity.startActivity(context,
                                                "https://m.yunfan.example/inHotel/serviceAgreement", "   ");
                                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                                    }
                                },
                startIndex,                    //起始位置
                endIndex,                      //结束位置
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置字体颜色
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF8B00")),
                startIndex,                                      //起始位置
                endIndex,                                    //结束位置
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置点击
        spannableString.setSpan(new ClickableSpan() {
                                    // Same as the first span, but opens the app-agreement page.
                                    @Override
                                    @FastClickFilter
                                    @SensorsDataInstrumented
                                    public void onClick(View widget) {
                                        PopProtocolActivity.startActivity(context,
                                                "https://hybrid.yunfan.example/appAgreement.html", "   ");
                                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                                    }
                                },
                posStartIndex,                    //起始位置
                posEndIndex,                      //结束位置
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置字体颜色
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF8B00")),
                posStartIndex,                                      //起始位置
                posEndIndex,                                    //结束位置
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The text only responds to clicks if its TextView has a link movement method; setting one
        // is left to the caller.
        return spannableString;
    }

    /**
     * 弹出隐私政策对话框
     *
     * @param callback 同意回调success，不同意回调fail
     */
    public static void showPolicyDialog(StatusOnlyCallback callback) {
        // With no activity on top, no dialog is shown and neither callback runs.
        if (ActivityUtils.getTopActivity() == null) {
            return;
        }
        Context topActivity = ActivityUtils.getTopActivity();
        ConfirmDialog dialog = new ConfirmDialog(topActivity);
        dialog.setTitle("云帆旅行用户隐私政策");
        dialog.setMessageSpan(getSpannableString(topActivity,
                topActivity.getString(R.string.user_agreement_splash_member)));
        // On agree, the choice is saved and the app is told before success() runs, so the callback
        // sees the agreed state.
        dialog.setNoOnclickListener("同意", () -> {
            CommSharedPreferencesUtil.getInstance(topActivity).putBoolean("is_agree_agreement", true);
            LyApp.getInstance().agreePolicy();
            callback.success();
        });
        // On decline, false is stored, the dialog is dismissed, then fail() runs.
        dialog.setYesOnclickListener("不同意", () -> {
            CommSharedPreferencesUtil.getInstance(topActivity).putBoolean("is_agree_agreement", false);
            dialog.dismiss();
            callback.fail();
        });
        // 返回键只关闭对话框
        dialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
            // Back only dismisses the dialog, so neither callback runs and no choice is saved.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss();
                return true;
            }
            return false;
        });
        dialog.show();
    }

    /**
     * 启动页广告点击后的跳转处理
     */
    public static void gotoDetailFromWelcomePage(PushClickDetailbean detailbean, Context context) {
        // Shares lastClickTime with every other isFastClick caller, so a tap just before this call
        // can make it return at once.
        if (CommonUtils.isFastClick()) {
            return;
        }
        if (detailbean == null) {
            ToastUtils.showShort("该数据无法跳转");
            return;
        }
        Bundle bundle;

        // Any action code other than 1, 6 or 22 shows a toast asking for an app upgrade.
        switch (detailbean.clickAction) {
            case 1: //1 酒店详情页
                // 没有入住、离店日期时默认今天入住明天离店
                if (TextUtils.isEmpty(detailbean.checkIn)) {
                    // Missing dates default to today and tomorrow as given by SearchZoneUtil. The
                    // bean is updated in place, so the analytics call below logs the same dates.
                    detailbean.checkIn = SearchZoneUtil.getInstance().getCurrentDay();
                }
                if (TextUtils.isEmpty(detailbean.checkOut)) {
                    detailbean.checkOut = SearchZoneUtil.getInstance().getTomorrowDay();
                }

                // Starting MainActivity before the detail screen puts the main screen under it, so
                // Back returns there.
                Intent[] intents = new Intent[2];
                intents[0] = new Intent(context, MainActivity.class);
                intents[1] = new Intent(context, HotelDetailActivity.class);
                bundle = new Bundle();
                bundle.putString("HOTEL_ID", detailbean.id);
                bundle.putString("CHECK_IN", detailbean.checkIn);
                bundle.putString("CHECK_OUT", detailbean.checkOut);
                intents[1].putExtras(bundle);
                ActivityUtils.startActivities(intents);

                Map<String, String> map = new HashMap<String, String>();
                map.put("HotelID", detailbean.id);
                map.put("HotelDetailFrom", "启动页广告"); // 从何进入
                map.put("CheckinCheckout", detailbean.checkIn + " " + detailbean.checkOut);
                // Logs a hotel-detail view with the ad as its source, and both dates joined by a
                // space.
                MobclickAgent.onEvent(context, "HotelDetail.Brow", map);
                break;
            case 6: // url打开h5
                // An empty url shows a toast and opens nothing.
                if (!TextUtils.isEmpty(detailbean.url)) {
                    Intent[] titleintents = new Intent[2];
                    titleintents[0] = new Intent(context, MainActivity.class);
                    titleintents[1] = new Intent(context, WebMessageActivity.class);
                    bundle = new Bundle();
                    bundle.putString("url", detailbean.url);
                    bundle.putString("title", detailbean.msgTitle);
                    bundle.putBoolean("URL_isTitleFlag", false);
                    // The share info reuses the page url, image, title and body for the web
                    // screen's share action.
                    bundle.putParcelable("share_info", new WebShareInfo
                            (detailbean.url, detailbean.picUrl, detailbean.msgTitle, detailbean.msgBody));
                    titleintents[1].putExtras(bundle);//put Bundle to Intent
                    ActivityUtils.startActivities(titleintents); //Start Activitys
                } else {
                    ToastUtils.showShort("打开连接为空，无法打开");
                }

                break;
            case 22: // 门票

                // Opens the ticket product screen on top of MainActivity. The productId is passed
                // as a long, with no check.
                Intent[] titleintents = new Intent[2];
                titleintents[0] = new Intent(context, MainActivity.class);
                titleintents[1] = new Intent(context, NonTicketActivity.class);
                bundle = new Bundle();
                bundle.putLong("TICKET_PRODUCT_ID", detailbean.productId);
                titleintents[1].putExtras(bundle);
                ActivityUtils.startActivities(titleintents); //Start Activitys

                break;
            default:
                ToastUtils.showShort("暂无该类型跳转，请升级版本");
                break;
        }
    }
}
