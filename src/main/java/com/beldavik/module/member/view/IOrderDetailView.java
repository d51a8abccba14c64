/*
 * Callbacks an order-detail view implements: loaded order detail, a failure message,
 * emptyLightTravel with a code, a payment-channel error signal, and payment channels with the
 * server and creation times.
 */
package com.beldavik.module.member.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.OrderDetailModel;
import com.beldavik.model.PayChannelBean;

import java.util.List;

public interface IOrderDetailView extends MvpView {

    void onGetOrderDetailDataSuccess(OrderDetailModel hotelOrderDetail);

    void onGetFail(String msg);

    void emptyLightTravel(String code);

    void onGetChannelError();

    void onGetPayChannelList (List<PayChannelBean> list, long serverTime, long createTime);
}
