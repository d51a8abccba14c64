/*
 * Callbacks a presenter uses to report continue info, room layout, payment channels, pay results
 * and full-house messages to its view, plus a pair that shows and hides a progress indicator.
 */
package com.beldavik.module.hi.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.HotelContinueInfoBean;
import com.beldavik.model.LayoutInfoModel;
import com.beldavik.model.PayChannelBean;
import com.beldavik.model.RoomOrderModel;
import com.beldavik.model.RoomTypeBean;

import java.util.List;
import java.util.Map;

public interface IHotelContinueView extends MvpView {
    /**
     * The flag tells the view whether to refresh everything or only part of the screen.
     */
    void onGetContinueInfoSuccess(HotelContinueInfoBean continueInfoBean, boolean isRefreshAll);
    void onGetLayout(RoomTypeBean roomTypeBean, RoomOrderModel roomOrderModel , LayoutInfoModel layoutInfo);
    void showHudProgress();
    void hideHudProgress();
     void onGetChannelError();
    /**
     * The payment result arrives as a string map, together with the id of the order it belongs to.
     */
    void getPayResult(Map<String, String> value, long orderId);
    void onGetPayChannelList(List<PayChannelBean> payChannelList, long payId, long pageId);
    void getFullHouseStatus(String message);
}
