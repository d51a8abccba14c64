/*
 * One callback through which a refund list view receives its RefundListBean entries.
 */
package com.beldavik.module.member.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.RefundListBean;

import java.util.List;

public interface IRefundListView extends MvpView {

    void onRefundList(List<RefundListBean> refundListBeans);
}
