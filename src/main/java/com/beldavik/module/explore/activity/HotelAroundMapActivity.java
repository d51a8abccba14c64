/*
 * Shows a hotel on a map with nearby points of interest grouped by tab, the device's own position,
 * and a pop-up info window with a navigation button. start() packs the hotel bean, id and data
 * type into extras; initData reads them, initView sets up the map and its listeners, and
 * doBusiness asks the presenter for POIs. The presenter's callbacks store a request state and post
 * PoiListRefreshEvent, while the bottom operation view calls the onLoad* methods, which redraw
 * every marker through showPoiDatas. Marker selection shares mSelectMarker, mMarkerIcon and
 * mSelectMarkerIcon. Locating runs dealLocation, then executeDealLocation, a permission request,
 * successRequest and an EventBus LocationBean into getLocation.
 */
package com.beldavik.module.explore.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;
import com.beldavik.LyApp;
import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.aspect.permission.PermissionFail;
import com.beldavik.aspect.permission.PermissionHelper;
import com.beldavik.aspect.permission.PermissionSuccess;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.constant.MapAroundTypeConstants;
import com.beldavik.constant.PermissionConstants;
import com.beldavik.model.LocationBean;
import com.beldavik.model.LocationFailBean;
import com.beldavik.model.MapInfoBean;
import com.beldavik.model.location.HotelPoiBean;
import com.beldavik.model.location.PoiBean;
import com.beldavik.module.explore.event.PoiListRefreshEvent;
import com.beldavik.module.explore.presenter.HotelAroundMapPresenter;
import com.beldavik.module.explore.view.IHotelAroundMapView;
import com.beldavik.module.member.widget.HotelAroundMapOprationView;
import com.beldavik.module.member.widget.dialog.MapWayNaviDialog;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.GPSUtil;
import com.beldavik.util.PermissionUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.dialog.ConfirmDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 酒店周边地图
 */

