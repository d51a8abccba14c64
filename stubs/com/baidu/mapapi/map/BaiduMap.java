// Stand-in for the Baidu Map SDK (com.baidu.mapapi), not served by Maven Central: only the members the app calls.
// No tiles are drawn: the map keeps the camera, overlays, info window and "my location" that the app
// sets, converts between screen and coordinates on a Web Mercator plane, and reports camera changes,
// taps and drags on its view to the listeners.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NONE = 3;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        void onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMapStatusChangeListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private final MapViewBase view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    // The SDK opens on Tiananmen, Beijing, at level 12.
    private LatLng target = new LatLng(39.914935, 116.403119);
    private float zoom = 12;
    private float maxZoom = 21;
    private float minZoom = 4;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean buildingsEnabled = true;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private MyLocationConfiguration myLocationConfiguration;
    InfoWindow infoWindow;
    boolean loaded;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    private OnMapClickListener mapClickListener;
    private OnMapStatusChangeListener statusChangeListener;
    /**
     * This listener is stored but never called here, because a tap on a marker is reported as a
     * map click. The SDK calls it when a marker is tapped.
     */
    private OnMarkerClickListener markerClickListener;
    private OnMapTouchListener touchListener;
    private OnMapLoadedCallback loadedCallback;

    BaiduMap(MapViewBase view) {
        this.view = view;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public int getMapType() {
        return mapType;
    }

    public void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    public boolean isBuildingsEnabled() {
        return buildingsEnabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        maxZoom = max;
        minZoom = min;
        zoom = clampZoom(zoom);
    }

    public void setMapStatus(MapStatusUpdate update) {
        moveCamera(update);
    }

    /**
     * Same as setMapStatus in this stub: the camera jumps at once, and the change callbacks, all
     * tagged as a developer animation, run on a later turn of the main looper. The SDK moves the
     * camera gradually.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        moveCamera(update);
    }

    private void moveCamera(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        MapStatus next = update.applyTo(new MapStatus(target, zoom, null), view.getWidth(), view.getHeight());
        if (next.target != null) {
            target = next.target;
        }
        if (!Float.isNaN(next.zoom)) {
            zoom = clampZoom(next.zoom);
        }
        view.requestLayout();
        handler.post(() -> {
            OnMapStatusChangeListener l = statusChangeListener;
            if (l != null) {
                MapStatus s = getMapStatus();
                l.onMapStatusChangeStart(s);
                l.onMapStatusChangeStart(s, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
                l.onMapStatusChange(s);
                l.onMapStatusChangeFinish(s);
            }
        });
    }

    private float clampZoom(float z) {
        return Math.max(minZoom, Math.min(maxZoom, z));
    }

    public MapStatus getMapStatus() {
        Projection p = new Projection(new MapStatus(target, zoom, null), view.getWidth(), view.getHeight());
        LatLng northWest = p.fromScreenLocation(new Point(0, 0));
        LatLng southEast = p.fromScreenLocation(new Point(view.getWidth(), view.getHeight()));
        LatLngBounds bound = new LatLngBounds.Builder().include(northWest).include(southEast).build();
        return new MapStatus(target, zoom, bound);
    }

    /** Null until the map view has been laid out with a size, as before the SDK's map is loaded. */
    public Projection getProjection() {
        if (!loaded) {
            return null;
        }
        return new Projection(new MapStatus(target, zoom, null), view.getWidth(), view.getHeight());
    }

    public Overlay addOverlay(OverlayOptions options) {
        if (options == null) {
            return null;
        }
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
    }

    /** Markers whose position lies inside the bounds, edges included. */
    public List<Marker> getMarkersInBounds(LatLngBounds bounds) {
        List<Marker> markers = new ArrayList<>();
        if (bounds == null) {
            return markers;
        }
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker && bounds.contains(((Marker) overlay).position)) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        hideInfoWindow();
    }

    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        if (window != null && window.view != null) {
            view.addView(window.view);
        }
    }

    public void hideInfoWindow() {
        if (infoWindow != null && infoWindow.view != null) {
            view.removeView(infoWindow.view);
        }
        infoWindow = null;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /**
     * The data is only stored and no location dot is drawn, unlike the SDK, which shows it when
     * my-location is enabled.
     */
    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public MyLocationData getLocationData() {
        return myLocationData;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public MyLocationConfiguration getLocationConfiguration() {
        return myLocationConfiguration;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
    }

    void onViewSized() {
        if (!loaded) {
            loaded = true;
            handler.post(() -> {
                if (loadedCallback != null) {
                    loadedCallback.onMapLoaded();
                }
            });
        }
    }

    /** A tap is a map click; with scroll gestures on, a drag pans the camera. */
    boolean onTouchEvent(MotionEvent event) {
        if (touchListener != null) {
            touchListener.onTouch(event);
        }
        float slop = 8 * view.getResources().getDisplayMetrics().density;
        // Only a one-finger drag pans the map. Extra pointers are ignored, so there is no pinch or
        // double-tap zoom and no rotation as in the SDK.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!uiSettings.scrollGesturesEnabled) {
                    return true;
                }
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > slop) {
                    dragging = true;
                    if (statusChangeListener != null) {
                        MapStatus s = getMapStatus();
                        statusChangeListener.onMapStatusChangeStart(s);
                        statusChangeListener.onMapStatusChangeStart(s, OnMapStatusChangeListener.REASON_GESTURE);
                    }
                }
                if (dragging) {
                    double x = Projection.worldX(target.longitude, zoom) - (event.getX() - lastX);
                    double y = Projection.worldY(target.latitude, zoom) - (event.getY() - lastY);
                    target = Projection.fromWorld(x, y, zoom);
                    view.requestLayout();
                    if (statusChangeListener != null) {
                        statusChangeListener.onMapStatusChange(getMapStatus());
                    }
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    if (statusChangeListener != null) {
                        statusChangeListener.onMapStatusChangeFinish(getMapStatus());
                    }
                } else if (mapClickListener != null) {
                    Projection p = new Projection(new MapStatus(target, zoom, null), view.getWidth(), view.getHeight());
                    mapClickListener.onMapClick(p.fromScreenLocation(new Point((int) event.getX(), (int) event.getY())));
                }
                return true;
            default:
                return true;
        }
    }

    Point screenPointOf(LatLng latLng) {
        return new Projection(new MapStatus(target, zoom, null), view.getWidth(), view.getHeight()).toScreenLocation(latLng);
    }
}
