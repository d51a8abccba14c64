/*
 * Relation list contract with separate first-load and load-more callbacks, both carrying
 * UserRelationBean lists.
 */
package com.beldavik.module.member.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.UserRelationBean;

import java.util.List;

/**
 * 用户互动好友列表界面接口
 */
public interface IInteractionFriendListView extends MvpView {

    /**
     * 初次加载关注或粉丝列表返回
     */
    void onLoadFirstRelationListData(List<UserRelationBean> list);
    /**
     * 加载关注或粉丝列表返回
     */
    void onLoadMoreRelationListData(List<UserRelationBean> list);

    /**
     * Receives the id of the user that the follow result concerns.
     */
    void onGetFollowed(String userId);
}
