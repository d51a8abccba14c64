/*
 * Callbacks a view implements to receive a loaded comment list and the outcome of sending a
 * comment.
 */
package com.beldavik.module.journey.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.CommentDetailBean;

import java.util.List;

public interface ICommentDetailView extends MvpView {
    void getComment(List<CommentDetailBean> list);
    void getSendSuccess();
}
