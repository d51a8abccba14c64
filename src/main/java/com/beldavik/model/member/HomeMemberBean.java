/*
 * Holds a member's profile and counters for a home screen and passes them between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must stay in step, field by
 * field and type by type. The travel picture count and photo list are not part of that stream, so
 * a copy rebuilt from a parcel has them at their defaults (0 and null).
 */
package com.beldavik.model.member;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HomeMemberBean implements Parcelable {

    /**
     * 昵称
     */
    public String nickName;
    /**
     * 用户真实名
     */
    public String realName;
    /**
     * 会员等级
     */
    public int level;
    /**
     * 总评分
     */
    public int score;
    /**
     * 头像
     */
    public String avatar;
    /**
     * 收藏数
     */
    public int collectNum;
    /**
     * 评价数
     */
    public int commentNum;
    /**
     * 优惠券数
     */
    public int couponNum;
    /**
     * 旅游笔记数
     */
    public int travelNoteNum;
    /**
     * 待付款数
     */
    public int waitPayNum;
    /**
     * 待评价数
     */
    public int waitCommentNum;

    /**
     * 用户ID
     */
    public long id;

    /**
     * 个性签名
     */
    public String signature;

    public int travelPicNum;

    public List<TravelPhoto> travelPhotos;

    /**
     * Read order must match writeToParcel: nickName, realName, level, score, avatar, the five
     * counters, then id and signature.
     */
    protected HomeMemberBean(Parcel in) {
        nickName = in.readString();
        realName = in.readString();
        level = in.readInt();
        score = in.readInt();
        avatar = in.readString();
        collectNum = in.readInt();
        commentNum = in.readInt();
        couponNum = in.readInt();
        travelNoteNum = in.readInt();
        waitPayNum = in.readInt();
        waitCommentNum = in.readInt();
        id = in.readLong();
        signature = in.readString();
    }

    /**
     * Lets Android rebuild instances from a parcel by delegating to the protected constructor.
     * newArray only allocates an empty array of the given size.
     */
    public static final Creator<HomeMemberBean> CREATOR = new Creator<HomeMemberBean>() {
        @Override
        public HomeMemberBean createFromParcel(Parcel in) {
            return new HomeMemberBean(in);
        }

        @Override
        public HomeMemberBean[] newArray(int size) {
            return new HomeMemberBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract the Parcel constructor reads back. Adding or reordering
        // a field here needs the same change there.
        dest.writeString(nickName);
        dest.writeString(realName);
        dest.writeInt(level);
        dest.writeInt(score);
        dest.writeString(avatar);
        dest.writeInt(collectNum);
        dest.writeInt(commentNum);
        dest.writeInt(couponNum);
        dest.writeInt(travelNoteNum);
        dest.writeInt(waitPayNum);
        dest.writeInt(waitCommentNum);
        dest.writeLong(id);
        dest.writeString(signature);
    }

    /**
     * A non-static inner class, so each instance needs an enclosing HomeMemberBean.
     */
    public class TravelPhoto {
        public String name;
        public String value;
    }
}
