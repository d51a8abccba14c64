// Stand-in for the Baidu Location SDK (com.baidu.location), not served by Maven Central: only the members the app calls.
// There is no positioning device behind it: a started client delivers a fix only once something has
// handed one to the stand-in through LocationClient.setLocation(BDLocation) (a stand-in hook, not an
// SDK member). A client started with a scan span under 1000 ms gets one fix per start(), a longer span
// gets every new fix, like the SDK.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {
    private static final List<LocationClient> STARTED = new ArrayList<>();
    private static BDLocation sCurrent;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private boolean pending;

    public LocationClient(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
    }

    /** Stand-in hook: the fix the "device" reports from now on; null means no fix. */
    public static synchronized void setLocation(BDLocation location) {
        sCurrent = location;
        if (location == null) {
            return;
        }
        for (LocationClient client : new ArrayList<>(STARTED)) {
            if (client.pending || client.option.scanSpan >= 1000) {
                client.deliver(location);
            }
        }
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        synchronized (LocationClient.class) {
            started = true;
            pending = true;
            if (!STARTED.contains(this)) {
                STARTED.add(this);
            }
            if (sCurrent != null) {
                deliver(sCurrent);
            }
        }
    }

    public void stop() {
        synchronized (LocationClient.class) {
            started = false;
            pending = false;
            STARTED.remove(this);
        }
        handler.removeCallbacksAndMessages(null);
    }

    private void deliver(BDLocation location) {
        pending = false;
        handler.post(() -> {
            if (started) {
                for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
                    l.onReceiveLocation(location);
                }
            }
        });
    }
}
