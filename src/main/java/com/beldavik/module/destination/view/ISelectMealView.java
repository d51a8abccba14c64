/*
 * Callbacks for choosing a ticket price: order input data, ticket price models with a price value,
 * SKU data, and server messages given as a code and text.
 */
package com.beldavik.module.destination.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.play.PlayOrderInputResultBean;
import com.beldavik.model.play.PlaySkuBean;
import com.beldavik.model.play.TicketPriceModel;

import java.util.List;

/**
 * Describe：选择价格 买的是卡券类型
 */

public interface ISelectMealView extends MvpView {

    void onGetOrderData(PlayOrderInputResultBean data);

    void onGetTicketDataSuccess(List<TicketPriceModel> data,long price);

    void onShowMessage(int code, String msg);

    void onGetSkuData(PlaySkuBean data);
}
