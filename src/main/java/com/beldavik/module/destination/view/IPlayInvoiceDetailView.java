/*
 * Single callback that hands the loaded invoice detail bean to the view.
 */
package com.beldavik.module.destination.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.play.PlayInvoiceDetailBean;

/**
 * Describe：发票明细view
 */

public interface IPlayInvoiceDetailView extends MvpView {

    void onGetDataSuccess(PlayInvoiceDetailBean data);
}
