package com.beldavik.module.home.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.HotelCommentDetailBean;

/**
 * 类说明：点评详情
 */

public interface ICommentDetailView extends MvpView {
    /**
     * 获取我的点评列表
     * @param hotelCommentDetailBean
     */
    void onGetHotelCommentDetailList(HotelCommentDetailBean hotelCommentDetailBean);
}
