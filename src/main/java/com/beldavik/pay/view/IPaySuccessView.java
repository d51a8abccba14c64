/*
 * Callbacks through which recommended products and the order detail reach the payment-success
 * screen.
 */
package com.beldavik.pay.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.OrderDetailModel;
import com.beldavik.model.play.PlaySearchProductBean;

import java.util.List;

public interface IPaySuccessView extends MvpView {

    void onGetRecommendProductSuccess(List<PlaySearchProductBean> data);

    void onGetOrderDetailDataSuccess(OrderDetailModel data);
}
