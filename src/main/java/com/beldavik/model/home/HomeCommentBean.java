/*
 * Models one hotel comment and makes it Parcelable so Android Parcels can carry it. writeToParcel
 * and the protected Parcel constructor work as a pair: they write and read the same 21 fields in
 * the same order with the same types. CREATOR connects that constructor to the framework. String
 * getters return an empty string in place of null, while numeric getters return stored values.
 * Setters store values unchanged and play no part in the parcel path.
 */
package com.beldavik.model.home;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeCommentBean implements Parcelable {

    /**
     * id : 65891
     * level : 1
     * totalScore : 2.04
     * hotelId : 19378
     * layoutId : 116
     * layoutName : 尊享特大床房
     * checkIn : 2020-06-01
     * commentDate : 2020-06-02
     * rankScore : 4.684
     * countryId : 2
     * countryName : 中国
     * cityId : 513
     * cityName : 上海
     * landmarkId : 0
     * landmarkName :
     * lightspot : 路边儿;超近
     */

    private int id;
    private int level;
    private String nickName;
    private String avatar;
    /**
     * Scores are doubles, 2.04 for totalScore and 4.684 for rankScore in the sample, and both
     * travel through the parcel with writeDouble and readDouble.
     */
    private double totalScore;
    private int hotelId;
    private String hotelName;
    private int layoutId;
    private String layoutName;
    private String checkIn;
    private String commentContent;
    /**
     * Kept as one String; nothing in this class splits it into separate URLs.
     */
    private String commentImgUrls;
    private String commentDate;
    private double rankScore;
    private int countryId;
    private String countryName;
    private int cityId;
    private String cityName;
    private int landmarkId;
    private String landmarkName;
    //"电梯;太豪华"
    private String lightspot;

    /**
     * Required by Android's Parcelable contract: createFromParcel hands the Parcel to the
     * protected constructor, and newArray returns an array of the requested size filled with
     * nulls.
     */
    public static final Creator<HomeCommentBean> CREATOR = new Creator<HomeCommentBean>() {
        @Override
        public HomeCommentBean createFromParcel(Parcel source) {
            return new HomeCommentBean(source);
        }

        @Override
        public HomeCommentBean[] newArray(int size) {
            return new HomeCommentBean[size];
        }
    };

    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    public String getCheckIn() {
        return checkIn == null ? "" : checkIn;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName == null ? "" : cityName;
    }

    public String getCommentContent() {
        return commentContent == null ? "" : commentContent;
    }

    public String getCommentDate() {
        return commentDate == null ? "" : commentDate;
    }

    public String getCommentImgUrls() {
        return commentImgUrls == null ? "" : commentImgUrls;
    }

    public int getCountryId() {
        return countryId;
    }

    public String getCountryName() {
        return countryName == null ? "" : countryName;
    }

    public int getHotelId() {
        return hotelId;
    }

    public String getHotelName() {
        return hotelName == null ? "" : hotelName;
    }

    public int getId() {
        return id;
    }

    public int getLandmarkId() {
        return landmarkId;
    }

    public String getLandmarkName() {
        return landmarkName == null ? "" : landmarkName;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public String getLayoutName() {
        return layoutName == null ? "" : layoutName;
    }

    public int getLevel() {
        return level;
    }

    public String getLightspot() {
        return lightspot == null ? "" : lightspot;
    }

    public String getNickName() {
        return nickName == null ? "" : nickName;
    }

    public double getRankScore() {
        return rankScore;
    }

    public double getTotalScore() {
        return totalScore;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCheckIn(String checkIn) {
        this.checkIn = checkIn;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setCommentDate(String commentDate) {
        this.commentDate = commentDate;
    }

    public void setCommentImgUrls(String commentImgUrls) {
        this.commentImgUrls = commentImgUrls;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setHotelId(int hotelId) {
        this.hotelId = hotelId;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLandmarkId(int landmarkId) {
        this.landmarkId = landmarkId;
    }

    public void setLandmarkName(String landmarkName) {
        this.landmarkName = landmarkName;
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

    public void setLightspot(String lightspot) {
        this.lightspot = lightspot;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRankScore(double rankScore) {
        this.rankScore = rankScore;
    }

    public void setTotalScore(double totalScore) {
        this.totalScore = totalScore;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must stay identical to the read order in the Parcel constructor. For
        // example, adding a String after id here but not there would make level and every later
        // field read the wrong bytes. writeString accepts null and readString returns it, so null
        // Strings survive the round trip and the getters still turn them into "".
        dest.writeInt(this.id);
        dest.writeInt(this.level);
        dest.writeString(this.nickName);
        dest.writeString(this.avatar);
        dest.writeDouble(this.totalScore);
        dest.writeInt(this.hotelId);
        dest.writeString(this.hotelName);
        dest.writeInt(this.layoutId);
        dest.writeString(this.layoutName);
        dest.writeString(this.checkIn);
        dest.writeString(this.commentContent);
        dest.writeString(this.commentImgUrls);
        dest.writeString(this.commentDate);
        dest.writeDouble(this.rankScore);
        dest.writeInt(this.countryId);
        dest.writeString(this.countryName);
        dest.writeInt(this.cityId);
        dest.writeString(this.cityName);
        dest.writeInt(this.landmarkId);
        dest.writeString(this.landmarkName);
        dest.writeString(this.lightspot);
    }

    /**
     * Starts with every number at 0 and every String at null; the values come from the setters
     * afterwards.
     */
    public HomeCommentBean() {
    }

    /**
     * Called through CREATOR; reads the 21 fields back in the order writeToParcel wrote them, ints
     * with readInt, doubles with readDouble and Strings with readString.
     */
    protected HomeCommentBean(Parcel in) {
        this.id = in.readInt();
        this.level = in.readInt();
        this.nickName = in.readString();
        this.avatar = in.readString();
        this.totalScore = in.readDouble();
        this.hotelId = in.readInt();
        this.hotelName = in.readString();
        this.layoutId = in.readInt();
        this.layoutName = in.readString();
        this.checkIn = in.readString();
        this.commentContent = in.readString();
        this.commentImgUrls = in.readString();
        this.commentDate = in.readString();
        this.rankScore = in.readDouble();
        this.countryId = in.readInt();
        this.countryName = in.readString();
        this.cityId = in.readInt();
        this.cityName = in.readString();
        this.landmarkId = in.readInt();
        this.landmarkName = in.readString();
        this.lightspot = in.readString();
    }
}
