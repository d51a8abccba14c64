package com.beldavik.pay.view;

import com.beldavik.base.MvpView;

import java.util.Map;

public interface IOrderPayView extends MvpView {


    /**
     * 获取支付所需数据成功
     * @param data
     * @param payType
     */
    void onOrderPay(Map<String, String> data, int payType);

    /**
     * 不能支付
     * @param msg
     */
    void onNotToPay(String msg);

    /**
     * 库存不足
     */
    void showLowStocks();

    /**
     * 查询订单状态成功
     * @param data
     */
    void onQueryState(Map<String, String> data);
}
