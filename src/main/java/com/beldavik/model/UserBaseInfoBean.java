/*
 * Holds a user's profile, membership and promotion data, and supports editing the profile.
 * getUserBaseInfoBean copies the editable fields into a new bean and turns the birthday from epoch
 * milliseconds into a date string. getUserBaseInfoChageMap turns the editable fields into a
 * parameter map and skips empty ones. equals compares only sex and the editable text fields.
 * Membership details and daily task status are held in two inner Serializable classes.
 */
package com.beldavik.model;

import android.text.TextUtils;

import com.beldavik.util.TimeUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户数据bean
 *
 */
public class UserBaseInfoBean implements Serializable {
    /**
     * 用户ID
     */
    public int userId;
    /**
     * 头像 string 保存七牛授权的key
     */
    public String avatar;
    /**
     * 真实姓名 string
     */
    public String realName;
    /**
     * 昵称 string
     */
    public String nickName;
    /**
     * 性别，默认空 int 0: 空；1：男；2：女；3：不公开
     */
    public int sex;
    /**
     * 个人签名 string
     */
    public String signature;
    /**
     * 手机号码 string
     */
    public String mobile;
    /**
     * 绑定卡号 string
     */
    public String cardId;
    public long createTime;
    /**
     * 用户背景图
     */
    public String background;
    /**
     * 积分
     */
    public int score;
    /**
     * 生日，展示字段（与userInfo一致）
     */
    public String birthday;
    public int followStatus;
    public int level;

    public int levelNightNum;
    public long levelIndate;
    /**
     * Created empty with each instance, so it is non-null unless something replaces it with null.
     */
    public Map<String, String> statisticsInfo = new HashMap<>();
    public boolean isLyStaff;
    public String registerId;

    /** 会员收益 */
    public int levelIntegral;
    /**
     * 普通身份证号
     */
    public String identityCard;

    public int frozen;
    /** 用户会员 */
    public MemberLevelResultBean memberLevelResult;
    /** 每日任务状况 */
    public DailyTaskResultBean dailyTaskCompleteStatusResult;
    /** 推广活动参数的唯一标识 */
    public String source;
    /** 推广渠道名称 */
    public String popularizeChannelName;
    /** 推广渠道 */
    public String popularizeChannel;
    /** 推广活动名称 */
    public String popularizeActivityName;
    /** 推广活动 */
    public String popularizeActivity;

    /**
     * 提醒方式 0:开启，1:不开启默认为0
     */
    public int reminderType;

    /**
     * Builds a new bean holding only the editable fields, while everything else keeps its default,
     * for example userId 0 and an empty statisticsInfo. The birthday here must be epoch
     * milliseconds as text: a non-numeric value makes Long.parseLong throw, and an empty one
     * leaves the copy's birthday null.
     */
    public UserBaseInfoBean getUserBaseInfoBean() {
        UserBaseInfoBean editorBaseInfoBean = new UserBaseInfoBean();
        editorBaseInfoBean.avatar = this.avatar;
        editorBaseInfoBean.realName = this.realName;
        editorBaseInfoBean.nickName = this.nickName;
        editorBaseInfoBean.sex = this.sex;
        if (!TextUtils.isEmpty(this.birthday)) {
            editorBaseInfoBean.birthday = TimeUtils.millis2StringYMR(Long.parseLong(this.birthday));
        }
        editorBaseInfoBean.signature = this.signature;
        editorBaseInfoBean.identityCard = this.identityCard;
        editorBaseInfoBean.background = this.background;
        return editorBaseInfoBean;
    }

