/*
 * Callbacks a gift-order page receives: the pre-create result, the pay channel list with order id
 * and price, then order creation start, success or failure, plus a channel-load error.
 */
package com.beldavik.module.destination.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.PayChannelBean;
import com.beldavik.model.play.PreGiftOrderBean;

import java.util.List;

public interface IFillHotelGiftOrderView extends MvpView {

    void onPreCreateOrderSuccess(PreGiftOrderBean data);

    void onGetPayChannelList(List<PayChannelBean> data, long orderId, long price);

    void onStartCreateOrder();

    void onCreateOrderSuccess(String data, long orderId);

    void onCreateOrderFail();

    void onGetChannelError();
}
