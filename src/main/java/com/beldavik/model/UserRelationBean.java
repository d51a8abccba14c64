/*
 * Holds a relation record: an incremental id, a user id and the other user's public profile,
 * including follow status, level and statistics.
 */
package com.beldavik.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class UserRelationBean implements Serializable {

    /**
     * Starts at 0 until it is set.
     */
    public long incId = 0;

    public long userId;

    public UserInfo userInfo;

    /**
     * Inner Serializable class, so serializing it also writes the enclosing UserRelationBean.
     */
    public class UserInfo implements Serializable {
        public long userId;

        /**
         * 用户昵称
         */
        public String nickName;

        /**
         * 个人信息签名
         */
        public String signature;

        /**
         * 用户头像url
         */
        public String avatar;

        /**
         * 用户背景图url
         */
        public String background;

        /**
         * 关注状态：0(未关注)，1(已关注)，-1(不存在)
         */
        public int followStatus;


        public int level;


        public String levelName;

        /**
         * Created empty with each instance.
         */
        public Map<String, String> statisticsInfo = new HashMap<>();

    }

}
