/*
 * Shows a map centered on a location passed in as a MapInfoBean, with a marker at that point.
 * initData reads the bean from the bundle and sets mSelectedLatLng, which doBusiness uses to place
 * the marker and center the map, and it finishes the activity if the bean is missing. Location
 * events received through EventBus update the map's own-location display and animate the view to
 * the device position. Map lifecycle calls are forwarded to the MapView, and helpers request
 * location permission or open system settings when it is denied.
 */
package com.beldavik.im.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ZoomControls;

import androidx.annotation.NonNull;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.beldavik.LyApp;
import com.beldavik.R;
import com.beldavik.aspect.permission.PermissionFail;
import com.beldavik.aspect.permission.PermissionHelper;
import com.beldavik.aspect.permission.PermissionSuccess;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.base.MvpPresenter;
import com.beldavik.constant.ActivityCode;
import com.beldavik.constant.PermissionConstants;
import com.beldavik.model.LocationBean;
import com.beldavik.model.LocationFailBean;
import com.beldavik.model.MapInfoBean;
import com.beldavik.util.GPSUtil;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.dialog.ConfirmDialog;

import org.greenrobot.eventbus.Subscribe;

/**
 * IM-查看详细位置
 */
public class SeeLocationActivity extends MvpBaseActivity {

    /**
     * Bundle key shared by start, which writes the bean, and initData, which reads it.
     */
    public static final String T_MAP_INFO = "T_MAP_INFO";//地图位置信息

    private BaiduMap mBaiDuMap;
    private MapView mMapView;
    private MapInfoBean mMapInfoBean;
    /**
     * Set from the passed bean in initData and overwritten by each LocationBean event.
     */
    private LatLng mSelectedLatLng;

    /**
     * Used both for the initial center and for each recenter; it lies inside the 10 to 21 range
     * set in initSetting.
     */
    private float mMapZoom = 18f;//地图默认缩放级别
    private BitmapDescriptor mLocationMarkerIcon = BitmapDescriptorFactory.fromResource(
            R.drawable.ic_im_my_location);//定位指针图标
    private BitmapDescriptor mSelectedMarkerIcon = BitmapDescriptorFactory.fromResource(
            R.drawable.ic_im_select_location);//项目选择的位置指示器


    @Override
    public int bindLayout() {
        return R.layout.activity_im_see_location;
    }

    @Override
    public void initView(final Bundle savedInstanceState, View contentView) {
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setCenterTextView("位置");
        titleBar.hideBottomLine();
        mMapView = findViewById(R.id.mv_map_view);
        mBaiDuMap = mMapView.getMap();
        mBaiDuMap.setMyLocationEnabled(true);
        findViewById(R.id.iv_location).setOnClickListener(this);
        findViewById(R.id.iv_navigation).setOnClickListener(this);
        initSetting();
    }

