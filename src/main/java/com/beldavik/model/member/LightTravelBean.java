/*
 * Edits a travel note: the inherited trip fields plus cover, title, body and images are turned
 * into request maps for creating and updating. isChange records whether the user altered anything.
 * setBaseInfo copies trip details from another TravelInforBean and flags a change when they
 * differ. Parceling carries only the parent's data and the title.
 */
package com.beldavik.model.member;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.beldavik.util.TimeUtils;

import java.util.HashMap;
import java.util.List;

public class LightTravelBean extends TravelInforBean {
    public LightTravelCover cover;
    public String title;
    public String content;
    public String id;
    public List<NoteImg> contentImgs;
    /**
     * 笔记状态 0:待发表 1:已发表 2:待审核 3:驳回 4:已修改待审核
     */
    public int state;


    public HashMap<String, Object> getAddMap() {
        HashMap<String, Object> map = new HashMap<>();
        // cover is dereferenced without a null check, so a note with no cover throws
        // NullPointerException here.
        if (!TextUtils.isEmpty(cover.imgUrl))
            map.put("cover", cover.imgUrl);
        if (!TextUtils.isEmpty(title))
            map.put("title", title);
        if (!TextUtils.isEmpty(content))
            map.put("content", content);
        // Always sent; Gson serializes a null list as the text null.
        map.put("noteImgList", new Gson().toJson(contentImgs));
        if (!TextUtils.isEmpty(destination))
            map.put("destination", destination);
        // A missing start date defaults to today's date as formatted by TimeUtils.
        if (!TextUtils.isEmpty(startDate))
            map.put("startDate", startDate);
        else
            map.put("startDate", TimeUtils.millis2StringYMR(System.currentTimeMillis()));
        // Zero values are treated as unset and left out. The spend is sent multiplied by 100, e.g.
        // 50 becomes 5000.
        if (0 != tripDays)
            map.put("tripDays", tripDays);
        if (0 != consumptionPerPerson)
            map.put("consumptionPerPerson", consumptionPerPerson * 100);
        if (!TextUtils.isEmpty(tripType))
            map.put("tripType", tripType);
        if (!TextUtils.isEmpty(label))
            map.put("label", label);
        if (!TextUtils.isEmpty(countryName))
            map.put("countryName", countryName);
        if (!TextUtils.isEmpty(provinceName))
            map.put("provinceName", provinceName);
        if (!TextUtils.isEmpty(cityName))
            map.put("cityName", cityName);
        // A coordinate of exactly 0.0 is treated as absent, so a position on the equator or prime
        // meridian is dropped.
        if (0.0 != latitude)
            map.put("latitude", latitude);
        if (0.0 != longitude)
            map.put("longitude", longitude);
        return map;
    }

    public HashMap<String, Object> getUpdataMap() {
        // Update maps are the add map plus the note id.
        HashMap<String, Object> map = getAddMap();
        map.put("id", id);
        return map;
    }

    public LightTravelBean() {
    }

    /**
     * Static, so instances exist without a note. Image entries reach requests only through the
     * JSON in getAddMap.
     */
    public static class NoteImg {
        public NoteImg(String imgUrl, int width, int hight) {
            this.imgUrl = imgUrl;
            this.width = width;
            this.hight = hight;
        }

        public String imgUrl;
        public int width;
        public int hight;
        /**
         * 照片描述
         */
        public String imgDesc;
        /**
         * 照片位置
         */
        public String location;
    }

    /**
     * 是否改变
     */
    public boolean isChange;

    public void setBaseInfo(TravelInforBean bean) {
        // The comparison runs only while isChange is false, so once set it stays true. The copy
        // below happens in either case.
        if (!isChange) {
            if (!getTravelInforBean().equals(bean)) {
                isChange = true;
            }

        }
        startDate = bean.startDate;
        tripDays = bean.tripDays;
        consumptionPerPerson = bean.consumptionPerPerson;
        tripType = bean.tripType;
        label = bean.label;
        destination = bean.destination;
        countryName = bean.countryName;
        provinceName = bean.provinceName;
        cityName = bean.cityName;
        latitude = bean.latitude;
        longitude = bean.longitude;

    }

    /**
     * Marks the note changed. Nothing here clears the flag other than assigning isChange directly.
     */
    public void setChange() {
        if (!isChange) {
            isChange = true;
        }
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent writes first and the Parcel constructor reads it first, so the trip fields
        // and title come back; the note's own other fields are not parceled.
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
    }


    /**
     * Reads the parent's data first, then the title, matching writeToParcel.
     */
    protected LightTravelBean(Parcel in) {
        super(in);
        this.title = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<LightTravelBean> CREATOR = new Parcelable.Creator<LightTravelBean>() {
        @Override
        public LightTravelBean createFromParcel(Parcel source) {
            return new LightTravelBean(source);
        }

        @Override
        public LightTravelBean[] newArray(int size) {
            return new LightTravelBean[size];
        }
    };
}
