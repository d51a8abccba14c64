/*
 * Holds an interaction notice whose user details arrive as a JSON string in customValue and are
 * parsed on demand into the inner info type.
 */
package com.beldavik.model.message;

import android.text.TextUtils;

import com.beldavik.module.explore.template.model.JsonUtils;

public class MessageInteractiveDetailBean {
    // 默认结构
    public long id;
    public String clickAction; // 事件
    public String publishTimeStr; // 时间

    // 自定义附加字段
    public String customValue;

    /**
     * Parses customValue on every call, so repeated calls build new objects. An empty value yields
     * a blank info with default field values.
     */
    public UserInteractiveDetailInfo getUserInfo() {
        if (!TextUtils.isEmpty(customValue)) {
            UserInteractiveDetailInfo detailInfo = JsonUtils.fromJson(customValue, UserInteractiveDetailInfo.class);
            return detailInfo;
        }

        return new UserInteractiveDetailInfo();
    }

    public class UserInteractiveDetailInfo {
        public int replyType;// 	回复类型
        public long userId;// 	被@用户ID
        public String userNickName;// 	@用户昵称
        public String myComment;//    我的评论
        public String comment;// 	别人评论我
        public String userAvatar;// 	头像
        public String userVip;// 	会员等级
        public String hotelName;// 	酒店名称
        public String hotelId;// 	酒店
        public String title; // 标题
        private int deleteFlag;

        /**
         * deleteFlag equal to 1 marks the comment as deleted. Any other value, including the
         * default 0, means it is present.
         */
        public boolean isCommentDelete() {
            return 1 == deleteFlag;
        }
    }


}
