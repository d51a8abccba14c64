// Stand-in for the Baidu Map SDK search (com.baidu.mapapi.search), not served by Maven Central: only the members the app calls.
// Baidu's search servers cannot be reached from the stand-in, so with no place database a reverse geocode answers, on the main thread,
// the asked point itself as its one place: a PoiInfo at that LatLng whose name and address are its coordinates in words.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;
import java.util.Locale;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.location == null) {
            return false;
        }
        handler.post(() -> {
            if (!destroyed && listener != null) {
                LatLng at = option.location;
                PoiInfo poi = new PoiInfo();
                poi.location = at;
                poi.name = poi.address = String.format(Locale.ROOT, "%s%.6f°, %s%.6f°", at.latitude < 0 ? "南纬" : "北纬",
                        Math.abs(at.latitude), at.longitude < 0 ? "西经" : "东经", Math.abs(at.longitude));
                ReverseGeoCodeResult result = new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR);
                result.poiList = Collections.singletonList(poi);
                listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
