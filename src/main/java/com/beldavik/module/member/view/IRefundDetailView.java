/*
 * One callback through which a refund detail view receives its RefundDetailBean.
 */
package com.beldavik.module.member.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.RefundDetailBean;

public interface IRefundDetailView extends MvpView {

    void onRefundDetail(RefundDetailBean refundDetailBean);
}
