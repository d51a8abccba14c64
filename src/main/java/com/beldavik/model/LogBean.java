/*
 * Builds one flat log record. The constructor fills the per-event fields, and initCommonData then
 * gathers shared context from the app singleton and utility classes: the user id from the stored
 * user JSON, the city from the current LocationBean, device and system data, network data, a fixed
 * app name, version and environment, the current time and a comma-joined device summary. It ends
 * by calling checkEmpty, which turns every null or empty String field into "-", so initCommonData
 * must run after the constructor, and any String assigned afterwards is not normalized.
 */
package com.beldavik.model;

import android.bluetooth.BluetoothAdapter;
import android.text.TextUtils;

import com.beldavik.LyApp;
import com.beldavik.db.UserCenter;
import com.beldavik.module.explore.template.model.JsonUtils;
import com.beldavik.util.DeviceUtils;
import com.beldavik.util.NetworkUtils;
import com.beldavik.util.StringUtils;
import com.beldavik.util.SystemUtil;
import com.beldavik.util.TimeUtils;

import java.lang.reflect.Field;

public class LogBean {
    public long code;
    public String action;
    public String url;
    public String businesscode;
    public String businessinfo;
    public String logInfo;
    public String extrainfo;
    public String level;
    public String userid;
    public String cityname;
    public String brand;
    public String appname;
    public String appversion;
    public String sysversion;
    public String deviceid;
    public String network;
    public String isp;
    public String dns;
    public String ip;
    public String environment;
    public String time;
    /**
     * 多个信息之间用，隔开
     * 渠道名称，设备名称，SDcard的容量（内存和卡的容量之和），内存的可用空间
     */
    public String devicemore;

    /**
     * @param code         日志号码
     * @param action       操作事件
     * @param businesscode 业务事件的code
     * @param logInfo      日志id
     * @param extrainfo    执行结果
     * @param level        日志的等级
     */
    public LogBean(long code, String action,String url, String businesscode, String businessinfo, String logInfo, String extrainfo, String level) {
        this.code = code;
        this.action = action;
        this.url = url;
        this.businesscode = businesscode;
        this.businessinfo = businessinfo;
        this.logInfo = logInfo;
        this.extrainfo = extrainfo;
        this.level = level;
    }

    // 如果string为空，那么使用－代替重新设置
    private void checkEmpty() {
        // getDeclaredFields returns only the fields declared in LogBean itself, which here covers
        // all of its public fields.
        Field[] declaredFields = getClass().getDeclaredFields();
        for (Field f : declaredFields) {
            // The generic type of a plain String field prints as "class java.lang.String", so only
            // String fields pass this test and the long code field is skipped.
            if (f.getGenericType().toString().equals("class java.lang.String")) {
                try {
                    // All fields are public, so reflective get and set succeed without
                    // setAccessible; an IllegalAccessException would only be printed, and that
                    // field would be left as it is.
                    String param = (String) f.get(LogBean.this);
                    // TextUtils.isEmpty is true for both null and "", so a field such as url that
                    // was passed as null to the constructor ends up as "-".
                    if(TextUtils.isEmpty(param)){
                        f.set(LogBean.this,"-");
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Call once after the constructor and before the record is used; each run overwrites every
     * shared field.
     */
    public void initCommonData() {


        //userid
        String str = UserCenter.getInstance(LyApp.getInstance()).getUserInfo();
        // With no saved user JSON the id becomes "-"; otherwise the JSON is parsed into
        // LoginUserInfo and its id is turned into text.
        if (TextUtils.isEmpty(str)) {
            userid = "-";
        } else {
            LoginUserInfo userInfo = JsonUtils.fromJson(str, LoginUserInfo.class);
            userid = String.valueOf(userInfo.getId());
        }

        //cityname
        LocationBean bean = LyApp.getInstance().getLocationBean();
        // A missing location and a location without a city name both give "-".
        if (bean == null || TextUtils.isEmpty(bean.cityName)) {
            cityname = "-";
        } else {
            cityname = bean.cityName;
        }

        //brand
        brand = SystemUtil.getSystemModel();

        //appname
        appname = "huazhu-android";

        //appversion
        appversion = "3.4.9";

        //sysversion
        sysversion = SystemUtil.getSystemVersion();

        //deviceid
        deviceid = DeviceUtils.getAndroidID();

        //network
        network = NetworkUtils.getNetworkTypeStr();

        //isp
        isp = TextUtils.isEmpty(NetworkUtils.getOperatorName()) ? "-" : NetworkUtils.getOperatorName();

        //dns
        dns = "-";

        //ip
        ip = "-";

        //environment
        environment = "online";

        //time
        time = TimeUtils.getNowString();

        //devicemore
        StringBuilder builder = new StringBuilder();
        String umengChannel = StringUtils.getAppMetaData(LyApp.getInstance(), "UMENG_CHANNEL");
        // 没有蓝牙的设备上适配器为null
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // devicemore joins four values with commas in this order: channel meta-data, Bluetooth
        // adapter name, storage result and available internal memory, which gives a string shaped
        // like a,b,c,d.
        builder.append(umengChannel)
                .append(",")
                .append(bluetoothAdapter == null ? null : bluetoothAdapter.getName()) // 设备名称
                .append(",")
                .append(DeviceUtils.queryWithStorageManager(LyApp.getInstance())) // sdcard和内存
                .append(",")
                .append(DeviceUtils.getAvailableInternalMemorySize(LyApp.getInstance())); //内存可用空间
        devicemore = builder.toString();
        // Must stay last, because it only normalizes values already assigned; moving it earlier
        // would leave later empty values, such as an empty brand or deviceid, unreplaced.
        checkEmpty();
    }
}
