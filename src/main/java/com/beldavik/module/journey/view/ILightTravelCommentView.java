/*
 * Callbacks a view implements for a comment thread. They report sending a comment (with and
 * without an id), replying, loading more replies for a comment, deleting a comment or reply at a
 * list and child position, and loading the comment list.
 */
package com.beldavik.module.journey.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.CommentDetailBean;
import com.beldavik.model.CommentMoreBean;
import com.beldavik.model.ReplyBean;

import java.util.List;

public interface ILightTravelCommentView extends MvpView {
    void onSendCommentSuccess(String commentId);
    void sendCommentSuccess();
    void onReplyCommentSuccess(CommentMoreBean commentMore, String parentId, String commentId);
    void onLoadMoreReplySuccess(String commentId, List<ReplyBean> replyBeanList);
    void deleteCommentOrReplySuccess(int position, int childPosition, String parentCommentId);
    void onGetCommentListSuccess(List<CommentDetailBean> commentDetailBeanList);
}
