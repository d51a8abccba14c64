/*
 * Callbacks for a screen that shows an advertisement list, attachment data and a hotel list.
 * showHotels and addHotels both take a page of hotels with its page number; going by the existing
 * comments, the second is for showing more hotels.
 */
package com.beldavik.module.home.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.BaseSearchResult;
import com.beldavik.model.SearchResultModel;
import com.beldavik.module.app.AdvertiseListBean;

import java.util.List;

public interface IHomeMustLiveView extends MvpView {
    /**
     * 获取广告列表
     * @param advices
     */
    void showAdvices(AdvertiseListBean advices);

    /**
     * 获取附件数据
     * @param bean
     */
    void showAttachments(BaseSearchResult.AttachmentsBean bean);

    /**
     * 显示酒店
     * @param pager
     */
    void showHotels(List<SearchResultModel> pager, int currentPageNo);

    /**
     * 显示更多酒店
     * @param pager
     */
    void addHotels(List<SearchResultModel> pager, int currentPageNo);

}
