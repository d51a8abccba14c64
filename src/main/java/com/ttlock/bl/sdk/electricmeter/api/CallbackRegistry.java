/*
 * Keeps a process-wide slot for at most one pending meter callback, keyed by an integer request
 * type, plus the connection listener. Callers register a callback before starting a request and
 * later take it once to answer it, which empties the slot so a reply is not delivered twice.
 */
package com.ttlock.bl.sdk.electricmeter.api;

import android.util.SparseArray;

import com.ttlock.bl.sdk.electricmeter.callback.ConnectCallback;
import com.ttlock.bl.sdk.electricmeter.callback.ElectricMeterCallback;
import com.ttlock.bl.sdk.electricmeter.callback.ScanElectricMeterCallback;

final class CallbackRegistry {

    private CallbackRegistry() {
        callbacks.clear();
    }

    private static abstract class RegistryHolder {
        private static final CallbackRegistry instance = new CallbackRegistry();
    }

    public static CallbackRegistry getInstance() {
        return RegistryHolder.instance;
    }

    private ScanElectricMeterCallback scanCallback = null;
    private ConnectCallback connectCallback = null;
    private SparseArray callbacks = new SparseArray(1);

    public void setConnectCallback(ConnectCallback connectCallback) {
        this.connectCallback = connectCallback;
    }

    public ConnectCallback getConnectCallback() {
        return connectCallback;
    }

    /**
     * Returns the type of the pending callback, or 0 when none is registered.
     */
    public int getCurrentType(){
        if(callbacks.size() == 0){
            return 0;
        }
        return callbacks.keyAt(0);
    }

    public boolean hasCallbacks(){
        return callbacks.size() > 0;
    }

    /**
     * Clearing first means a new request replaces any pending one, whose callback is then never
     * called; the result is always false.
     */
    public boolean register(int callbackType, ElectricMeterCallback callback) {
        callbacks.clear();
        callbacks.put(callbackType, callback);
        return false;
    }

    /**
     * The slot is cleared only when a non-null callback is found, so the next call returns null.
     */
    public ElectricMeterCallback takeCallback(){
        if(callbacks.size() == 0){
            return null;
        }
        int callbackType = callbacks.keyAt(0);
        ElectricMeterCallback callback = (ElectricMeterCallback) callbacks.get(callbackType);
        if(callback != null){
            callbacks.clear();
        }
        return callback;
    }

}