public class HotelAroundMapActivity extends MvpBaseActivity<IHotelAroundMapView, HotelAroundMapPresenter>
        implements IHotelAroundMapView, HotelAroundMapOprationView.OnChangeTabDatas {
    /**
     * Map controller taken from mBaiDuMapView in initView; every map call below assumes initView
     * has already run.
     */
    private BaiduMap mBaiDuMap;
    private MapView mBaiDuMapView;
    // 酒店标记图标
    private BitmapDescriptor mHotelMarkerIcon = BitmapDescriptorFactory
            .fromResource(R.drawable.ic_marker_hotel);
    //选中状态图标
    private BitmapDescriptor mSelectMarkerIcon;
    //普通POI图标
    private BitmapDescriptor mMarkerIcon;
    /**
     * Inflated once by initMarkerIcon and reused for every POI icon; only the background of
     * mMarkerImg changes between icons.
     */
    private View mMarkerView;
    private ImageView mMarkerImg;

    //酒店信息
    private MapInfoBean mHotelLocation;

    /**
     * True after the hotel info window is shown and false after a POI window is shown. Location
     * callbacks redraw the hotel window, to refresh its distance text, only while it is the
     * current one.
     */
    private boolean isShowInfoWindow;
    // 底部页面操作view
    private HotelAroundMapOprationView mHotelAroundMapOperationView;
    // 定位状态
    private int mLocationState;
    /**
     * Extras keys shared by start() and initData(); both sides must use the same keys.
     */
    private static final String ARG_HOTEL_INFO = "T_HOTEL_INFO";
    private static final String ARG_HOTELID_INFO = "HOTEL_ID";
    private static final String ARG_DATA_TYPE = "AROUND_DATA_TYPE";
    /**
     * Also read by dealIcon, where a negative value in MAP_AROUND_NO_All mode selects a marker
     * icon instead of naming a hotel.
     */
    private long mHotelId;
    // 刷新数据请求的状态
    private int mRequestDataState;
    // 定位图标
    private BitmapDescriptor mLocationBmp =
            BitmapDescriptorFactory.fromResource(R.drawable.ic_location_map);

    // 第一次定位是不需要动画的
    private boolean isFirstLocation;
    /**
     * Starts from the app's cached location; getLocation replaces it when a fresh fix arrives, and
     * showInfoWindowWithHotel measures the distance from it.
     */
    private LocationBean mLocation = LyApp.getInstance().getLocationBean();
    /**
     * Last POI response from the presenter; it stays null until showData, and until then every
     * onLoad* method falls back to showNoData.
     */
    private HotelPoiBean mHotelPoiBean;
    // 当前选中的marker
    private Marker mSelectMarker;
    // 是否是查看当前位置
    private boolean isCurrentLocation;
    //数据类型，区分poi入口
    private int mDataType;

    /**
     * Does nothing without hotel info. isFirstLocation is set before dealLocation so the first fix
     * moves the location dot without animating the camera. dealLocation(false) shows no dialog
     * when permission is missing. In MAP_AROUND_NO_All mode the tabs are hidden and no POIs are
     * requested. In MAP_AROUND_NORMAL mode the hotel alone is drawn first, so the map is not empty
     * while the request runs.
     */
    @Override
    public void doBusiness() {
        if (mHotelLocation == null) {
            return;
        }
        mHotelAroundMapOperationView.initTags(mDataType);
        isFirstLocation = true;
        dealLocation(false);
        if (mDataType == MapAroundTypeConstants.MAP_AROUND_NO_All) {
            mHotelAroundMapOperationView.hindAll();
            return;
        }
        if (mDataType == MapAroundTypeConstants.MAP_AROUND_NORMAL) {
            showNoData();
            getPresenter().getHotelPoi(mHotelId);
        } else {
            getPresenter().getHotelPoi(mHotelId);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_hotel_around_map;
    }

    /**
     * start() stores the id with putSerializable as a boxed Long, which getLong still reads; a
     * missing id or data type reads as 0.
     */
    @Override
    public void initData(Bundle bundle) {
        mHotelLocation = (MapInfoBean) bundle.getSerializable(ARG_HOTEL_INFO);
        mHotelId = bundle.getLong(ARG_HOTELID_INFO);
        mDataType = bundle.getInt(ARG_DATA_TYPE);
        if (mHotelLocation == null) {
            onBackPressed();
        }
    }

    /**
     * Registers with EventBus for the location events handled by the getLocation overloads;
     * onDestroy unregisters. 0xffffff carries a zero alpha byte, so both accuracy-circle colours
     * are fully transparent and only the custom location icon shows.
     */
    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        if (mHotelLocation == null) {
            onBackPressed();
        }
        EventBusUtils.register(this);
        titleBar.setVisibility(View.GONE);
        mBaiDuMapView = findView(R.id.huazhu_router_map);
        mBaiDuMap = mBaiDuMapView.getMap();
        // 开启定位图层
        mBaiDuMap.setMyLocationEnabled(true);
        mHotelAroundMapOperationView = findView(R.id.all_opration);
        mHotelAroundMapOperationView.setOnChangeTabDatas(this);
        initMapListener();
        findViewById(R.id.rl_back).setOnClickListener(this);
        MyLocationConfiguration configuration = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, false, mLocationBmp, 0xffffff, 0xffffff);
        mBaiDuMap.setMyLocationConfiguration(configuration);
        // A zero latitude or longitude is treated as having no cached fix, so the location layer
        // is not seeded with it.
        if (mLocation.latitude != 0 && mLocation.longitude != 0) {
            // 构造定位数据
            MyLocationData locData = new MyLocationData.Builder().latitude(mLocation.latitude)
                    .longitude(mLocation.longitude).build();
            // 设置定位数据
            mBaiDuMap.setMyLocationData(locData);
        }
        // Must run after mHotelAroundMapOperationView is found, because dealIcon calls setPoiLocIv
        // on it.
        dealIcon();
    }

    /**
     * Only for MAP_AROUND_NO_All with a negative mHotelId, which is matched against the MAP_ICON_*
     * constants to swap the hotel marker icon and the operation view's location image. Any other
     * id keeps the default hotel icon.
     */
    private void dealIcon() {
        if (mDataType == MapAroundTypeConstants.MAP_AROUND_NO_All){
            if (mHotelId < 0){
                if (mHotelId == MapAroundTypeConstants.MAP_ICON_SHOPPING){
                    mHotelMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.shopping_poi);
                    mHotelAroundMapOperationView.setPoiLocIv(R.drawable.shoppong_location);
                }else if (mHotelId == MapAroundTypeConstants.MAP_ICON_FOOD){
                    mHotelMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.food_poi);
                    mHotelAroundMapOperationView.setPoiLocIv(R.drawable.food_location);
                }else if (mHotelId == MapAroundTypeConstants.MAP_ICON_SCENIC){
                    mHotelMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.scenic_poi);
                    mHotelAroundMapOperationView.setPoiLocIv(R.drawable.scenic_location);
                }
            }
        }
    }

    /**
     * Hides the compass, scale and zoom controls, moves the logo to the top centre, and installs
     * the marker and map click listeners.
     */
    private void initMapListener() {
        mBaiDuMap.getUiSettings().setCompassEnabled(false);
        // 默认比例尺隐藏
        mBaiDuMapView.showScaleControl(false);
        // 隐藏缩放控件
        mBaiDuMapView.showZoomControls(false);
        // 百度Logo显示在顶部居中
        mBaiDuMapView.setLogoPosition(LogoPosition.logoPostionCenterTop);
        // Each marker carries its data under "MARKER_BIND_DATA_MAP": a PoiBean for POIs, a
        // MapInfoBean for the hotel. Every path returns true, so the SDK's own marker click
        // handling never runs.
        mBaiDuMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                MobclickAgent.onEvent(HotelAroundMapActivity.this, "HMap_Poi.Click");
                SenCheUtils.appClickCustomize("酒店地图_点击POI");
                if (marker.getExtraInfo() != null
                        && marker.getExtraInfo().get("MARKER_BIND_DATA_MAP") != null) {
                    if (marker.getExtraInfo().get("MARKER_BIND_DATA_MAP") instanceof PoiBean) {
                        // A POI the operation view already reports as selected is ignored.
                        // Otherwise the previous selection is restored first, then the clicked
                        // marker is swapped for one with the selected icon.
                        if (!mHotelAroundMapOperationView.isSelectSingle(marker)) {
                            resetSelectMarker();
                            PoiBean poiBean =
                                    ((PoiBean) marker.getExtraInfo().get("MARKER_BIND_DATA_MAP"));
                            marker.remove();
                            //根据POI类型设置图标
                            if (poiBean.getFirstLevel() == 1) {
                                if (poiBean.getSecondLevel() == 1) {
                                    mSelectMarkerIcon = BitmapDescriptorFactory
                                            .fromResource(R.drawable.ic_marker_metro_select);
                                } else if (poiBean.getSecondLevel() == 2) {
                                    mSelectMarkerIcon = BitmapDescriptorFactory
                                            .fromResource(R.drawable.ic_marker_transit_select);
                                } else if (poiBean.getSecondLevel() == 3) {
                                    mSelectMarkerIcon = BitmapDescriptorFactory
                                            .fromResource(R.drawable.ic_marker_train_select);
                                } else if (poiBean.getSecondLevel() == 4) {
                                    mSelectMarkerIcon = BitmapDescriptorFactory
                                            .fromResource(R.drawable.ic_marker_aircraft_select);
                                }
                            }
                            // The replacement is a new overlay at the same coordinates, so the
                            // PoiBean must be attached again or later clicks and resetSelectMarker
                            // could not read it.
                            MarkerOptions options =
                                    new MarkerOptions().position(new LatLng(poiBean.getLocation().getLat(),
                                            poiBean.getLocation().getLng())).icon(mSelectMarkerIcon);
                            Marker mMarker = (Marker) (mBaiDuMap.addOverlay(options));
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("MARKER_BIND_DATA_MAP", poiBean);
                            mMarker.setExtraInfo(bundle);
                            // 显示POI信息窗
                            showInfoWindowWithPoi(poiBean);
                            // Recorded so resetSelectMarker can turn this marker back to the
                            // normal icon when another item is chosen.
                            mSelectMarker = mMarker;
                            mHotelAroundMapOperationView.showData(mMarker);
                            mHotelAroundMapOperationView.showView();
                            return true;
                        }
                    } else if (marker.getExtraInfo().get("MARKER_BIND_DATA_MAP")
                            instanceof MapInfoBean) {
                        // 酒店位置
                        mHotelAroundMapOperationView.clearCurrentSelect();
                        resetSelectMarker();
                        showInfoWindowWithHotel(true);
                    }
                }
                return true;
            }
        });

        // Both callbacks are empty, so a tap on the blank map or on a built-in map POI triggers no
        // action in this activity.
        BaiduMap.OnMapClickListener listener = new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {
            }
        };
        mBaiDuMap.setOnMapClickListener(listener);
    }

    /**
     * Only the back button is routed here, registered in initView.
     */
    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
        }
    }

    // 设置地图底部边距
    public void setMapViewMarginBottom(int bottom) {
        // Keeps the width and height of the current layout params and sets a bottom margin with
        // zero on the other sides.
        RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(mBaiDuMapView.getLayoutParams());
        lp.setMargins(0, 0, 0, bottom);
        mBaiDuMapView.setLayoutParams(lp);
    }

    @Override
    protected void onResume() {
        // The map view gets the host's resume and pause so the SDK can follow the activity
        // lifecycle.
        mBaiDuMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mBaiDuMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Icons are recycled and EventBus is unregistered before the map view is destroyed and
        // dropped; the null check covers a second pass once the field is cleared.
        clearHandler();
        if (mMarkerIcon != null) {
            mMarkerIcon.recycle();
        }
        if (mSelectMarkerIcon != null) {
            mSelectMarkerIcon.recycle();
        }
        mHotelMarkerIcon.recycle();
        mLocationBmp.recycle();
        mMarkerView = null;
        EventBusUtils.unregister(this);
        if (null != mBaiDuMapView) {
            mBaiDuMapView.onDestroy();
            mBaiDuMapView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onError(Throwable e, int responseCode) {
    }

    /**
     * Returns the hotel bean exactly as read from the extras.
     */
    public MapInfoBean getHotelLatLng() {
        return mHotelLocation;
    }

    // 重新加载地图中酒店的位置
    @Override
    public void resetHotelLocation() {
        mHotelAroundMapOperationView.clearCurrentSelect();
        mBaiDuMap.hideInfoWindow();
        resetSelectMarker();
        LatLng ll = new LatLng(mHotelLocation.latitude, mHotelLocation.longitude);
        MapStatus mMapStatus =
                new MapStatus.Builder().target(ll).zoom(16.0F).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiDuMap.setMapStatus(mMapStatusUpdate);
        showInfoWindowWithHotel(false);
    }

    /**
     * Turns the selected marker back into a normal POI marker. It assumes the extra is a PoiBean,
     * which holds because mSelectMarker is only assigned markers carrying one. First-level-1 POIs
     * rebuild mMarkerIcon for their subtype. Any other POI reuses whatever mMarkerIcon the current
     * tab set.
     */
    private void resetSelectMarker() {
        if (mSelectMarker == null) {
            return;
        }
        PoiBean poiBean = ((PoiBean) mSelectMarker.getExtraInfo().get("MARKER_BIND_DATA_MAP"));
        mSelectMarker.remove();
        mSelectMarker = null;
        if (poiBean.getFirstLevel() == 1) {
            if (poiBean.getSecondLevel() == 1) {
                initMarkerIcon(R.drawable.ic_marker_metro);
            } else if (poiBean.getSecondLevel() == 2) {
                initMarkerIcon(R.drawable.ic_marker_transit);
            } else if (poiBean.getSecondLevel() == 3) {
                initMarkerIcon(R.drawable.ic_marker_train);
            } else if (poiBean.getSecondLevel() == 4) {
                initMarkerIcon(R.drawable.ic_marker_aircraft);
            }
        }
        // 恢复为未选中的POI标记
        MarkerOptions options =
                new MarkerOptions().position(new LatLng(poiBean.getLocation().getLat(),
                        poiBean.getLocation().getLng())).icon(mMarkerIcon);
        Marker mPoiMarker = (Marker) (mBaiDuMap.addOverlay(options));
        Bundle bundle = new Bundle();
        bundle.putParcelable("MARKER_BIND_DATA_MAP", poiBean);
        mPoiMarker.setExtraInfo(bundle);
    }

    /**
     * Entry point that builds the intent extras read by initData; dataType picks the mode that
     * doBusiness and dealIcon branch on.
     */
    public static void start(Context context, long id, MapInfoBean bean, int dataType) {
        Intent intent = new Intent(context, HotelAroundMapActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_HOTEL_INFO, bean);
        bundle.putSerializable(ARG_HOTELID_INFO, id);
        bundle.putInt(ARG_DATA_TYPE, dataType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Stores the response for the onLoad* methods and hands it to the operation view, which builds
     * its tags. Unlike the error and progress callbacks, it posts no PoiListRefreshEvent.
     */
    @Override
    public void showData(HotelPoiBean bean) {
        this.mHotelPoiBean = bean;
        mRequestDataState = PoiListRefreshEvent.POI_REFRESH_LIST_DTAT_SUCCESS;
        mHotelAroundMapOperationView.initTagsWithData(bean);
    }

    /**
     * Each state callback records mRequestDataState and then posts the same constant, so list
     * views can react to the event or poll getRequestDataState later.
     */
    @Override
    public void showDataError() {
        mRequestDataState = PoiListRefreshEvent.POI_REFRESH_LIST_DATA_ERROR;
        EventBus.getDefault().post(
                new PoiListRefreshEvent(PoiListRefreshEvent.POI_REFRESH_LIST_DATA_ERROR));
    }

    @Override
    public void showNetError() {
        mRequestDataState = PoiListRefreshEvent.POI_REFRESH_LIST_NET_ERROR;
        EventBus.getDefault().post(
                new PoiListRefreshEvent(PoiListRefreshEvent.POI_REFRESH_LIST_NET_ERROR));
    }

    @Override
    public void showProgress(int type) {
        mRequestDataState = PoiListRefreshEvent.POI_REFRESH_LIST_LOADING;
        EventBus.getDefault().post(
                new PoiListRefreshEvent(PoiListRefreshEvent.POI_REFRESH_LIST_LOADING));
    }

    /**
     * Returns the state left by the last showData, showDataError, showNetError or showProgress
     * call; onCompleted does not change it.
     */
    public int getRequestDataState() {
        return mRequestDataState;
    }

    /**
     * Posts the completion event but leaves mRequestDataState as it was.
     */
    @Override
    public void onCompleted(int type) {
        EventBus.getDefault().post(
                new PoiListRefreshEvent(PoiListRefreshEvent.POI_REFRESH_LIST_ONCOMPLETE));
    }

    @NonNull
    @Override
    public HotelAroundMapPresenter createPresenter() {
        return new HotelAroundMapPresenter(currentActivity);
    }

    // 清空地图并添加酒店标记
    private void initHotelInfo() {
        mBaiDuMap.clear();
        LatLng hotelLatLng =
                new LatLng(mHotelLocation.latitude, mHotelLocation.longitude);
        Marker mMarker =
                (Marker) (mBaiDuMap
                        .addOverlay(new MarkerOptions().position(hotelLatLng).icon(mHotelMarkerIcon)));
        Bundle bundle = new Bundle();
        bundle.putSerializable("MARKER_BIND_DATA_MAP", mHotelLocation);
        mMarker.setExtraInfo(bundle);
    }

    // 是否要显在当前page中
    private boolean isBounds(LatLng latLng) {
        boolean isBounds = false;
        if (mBaiDuMap != null && mBaiDuMap.getProjection() != null && mBaiDuMapView != null) {
            // 左上角
            LatLng upLeft = mBaiDuMap.getProjection().fromScreenLocation(
                    new Point(SizeUtils.dp2px(99), SizeUtils.dp2px(99)));
            // 右下角
            LatLng downRight =
                    mBaiDuMap.getProjection().fromScreenLocation(
                            new Point(mBaiDuMapView.getWidth() - SizeUtils.dp2px(99),
                                    mBaiDuMapView.getHeight() - +SizeUtils.dp2px(3)));
            if (downRight.latitude < latLng.latitude
                    && upLeft.latitude > latLng.latitude
                    && upLeft.longitude < latLng.longitude
                    && downRight.longitude > latLng.longitude) {
                isBounds = true;
            }
        }
        return isBounds;
    }

    /**
     * Inflates a fresh window each call. isFromMarker true skips the re-centering; false waits
     * 600ms for the map status to settle, then pans to the hotel only if it falls outside
     * isBounds.
     */
    private void showInfoWindowWithHotel(boolean isFromMarker) {
        View popInfoView =
                getLayoutInflater().inflate(R.layout.view_hotel_around_pop_info, null);
        TextView nameTV = (TextView) popInfoView.findViewById(R.id.router_map_name_tv);
        TextView distanceTV = (TextView) popInfoView.findViewById(R.id.router_map_distance_tv);
        // Navigation from the app's current location, labelled as such in the start bean, to the
        // hotel's address.
        popInfoView.findViewById(R.id.rl_navigation).setOnClickListener(v -> {
            MapWayNaviDialog dialog = new MapWayNaviDialog(HotelAroundMapActivity.this);
            LocationBean startBean = new LocationBean();
            startBean.latitude = LyApp.getInstance().getLocationBean().latitude;
            startBean.longitude = LyApp.getInstance().getLocationBean().longitude;
            startBean.cityName = "当前位置";
            LocationBean endBean = new LocationBean();
            endBean.latitude = mHotelLocation.latitude;
            endBean.longitude = mHotelLocation.longitude;
            endBean.cityName = mHotelLocation.address;
            dialog.setData(startBean, endBean, true);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        LatLng infoLatlng = new LatLng(mHotelLocation.latitude,
                mHotelLocation.longitude);
        nameTV.setText(mHotelLocation.address);
        // Distance text appears only once getLocation has set mLocationState to 2; states 1 and 3
        // hide it.
        if (mLocationState == 2) {
            distanceTV.setText("距您"
                    + CommonUtils.getDistance(DistanceUtil.getDistance(
                    new LatLng(mHotelLocation.latitude, mHotelLocation.longitude),
                    new LatLng(mLocation.latitude, mLocation.longitude))));
            distanceTV.setVisibility(View.VISIBLE);
        } else {
            distanceTV.setVisibility(View.GONE);
        }
        // The negative 30dp offset lifts the window above the hotel marker's anchor.
        InfoWindow mInfoWindow =
                new InfoWindow(popInfoView, infoLatlng, -SizeUtils.dp2px(30));
        mBaiDuMap.showInfoWindow(mInfoWindow);
        isShowInfoWindow = true;
        if (!isFromMarker) {
            // 有更新延迟
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isBounds(infoLatlng)) {
                        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                                .newLatLng(infoLatlng);
                        mBaiDuMap.animateMapStatus(mapStatusUpdate);
                    }
                }
            }, 600);
        }
    }

    /**
     * Same window layout for a POI. Navigation runs from the hotel to the POI, and the distance
     * comes from the POI's own getDistance value, so it is labelled relative to the hotel.
     * isShowInfoWindow is cleared so location updates do not replace this window with the hotel
     * one.
     */
    private void showInfoWindowWithPoi(final PoiBean bean) {
        View popInfoView =
                getLayoutInflater().inflate(R.layout.view_hotel_around_pop_info, null);
        TextView nameTV = (TextView) popInfoView.findViewById(R.id.router_map_name_tv);
        TextView distanceTV = (TextView) popInfoView.findViewById(R.id.router_map_distance_tv);
        popInfoView.findViewById(R.id.rl_navigation).setOnClickListener(new View.OnClickListener() {
            @Override
            @FastClickFilter
            @SensorsDataInstrumented
            public void onClick(View v) {
                MapWayNaviDialog dialog = new MapWayNaviDialog(HotelAroundMapActivity.this);
                LocationBean startBean = new LocationBean();
                startBean.latitude = mHotelLocation.latitude;
                startBean.longitude = mHotelLocation.longitude;
                startBean.cityName = mHotelLocation.address;
                LocationBean endBean = new LocationBean();
                endBean.latitude = bean.getLocation().getLat();
                endBean.longitude = bean.getLocation().getLng();
                endBean.cityName = bean.getName();
                dialog.setData(startBean, endBean, true);
                SenCheUtils.appClickCustomize("酒店地图_点击导航");
                HashMap<String, String> map = new HashMap<>();
                map.put("Region", "POI气泡");
                map.put("Type",  CommonUtils.getMapTabName(bean.getFirstLevel()));
                MobclickAgent.onEvent(currentActivity, "HMap_MapNav.Click", map);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        nameTV.setText(bean.getName());
        distanceTV.setText(String.format("距酒店%s", CommonUtils.getDistance(bean.getDistance())));
        final LatLng infoLatlng = new LatLng(bean.getLocation().getLat(), bean.getLocation().getLng());
        InfoWindow mInfoWindow =
                new InfoWindow(popInfoView, infoLatlng, -SizeUtils.dp2px(35));
        mBaiDuMap.showInfoWindow(mInfoWindow);
        isShowInfoWindow = false;
        // Unlike the hotel window, visibility is checked right away and only the pan waits 600ms.
        if (!isBounds(infoLatlng)) {
            // 有更新延迟
            getHandler().postDelayed(() -> {
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                        .newLatLng(infoLatlng);
                mBaiDuMap.animateMapStatus(mapStatusUpdate);
            }, 600);
        }
    }

    /**
     * Renders the reusable marker view with the given drawable into a new bitmap for mMarkerIcon.
     * It recycles the previous mMarkerIcon and mSelectMarkerIcon and drops the mSelectMarker
     * reference without removing that marker from the map.
     */
    private void initMarkerIcon(int res) {
        mSelectMarker = null;
        if (mSelectMarkerIcon != null) {
            mSelectMarkerIcon.recycle();
        }
        if (mMarkerIcon != null) {
            mMarkerIcon.recycle();
        }
        if (mMarkerView == null) {
            mMarkerView = getLayoutInflater().inflate(R.layout.view_marker_hotel_around_margin, null);
        }
        if (mMarkerImg == null) {
            mMarkerImg = (ImageView) mMarkerView.findViewById(R.id.marker_icon);
        }
        mMarkerImg.setBackground(ContextCompat.getDrawable(currentActivity,res));
        mMarkerIcon =
                BitmapDescriptorFactory.fromView(mMarkerView);
    }

    /**
     * Redraws the hotel plus one marker per POI, walking the list from last to first so the first
     * item's overlay is added last. Each marker gets its PoiBean attached, and its coordinates
     * join the hotel's in points for framing.
     */
    private void showPoiDatas(ArrayList<PoiBean> pois, boolean isHotel) {

        initHotelInfo();
        List<LatLng> points = new ArrayList<>();
        points.add(new LatLng(mHotelLocation.latitude,
                mHotelLocation.longitude));
        if (pois != null && pois.size() > 0) {
            for (int i = pois.size() - 1; i >= 0; i--) {
                PoiBean item = pois.get(i);
                //根据POI类型设置图标
                if (item.getFirstLevel() == 1) {
                    if (item.getSecondLevel() == 1) {
                        initMarkerIcon(R.drawable.ic_marker_metro);
                    } else if (item.getSecondLevel() == 2) {
                        initMarkerIcon(R.drawable.ic_marker_transit);
                    } else if (item.getSecondLevel() == 3) {
                        initMarkerIcon(R.drawable.ic_marker_train);
                    } else if (item.getSecondLevel() == 4) {
                        initMarkerIcon(R.drawable.ic_marker_aircraft);
                    }
                }
                MarkerOptions options =
                        new MarkerOptions().position(new LatLng(item.getLocation().getLat(),
                                item.getLocation().getLng())).icon(mMarkerIcon);
                Marker mPoiMarker = (Marker) (mBaiDuMap.addOverlay(options));
                Bundle bundle = new Bundle();
                bundle.putParcelable("MARKER_BIND_DATA_MAP", item);
                mPoiMarker.setExtraInfo(bundle);
                LatLng point = new LatLng(item.getLocation().getLat(),
                        item.getLocation().getLng());
                points.add(point);
            }
        }
        // isHotel centres on the hotel at zoom 16; otherwise the camera fits all points. For
        // example, the hotel plus three POIs gives four points in the bounds.
        if (isHotel) {
            MapStatus mMapStatus =
                    new MapStatus.Builder().target(new LatLng(
                            mHotelLocation.latitude, mHotelLocation.longitude))
                            .zoom(16.0F
                            ).build();
            MapStatusUpdate mMapStatusUpdate =
                    MapStatusUpdateFactory.newMapStatus(mMapStatus);
            mBaiDuMap.setMapStatus(mMapStatusUpdate);
        } else {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng point : points) {
                builder.include(point);
            }
            LatLngBounds bounds = builder.build();
            // A zero width means the view is not laid out yet, so the bounds are applied without a
            // size; both branches wait 400ms.
            if (mBaiDuMapView.getWidth() == 0) {
                getHandler().postDelayed(() -> {
                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(bounds);
                    mBaiDuMap.setMapStatus(mapStatusUpdate);
                }, 400);
            } else {
                getHandler().postDelayed(() -> {
                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(bounds, mBaiDuMapView.getWidth(), mBaiDuMapView.getHeight());
                    mBaiDuMap.setMapStatus(mapStatusUpdate);
                }, 400);
            }
        }

        // The hotel window is shown without re-centering, so it does not fight the camera change
        // queued above.
        showInfoWindowWithHotel(true);
    }

    /**
     * Repeats the POI request with the same hotel id; results arrive again through showData or the
     * error callbacks.
     */
    @Override
    public void reloadData() {
        getPresenter().getHotelPoi(mHotelId);
    }

    /**
     * Fallback with no POIs: hotel marker only, centred at zoom 16, with the hotel window and its
     * delayed visibility check.
     */
    public void showNoData() {
        initHotelInfo();
        LatLng ll = new LatLng(mHotelLocation.latitude, mHotelLocation.longitude);
        MapStatus mMapStatus =
                new MapStatus.Builder().target(ll).zoom(16.0F).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiDuMap.setMapStatus(mMapStatusUpdate);
        showInfoWindowWithHotel(false);

    }

    /**
     * Acts only while isCurrentLocation is set by executeDealLocation, and clears it, so each
     * request accepts one fix and unrelated location broadcasts are ignored. State 2 turns on the
     * distance text; the camera animates to the user except on the first fix after doBusiness.
     */
    @Subscribe
    public void getLocation(LocationBean event) {
        if (isCurrentLocation) {
            mLocationState = 2;
            isCurrentLocation = false;
            mLocation = event;
            // 构造定位数据
            MyLocationData locData = new MyLocationData.Builder().latitude(event.latitude)
                    .longitude(event.longitude).build();
            // 设置定位数据
            mBaiDuMap.setMyLocationData(locData);

            if (!isFirstLocation) {
                LatLng selfLatLng = new LatLng(event.latitude, event.longitude);
                MapStatus mMapStatus =
                        new MapStatus.Builder().target(selfLatLng).zoom(16.0F)
                                .build();
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                mBaiDuMap.animateMapStatus(mMapStatusUpdate);
            }
            isFirstLocation = false;
            if (isShowInfoWindow) {
                showInfoWindowWithHotel(true);
            }
        }
    }

    /**
     * Unlike the success handler, this runs for any LocationFailBean, with or without a pending
     * request. It sets state 3, so the hotel window drops its distance line, and shows a toast.
     */
    @Subscribe
    public void getLocation(LocationFailBean event) {
        mLocationState = 3;
        isFirstLocation = false;
        if (isShowInfoWindow) {
            showInfoWindowWithHotel(true);
        }
        ToastUtils.showShort("定位失败");
    }


    /**
     * Called by the permission helper for request code 10001, the code used in
     * executeDealLocation; the fix itself arrives later through getLocation.
     */
    @PermissionSuccess(requestCode = 10001)
    private void successRequest() {
        SenCheUtils.appClickCustomize("酒店地图_点击开启位置权限");
        // 请求定位
        LyApp.getInstance().optLocation();
    }

    /**
     * Denial path for request code 10001: state 3, the hotel window is refreshed without distance,
     * and a dialog offers this app's system details page so the permission can be granted there.
     */
    @PermissionFail(requestCode = 10001)
    private void successFail() {
        SenCheUtils.appClickCustomize("酒店地图_拒绝位置权限");
        mLocationState = 3;
        isFirstLocation = false;
        if (isShowInfoWindow) {
            showInfoWindowWithHotel(true);
        }
        ConfirmDialog getPublishLocationDialog = new ConfirmDialog(currentActivity);
        getPublishLocationDialog.setMessage("获取位置/GPS权限失败，请开\n启位置权限才能正常使用");
        getPublishLocationDialog.setYesOnclickListener("拒绝", null);
        getPublishLocationDialog.setNoOnclickListener("开启权限", () -> {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        });
        getPublishLocationDialog.show();

    }

    //点击自己定位
    @Override
    public void resetPersonLocation() {
        MobclickAgent.onEvent(currentActivity, "Hmap_MyPosition.Click");
        dealLocation(true);
    }

    // 处理自己定位
    private void dealLocation(boolean isClick) {
        if (PermissionUtils.hasLocationPermissions()) {
            executeDealLocation();
        } else {
            if (isClick) {
                ConfirmDialog dialog = new ConfirmDialog(currentActivity);
                dialog.setMessage(currentActivity.getString(R.string.request_location_permission_hint));
                dialog.setYesOnclickListener(currentActivity.getString(R.string.i_know), () -> {
                    executeDealLocation();
                });
                dialog.show();
            } else {
                mLocationState = 1;
                if (isShowInfoWindow) {

                showInfoWindowWithHotel(true);
                }
            }
        }
    }

    /**
     * State 1 is set first so a visible hotel window drops any stale distance. With GPS off it
     * sets state 3 and offers the system location settings. Otherwise it arms isCurrentLocation
     * and requests the location permission group with code 10001, which leads to successRequest or
     * successFail.
     */
    private void executeDealLocation() {
        mLocationState = 1;
        if (isShowInfoWindow) {
            showInfoWindowWithHotel(true);
        }
        boolean isGpsOpen = GPSUtil.isGpsEnable(this);
        if (!isGpsOpen) {
            mLocationState = 3;
            isFirstLocation = false;
            if (isShowInfoWindow) {
                showInfoWindowWithHotel(true);
            }
            ConfirmDialog getPublishLocationDialog =
                    new ConfirmDialog(currentActivity);
            getPublishLocationDialog.setMessage("获取位置/GPS权限失败，请开\n启位置权限才可正常使用");
            getPublishLocationDialog.setYesOnclickListener("拒绝", null);
            getPublishLocationDialog.setNoOnclickListener("开启权限", () -> {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            });
            getPublishLocationDialog.show();
        } else {
            isCurrentLocation = true;
            PermissionHelper.with(currentActivity)
                    .requestPermissions(PermissionConstants.getPermissions("android.permission-group.LOCATION"))
                    .requestCode(10001).request();
        }
    }

    /**
     * Each onLoad* method sets its tab's default normal and selected icons first. POIs that are
     * not first-level 1 keep these icons in showPoiDatas and on selection. Only the first PoiInfo
     * group is drawn, and a null or empty result falls back to the hotel-only map.
     */
    @Override
    public void onLoadTraffic(boolean isHotel) {
        initMarkerIcon(R.drawable.ic_marker_metro);
        mSelectMarkerIcon = BitmapDescriptorFactory
                .fromResource(R.drawable.ic_marker_metro_select);
        if (mHotelPoiBean == null
                || mHotelPoiBean.getTrafficPoiResult() == null
                || mHotelPoiBean.getTrafficPoiResult().getPoiInfo() == null
                || mHotelPoiBean.getTrafficPoiResult().getPoiInfo().size() <= 0) {
            showNoData();
        } else {
            // 只有一个
            showPoiDatas(mHotelPoiBean.getTrafficPoiResult().getPoiInfo().get(0).getPois(), isHotel);
        }
    }

    /**
     * Scenic tab: same flow as onLoadTraffic, with spot icons and the scenic result.
     */
    @Override
    public void onLoadTrafficSpot(boolean isHotel) {
        initMarkerIcon(R.drawable.ic_marker_spot);
        mSelectMarkerIcon = BitmapDescriptorFactory
                .fromResource(R.drawable.ic_marker_spot_select);
        if (mHotelPoiBean == null
                || mHotelPoiBean.getScenicPoiResult() == null
                || mHotelPoiBean.getScenicPoiResult().getPoiInfo() == null
                || mHotelPoiBean.getScenicPoiResult().getPoiInfo().size() <= 0) {
            showNoData();
        } else {
            // 只有一个
            showPoiDatas(mHotelPoiBean.getScenicPoiResult().getPoiInfo().get(0).getPois(), isHotel);
        }
    }

    /**
     * Food tab: same flow as onLoadTraffic, with food icons and the food result.
     */
    @Override
    public void onLoadTrafficFood(boolean isHotel) {
        initMarkerIcon(R.drawable.ic_marker_food);
        mSelectMarkerIcon = BitmapDescriptorFactory
                .fromResource(R.drawable.ic_marker_food_select);
        if (mHotelPoiBean == null
                || mHotelPoiBean.getFoodPoiResult() == null
                || mHotelPoiBean.getFoodPoiResult().getPoiInfo() == null
                || mHotelPoiBean.getFoodPoiResult().getPoiInfo().size() <= 0) {
            showNoData();
        } else {
            // 只有一个
            showPoiDatas(mHotelPoiBean.getFoodPoiResult().getPoiInfo().get(0).getPois(), isHotel);
        }
    }

    /**
     * Shopping tab: same flow as onLoadTraffic, with shopping icons and the shopping result.
     */
    @Override
    public void onLoadTrafficShopping(boolean isHotel) {
        initMarkerIcon(R.drawable.ic_marker_shopping);
        mSelectMarkerIcon = BitmapDescriptorFactory
                .fromResource(R.drawable.ic_marker_shopping_select);
        if (mHotelPoiBean == null
                || mHotelPoiBean.getShoopingPoiResult() == null
                || mHotelPoiBean.getShoopingPoiResult().getPoiInfo() == null
                || mHotelPoiBean.getShoopingPoiResult().getPoiInfo().size() <= 0) {
            showNoData();
        } else {
            // 只有一个
            showPoiDatas(mHotelPoiBean.getShoopingPoiResult().getPoiInfo().get(0).getPois(), isHotel);
        }
    }

    /**
     * Selects a POI picked from the list. Bounds built from that single coordinate make
     * getMarkersInBounds return any marker at exactly that spot, and all of them are removed
     * before the selected marker is added.
     */
    public void showInfoWindowFromListAdapter(PoiBean bean) {
        resetSelectMarker();

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(new LatLng(
                bean.getLocation().getLat(),
                bean.getLocation().getLng()));
        LatLngBounds bounds = builder.build();
        List<Marker> mPoiMarkers =
                mBaiDuMap.getMarkersInBounds(bounds);
        if (mPoiMarkers != null && !mPoiMarkers.isEmpty()) {
            for (Marker marker : mPoiMarkers) {
                marker.remove();
            }
        }
        //根据POI类型设置图标
        if (bean.getFirstLevel() == 1) {
            if (bean.getSecondLevel() == 1) {
                mSelectMarkerIcon =
                        BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_metro_select);
            } else if (bean.getSecondLevel() == 2) {
                mSelectMarkerIcon =
                        BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_transit_select);
            } else if (bean.getSecondLevel() == 3) {
                mSelectMarkerIcon =
                        BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_train_select);
            } else if (bean.getSecondLevel() == 4) {
                mSelectMarkerIcon =
                        BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_aircraft_select);
            }
        }
        // Built with the subtype's selected icon for first-level-1 POIs, or the current tab's
        // selected icon otherwise, then tagged with the PoiBean like every POI marker.
        MarkerOptions options =
                new MarkerOptions().position(new LatLng(bean.getLocation().getLat(),
                        bean.getLocation().getLng())).icon(mSelectMarkerIcon);
        final Marker mMarker = (Marker) (mBaiDuMap.addOverlay(options));
        Bundle bundle = new Bundle();
        bundle.putParcelable("MARKER_BIND_DATA_MAP", bean);
        mMarker.setExtraInfo(bundle);
        // 显示POI信息窗
        showInfoWindowWithPoi(bean);
        mSelectMarker = mMarker;
        // Pans after 500ms if the marker is outside the inset area; showInfoWindowWithPoi above
        // may also have queued its own 600ms pan to the same point.
        if (!isBounds(mMarker.getPosition())) {
            getHandler().postDelayed(() -> {
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                        .newLatLng(mMarker.getPosition());
                mBaiDuMap.animateMapStatus(mapStatusUpdate);
            }, 500);
        }
    }
}
