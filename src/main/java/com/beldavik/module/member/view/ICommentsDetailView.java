/*
 * Comment detail contract. It delivers a CommentDataBean, with an added AttachmentsBean in the
 * play variant, reports a deletion by list position, and reports an image upload as a path plus an
 * upload id.
 */
package com.beldavik.module.member.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.AttachmentsBean;
import com.beldavik.model.CommentDataBean;
import com.beldavik.model.play.PlayCommentInitResuleBean;

/**
 * 评论详情界面接口
 */
public interface ICommentsDetailView extends MvpView {

    /**
     * 获得评论内容
     */
    void onGetCommentsDetailData(CommentDataBean commentDataBean);

    /**
     * 退出评论界面返回并刷新
     */
    void onUpdateComments(String type);

    /**
     * 删除点评成功
     */
    void onDeleteSuccess(int position);

    /**
     * 上传图片成功
     */
    void onUploadImgs(String path, String uploadId);

    /**
     * 玩乐点评详情回来。获得玩乐点评详情内容
     */
    void onPlayGetCommentsDetailData(CommentDataBean commentDataBean, AttachmentsBean attachmentsBean);

    /**
     * Receives the play comment init result together with an order number string.
     */
    void showPlayInitResult(PlayCommentInitResuleBean result, String orderNo);

}
