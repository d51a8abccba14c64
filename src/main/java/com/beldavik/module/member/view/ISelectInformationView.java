/*
 * One callback that hands the view the InvoiceBean entries it should list.
 */
package com.beldavik.module.member.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.member.InvoiceBean;

import java.util.List;

public interface ISelectInformationView extends MvpView {
    void showInvoices(List<InvoiceBean> list);
}
