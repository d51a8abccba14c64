package com.beldavik.module.common.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.OrderDetailModel;
import com.beldavik.model.PayChannelBean;
import com.beldavik.model.PlayOrderBean;
import com.beldavik.model.member.BreakOrderBean;

import java.util.List;

/**
 * Callbacks for the pay center screen, one per order kind: hotel, play and breakfast orders.
 */
public interface IPayCenterView extends MvpView {
    /**
     * 获取支付渠道列表成功
     *
     * @param payChannelBeanList ListData<PayChannelBean>
     * @param orderId            订单id
     * @param payPrice           支付价格
     */
    void onGetPayChannelList(List<PayChannelBean> payChannelBeanList, long orderId, long payPrice);

    /**
     * 获取酒店订单详情成功
     *
     * @param orderPayBean OrderDetailModel
     */
    void onGetOrderDetailDataSuccess(OrderDetailModel orderPayBean);

    /**
     * 获取玩乐订单详情成功
     *
     * @param playOrderBean PlayOrderBean
     */
    void onGetPlayOrderDetailSuccess(PlayOrderBean playOrderBean, long orderId);
    /**
     * 获取早餐权益订单详情数据
     *
     * **/
    void onGetBreakFastDetail(BreakOrderBean breakOrderBean);
}
