/*
 * Callbacks for a user profile view: base info for the own user or another user, two navigation
 * hooks, an uploaded image's local and network URLs, a follow message, and counts as a string map.
 */
package com.beldavik.module.member.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.UserBaseInfoBean;

import java.util.Map;

public interface IUserInfoDetailView extends MvpView {
    void onGetUserBaseInfo(UserBaseInfoBean userBaseInfoBean);
    void onGetOtherUserInfo(UserBaseInfoBean userBaseInfoBean);
    void gotoEdit();
    void onUploadImgs(String localUrl,String networkUrl);
    void gotoMyList();
    void onGetFollow(String msg);

    void onGetUgcNums(Map<String,String> map);
}
