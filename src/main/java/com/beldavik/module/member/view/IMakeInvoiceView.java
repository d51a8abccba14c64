/*
 * Receives invoice head rows together with a pdf string, plus separate callbacks to dismiss
 * progress and to signal success.
 */
package com.beldavik.module.member.view;

import com.beldavik.base.MvpView;
import com.beldavik.module.member.adapter.InvoiceHeadAdapter;

import java.util.List;

public interface IMakeInvoiceView extends MvpView {
    void showInvoiceHead(List<InvoiceHeadAdapter.InvoiceHeadBean> datas, String pdf);

    void dismissProgress();

    void onInvoiceSuccess();
}
