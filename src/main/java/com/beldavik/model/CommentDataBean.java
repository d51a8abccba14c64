/*
 * Holds one review as a mutable record: who wrote it, an optional reply, the stay or order it
 * belongs to, category ratings, text and images, plus two UI flags for selection and expansion.
 * Almost every member is a plain field with a getter and setter that store and return values
 * unchanged, with no checks, so nulls and out-of-range numbers pass through. isHotel is the only
 * derived value, read from type. Two nested types carry list entries: TourScore, a static class
 * that can be built on its own, and TourExperience, an inner class tied to an enclosing bean.
 */
package com.beldavik.model;

import java.util.List;

/**
 * Fields keep their defaults until setters run: null for strings and lists, 0 for numbers and
 * false for the flags, so a fresh bean reports isHotel() as false.
 */
public class CommentDataBean {
    private String id;  /* 评论id*/
    private int userId; /* 用户id*/
    private int pmsHotelId;
    private String avatar;  /* 用户头像*/
    private String nickName;    /* 昵称*/
    private String userName;    /* 用户名*/
    private String realName;    /* 实名*/
    private String mobile;  /* 手机号*/
    /**
     * Public, yet also exposed through isSelect() and setSelect(), so code may write it either way
     * and both routes see the same value.
     */
    public boolean isSelect;

    /**
     * The reply fields are independent of each other; nothing here requires a reply name or date
     * when reply content is set.
     */
    private int replyUserId;    /* 回复人id*/
    private String replyUserName;   /* 回复人*/
    private String replyCommentContent; /* 回复内容*/
    private String replyCommentDate;    /* 回复时间*/
    private String channel; /* 渠道*/

    private String channelHotelId;

    private double userScore;

    /**
     * Private counterpart of isSelect, read through isExpand() and written through setExpand(),
     * whose name drops the "is".
     */
    private boolean isExpand;
/**
 * Public like productName, and also reachable through getProductId and setProductId.
 */
public long productId;
    /**
     * checkIn, checkOut and checkinDate are separate strings, with no parsing and no ordering
     * check between them here.
     */
    private String checkIn; /* 入住时间*/
    private String checkOut;    /* 退房时间 */
    private String checkinDate;
    private String checkType;   /* 入住方式*/
    private String orderNo; /* 订单号*/
public String productName;
    private String hotelName;   /* 酒店名字*/
    private int hotelId;
    private String goodName;    /* 商品名*/
    private String layoutName;  /* 房型*/
    private int layoutId;   //房型id
    private int roomNum;    /* 房间数量*/
    private int level;
    private int type;   /* 点评类型 2酒店点评*/
    private int topFlag;
    /**
     * departureDate, createTime and updateTime are longs stored as given; the class applies no
     * unit or time zone.
     */
    private long departureDate;
    private double ratingService;
    private double ratingHealth;
    private double ratingCostPerformance;
    private double ratingSafe;
    /**
     * Stored separately from the four category ratings above; nothing here averages them or
     * derives it from them.
     */
    private double totalScore;
    private String tourCommentId;
    /**
     * A long here, while CommentDetailBean holds an int and CommentMoreBean a string under the
     * same name, so values moved between them need conversion.
     */
    private long incId;
    /**
     * Stored without a range check; this class interprets no state codes.
     */
    private int state;  // 点评状态
    private String commentContent;  /* 点评内容*/
    /**
     * Held as a single string rather than a list; this class does no splitting into separate
     * images.
     */
    private String commentImgUrls;  /* 点评图片*/
    private long createTime;    /* 点评创建时间*/
    private long updateTime;    /* 点评更新时间*/
    private int nightNum;

    /**
     * Compares type with 2, so type 2 gives true and 0, 1 or 3 give false; if type was never set
     * it stays 0 and the result is false.
     */
    public boolean isHotel(){ return 2 == type;}
    /**
     * Both lists stay null until set, and their getters return the stored list itself, so changes
     * made through a returned list show in this bean.
     */
    private List<TourExperience> tourExperience;
    private List<TourScore> tourScore;  // 旅拍评分

    /**
     * Static, so instances can be created without a CommentDataBean; all three fields are public.
     */
    public static class TourScore{
        public int type;
        public int score;
        public String desc;

        /**
         * Leaves desc null and score and type at 0.
         */
        public TourScore(){}

        /**
         * Sets desc and score only; type keeps its default 0, so callers that need a type must
         * assign the public field afterwards.
         */
        public TourScore(String desc, int score){
            this.desc = desc;
            this.score = score;
        }
    }

