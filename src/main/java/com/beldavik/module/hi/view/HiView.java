/*
 * Declares the callbacks a presenter uses to hand loaded Hi page data to its view: Hi details, the
 * latest chat message, WiFi, room service, IoT lists, a record count and self-checkout success.
 */
package com.beldavik.module.hi.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.HiChatBean;
import com.beldavik.model.HiDetailBean;
import com.beldavik.model.HiIOTBean;
import com.beldavik.model.HiIOTDeviceAttachBean;
import com.beldavik.model.HiIOTDeviceBean;
import com.beldavik.model.HiRoomServiceBean;
import com.beldavik.model.HiWiFiBean;

import java.util.List;

public interface  HiView extends MvpView {
    /**
     * 获取Hi信息成功
     * @param bean 详情
     */
    void getHiSuccess(HiDetailBean bean);


    /**
     * 上一条消息成功
     * @param chatBean
     */
    void getLastMsg(HiChatBean chatBean);
    /**
     * 上一条消息失败
     */
    void getLastMsgFail();


    void getHiWiFiData(HiWiFiBean bean);

    void getRoomService(HiRoomServiceBean chatBean);

    /**
     * The IoT list and the IoT device list each report success and failure through their own pair
     * of callbacks.
     */
    void getHiIOTList(List<HiIOTBean> bean);
    void getHiIOTFail();

    /**
     * The device list arrives together with its attachment bean in a single call.
     */
    void getHiIOTDeviceList(List<HiIOTDeviceBean> deviceList, HiIOTDeviceAttachBean attachBean);
    void getHiIODeviceFail();

    void getRecordCount(int count);


    void onSelfCheckOutSuccess();;
}
