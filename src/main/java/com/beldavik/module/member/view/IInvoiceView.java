/*
 * addSuccess receives a long id, and showInvoiceHead receives InvoiceHeadAdapter.InvoiceHeadBean
 * rows.
 */
package com.beldavik.module.member.view;

import com.beldavik.base.MvpView;
import com.beldavik.module.member.adapter.InvoiceHeadAdapter;

import java.util.List;

public interface IInvoiceView extends MvpView {
    void addSuccess(long id);
    void showInvoiceHead(List<InvoiceHeadAdapter.InvoiceHeadBean> datas);
}
