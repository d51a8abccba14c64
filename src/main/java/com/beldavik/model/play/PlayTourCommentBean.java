/*
 * Holds one tour comment as a plain mutable record: commenter details, the product, good and order
 * it belongs to, its text and images, a total score, an optional reply, and two nested lists of
 * score and experience entries. Every field is private with a matching getter and setter. None of
 * them validates, converts or copies, so the object carries exactly what was last assigned.
 */
package com.beldavik.model.play;

import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument one leaves every numeric field at zero
 * and every String and List at null until a setter runs.
 */
public class PlayTourCommentBean {

    /**
     * id is a String while productId, goodId, userId and the other ids here are int, so the two
     * kinds of id are not interchangeable without conversion.
     */
    private String id;
    private String mobile;
    private String nickName;
    private String avatar;
    private String productName;
    private int productId;
    private String productCode;
    private int goodId;
    private String goodName;
    private int incId;
    private int userId;
    private String realName;
    private int tourCategory;
    private int operator;
    private String operatorName;
    /**
     * Stored as a single String rather than a list; nothing in this class splits it into separate
     * image addresses.
     */
    private String commentImgUrls;
    private String commentContent;
    private int level;
    private String orderNo;
    private int status;
    /**
     * createTime, updateTime and departureDate are longs with no unit or conversion applied here;
     * an unset one reads as 0, the same as a real value of zero.
     */
    private long createTime;
    private long updateTime;
    private long departureDate;
    private int topFlag;
    /**
     * Held as a double, independent of the float scores in tourScore: nothing here sums or
     * averages those entries, so this value only changes through setTotalScore.
     */
    private double totalScore;
    private String replyCommentContent;
    /**
     * A String, unlike the long createTime, so the reply date comes back in whatever text form it
     * was set with.
     */
    private String replyCommentDate;
    private int replyUserId;
    private String replyUserName;
    private String checkType;
    /**
     * Both lists start null rather than empty, so callers iterating them must check for null
     * first.
     */
    private List<PlayTourScoreBean> tourScore;
    private List<PlayTourExperienceBean> tourExperience;

    public String getAvatar() {
        return avatar;
    }

    public String getCheckType() {
        return checkType;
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

    public int getGoodId() {
        return goodId;
    }

    public String getGoodName() {
        return goodName;
    }

    public String getId() {
        return id;
    }

    public int getIncId() {
        return incId;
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

    public int getOperator() {
        return operator;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getProductCode() {
        return productCode;
    }

    public int getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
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

    public int getReplyUserId() {
        return replyUserId;
    }

    public Object getReplyUserName() {
        return replyUserName;
    }

    public int getStatus() {
        return status;
    }

    public int getTopFlag() {
        return topFlag;
    }

    public double getTotalScore() {
        return totalScore;
    }

    public int getTourCategory() {
        return tourCategory;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this bean's list.
     */
    public List<PlayTourExperienceBean> getTourExperience() {
        return tourExperience;
    }

    public List<PlayTourScoreBean> getTourScore() {
        return tourScore;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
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

    public void setGoodId(int goodId) {
        this.goodId = goodId;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIncId(int incId) {
        this.incId = incId;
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

    public void setOperator(int operator) {
        this.operator = operator;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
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

    /**
     * Accepts any int; no range is enforced for status, level, topFlag or the other int codes.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setTopFlag(int topFlag) {
        this.topFlag = topFlag;
    }

    public void setTotalScore(double totalScore) {
        this.totalScore = totalScore;
    }

    public void setTourCategory(int tourCategory) {
        this.tourCategory = tourCategory;
    }

    /**
     * Keeps the passed reference as is: later changes to the caller's list show up in this bean,
     * and passing null clears it.
     */
    public void setTourExperience(List<PlayTourExperienceBean> tourExperience) {
        this.tourExperience = tourExperience;
    }

    public void setTourScore(List<PlayTourScoreBean> tourScore) {
        this.tourScore = tourScore;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
