/*
 * Holds one traveller or contact record and turns it into request parameters. Constructors that
 * take a name mark the record checked, while the no-argument one leaves it unchecked.
 * getRequestMap builds the shared parameter map, and getUpdataMap reuses it and adds id, so both
 * calls send the same fields. Identification entries are nested and sent together as one JSON
 * string.
 */
package com.beldavik.model.member;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class LinkMeBean implements Serializable {

    /**
     * Starts at 0 and is sent only by getUpdataMap.
     */
    public long id = 0L;
    public long userId;
    /**
     * Defaults to 1 and is always put in the request map.
     */
    public int sex = 1;
    public int age;
    public String mobile;
    public String travellerName;
    public String firstName;
    public String lastName;
    public String email;
    public String birthday;
    public List<Identification> identificationList;
    // 2：不是自己 1:是自己
    public int oneselfFlag = 2;
    /**
     * Drives getAgeGroup, where any value other than 2, 3 or 4, including the default 0, reads as
     * adult.
     */
    public int personType;
    public boolean isDelete;
    public boolean isChecked = false;
    public boolean isShowDelete;
    public boolean unCheck = false;


    /**
     * Each constructor that takes a name sets isChecked to true, unlike the no-argument one.
     */
    public LinkMeBean(String travellerName) {
        this.travellerName = travellerName;
        this.isChecked = true;
    }

    /**
     * 外文名字
     */
    public LinkMeBean(String lastName, String firstName) {
        this.lastName = lastName;
        this.firstName = firstName;
        this.isChecked = true;
    }

    public LinkMeBean(String travellerName, String mobile, String email) {
        this.travellerName = travellerName;
        this.mobile = mobile;
        this.email = email;
        this.isChecked = true;
    }

    public LinkMeBean() {
        this.isChecked = false;
    }

    public String getAgeGroup() {
        String ageGroup;
        if (2 == personType)
            ageGroup = "儿童";
        else if (3 == personType)
            ageGroup = "老人";
        else if (4 == personType)
            ageGroup = "婴儿";
        else ageGroup = "成人";

        return ageGroup;
    }

    /**
     * Builds a fresh map on each call; null travellerName, lastName, firstName or mobile values
     * are still put under their keys.
     */
    public HashMap<String, Object> getRequestMap() {
        HashMap<String, Object> mapParam = new HashMap<>();
        mapParam.put("travellerName", travellerName);
        mapParam.put("lastName", lastName);
        mapParam.put("firstName", firstName);
        mapParam.put("mobile", mobile);
        mapParam.put("sex", sex);
        // birthday and email are left out entirely when null or empty, rather than sent blank.
        if (!TextUtils.isEmpty(birthday))
            mapParam.put("birthday", birthday);
        if (!TextUtils.isEmpty(email))
            mapParam.put("email", email);
        mapParam.put("oneselfFlag", oneselfFlag);

        // The list goes out as a JSON string, not a nested object, and a null list becomes the
        // text null.
        mapParam.put("identificationList", new Gson().toJson(identificationList));
        return mapParam;
    }

    /**
     * Same map as getRequestMap with id added, so the default id 0 is sent too.
     */
    public HashMap<String, Object> getUpdataMap() {
        HashMap<String, Object> mapParam = getRequestMap();
        mapParam.put("id", id);
        return mapParam;
    }

    /**
     * 判断是否属于中国大陆手机号
     */
    public boolean is86() {
        // True only for a non-empty mobile whose first two characters are 86; a number written
        // with a leading plus sign does not match.
        if (!TextUtils.isEmpty(mobile) && mobile.startsWith("86"))
            return true;
        return false;
    }

    public static class Identification implements Serializable {
        /**
         * identificationType	number		证件种类
         * identificationNo	string		证件号码
         * identificationName	string		证件种类名称
         * maxLength	number		最大长度
         */

        public String identificationName;
        public int maxLength;
        public int identificationType;
        public String identificationNo;

        public Identification() {
        }

        public Identification(String identificationName, int maxLength, int identificationType, String identificationNo) {
            this.identificationName = identificationName;
            this.maxLength = maxLength;
            this.identificationType = identificationType;
            this.identificationNo = identificationNo;
        }
    }
}
