package com.beldavik.model;

/**
 * Plain data holder; it has no parcel support, so it cannot be put in a Bundle as a Parcelable.
 */
public class ReplyBean {

    /**
     * id : 5313
     * originObjectId : 5313
     * supperObjectId : 5313
     * originObjectType : 0
     * rObjectType : 0
     * objectType : 1602
     * userId :
     * userMobile :
     * userNickName :
     * createTime :
     * userAvatar :
     * userVipCode :
     * userVip :
     * rUserNickName :
     * rUserId : 0
     * comment : 评论昵称 回复 被回复昵称：我的回复
     * displayTime : 今天
     */

    public String id;
    public String originObjectId;
    public String supperObjectId;
    public int originObjectType;
    public int rObjectType;
    public int objectType;
    public long userId;
    public String userMobile;
    public String userNickName;
    /**
     * incId is not listed in the sample above and is filled only if the response contains it.
     */
    public String incId;
    public String createTime;
    public String userAvatar;
    public int userVipCode;
    public String userVip;
    public String rUserNickName;
    public long rUserId;
    public String comment;
    public String displayTime;
}
