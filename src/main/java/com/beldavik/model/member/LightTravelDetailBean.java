/*
 * Holds a travel note as shown in detail: author info, counts, trip details, follow, like and
 * collect states, and the image list. The helpers turn the integer like and collect states into
 * booleans, with only 1 counting as true.
 */
package com.beldavik.model.member;

import java.io.Serializable;
import java.util.List;

/**
 * 轻旅游笔记详情
 */
public class LightTravelDetailBean {

    public LightTravelCover cover;
    /**
     * 笔记状态 0:待发表 1:已发表 2:待审核 3:驳回 4:已修改待审核
     */
    public int state;
    /**
     * 旅游标题
     */
    public String title;
    /**
     * 旅游内容描述
     */
    public String content;
    /**
     * 点赞数
     */
    public long likeNum;
    /**
     * 阅读数(浏览数)
     */
    public long readNum;
    /**
     * 收藏数
     */
    public long storeNum;
    /**
     * 0:未关注 1:已关注
     */
    public int followStatus;
    /**
     * 笔记ID
     */
    public String id;
    /**
     * 用户id
     */
    public long userId;
    /**
     * 用户昵称
     */
    public String userNickName;
    /**
     * 是否已点赞(0:未点赞:1:已点赞)
     */
    public int likeStatus;
    /**
     * 用户头像
     */
    public String userAvatar;
    /**
     * 用户标签
     */
    public String userVip;
    public int userVipCode;
    /**
     * 是否已收藏(0:否 1:是) (byId接口返回)
     */
    public int storeStatus;
    /**
     * 是否是作者(0:否 1:是)(byId接口返回)
     */
    public int isAuthor;

    /**
     * 是否已点赞
     */
    public boolean isLiveForMe() {
        // Any value other than 1, including unexpected ones, reads as not liked.
        return 1 == likeStatus;
    }

    public boolean isColloctForMe() {
        // Collect status follows the same rule: only 1 means collected.
        return 1 == storeStatus;
    }

    public long consumptionPerPerson;
    public String destination;
    public long startDate;
    public int tripDays;
    public String tripType;
    public String label;
    public long createTime;
    public long publishTime;
    /**
     * Static and Serializable, unlike the outer class. Each image carries its own like count and
     * status.
     */
    public static class NoteImg implements Serializable {
        public String  imgUrl;
        public int     width;
        public int     hight;
        public long    likeNum;
        /**
         * 文件描述
         */
        public String  imgDesc;
        /**
         * 0:未点赞 1:已点赞 (byId)
         */
        public int likeStatus;

        public long   id;

        public String location;

        /**
         * True only when this image's likeStatus is 1.
         */
        public boolean  isLiveForMe() {
            return 1 == likeStatus;
        }
    }

    public List<NoteImg> contentImgs;





}
