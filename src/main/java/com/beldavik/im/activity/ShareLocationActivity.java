/*
 * Lets the user pick a place on a Baidu map and send it as a chat position message. initView
 * builds the map, the geocoder and the nearby-POI list, and if the app holds a cached location it
 * centres the map there and loads nearby places. doBusiness then runs the location flow: a
 * permission hint, a GPS check, a permission request, and on success a one-shot LocationClient fix
 * that recentres the map through MyLocationListener. Each time a map move finishes, the centre is
 * reverse-geocoded into the POI list, unless the move came from tapping a list row. The send
 * button posts the chosen POI on EventBus and closes the screen.
 */
package com.beldavik.im.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ZoomControls;

import androidx.annotation.NonNull;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.beldavik.LyApp;
import com.beldavik.R;
import com.beldavik.aspect.permission.PermissionFail;
import com.beldavik.aspect.permission.PermissionHelper;
import com.beldavik.aspect.permission.PermissionSuccess;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.base.MvpPresenter;
import com.beldavik.constant.ActivityCode;
import com.beldavik.callback.StatusOnlyCallback;
import com.beldavik.constant.PermissionConstants;
import com.beldavik.im.bus.PositionMessage;
import com.beldavik.im.widget.NearByPoiView;
import com.beldavik.model.LocationBean;
import com.beldavik.model.LocationFailBean;
import com.beldavik.util.CommSharedPreferencesUtil;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.GPSUtil;
import com.beldavik.util.PermissionUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc: 位置分享
 */
public class ShareLocationActivity extends MvpBaseActivity {

    /**
     * Created in initView and freed in onDestroy. Its listener is attached in createSearch, and
     * its reverse-geocode requests come from loadData and onMapStatusChangeFinish. The results
     * fill mNearbyPoiView.
     */
    private GeoCoder mGeoCoder;
    private NearByPoiView mNearbyPoiView;
    /**
     * Zoom level reused by setNewLatLngZoom. It tracks every map status change, so recentring
     * keeps the user's current zoom. The location button resets it to 18, which lies inside the
     * 10–21 range set in initSetting.
     */
    private float mMapZoom = 18f;
    /**
     * Written only through setLatLng. It stays null until a cached location, a fix or a search
     * result arrives; before then loadData shows progress but sends no request.
     */
    private LatLng mSelectedLatLng;
    private MapView mMapView;
    private BaiduMap mBaiDuMap;
    private ImageView mCenterImage;
    private Animation mCenterAnimation;
    private LocationClient mLocationClient;
    private LocationBean mLocationBean;
    /**
     * Set when a POI row is tapped, so the camera move that follows does not re-geocode and
     * replace the list the user is choosing from. A touch-down on the map clears it.
     */
    private boolean isRvClick = false;

