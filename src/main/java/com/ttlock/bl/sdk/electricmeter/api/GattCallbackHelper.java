/*
 * Specialises the shared GATT helper for electric meters. It sets the meter's service, write and
 * notify UUIDs, builds an ElectricMeter from a MAC address in order to connect, and turns
 * base-class events into registry calls. Connection, disconnection and received data are moved
 * onto the main thread, where they reach the registry's connect listener or the api's receiveData.
 */
package com.ttlock.bl.sdk.electricmeter.api;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.ttlock.bl.sdk.base.BaseGattCallbackHelper;
import com.ttlock.bl.sdk.electricmeter.callback.ConnectCallback;
import com.ttlock.bl.sdk.electricmeter.callback.ElectricMeterCallback;
import com.ttlock.bl.sdk.electricmeter.model.ElectricMeter;
import com.ttlock.bl.sdk.electricmeter.model.ElectricMeterError;

public class GattCallbackHelper extends BaseGattCallbackHelper<ElectricMeter> {
    /**
     * Created eagerly when the class loads; the constructor is public, so other instances can be
     * made, but getInstance returns this one.
     */
    private static GattCallbackHelper instance = new GattCallbackHelper();

    public String UUID_SERVICE = "00001910-0000-1000-8000-00805f9b34fb";
    public String UUID_WRITE = "0000fff2-0000-1000-8000-00805f9b34fb";
    public String UUID_NODIFY = "0000fff4-0000-1000-8000-00805f9b34fb";

    public static GattCallbackHelper getInstance() {
        return instance;
    }

    public GattCallbackHelper() {
        setUUID_SERVICE("00001910-0000-1000-8000-00805f9b34fb");
        setUUID_WRITE(UUID_WRITE);
        setUUID_NODIFY(UUID_NODIFY);
    }

    private boolean isInitSuccess;

    public void connect(String address) {
        // getRemoteDevice rejects a malformed address with IllegalArgumentException, and the call
        // uses the adapter held by the base helper.
        BluetoothDevice bluetoothDevice = mBluetoothAdapter.getRemoteDevice(address);
        ElectricMeter electricMeter = new ElectricMeter(bluetoothDevice);
        super.connect(electricMeter);
    }


    @Override
    protected void noResponseCallback() {
        // A request that gets no answer fails with METER_NO_RESPONSE and is removed from the
        // registry.
        ElectricMeterCallback cb = CallbackRegistry.getInstance().takeCallback();
        if(cb != null){
            cb.onFail(ElectricMeterError.METER_NO_RESPONSE);
        }
    }

    @Override
    protected void connectCallback() {
        mAppExecutor.mainThread().execute(new Runnable() {
            @Override
            public void run() {
                ConnectCallback connectCallback = CallbackRegistry.getInstance().getConnectCallback();
                if(connectCallback != null){
                    Log.d("OMG","====connect success==1==");
                    // device is the connected meter held by the base helper; it goes to whichever
                    // ConnectCallback is installed, which in this code is set by
                    // ElectricMeterConnector.
                    connectCallback.onConnectSuccess(device);
                }
            }
        });

    }

    @Override
    protected void disconnectedCallback() {
        mAppExecutor.mainThread().execute(new Runnable() {
            @Override
            public void run() {
                ConnectCallback connectCallback = CallbackRegistry.getInstance().getConnectCallback();
                if(connectCallback != null){
                    Log.d("OMG","====disconnect==1==" + isInitSuccess);
                    connectCallback.onFail(ElectricMeterError.ELECTRIC_METER_CONNECT_FAIL);
                }
                // The flag is reset after every disconnect, whether or not a listener was
                // installed.
                isInitSuccess = false;
            }
        });

    }

    @Override
    public void doWithData(byte[] data) {
        // Bytes are handed to the api on the main thread, so parsing runs on the same thread as
        // the connect and disconnect events.
        mAppExecutor.mainThread().execute(() -> ElectricMeterClient.getDefault().getSdkApi().receiveData(data));
    }
}
