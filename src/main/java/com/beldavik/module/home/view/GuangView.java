/*
 * Callbacks a presenter uses to hand results to its view: a banner list or a banner failure, a
 * comment list and a recommend list each with its page number, a recommend count, attachment data
 * and a collect action code.
 */
package com.beldavik.module.home.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.BaseGuangHotResult;
import com.beldavik.model.SearchResultModel;
import com.beldavik.model.home.HomeBannerBean;
import com.beldavik.model.home.HomeCommentBean;

import java.util.List;

public interface GuangView extends MvpView {

    void getBannerList(List<HomeBannerBean.ElementsBean> bList);

    void getCommentList(List<HomeCommentBean> listBean, int pageNo);

    void getCollectAction(int action);

    void getBannerListFail();

    void showAttachments(BaseGuangHotResult.AttachmentsBean bean);

    void getRecommendSize(int number);

    void getRecommendList(List<SearchResultModel> pager, int pageNo);

}
