/*
 * Serializable holder for one like record, made up of a numeric id and the liking user's profile,
 * with that user's like, note and picture counts nested one level deeper. All three classes are
 * plain getter and setter containers with no logic or checks. UserInfo and StatisticsInfo are
 * inner, non-static classes, so each instance keeps a hidden reference to its enclosing object and
 * must be created through one, as in praise.new UserInfo().
 */
package com.beldavik.model;

import java.io.Serializable;

public class PraiseBean implements Serializable{
    public long incId;
    public UserInfo userInfo;

    public void setIncId(long incId) {
        this.incId = incId;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public long getIncId() {
        return incId;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Because it is not static, serializing a UserInfo also serializes its enclosing PraiseBean.
     * That works only because PraiseBean is Serializable as well.
     */
    public class UserInfo implements Serializable{
        public String avatar;//头像地址
        public int level;//等级
        public String levelName;//等级名称
        public String nickName;//昵称
        public String signature;//个性签名
        public int userId;//用户id
        /**
         * Unlike the other profile fields this one is private, so outside code reaches it only
         * through the getter and setter.
         */
        private StatisticsInfo statisticsInfo;//统计信息

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setStatisticsInfo(StatisticsInfo statisticsInfo) {
            this.statisticsInfo = statisticsInfo;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getLevel() {
            return level;
        }

        public String getLevelName() {
            return levelName;
        }

        public String getNickName() {
            return nickName;
        }

        public String getSignature() {
            return signature;
        }

        public StatisticsInfo getStatisticsInfo() {
            return statisticsInfo;
        }

        public int getUserId() {
            return userId;
        }

        /**
         * Inner to UserInfo, so creating one needs a UserInfo instance, as in userInfo.new
         * StatisticsInfo(), and serializing it also writes that UserInfo.
         */
        public class StatisticsInfo implements Serializable{
            public int likeNum;
            public int noteNum;
            public int picNum;

            public void setLikeNum(int likeNum) {
                this.likeNum = likeNum;
            }

            public void setNoteNum(int noteNum) {
                this.noteNum = noteNum;
            }

            public void setPicNum(int picNum) {
                this.picNum = picNum;
            }

            public int getLikeNum() {
                return likeNum;
            }

            public int getNoteNum() {
                return noteNum;
            }

            public int getPicNum() {
                return picNum;
            }
        }
    }
}
