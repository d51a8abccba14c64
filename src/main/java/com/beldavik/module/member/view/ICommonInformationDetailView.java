/*
 * Three list callbacks, one for each kind of saved record: AddressBean, InvoiceBean and LinkMeBean
 * lists.
 */
package com.beldavik.module.member.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.AddressBean;
import com.beldavik.model.member.InvoiceBean;
import com.beldavik.model.member.LinkMeBean;

import java.util.List;

public interface ICommonInformationDetailView extends MvpView {
    void showAddressList(List<AddressBean> list);

    void showInvoiceList(List<InvoiceBean> list);

    void showLinkList(List<LinkMeBean> list);
}
