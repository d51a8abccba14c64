/*
 * Singleton facade that forwards each IMProcessor call to one static processor supplied through
 * init. Every caller shares that processor, and init must run before any forwarding call.
 */
package com.beldavik.im;

import com.beldavik.im.bean.BaseMsgBean;
import com.beldavik.im.bean.IMPreInfoBean;

public class IMHelper implements IMProcessor {

    private static IMHelper instance;
    private static IMProcessor mImProcessor;

    /**
     * Creates the instance lazily with double-checked locking, so only the creation step is
     * synchronized.
     */
    public static IMHelper getInstance() {
        if (instance == null) {
            synchronized (IMHelper.class) {
                if (instance == null) {
                     instance = new IMHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the processor for every caller. Forwarding calls made before the first init throw
     * NullPointerException.
     */
    public static void init(IMProcessor imProcessor) {
        mImProcessor = imProcessor;
    }

    @Override
    public void connect() {
        mImProcessor.connect();
    }

    @Override
    public void disconnect() {
        mImProcessor.disconnect();
    }

    @Override
    public void send(BaseMsgBean msg) {
        mImProcessor.send(msg);
    }

    @Override
    public void sendChatInfo(IMPreInfoBean info) {
        mImProcessor.sendChatInfo(info);
    }

    @Override
    public void setIMCallBack(ICallBack callBack) {
        mImProcessor.setIMCallBack(callBack);
    }

    @Override
    public void send(BaseMsgBean msg, int qos) {
        mImProcessor.send(msg, qos);
    }
}
