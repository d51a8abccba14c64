/*
 * Receives invoice type and ticket type lists as InvoiceTypeBean and confirms two separate
 * submissions, the ordinary one and the souvenir one.
 */
package com.beldavik.module.destination.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.play.InvoiceTypeBean;

import java.util.List;

public interface IPlayInvoiceInputView extends MvpView {

    void onGetInvoiceTypeSuccess(List<InvoiceTypeBean> data);

    void onSubmitDataSuccess();

    void onGetTicketTypeSuccess(List<InvoiceTypeBean> data);

    void onSubmitSouvenirDataSuccess();
}
