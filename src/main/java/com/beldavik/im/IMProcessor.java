/*
 * Contract for an instant-messaging connection: connect and disconnect, send messages or pre-chat
 * info, and register the callback that receives the results.
 */
package com.beldavik.im;

import com.beldavik.im.bean.BaseMsgBean;
import com.beldavik.im.bean.IMPreInfoBean;

public interface IMProcessor {

    /**
     * 连接
     */
    void connect();

    /**
     * 断开连接
     */
    void disconnect();

    /**
     * 发送消息
     */
    void send(BaseMsgBean msg);
    void send(BaseMsgBean msg, int qosLevel);

    // 发送会话预信息
    void sendChatInfo(IMPreInfoBean info);

    /**
     * 设置连接回调
     */
    void setIMCallBack(ICallBack callBack);

}
