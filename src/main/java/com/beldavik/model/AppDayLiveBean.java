/*
 * Holds one set of device and app details, all given to the constructor as strings. checkEmpty
 * uses reflection to walk the fields this class declares and replaces each null or empty String
 * with "无", so the record has no blank text fields.
 */
package com.beldavik.model;

import android.text.TextUtils;

import java.lang.reflect.Field;

public class AppDayLiveBean {
    public String appId;
    public String deviceToken;
    public String ipAddr;
    public String deviceType;
    public String systemVersion;
    public String mobileModel;
    public String appVersion;
    public String sdkVersion;
    public String recordDate;

    public AppDayLiveBean(String appId, String deviceToken, String ipAddr, String deviceType, String systemVersion, String mobileModel, String appVersion, String sdkVersion, String recordDate) {
        this.appId = appId;
        this.deviceToken = deviceToken;
        this.ipAddr = ipAddr;
        this.deviceType = deviceType;
        this.systemVersion = systemVersion;
        this.mobileModel = mobileModel;
        this.appVersion = appVersion;
        this.sdkVersion = sdkVersion;
        this.recordDate = recordDate;
    }

    /**
     * 不能为空
     */
    public void checkEmpty() {
        // getDeclaredFields on the runtime class returns only fields declared by that exact class,
        // not inherited ones. The fields are public, so get and set need no setAccessible call.
        Field[] declaredFields = this.getClass().getDeclaredFields();
        for (Field field : declaredFields) {
            String type = field.getGenericType().toString();
            if (type.equals("class java.lang.String")) { // 如果type是类类型，则前面包含"class "，后面跟类名
                try {
                    if (TextUtils.isEmpty((String) field.get(this)))
                        field.set(this, "无");
                } catch (IllegalAccessException e) {
                    // The exception is only logged; that field keeps its value and the loop moves
                    // on to the next one.
                    e.printStackTrace();
                }

            }
        }
    }
}
