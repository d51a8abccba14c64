/*
 * Listener for connect results, incoming messages, and send failures listed by client id.
 */
package com.beldavik.im;

import com.beldavik.im.bean.BaseMsgBean;

import java.util.ArrayList;

public interface ICallBack {

    void onConnectSuccess();

    void onConnectFail();

    void onReceive(BaseMsgBean msg);

    void onSendFail(ArrayList<String> clientIds);

}
