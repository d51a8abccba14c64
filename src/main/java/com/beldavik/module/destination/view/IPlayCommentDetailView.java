/*
 * Delivers a product's comment list and, in a separate callback, its head comment data as a
 * PlayHeadCommentBean.
 */
package com.beldavik.module.destination.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.CommentDataBean;
import com.beldavik.model.play.PlayHeadCommentBean;

import java.util.List;

/**
 * Describe：游玩产品评论详情
 */

public interface IPlayCommentDetailView extends MvpView {

    void getCommentData(List<CommentDataBean> commentDataBeen);

    void getHeadCommentData(PlayHeadCommentBean bean);
}
