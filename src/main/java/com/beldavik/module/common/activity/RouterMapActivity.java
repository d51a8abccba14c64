/*
 * Shows one hotel location on a Baidu map, with a marker and a bubble giving the address, the
 * distance from the user and a navigation button. onCreate reads the MapInfoBean from the intent,
 * builds the map and title, and starts location or requests permission. Location updates arrive as
 * LocationBean events, which onLocationCallBack turns into a straight-line distance before
 * redrawing the bubble. Tapping the bubble's navigation text opens a route dialog that uses the
 * current location as the start when it has a city name. The activity stays registered on EventBus
 * from onCreate until onDestroy.
 */
package com.beldavik.module.common.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.beldavik.LyApp;
import com.beldavik.R;
import com.beldavik.model.LocationBean;
import com.beldavik.model.MapInfoBean;
import com.beldavik.module.member.widget.dialog.MapWayNaviDialog;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.LocationUtils;
import com.beldavik.util.PermissionUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SystemBarHelper;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.titlebar.CommonTitleBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RouterMapActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Matched in onRequestPermissionsResult to recognise this activity's own permission request.
     */
    public static final int REQUEST_LOCATION_CODE = 101;
    /**
     * Extras key under which startActivityToRouterMap stores the bean and loadMapInfo reads it
     * back.
     */
    public static final String T_HOTEL_INFO = "T_HOTEL_INFO";
    private InfoWindow mInfoWindow;
    private MapView mBaiDuMapView;
    private BaiduMap mBaiduMap;

    private LocationBean mLocationBean;
    /**
     * 添加maker标志
     */
    private BitmapDescriptor mBdA = BitmapDescriptorFactory
            .fromResource(R.drawable.ic_location_map);
    private Marker mMarkerA;


    private MapInfoBean mMapInfoBean;
    /**
     * Permissions checked and requested together before location is started.
     */
    private static String[] mapPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before the possible early return below, so onDestroy's unregister
        // always has a matching registration.
        EventBusUtils.register(this);
        setContentView(R.layout.activity_router_map);
        SystemBarHelper.immersiveStatusBar(this);
        SystemBarHelper.setStatusBarDarkMode(this);
        // Must run before initMap and initTitleBar, which both dereference mMapInfoBean. Note that
        // onBackPressed only finishes the activity, so onCreate returns early on missing extras.
        loadMapInfo();
        if (mMapInfoBean == null) {
            return;
        }
        initMap();
        initTitleBar();
        checkGDPermission();

    }

    /**
     * Entry point; the bean travels as a Serializable extra under T_HOTEL_INFO.
     */
    public static void startActivityToRouterMap(Context context, MapInfoBean tHotelInfoBean) {
        Intent intent = new Intent(context, RouterMapActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(T_HOTEL_INFO, tHotelInfoBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void checkGDPermission() {
        // When granted, location starts at once; otherwise the request outcome is handled in
        // onRequestPermissionsResult.
        if (PermissionUtils.isGranted(mapPermissions)) {
            LyApp.getInstance().optLocation();
        } else {
            //检查权限
            ActivityCompat.requestPermissions(this,
                    mapPermissions,
                    REQUEST_LOCATION_CODE);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_LOCATION_CODE:
                // Location is started in both outcomes; only the toast and the analytics event
                // differ.
                if (PermissionUtils.isGranted(mapPermissions)) {
                    //合法判定
                    LyApp.getInstance().optLocation();
                    SenCheUtils.appClickCustomize("酒店地图_点击开启位置权限");
                } else {
                    LyApp.getInstance().optLocation();
                    ToastUtils.showShort("请打开定位功能");
                    SenCheUtils.appClickCustomize("酒店地图_拒绝位置权限");
                }

                break;
            default:
                break;
        }

    }

    public void initTitleBar() {
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titlebar);
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                switch (action) {
                    case CommonTitleBar.ACTION_LEFT_TEXT:
                    case CommonTitleBar.ACTION_LEFT_BUTTON:
                        RouterMapActivity.this.onBackPressed();
                        break;
                }
            }
        });
        // The title shows the hotel address, which the bubble repeats.
        titleBar.setCenterTextView(mMapInfoBean.address);
    }

    void loadMapInfo() {
        if (null != getIntent().getExtras()) {
            Bundle bundle = getIntent().getExtras();
            mMapInfoBean = (MapInfoBean) bundle.getSerializable(T_HOTEL_INFO);
            if (mMapInfoBean == null) {
                onBackPressed();
            }
        } else {
            onBackPressed();
        }
    }

    private void initMap() {
        mBaiDuMapView = (MapView) findViewById(R.id.huazhu_router_map);
        mBaiDuMapView.setLogoPosition(LogoPosition.logoPostionCenterTop);
        mBaiduMap = mBaiDuMapView.getMap();
        // 普通地图

        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);


        //定义地图状态
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.zoomTo(14);
        mBaiduMap.setMapStatus(mMapStatusUpdate);


        // add marker overlay
        // 定义Maker坐标点
        LatLng point = new LatLng(mMapInfoBean.latitude, mMapInfoBean.longitude);
        // 构建MarkerOption，用于在地图上添加Marker
        // zIndex 多个Marker重叠的时候，zIndex大的覆盖小的
        MarkerOptions option = new MarkerOptions().position(point)
                .icon(mBdA).zIndex(20).draggable(true);
        // 在地图上添加Marker，并显示
        mMarkerA = (Marker) mBaiduMap.addOverlay(option);

        // Placeholder distance text shown until the first location event arrives.
        addInfoWindow2Map("获取距离中···");
        // 将地图移到Marker的坐标点
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(point);
        mBaiduMap.setMapStatus(u);
    }

    /**
     * 定位回调，根据当前位置更新距离
     *
     * @param bean 定位
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationCallBack(LocationBean bean) {
        mLocationBean = bean;
        LatLng targetPosition = new LatLng(mMapInfoBean.latitude, mMapInfoBean.longitude);
        LatLng currentPosition = new LatLng(mLocationBean.latitude, mLocationBean.longitude);
        // DistanceUtil returns the straight-line distance in metres, which LocationUtils formats
        // for display.
        String doubleDistance = LocationUtils.getDoubleDistance(DistanceUtil.getDistance(targetPosition, currentPosition));


        // Each location event inflates a fresh bubble and shows it at the marker.
        addInfoWindow2Map("距离" + doubleDistance);

    }


    /**
     * 创建InfoWindow展示的view
     *
     * @return InfoWindow展示的view
     */
    private View getInfoWindow(String distance) {
        // Inflated without a parent on every call; its navigation text routes clicks to this
        // activity's onClick.
        View v = getLayoutInflater().inflate(R.layout.router_map_bubble_layer, null);
        TextView nameTv = v.findViewById(R.id.router_map_name_tv);
        TextView distanceTv = v.findViewById(R.id.router_map_distance_tv);
        TextView navTv = v.findViewById(R.id.router_map_nav_tv);
        navTv.setOnClickListener(this);
        nameTv.setText(mMapInfoBean.address);
        distanceTv.setText(distance);

        return v;
    }

    /**
     * 添加点击事件和气泡的地图
     */

    private void addInfoWindow2Map(String distance) {
        //创建InfoWindow展示的view

        View infoWindow = getInfoWindow(distance);

        //定义用于显示该InfoWindow的坐标点
        LatLng pt = mMarkerA.getPosition();
        // -47 is passed as the InfoWindow's vertical pixel offset from the marker point.
        mInfoWindow = new InfoWindow(infoWindow, pt, -47);
        mBaiduMap.showInfoWindow(mInfoWindow);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // Only the navigation text is handled, but every click passed here is reported to
        // analytics.
        if (view.getId() == R.id.router_map_nav_tv) {
            showNaviDialog();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void showNaviDialog() {

        MapWayNaviDialog showTypeDialog = new MapWayNaviDialog(this);
        LocationBean end = new LocationBean();
        end.latitude = mMapInfoBean.latitude;
        end.longitude = mMapInfoBean.longitude;
        end.cityName = mMapInfoBean.address;
        // The start point is used only when the last location has a city name. Its cityName is
        // replaced by a display label on mLocationBean itself, since no copy is made; otherwise
        // the dialog gets a null start.
        if (mLocationBean != null && !TextUtils.isEmpty(mLocationBean.cityName)) {
            LocationBean start = mLocationBean;
            start.cityName = "当前位置";

            showTypeDialog.setData(start, end, true);
        } else {
            showTypeDialog.setData(null, end, true);
        }
    }


    @Override
    protected void onResume() {
        // Forwards lifecycle events to the MapView, as the Baidu map view requires.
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
        // Null-checked because onCreate can return before initMap assigns the view.
        if (mBaiDuMapView != null) {
            mBaiDuMapView.onDestroy();
        }
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
}
