/*
 * Holds one travel record as plain mutable state: text fields, counters, coordinates, timestamps,
 * an optional cover image and two lists of nested image and like entries. Values go in only
 * through setters and come out through getters that return the stored references, so the lists and
 * the cover object are shared with whoever set or read them. The one computed accessor,
 * getCreateTimeYear, derives a string from createTime through TimeUtils. The outer class and its
 * three nested types all implement Serializable, so a whole record can be serialized as long as
 * the lists assigned to it are serializable implementations.
 */
package com.beldavik.model;

import com.beldavik.util.TimeUtils;

import java.io.Serializable;
import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument one leaves every int and long at 0,
 * every double at 0.0, isTravelTitle false and every reference, lists included, null until a
 * setter runs.
 */
public class TravelDetailBean implements Serializable {

    private String cityName;
    private String content;
    private String countryName;
    private cover cover;
    private String coverUrl;
    /**
     * createTime and createTimeStr are set independently; nothing here keeps the string in step
     * with the number, and getCreateTimeYear reads only the number.
     */
    private long createTime;
    private String createTimeStr;
    private String desc;
    private String destination;
    private int followStatus;
    private String id;
    private int incId;
    private int isAuthor;
    private String label;
    /**
     * latitude and longitude default to 0.0, which this class alone cannot tell apart from a real
     * coordinate of zero.
     */
    private double latitude;
    private int likeNum;
    private int likeStatus;
    private String location;
    private double longitude;
    private String provinceName;
    private int readNum;
    private int reviewNum;
    private String seqNo;
    private int shareNum;
    private long shotTime;
    private int status;
    private int storeNum;
    private int storeStatus;
    private String subTitle;
    private String title;
    private int travelType;
    private long updateTime;
    private String userAvatar;
    private int userId;
    private String userMobile;
    private String userNickName;
    private String userVip;
    private int userVipCode;
    /**
     * Bean introspection maps the getter isTravelTitle and the setter setTravelTitle to a boolean
     * property named travelTitle, not isTravelTitle.
     */
    private boolean isTravelTitle;

    public String getCityName() {
        return cityName;
    }

    public String getContent() {
        return content;
    }

    public String getCountryName() {
        return countryName;
    }

    /**
     * The field and the nested type are both named cover; Java keeps type and variable names
     * apart, and the qualified return type makes plain that the nested class is meant.
     */
    public TravelDetailBean.cover getCover() {
        return cover;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    /**
     * Formats createTime with TimeUtils.millis2StringYM and keeps only the text before the first
     * hyphen, so a formatted value "A-B" yields "A". If the formatted string has no hyphen, split
     * returns it whole, and an empty string gives an empty result.
     */
    public String getCreateTimeYear() {
        String t = TimeUtils.millis2StringYM(createTime);
        // split takes a regex, but a lone hyphen has no special meaning, so this splits on each
        // literal '-', and index 0 always exists for a non-null string.
        t = t.split("-")[0];
        return t;
    }

    public String getDesc() {
        return desc;
    }

    public String getDestination() {
        return destination;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * bean; null until setImgs runs.
     */
    public List<ImgsBean> getImgs() {
        return imgs;
    }

    public int getIncId() {
        return incId;
    }

    public int getIsAuthor() {
        return isAuthor;
    }

    public String getLabel() {
        return label;
    }

    public double getLatitude() {
        return latitude;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public int getLikeStatus() {
        return likeStatus;
    }

    /**
     * Same sharing rule as getImgs: the stored list itself, or null.
     */
    public List<LikesBean> getLikesList() {
        return likesList;
    }

    public String getLocation() {
        return location;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public int getReadNum() {
        return readNum;
    }

    public int getReviewNum() {
        return reviewNum;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public int getShareNum() {
        return shareNum;
    }

    public long getShotTime() {
        return shotTime;
    }

    public int getStatus() {
        return status;
    }

    public int getStoreNum() {
        return storeNum;
    }

    public int getStoreStatus() {
        return storeStatus;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public int getTravelType() {
        return travelType;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserMobile() {
        return userMobile;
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

    public boolean isTravelTitle() {
        return isTravelTitle;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    /**
     * Stores the reference as given, so later changes to that cover object are seen through
     * getCover; passing null clears it.
     */
    public void setCover(TravelDetailBean.cover cover) {
        this.cover = cover;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Keeps the caller's list rather than copying it; for serialization to succeed, the list
     * passed here must itself be serializable.
     */
    public void setImgs(List<ImgsBean> imgs) {
        this.imgs = imgs;
    }

    public void setIncId(int incId) {
        this.incId = incId;
    }

    public void setIsAuthor(int isAuthor) {
        this.isAuthor = isAuthor;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setLikeStatus(int likeStatus) {
        this.likeStatus = likeStatus;
    }

    public void setLikesList(List<LikesBean> likesList) {
        this.likesList = likesList;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public void setReviewNum(int reviewNum) {
        this.reviewNum = reviewNum;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public void setShotTime(long shotTime) {
        this.shotTime = shotTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStoreNum(int storeNum) {
        this.storeNum = storeNum;
    }

    public void setStoreStatus(int storeStatus) {
        this.storeStatus = storeStatus;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTravelTitle(boolean travelTitle) {
        isTravelTitle = travelTitle;
    }

    public void setTravelType(int travelType) {
        this.travelType = travelType;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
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

    /**
     * imgs and likesList are declared after the accessors that use them; Java resolves fields
     * wherever they appear in the class body.
     */
    private List<ImgsBean> imgs;
    private List<LikesBean> likesList;

    /**
     * Cover image size and address for a record; width and height are floats here, while ImgsBean
     * uses ints, so callers converting between the two must cast or round.
     */
    static public class cover implements Serializable {

        /**
         * Stored as hight but reached only through getHeight and setHeight, so bean-style access
         * sees a property named height.
         */
        private float hight;
        private String imgUrl;
        private float width;

        public float getHeight() {
            return hight;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public float getWidth() {
            return width;
        }

        public void setHeight(float hight) {
            this.hight = hight;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setWidth(float width) {
            this.width = width;
        }
    }

    /**
     * One image entry of a record, with integer width and height, its own like counters and a
     * firstFlag; the record keeps these in imgs in the order the list was given.
     */
    static public class ImgsBean implements Serializable {

        private int firstFlag;
        private int height;
        private int id;
        private String imgUrl;
        private int likeNum;
        private int likeStatus;
        private int width;

        public int getFirstFlag() {
            return firstFlag;
        }

        public int getHeight() {
            return height;
        }

        public int getId() {
            return id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public int getLikeStatus() {
            return likeStatus;
        }

        public int getWidth() {
            return width;
        }

        public void setFirstFlag(int firstFlag) {
            this.firstFlag = firstFlag;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public void setLikeStatus(int likeStatus) {
            this.likeStatus = likeStatus;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    /**
     * One entry of likesList, carrying only a user id and an avatar string.
     */
    static public class LikesBean implements Serializable {

        private String userAvatar;
        private int userId;

        public String getUserAvatar() {
            return userAvatar;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserAvatar(String userAvatar) {
            this.userAvatar = userAvatar;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }
}
