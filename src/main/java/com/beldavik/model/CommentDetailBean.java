/*
 * Holds one reply to a review: its text, the review it points to, its author and the person
 * answered, two time strings, and a nested page of further replies given as a count, a remaining
 * count and a list. Most fields are private with plain getters and setters; objectType is public
 * and also has accessors, while the last four fields are public with no accessors at all.
 */
package com.beldavik.model;

import java.io.Serializable;
import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument one leaves strings and the list null and
 * numbers at 0.
 */
public class CommentDetailBean implements Serializable {
    private String id;  /* 回复id*/
    private String comment; /* 回复内容*/

    /**
     * originObjectId and supperObjectId are separate fields; nothing here keeps them equal.
     */
    private String originObjectId;  /* 评论id*/
    private int originObjectType;   /* 评论类型*/

    public int objectType; /* 回复类型*/

    private String userAvatar;  /* 用户头像*/
    private long userId;    /* 用户id*/
    private String userNickName;    /* 用户昵称*/
    private String userVip;
    private int userVipCode;    /* 会员等级*/

    private int rUserId;    /* 回复人id*/
    private String rUserNickName;   /* 回复人昵称*/
    private int rObjectType;    /* 被回复类型*/

    /**
     * Both times are kept as strings; nothing in this class parses them or derives displayTime
     * from createTime.
     */
    private String createTime;  /* 回复创建时间*/
    private String displayTime;    /* 回复展示时间*/

    /**
     * An int here, unlike the long incId in CommentDataBean.
     */
    private int incId;
    public String supperObjectId;   /* 评论id*/
    /**
     * replyNum and replySurplusNum are stored as given and never compared with the size of
     * replyList in this class.
     */
    public int replyNum;
    public int replySurplusNum;
    /**
     * Null until assigned directly, since no setter exists for it.
     */
    public List<ReplyBean> replyList;   /*回复列表*/

    public String getComment() {
        return comment;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public String getId() {
        return id;
    }

    public int getIncId() {
        return incId;
    }

    public int getObjectType() {
        return objectType;
    }

    public String getOriginObjectId() {
        return originObjectId;
    }

    public int getOriginObjectType() {
        return originObjectType;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public String getUserVip() {
        return userVip;
    }

    public int getUserVipCode() {
        return userVipCode;
    }

    public int getrObjectType() {
        return rObjectType;
    }

    public int getrUserId() {
        return rUserId;
    }

    public String getrUserNickName() {
        return rUserNickName;
    }

    /**
     * Setters store values unchanged, including null strings and negative numbers.
     */
    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIncId(int incId) {
        this.incId = incId;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    public void setOriginObjectId(String originObjectId) {
        this.originObjectId = originObjectId;
    }

    public void setOriginObjectType(int originObjectType) {
        this.originObjectType = originObjectType;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public void setUserVip(String userVip) {
        this.userVip = userVip;
    }

    public void setUserVipCode(int userVipCode) {
        this.userVipCode = userVipCode;
    }

    public void setrObjectType(int rObjectType) {
        this.rObjectType = rObjectType;
    }

    public void setrUserId(int rUserId) {
        this.rUserId = rUserId;
    }

    public void setrUserNickName(String rUserNickName) {
        this.rUserNickName = rUserNickName;
    }
}
