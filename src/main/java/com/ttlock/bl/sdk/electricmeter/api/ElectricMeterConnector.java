/*
 * Bridges GATT connection events to the pending request in CallbackRegistry and is installed as
 * the registry's connect listener whenever a connection starts. A plain connect (type 11) has its
 * callback answered on the main thread. Any other pending type instead triggers the api's
 * post-connect setup, but only when a ConnectParam has been set. Failures go to whatever callback
 * is pending.
 */
package com.ttlock.bl.sdk.electricmeter.api;

import android.os.Handler;
import android.os.Looper;

import com.ttlock.bl.sdk.electricmeter.callback.ConnectCallback;
import com.ttlock.bl.sdk.electricmeter.callback.ElectricMeterCallback;
import com.ttlock.bl.sdk.electricmeter.model.ConnectParam;
import com.ttlock.bl.sdk.electricmeter.model.ElectricMeter;
import com.ttlock.bl.sdk.electricmeter.model.ElectricMeterError;

class ElectricMeterConnector implements ConnectCallback {

    public void setConnectParam(ConnectParam connectParam) {
        this.connectParam = connectParam;
    }

    private ConnectParam connectParam;

    public ConnectParam getConnectParam() {
        return connectParam;
    }

    private ElectricMeterApi api;

    /**
     * Pulls the api from the client singleton, so the client is created first if it does not yet
     * exist.
     */
    private ElectricMeterConnector() {
        api = ElectricMeterClient.getDefault().getSdkApi();
    }

    private static abstract class ConnectorHolder {
        private static final ElectricMeterConnector instance = new ElectricMeterConnector();
    }

    public static ElectricMeterConnector getInstance() {
        return ConnectorHolder.instance;
    }

    /**
     * Stores the address and registers this object as the connect listener before connecting, so
     * GattCallbackHelper's events reach it.
     */
    public void connect2(String address) {
        this.address = address;
        CallbackRegistry.getInstance().setConnectCallback(this);
        GattCallbackHelper.getInstance().connect(address);
    }

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private String address;

    @Override
    public void onConnectSuccess(ElectricMeter electricMeter) {
        // Checks the pending type without removing it; only the posted notifyConnectSuccess takes
        // it from the registry.
        if(CallbackRegistry.getInstance().getCurrentType() == 11){
            mainHandler.post(() -> {
                notifyConnectSuccess(electricMeter);
            });
            return;
        }

        // Without a ConnectParam there is no follow-up to run, so the pending callback stays
        // registered and unanswered here.
        if(connectParam == null){
            return;
        }

        api.initAfterConnect();
    }

    private static void notifyConnectSuccess(ElectricMeter electricMeter) {
        ElectricMeterCallback callback = CallbackRegistry.getInstance().takeCallback();
        // A pending callback of another type is still removed by takeCallback even though it is
        // not called.
        if (callback != null && callback instanceof ConnectCallback) {
            ((ConnectCallback) callback).onConnectSuccess(electricMeter);
        }
    }

    @Override
    public void onFail(ElectricMeterError error) {
        int currentType =CallbackRegistry.getInstance().getCurrentType();
        ElectricMeterCallback callback =CallbackRegistry.getInstance().takeCallback();
        if(callback != null){
            callback.onFail(error);
        }
    }

    /**
     * whether the device is connected
     *
     * @param address
     * @return
     */
    public boolean isConnected2(String address) {
        return GattCallbackHelper.getInstance().isConnected(address);
    }

    /**
     * disconnect
     */
    public void disconnect2() {
        GattCallbackHelper.getInstance().disconnect();
    }

    public void connect3(ElectricMeter electricMeter) {
        CallbackRegistry.getInstance().setConnectCallback(this);
        GattCallbackHelper.getInstance().connect(electricMeter);
    }

    //Fails the pending callback with a data format error
    private Runnable failRunnable = new Runnable() {
        @Override
        public void run() {
            ElectricMeterCallback cb = CallbackRegistry.getInstance().takeCallback();
            if (cb != null) {
                cb.onFail(ElectricMeterError.DATA_FORMAT_ERROR);
            }
        }
    };
}