    /**
     * Installs the geocoder callback. It must run before any reverseGeoCode call so that results
     * have a receiver, which is why initListener calls it first.
     */
    private void createSearch() {
        OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
            // 地理编码查询结果回调函数
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    mNearbyPoiView.onError("获取数据错误");
                    return;
                }
            }

            // 反地理编码查询结果回调函数
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    mNearbyPoiView.onError("获取数据错误");
                    return;
                }
                // Completion is reported before filtering. If the result has no POIs, setData is
                // not called at all.
                mNearbyPoiView.onCompleted();
                List<PoiInfo> pois = result.getPoiList();
                if (pois != null && pois.size() != 0) {
                    List<PoiInfo> newInfos = new ArrayList<>();
                    for (PoiInfo poi : pois) {
                        LatLng location = poi.location;
                        // A zero on either axis counts as missing, so a POI at latitude 0,
                        // longitude 116.4 is skipped just like one with a null location.
                        if (location == null || (location.longitude == 0 || location.latitude == 0)) {
                            continue;
                        }
                        newInfos.add(poi);
                    }
                    mNearbyPoiView.setData(newInfos);
                }
            }
        };
        mGeoCoder.setOnGetGeoCodeResultListener(listener);// 设置地理编码查询监听者
    }

    /**
     * With permission already granted this goes straight on. Without it, the hint dialog runs the
     * same next step once the user taps its only button.
     */
    private void dealLocation() {
        if (PermissionUtils.hasLocationPermissions()) {
            executeDealLocation();
        } else {
            ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.setMessage(getString(R.string.request_location_permission_hint));
            confirmDialog.setYesOnclickListener(getString(R.string.i_know), () -> executeDealLocation());
            confirmDialog.show();
        }
    }

    private void executeDealLocation() {
        // With GPS off, no permission request is made in this branch. Locating starts only after
        // the user enables GPS and retries, for example through the location button.
        if (GPSUtil.isGpsEnable(this) == false) {
            ConfirmDialog denyDialog = new ConfirmDialog(currentActivity);
            denyDialog.setMessage("获取位置/GPS权限失败，请开\n启位置权限才可正常使用");
            denyDialog.setYesOnclickListener("拒绝", null);
            denyDialog.setNoOnclickListener("开启权限", () -> {
                // 打开系统定位设置页
                Intent intent = new Intent();
                intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
                startActivity(intent);
            });
            denyDialog.show();
        } else {
            // The outcome is delivered to the methods annotated with the same request code:
            // successRequest on grant, successFail on denial.
            PermissionHelper
                    .with(currentActivity)
                    .requestPermissions(PermissionConstants.getPermissions(Manifest.permission_group.LOCATION))
                    .requestCode(ActivityCode.PERMISSION_LOCATION)
                    .request();
        }
    }

    /**
     * Not called directly in this class; reached through the PermissionSuccess annotation after a
     * grant.
     */
    @PermissionSuccess(requestCode = ActivityCode.PERMISSION_LOCATION)
    private void successRequest() {
        startLocation();
    }

    /**
     * On denial, the second button opens the system app-details settings page for this package,
     * built from a package Uri with getPackageName.
     */
    @PermissionFail(requestCode = ActivityCode.PERMISSION_LOCATION)
    private void successFail() {
        ConfirmDialog denyDialog = new ConfirmDialog(currentActivity);
        denyDialog.setMessage("获取位置/GPS权限失败，请开\n启位置权限才能正常使用");
        denyDialog.setYesOnclickListener("拒绝", null);
        denyDialog.setNoOnclickListener("开启权限", () -> {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", ShareLocationActivity.this.getPackageName(), null));
            startActivity(intent);
        });
        denyDialog.show();
    }

    /**
     * Must run after initView has assigned mBaiDuMap and mGeoCoder, because it dereferences both.
     */
    private void initListener() {
        createSearch();
        mBaiDuMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
            }
            @Override
            public void onMapPoiClick(MapPoi mapPoi) {

            }
        });
        mBaiDuMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

            @Override
            public void onMapStatusChange(MapStatus status) {
                // Fires continuously during gestures and animations, so mMapZoom always holds the
                // latest zoom before the next setNewLatLngZoom.
                mMapZoom = status.zoom;
            }

            @Override
            public void onMapStatusChangeStart(MapStatus status) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus status, int reason) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                // Looks up places around the new map centre and plays the centre-pin animation.
                // After a list tap the flag suppresses both steps.
                if(!isRvClick) {
                    mCenterImage.startAnimation(mCenterAnimation);
                    LatLng latLng = status.target;
                    mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
                }
            }
        });

        // Only ACTION_DOWN matters. It clears isRvClick so that the next manual pan triggers a
        // lookup again.
        mBaiDuMap.setOnMapTouchListener(event -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                isRvClick = false;
            }
        });
    }

    private void initSetting() {
        UiSettings uiSettings = mBaiDuMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);//是否禁止手势旋转
        uiSettings.setCompassEnabled(false);//是否显示指南针
        uiSettings.setOverlookingGesturesEnabled(false);//是否禁⽌俯视⼿势
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);//是否显示比例尺
        mBaiDuMap.setMyLocationEnabled(true);//是否启用定位图层
        mBaiDuMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);//设置地图类型，如卫星，普通，黑夜等
        //显示建筑物图层
        mBaiDuMap.setBuildingsEnabled(true);
        // Limits zoom to between 10 and 21. Both the default of 18 and the reset value used by the
        // location button fall inside this range.
        mBaiDuMap.setMaxAndMinZoomLevel(21f, 10f);
        // The child at index 1 is hidden only when it is an ImageView or a ZoomControls. A child
        // of any other type stays visible.
        View child = mMapView.getChildAt(1);
        if (child instanceof ImageView || child instanceof ZoomControls) {  // 隐藏地图自带的图片或缩放控件
            child.setVisibility(View.GONE);
        }
    }

    /**
     * Stores and returns the point, so that setNewLatLngZoom(setLatLng(lat, lng)) updates the
     * selection and moves the camera in one expression.
     */
    private LatLng setLatLng(double lat, double lng) {
        mSelectedLatLng = new LatLng(lat, lng);
        return mSelectedLatLng;
    }

    private void setNewLatLngZoom(LatLng latLng) {
        // 以动画方式更新地图状态
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(latLng, mMapZoom);
        // When the animation ends, onMapStatusChangeFinish runs and, unless isRvClick is set,
        // issues its own reverse geocode for the new centre.
        mBaiDuMap.animateMapStatus(u);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ShareLocationActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_share_location;
    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return null;
    }

    @Override
    public void onError(Throwable e, int requestCode) {

    }

    @Override
    public void onCompleted(int requestCode) {

    }

    @Override
    public void showProgress(int requestCode) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void doBusiness() {
        // Starts the permission and location flow once the view is set up.
        dealLocation();
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setRightTextView("发送");
        titleBar.setRightTextViewColor(Color.parseColor("#FF8B00"));
        titleBar.setCenterTextView("位置");
        titleBar.hideBottomLine();
        // The right title text acts as the send button.
        titleBar.getRightTextView().setOnClickListener(v -> doSubmit());

        mMapView = findViewById(R.id.mv_map_view);
        mBaiDuMap = mMapView.getMap();//比例尺，定位点等基本的地图东西
        mBaiDuMap.setMyLocationEnabled(true);//开启定位点
        mGeoCoder = GeoCoder.newInstance();
        mNearbyPoiView = findViewById(R.id.view_nearby_view);
        // Marks the move as list-driven before animating, so the finish callback keeps the current
        // list.
        mNearbyPoiView.setViewClickListener(poiInfo -> {
            isRvClick = true;
            setNewLatLngZoom(poiInfo.location);
        });
        // The switch in onWidgetClick has cases for both of these ids.
        findViewById(R.id.iv_location).setOnClickListener(this);
        findViewById(R.id.rl_search_location).setOnClickListener(this);
        initSetting();
        initListener();
        // These two are assigned after the listeners are registered. They are read only when a map
        // move finishes.
        mCenterImage = findViewById(R.id.iv_center);
        mCenterAnimation = AnimationUtils.loadAnimation(this, R.anim.im_center_anim);
        // A cached app-wide location lets the map open at a known spot before a fresh fix arrives.
        // If it is null, the map waits for the fix.
        mLocationBean = LyApp.getInstance().getLocationBean();
        if (mLocationBean != null) {
            setNewLatLngZoom(setLatLng(mLocationBean.latitude, mLocationBean.longitude));
            loadData();
        }
    }

    public void doSubmit() {
        // If the list has nothing to send, a toast appears and the screen stays open.
        PoiInfo poiInfo = mNearbyPoiView.getSendData();
        if (poiInfo != null) {
            // The address is preferred as the message text. When it is null or blank after
            // trimming, the POI name is sent instead.
            if (poiInfo.address != null && !TextUtils.isEmpty(poiInfo.address.trim())) {
                EventBus.getDefault()
                        .post(new PositionMessage(poiInfo.location.longitude, poiInfo.location.latitude, poiInfo.address));
            }else {
                EventBus.getDefault()
                        .post(new PositionMessage(poiInfo.location.longitude, poiInfo.location.latitude, poiInfo.name));
            }
            // Closes the screen only after the message has been posted.
            onBackPressed();
        } else {
            ToastUtils.showShort("请选择地址");
        }
    }

    /**
     * Progress is shown even when mSelectedLatLng is null, in which case no request follows to
     * complete it.
     */
    public void loadData() {
        mNearbyPoiView.showProgress();
        if (mSelectedLatLng != null) {
            mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mSelectedLatLng));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 505 is the same request code that onWidgetClick passes when opening
        // SearchLocationActivity.
        if (requestCode == 505) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String address = data.getStringExtra("MAP_SEARCH_ADDRESS");
                    // Missing extras default to 0. searchStr then rejects the result, because it
                    // needs both values above zero.
                    double latitude = data.getDoubleExtra("MAP_SEARCH_LATITUDE", 0);
                    double longitude = data.getDoubleExtra("MAP_SEARCH_LONGITUDE", 0);
                    searchStr(address, longitude, latitude);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The client is stopped first, so no new fix arrives for a torn-down map. mMapView is set
        // to null so that a late callback in MyLocationListener returns early.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        mBaiDuMap.setMyLocationEnabled(false);
        mGeoCoder.destroy();
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The map view must get the activity's pause and resume events to stop and restart its
        // rendering.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.iv_location:
                // Resetting zoom to 18 before relocating means the next fix is shown at street
                // level, whatever zoom the user had chosen.
                mMapZoom = 18;
                dealLocation();
                break;
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.rl_search_location:
                SearchLocationActivity.startLocationActivityForResult(this, 505);
                break;
        }
    }

    /**
     * 定位监听器
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null mMapView means onDestroy has already run; the toast is shown and the fix is
            // dropped.
            if (location == null || mMapView == null) {
                ToastUtils.showShort("定位失败");
                return;
            }
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(location.getDirection())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();
            // Updates the my-location layer that was enabled in initView and initSetting, using
            // the accuracy radius and direction.
            mBaiDuMap.setMyLocationData(locData);

            // The fix becomes the selected point, the camera animates to it and nearby places are
            // loaded.
            LatLng latLng = setLatLng(location.getLatitude(), location.getLongitude());
            setNewLatLngZoom(latLng);
            loadData();
            // The client is stopped only when the fix carries a city name. A fix without a city
            // leaves the client running. The fix is cached app-wide only if initView found a
            // cached bean.
            if (!TextUtils.isEmpty(location.getCity())) {
                if (mLocationBean != null) {
                mLocationBean.cityCode = location.getCityCode();
                mLocationBean.cityName = location.getCity();
                mLocationBean.countryName = location.getCountry();
                mLocationBean.countryCode = location.getCountryCode();
                mLocationBean.latitude = location.getLatitude();
                mLocationBean.longitude = location.getLongitude();
                mLocationBean.address = location.getAddress();
                LyApp.getInstance().setLocationBean(mLocationBean);
                }
                mLocationClient.stop();
            }
        }
    }

    public void searchStr(String address, double longitude, double latitude) {
        // Both values must be positive. A zero default from missing extras, or any negative
        // coordinate, leaves the map and list unchanged.
        if (longitude > 0 && latitude > 0) {
            setNewLatLngZoom(setLatLng(latitude, longitude));
            loadData();
        }
    }

    public void startLocation() {
        // Until the agreement flag is stored as true, a policy dialog appears. Accepting calls
        // startLocation again, and declining posts a LocationFailBean instead of locating.
        if (!CommSharedPreferencesUtil.getInstance(LyApp.getInstance()).getBoolean("is_agree_agreement", false)) {

            CommonUtils.showPolicyDialog(new StatusOnlyCallback() {
                @Override
                public void success() {
                    startLocation();
                }

                @Override
                public void fail() {
                    EventBus.getDefault().post(new LocationFailBean());
                }
            });
            return;
        }
        // Any previous client is stopped first, so that repeated taps on the location button do
        // not leave two clients reporting fixes.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        try {
            mLocationClient = new LocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll"); //可选项，不设置默认国家测绘局标准；gcj02：国测局坐标；bd09ll：百度经纬度（推荐）；bd09：百度墨卡托。
        option.setScanSpan(0); //单次定位，传入0
        // 设置定位参数
        mLocationClient.setLocOption(option); // 设置locationClientOption
        // Each call registers a fresh listener on a fresh client. Fixes then arrive in
        // onReceiveLocation.
        MyLocationListener myLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myLocationListener); // 注册LocationListener监听器
        mLocationClient.start(); // 开启定位SDK
    }
}
