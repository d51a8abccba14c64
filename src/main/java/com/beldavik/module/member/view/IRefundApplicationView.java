/*
 * Callbacks for a refund application view: the refund application detail, a success message, and
 * the RefundComputeBean returned by a refund computation.
 */
package com.beldavik.module.member.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.RefundApplicationBean;
import com.beldavik.model.RefundComputeBean;

/**
 * 退款申请界面
 */
public interface IRefundApplicationView extends MvpView {

    void onRefundDetail(RefundApplicationBean refundApplicationBean);

    void onRefundSuccess(String msg);

    void onRefundrefundCompute(RefundComputeBean refundComputeBean);
}
