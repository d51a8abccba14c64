/*
 * Holds member profile data and derives level-related display text from it: the shown name,
 * current and target level names, keep-or-upgrade hints, a keep deadline, and the max/current pair
 * for night or point progress. Most of these branch on level (1 to 6, per the field comment) and
 * on isKeepLevel(). isKeepLevel() combines the current nights and points with the keep thresholds
 * and levelIndate. A protected Parcel constructor fills the fields in one fixed order.
 */
package com.beldavik.model.member;

import android.content.Context;
import android.os.Parcel;
import android.text.TextUtils;

import com.beldavik.R;
import com.beldavik.model.message.MemberServiceBean;
import com.beldavik.util.TimeUtils;

import java.util.List;

public class HomeMemberV2Bean {

    public String buyDiamondDesc;

    /**
     * 优惠券数
     */
    public int dueCoupon;

    /**
     * 会员保持时间（毫秒数）
     */
    public long levelIndate;
    /**
     * 当前等级间夜数
     */
    public int levelNightNum;
    /**
     * 当前等级积分
     */
    public int levelIntegral;
    /**
     * 保留等级所需积分
     */
    public int keepIntegral;
    /**
     * 保留等级所需间夜数
     */
    public int keepNightNum;
    /**
     * 达到等级所需积分
     */
    public int reachIntegral;
    /**
     * 达到等级所需间夜数
     */
    public int reachRoomNight;

    /**
     * Reads strings, ints and longs in a fixed order, with the rights list in the middle via
     * VipRight.CREATOR. Whatever writes the parcel must use exactly this order and these types.
     */
    protected HomeMemberV2Bean(Parcel in) {
        nickName = in.readString();
        realName = in.readString();
        level = in.readInt();
        score = in.readInt();
        levelIndate = in.readLong();
        levelNightNum = in.readInt();
        levelIntegral = in.readInt();
        avatar = in.readString();
        signature = in.readString();
        collectNum = in.readInt();
        commentNum = in.readInt();
        couponNum = in.readInt();
        travelNoteNum = in.readInt();
        waitPayNum = in.readInt();
        waitCommentNum = in.readInt();
        id = in.readLong();
        buyDiamondDesc = in.readString();
        dueCoupon = in.readInt();
        rights = in.createTypedArrayList(VipRight.CREATOR);
        keepIntegral = in.readInt();
        keepNightNum = in.readInt();
        reachIntegral = in.readInt();
        reachRoomNight = in.readInt();
        cardNum = in.readInt();
        walletAmount = in.readLong();
    }

    /**
     * 获取会员卡数量
     */
    public int cardNum;
    /**
     * 钱包金额 单位分
     */
    public long walletAmount;
    /**
     * 会员等级权益
     */
    public List<VipRight> rights;

    /**
     * 昵称
     */
    public String nickName;
    /**
     * 用户真实名
     */
    public String realName;
    /**
     * (1:金卡会员,2:白金会员,3:钻石会员,4:黑金会员,5:紫金会员,6:普卡会员)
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
     * 个性签名
     */
    public String signature;

    /**
     * 用户ID
     */
    public long id;


    /**
     * 用户真实名
     */
    public String getName() {
        // Falls back from real name to nickname to a fixed default, treating null and empty alike
        // via TextUtils.isEmpty.
        if (TextUtils.isEmpty(realName)) {
            if (TextUtils.isEmpty(nickName)) {
                return "花粉";
            } else {
                return nickName;
            }
        } else {
            return realName;
        }
    }

    /**
     * 是否保级
     */
    public boolean isKeepLevel() {
        // True only when both counts are below their keep thresholds and the TimeUtils check on
        // levelIndate passes. E.g. 3 of 10 nights and 100 of 500 points still depend on that time
        // check.
        return levelNightNum < keepNightNum
                && levelIntegral < keepIntegral && TimeUtils.isGreaterOneYearWithNow(levelIndate);
    }

    /**
     * 是否是升级
     */
    public boolean isSpeed() {
        // False only for levels 3 and 4; any other value, including unknown ones, counts as
        // upgrade.
        return !(3 == level
                || 4 == level);
    }

