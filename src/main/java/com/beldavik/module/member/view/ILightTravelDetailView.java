/*
 * Detail contract covering the detail bean, focus and collect outcomes, comment send and reply,
 * and paged comment lists with an int total. It also covers deletion, an empty-state message and a
 * share-count result code.
 */
package com.beldavik.module.member.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.CommentDetailBean;
import com.beldavik.model.member.LightTravelDetailBean;

import java.util.List;

public interface ILightTravelDetailView extends MvpView {
    void showDetail(LightTravelDetailBean detailBean);

    void getFocusSuccess(int type);

    void getCollectSuccess();

    void onSendCommentSuccess();

    void onRequestCommentListSucces(List<CommentDetailBean> commentDetailBeans, int total);

    void onReplyCommentSuccess();

    void deleteSuccess();

    void emptyLightTravel(String message);

    /**
     * 添加分享数量
     */
    void onAddShareCountSuccess(int resultCode);
}