    /**
     * Non-static inner class, so each instance holds a reference to an enclosing CommentDataBean
     * and plain construction needs one, as in bean.new TourExperience().
     */
    public class  TourExperience{
        public boolean isSelect;
        public int type;
        public String desc;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getChannel() {
        return channel;
    }

    public String getChannelHotelId() {
        return channelHotelId;
    }

    public String getCheckIn() {
        return checkIn;
    }

    public String getCheckOut() {
        return checkOut;
    }

    public String getCheckType() {
        return checkType;
    }

    public String getCheckinDate() {
        return checkinDate;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getCommentImgUrls() {
        return commentImgUrls;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getDepartureDate() {
        return departureDate;
    }

    public String getGoodName() {
        return goodName;
    }

    public int getHotelId() {
        return hotelId;
    }

    public String getHotelName() {
        return hotelName;
    }

    public String getId() {
        return id;
    }

    public long getIncId() {
        return incId;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public String getLayoutName() {
        return layoutName;
    }

    public int getLevel() {
        return level;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public int getNightNum() {
        return nightNum;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getPmsHotelId() {
        return pmsHotelId;
    }

    public long getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public double getRatingCostPerformance() {
        return ratingCostPerformance;
    }

    public double getRatingHealth() {
        return ratingHealth;
    }

    public double getRatingSafe() {
        return ratingSafe;
    }

    public double getRatingService() {
        return ratingService;
    }

    public String getRealName() {
        return realName;
    }

    public String getReplyCommentContent() {
        return replyCommentContent;
    }

    public String getReplyCommentDate() {
        return replyCommentDate;
    }

    public double getReplyUserId() {
        return replyUserId;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public int getRoomNum() {
        return roomNum;
    }

    public int getState() {
        return state;
    }

    public int getTopFlag() {
        return topFlag;
    }

    public double getTotalScore() {
        return totalScore;
    }

    public String getTourCommentId() {
        return tourCommentId;
    }

    public List<TourExperience> getTourExperience() {
        return tourExperience;
    }

    public List<TourScore> getTourScore() {
        return tourScore;
    }

    public int getType() {
        return type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public double getUserScore() {
        return userScore;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setChannelHotelId(String channelHotelId) {
        this.channelHotelId = channelHotelId;
    }

    public void setCheckIn(String checkIn) {
        this.checkIn = checkIn;
    }

    public void setCheckOut(String checkOut) {
        this.checkOut = checkOut;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    public void setCheckinDate(String checkinDate) {
        this.checkinDate = checkinDate;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setCommentImgUrls(String commentImgUrls) {
        this.commentImgUrls = commentImgUrls;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDepartureDate(long departureDate) {
        this.departureDate = departureDate;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public void setHotelId(int hotelId) {
        this.hotelId = hotelId;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIncId(long incId) {
        this.incId = incId;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setLayoutName(String layoutName) {
        this.layoutName = layoutName;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNightNum(int nightNum) {
        this.nightNum = nightNum;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPmsHotelId(int pmsHotelId) {
        this.pmsHotelId = pmsHotelId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRatingCostPerformance(double ratingCostPerformance) {
        this.ratingCostPerformance = ratingCostPerformance;
    }

    public void setRatingHealth(double ratingHealth) {
        this.ratingHealth = ratingHealth;
    }

    public void setRatingSafe(double ratingSafe) {
        this.ratingSafe = ratingSafe;
    }

    public void setRatingService(double ratingService) {
        this.ratingService = ratingService;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setReplyCommentContent(String replyCommentContent) {
        this.replyCommentContent = replyCommentContent;
    }

    public void setReplyCommentDate(String replyCommentDate) {
        this.replyCommentDate = replyCommentDate;
    }

    public void setReplyUserId(int replyUserId) {
        this.replyUserId = replyUserId;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public void setRoomNum(int roomNum) {
        this.roomNum = roomNum;
    }

    /**
     * Writes the public isSelect field, so setSelect(false) clears a value that other code may
     * have set directly on the field.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTopFlag(int topFlag) {
        this.topFlag = topFlag;
    }

    public void setTotalScore(double totalScore) {
        this.totalScore = totalScore;
    }

    public void setTourCommentId(String tourCommentId) {
        this.tourCommentId = tourCommentId;
    }

    /**
     * Stores the given list reference without copying; passing null clears it, and later
     * getTourExperience() calls return null.
     */
    public void setTourExperience(List<TourExperience> tourExperience) {
        this.tourExperience = tourExperience;
    }

    public void setTourScore(List<TourScore> tourScore) {
        this.tourScore = tourScore;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserScore(double userScore) {
        this.userScore = userScore;
    }
}