    private void initSetting() {
        //地图初始化
        UiSettings uiSettings = mBaiDuMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setCompassEnabled(false);
        //设置手势,地图3D效果
        uiSettings.setOverlookingGesturesEnabled(false);
        //去掉缩放按钮和比例尺
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);
        mBaiDuMap.setMyLocationEnabled(true);
        //设置普通地图
        mBaiDuMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        //设置可显示3D楼块
        mBaiDuMap.setBuildingsEnabled(true);
        // 设置最大缩放级
        mBaiDuMap.setMaxAndMinZoomLevel(21f, 10f);
        // 隐藏地图上的图片或缩放控件
        View child = mMapView.getChildAt(1);
        if (child instanceof ImageView || child instanceof ZoomControls) {
            child.setVisibility(View.GONE);
        }
    }

    @Override
    public void doBusiness() {
        // 添加marker
        mBaiDuMap.addOverlay(new MarkerOptions().position(mSelectedLatLng).icon(mSelectedMarkerIcon));
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                .target(mSelectedLatLng).zoom(mMapZoom).build());
        // 设置地图中心点和层级
        mBaiDuMap.setMapStatus(mapStatusUpdate);
    }

    private LatLng setLatLng(double lat, double lon) {
        mSelectedLatLng = new LatLng(lat, lon);
        return mSelectedLatLng;
    }

    /**
     * 跳转地图页面
     *
     * @param context     上下文
     * @param bean 位置信息
     */
    public static void start(Context context, MapInfoBean bean) {
        Intent intent = new Intent(context, SeeLocationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(SeeLocationActivity.T_MAP_INFO, bean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A missing bean ends the activity instead of showing a map without a point.
        mMapInfoBean = (MapInfoBean) savedInstanceState.getSerializable(T_MAP_INFO);
        if (mMapInfoBean != null) {
            setLatLng(mMapInfoBean.latitude, mMapInfoBean.longitude);
        } else {
            finish();
        }
    }

    @Subscribe
    public void getLocation(LocationBean locationBean) {
        // Accuracy and direction are fixed at 0, so only the position of the own-location icon
        // changes.
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(0)
                .direction(0)
                .latitude(locationBean.latitude)
                .longitude(locationBean.longitude)
                .build();
        mBaiDuMap.setMyLocationData(locData);
        // Uses following mode with the custom pointer icon for the device position.
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING,
                true, mLocationMarkerIcon);
        mBaiDuMap.setMyLocationConfiguration(config);
        // Overwrites mSelectedLatLng with the device position and animates the map there at the
        // default zoom.
        setNewLatLngZoom(setLatLng(locationBean.latitude, locationBean.longitude));
    }

    /**
     * 移动新的点
     *
     * @param select 地图中心点位置
     */
    private void setNewLatLngZoom(LatLng select) {
        mBaiDuMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(select, mMapZoom));
    }

    @Subscribe
    public void getLocation(LocationFailBean locationFailBean) {
        ToastUtils.showShort("定位失败");
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    /**
     * 销毁地图
     */
    @Override
    protected void onDestroy() {
        // The null check and reset keep a repeated destroy from touching a released map view.
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onError(Throwable throwable, int code) {

    }

    @Override
    public void onCompleted(int code) {

    }


    @Override
    public void showProgress(int progressCode) {

    }

    @Override
    public void onWidgetClick(View view) {
        view.getId();
    }

    private void dealLocation() {
        // With GPS on, location permission is requested and the result arrives in the annotated
        // methods below; with GPS off, a dialog offers the location source settings.
        if (GPSUtil.isGpsEnable(this)) {
            PermissionHelper.with(currentActivity)
                    .requestPermissions(PermissionConstants.getPermissions(Manifest.permission_group.LOCATION))
                    .requestCode(ActivityCode.PERMISSION_LOCATION)
                    .request();
        } else {
            ConfirmDialog dialog = new ConfirmDialog(currentActivity);
            dialog.setMessage("获取位置/GPS权限失败，请开\n启位置权限才可正常使用");
            // The decline button has no listener, so it only dismisses the dialog.
            dialog.setYesOnclickListener("拒绝", null);
            dialog.setNoOnclickListener("开启权限", () -> {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            });
            dialog.show();
        }
    }

    @PermissionSuccess(requestCode = ActivityCode.PERMISSION_LOCATION)
    private void successRequest() {
        // On permission grant, the app-wide location request starts; its result comes back as a
        // LocationBean or LocationFailBean event.
        LyApp.getInstance().optLocation();
    }

    @PermissionFail(requestCode = ActivityCode.PERMISSION_LOCATION)
    private void successFail() {
        ConfirmDialog dialog = new ConfirmDialog(currentActivity);
        dialog.setMessage("获取位置/GPS权限失败，请开\n启位置权限才能正常使用");
        dialog.setYesOnclickListener("拒绝", null);
        dialog.setNoOnclickListener("开启权限", () -> {
            Intent localIntent = new Intent();
            // The new-task flag starts the settings screen in its own task; the package URI opens
            // this app's details page.
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            localIntent.setData(uri);
            startActivity(localIntent);
        });
        dialog.show();
    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return null;
    }
}
