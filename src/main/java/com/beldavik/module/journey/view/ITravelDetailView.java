/*
 * Callbacks a view implements for one travel detail page. They deliver its data, the comment,
 * collect, delete and send outcomes, a comment list with a count, an updated share count, and an
 * empty-travel message.
 */
package com.beldavik.module.journey.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.CommentDetailBean;
import com.beldavik.model.TravelDetailBean;

import java.util.List;

public interface ITravelDetailView extends MvpView {
    void getDetailData(TravelDetailBean bean);
    void getCommentSuccess(int followStatus);
    void getCollectSuccess();
    void getDeleteSuccess();
    void getSendSuccess();
    void getComment(List<CommentDetailBean> list, int number);
    void onAddShareCountSuccess(int shareCount);
    void emptyTravel(String message);
}
