// Stand-in for the MSA OAID SDK (com.bun.miitmdid), not served by Maven Central: only the members the app calls.
// No handset identifier service is present, so every device counts as unsupported: InitSdk returns
// INIT_ERROR_DEVICE_NOSUPPORT and the listener is told, on the main thread, that there is no OAID.
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bun.miitmdid.supplier.IdSupplier;

public class MdidSdk {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public int InitSdk(Context context, IIdentifierListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.OnSupport(false, new IdSupplier() {
                @Override
                public String getOAID() {
                    return "";
                }

                @Override
                public void shutDown() {
                }
            }));
        }
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