    /**
     * 获取需要修改的user参数
     *
     * @return 返回需要修改的map
     */
    public Map<String, String> getUserBaseInfoChageMap() {
        // Empty text fields are left out, so the map never carries a blank value for any of them.
        Map<String, String> changeMap = new HashMap<>();
        if (!TextUtils.isEmpty(this.avatar)) {
            changeMap.put("avatar", this.avatar);
        }
        if (!TextUtils.isEmpty(this.realName)) {
            changeMap.put("realName", this.realName);
        }
        if (!TextUtils.isEmpty(this.nickName)) {
            changeMap.put("nickName", this.nickName);
        }
        // sex is always present in the map. Values 1 and 2 pass through, and any other value,
        // including 0 for unset, is sent as 3.
        if (this.sex == 1 || this.sex == 2) {
            changeMap.put("sex", String.valueOf(this.sex));
        } else {
            changeMap.put("sex", String.valueOf(3));
        }
        if (!TextUtils.isEmpty(this.birthday)) {
            changeMap.put("birthday", this.birthday);
        }
        if (!TextUtils.isEmpty(this.signature)) {
            changeMap.put("signature", this.signature);
        }
        if (!TextUtils.isEmpty(this.identityCard)) {
            // A value containing "*" is left out, so a masked identity card number is never put in
            // the map.
            if (!this.identityCard.contains("*"))
                changeMap.put("identityCard", this.identityCard);
        }
        if (!TextUtils.isEmpty(this.background)) {
            changeMap.put("background", this.background);
        }
        return changeMap;
    }

    /**
     * Checks only sex and the editable text fields, and compares each text field only when this
     * bean's value is non-empty. The check is one-sided: a bean with an empty avatar equals one
     * whose avatar is "k1", but not the reverse. userId and the other fields are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        UserBaseInfoBean bean = (UserBaseInfoBean) o;

        // sex is the one field that must always match.
        if (this.sex != bean.sex) return false;
        if (!TextUtils.isEmpty(this.avatar) && (!avatar.equals(bean.avatar))) return false;
        if (!TextUtils.isEmpty(this.birthday) && (!birthday.equals(bean.birthday))) return false;
        if (!TextUtils.isEmpty(this.identityCard) && (!identityCard.equals(bean.identityCard)))
            return false;
        if (!TextUtils.isEmpty(this.realName) && (!realName.equals(bean.realName))) return false;
        if (!TextUtils.isEmpty(this.nickName) && (!nickName.equals(bean.nickName))) return false;
        if (!TextUtils.isEmpty(this.background) && (!background.equals(bean.background)))
            return false;
        if (!TextUtils.isEmpty(this.signature) && (!signature.equals(bean.signature))) return false;

        return true;
    }

    /**
     * Inner class, so each instance belongs to a UserBaseInfoBean, and serializing it writes that
     * enclosing bean too.
     */
    public class MemberLevelResultBean implements Serializable {

        /**
         * Id
         */
        public int id;
        /**
         * 等级 0，代表未绑定或车票会员 -1.C客会员 0.普卡会员 1、银卡 2、金卡 3、白金卡 4、钻石卡 5、至尊卡
         */
        public int level;
        /**
         * 升级邮件达到的会员等级积分
         */
        public long reachIntegral;
        /**
         * 0:白骑士, 1: 飞行员
         */
        public String levelName;
        /**
         * 会员等级描述
         */
        public String desc;
        /**
         * 会员等级来源 0:系统同步的会员等级; 1:程序员修改的等级;
         */
        public String system;
        /**
         * 会员等级对应的价格(分)
         */
        public long price;
        /**
         * 有效时长(以月为单位) 默认:12个月;
         */
        public int indate;
        /**
         * 是否续费,0否,1是 默认:1
         */
        public int isKeep;
        /**
         * 续费,保留成功维持的保级夜数
         */
        public int keepNightNum;
        /**
         * 会员等级享受酒店折扣 如:总折扣98,code上送98
         */
        public int discount;
        public int operator;
        /**
         * 创建时间
         */
        public long createTime;
        /**
         * 更新时间
         */
        public long updateTime;
    }

    /**
     * Holds a flag for each daily task, plus a date kept as a string.
     */
    public class DailyTaskResultBean implements Serializable {

        public boolean signIn;

        public boolean wechatEverydayShare;

        public boolean personalData;

        public String date;
    }
}
