/*
 * Callbacks through which RoomOrderPresenter delivers room info, payment and staff payment
 * results, pay channels, prompts and failures.
 */
package com.beldavik.module.hotel.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.PayChannelBean;
import com.beldavik.model.RoomOrderResultBean;

import java.util.List;
import java.util.Map;

public interface IRoomOrderView extends MvpView {
    void getResultData(RoomOrderResultBean data);

    void getPayResult(Map<String, String> data, long serverTime);

    void getPayStaffResult(String payStaffInfo);

    void getFullHouseStatus(String str);
    void getPreFail(String str);

    /**
     * localTime is the device time read when the channel response is handled, delivered next to
     * serverTime.
     */
    void onGetPayChannelList(List<PayChannelBean> data, long serverTime, long localTime);

    void onGetChannelError();
}