    public String getLevelHint() {
        //提前保级
        if (4 == level) {
            // Level 4 shows the keep hint when isKeepLevel() holds, and otherwise the
            // already-kept-early text.
            return isKeepLevel() ? "可保级" : "您已提前保级";
        }
        // Levels 6 and 1 always get the upgrade hint. Other levels get the keep hint when
        // isKeepLevel() holds, else the upgrade hint.
        return 6 == level ? "可升级" : 1 == level ? "可升级" : isKeepLevel() ? "可保级" : "可升级";
    }

    public String getLevel() {
        // Returns the level being worked toward. For levels 5, 3 and 2 it is the current name
        // while keeping, otherwise another name (5 gives diamond, 3 black gold, 2 diamond). Level
        // 4 is fixed, 6 gives gold card, and 1 or any unknown value gives platinum.
        if (5 == level) {
            return isKeepLevel() ? "紫金会员" : "钻石会员";
        } else if (3 == level) {
            return isKeepLevel() ? "钻石会员" : "黑金会员";
        } else if (4 == level) {
            return "黑金会员";
        } else if (6 == level) {
            return "金卡会员";
        } else if (2 == level) {
            return isKeepLevel() ? "白金会员" : "钻石会员";
        } else {
            return "白金会员";
        }
    }

    public String getCurrentLevelName() {
        // Maps level to its own name; 1 and any unknown value both fall to the gold card name.
        if (5 == level) {
            return "紫金会员";
        } else if (3 == level) {
            return "钻石会员";
        } else if (4 == level) {
            return "黑金会员";
        } else if (2 == level) {
            return "白金会员";
        } else if (6 == level) {
            return "普卡会员";
        } else {
            return "金卡会员";
        }
    }

    public String getKeepTime() {
        // Only levels other than 1 that are keeping get a date: levelIndate formatted by TimeUtils
        // with a suffix appended. Otherwise the result is the empty string.
        if (1 != level && isKeepLevel()) {
            return String.format("%s前", TimeUtils.millis2StringYMROther(levelIndate));
        }
        return "";
    }

    public int getMax(boolean isNit) {
        // isNit picks nights over points. Levels other than 1 use the keep threshold while keeping
        // and the reach threshold otherwise; level 1 always uses the reach threshold. Pair with
        // getCurrent(isNit) for a progress ratio.
        if (1 != level) {
            if (isNit) {
                return isKeepLevel() ? keepNightNum : reachRoomNight;
            } else {
                return isKeepLevel() ? keepIntegral : reachIntegral;
            }
        } else {
            return isNit ? reachRoomNight : reachIntegral;
        }
    }

    public int getCurrent(boolean isNit) {
        return isNit ? levelNightNum : levelIntegral;
    }

    public String getLevelName(Context context) {
        // Each known level fills the same string resource template with its name. An unknown level
        // returns a fixed text without the template.
        if (1 == level) {
            return String.format(context.getString(R.string.str_member_level_name_hint), "金卡会员");
        } else if (2 == level) {
            return String.format(context.getString(R.string.str_member_level_name_hint), "白金会员");
        } else if (3 == level) {
            return String.format(context.getString(R.string.str_member_level_name_hint), "钻石会员");
        } else if (4 == level) {
            return String.format(context.getString(R.string.str_member_level_name_hint), "黑金会员");
        } else if (5 == level) {
            return String.format(context.getString(R.string.str_member_level_name_hint), "紫金会员");
        } else if (6 == level) {
            return String.format(context.getString(R.string.str_member_level_name_hint), "普卡会员");
        } else {
            return "未知";
        }
    }

    public List<MemberServiceBean> serviceItem;

    /**
     * 消息提醒
     */
    public RemindMsg remindMsgVO;


    /**
     * Message Data.
     */
    public class RemindMsg {
        /**
         * The data.
         */
        public RemindMsgDataBean data;
        /**
         * 类型(1:升级提醒 2 生日, 3 续费提醒 4 公告)
         */
        public int type;
    }

    /**
     * The Date bean.
     */
    public class RemindMsgDataBean {
        /**
         * 0：展示详情内容 1：点击领券(服务端调用领优惠券)
         */
        public int receiveStatus;

        /**
         * The Desc.
         */
        public String desc;


        public int type;
    }
}
