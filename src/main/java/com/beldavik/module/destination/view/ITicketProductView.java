/*
 * Receives TicketProductPresenter results: the product bean, a no-product state, and confirmation
 * of a favourite change.
 */
package com.beldavik.module.destination.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.play.PlayProductInfoBean;

/**
 * Describe：卡券-产品详情view
 */

public interface ITicketProductView extends MvpView {

    void getNoProduct ();

    void getTicketData(PlayProductInfoBean ticketData);

    void getCollection();
}
