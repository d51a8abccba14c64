/*
 * A screen for choosing a place for a journey. It first lists up to three recently used places
 * from the user's cache. It then takes a one-shot device location and appends points of interest
 * found near it. While the search box has text, it swaps in keyword search results. The presenter
 * answers through the IJourneyView callbacks, and each callback rebuilds LocationItemBean rows for
 * one of two adapters that share a single RecyclerView. Row type 1 is a header, type 2 a
 * selectable place, and type 3 an offer to create a place from the typed keyword. Picking a place
 * caches it, posts it on EventBus and closes the screen.
 */
package com.beldavik.module.journey.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beldavik.LyApp;
import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.callback.StatusOnlyCallback;
import com.beldavik.db.UserCenter;
import com.beldavik.model.JourneyImageBean;
import com.beldavik.model.LabelBean;
import com.beldavik.model.LocationFailBean;
import com.beldavik.model.LocationItemBean;
import com.beldavik.model.event.LocalPositionEvent;
import com.beldavik.model.location.GeoConvertBean;
import com.beldavik.model.location.LocationBdItemBean;
import com.beldavik.model.location.LocationBean;
import com.beldavik.module.journey.adapter.LocationItemAdapter;
import com.beldavik.module.journey.presenter.JourneyPresenter;
import com.beldavik.module.journey.view.IJourneyView;
import com.beldavik.util.CommSharedPreferencesUtil;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.PermissionUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加地址
 */
public class JourneyLocationActivity extends MvpBaseActivity<IJourneyView, JourneyPresenter> implements IJourneyView {
    /**
     * Matched in onRequestPermissionsResult to tell this screen's permission request apart from
     * others.
     */
    public static final int REQUEST_LOCATION_CODE = 101;

    private double mLat;//纬度
    private double mLot;//经度

    private RecyclerView mNearbyRecyclerView;
    private LocationItemAdapter mLocationItemAdapter;
    /**
     * Holds keyword search results. It replaces mLocationItemAdapter on the same RecyclerView
     * while the search box is not empty.
     */
    private LocationItemAdapter mSearchAdapter;
    private TextView mCancelTv;
    private EditText mSearchEt;
    private TextView mBlanceTv;
    private ImageView mSearchIv;
    private ConfirmDialog mConfirmNoLocationDialog;
    /**
     * Header plus places from the latest nearby search. They are kept so the next nearby result
     * can remove exactly these rows from the adapter list and leave the recent-place rows in
     * place.
     */
    private List<LocationItemBean> mNearbyList = new ArrayList<>();

    /**
     * Storage and phone-state permissions are requested along with location, and the whole array
     * is passed both to the grant check and to the request.
     */
    private static String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    @Override
    public void onWidgetClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tv:
                onBackPressed();
                break;
            case R.id.search_iv:
                // Once the box has focus, this icon shows a clear image. Emptying the text here
                // also fires afterTextChanged, which restores the recent and nearby list.
                mSearchEt.setText("");
                break;
        }
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_journey_location;
    }

    @NonNull
    @Override
    public JourneyPresenter createPresenter() {
        return new JourneyPresenter(this);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setCenterTextView("添加地点");
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        initView();
        setListener();
    }

    private void initView() {
        mNearbyRecyclerView = (RecyclerView) findViewById(R.id.nearby_recyclerview);
        mCancelTv = (TextView) findViewById(R.id.cancel_tv);
        mSearchEt = (EditText) findViewById(R.id.search_tv);
        mSearchIv = (ImageView) findViewById(R.id.search_iv);
        mBlanceTv = (TextView) findViewById(R.id.blance_tv);
    }

    private void setListener() {
        //推荐地点
        mLocationItemAdapter = new LocationItemAdapter();
        mSearchAdapter = new LocationItemAdapter();
        mLocationItemAdapter.setOnItemClickListener(itemClickListener);
        mSearchAdapter.setOnItemClickListener(itemClickListener);

        mNearbyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mNearbyRecyclerView.setAdapter(mLocationItemAdapter);
        //搜索框
        mSearchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus only enters search mode: the cancel button and spacer are shown and the
                // title bar is hidden. Losing focus leaves this state as it is.
                if (hasFocus) {
                    mCancelTv.setVisibility(View.VISIBLE);
                    titleBar.setVisibility(View.GONE);
                    mSearchIv.setImageResource(R.drawable.ic_travel_clear);
                    mBlanceTv.setVisibility(View.VISIBLE);
                }
            }
        });
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The recent and nearby adapter keeps its data while a search is shown, so
                // switching back redraws the same rows.
                if (TextUtils.isEmpty(s.toString())) {
                    mNearbyRecyclerView.setAdapter(mLocationItemAdapter);
                    mLocationItemAdapter.notifyDataSetChanged();
                } else {
                    // Earlier results are cleared on every text change before the new query is
                    // sent. The query passes zero coordinates and 1 as its third argument, where
                    // the location listener passes 2. The answer comes back through one of the
                    // search callbacks below.
                    mSearchAdapter.clearDatas();
                    getPresenter().getNearByPoiSearch(0, 0, 1, s.toString());
                }
            }
        });
        mSearchIv.setOnClickListener(this);
        mCancelTv.setOnClickListener(this);
        //加载缓存数据
        getCacheSearch(getApplicationContext());
        checkGDPermission();

    }

    private void checkGDPermission() {
        // If permission is already granted, locating starts now. Otherwise the answer comes back
        // in onRequestPermissionsResult.
        if (PermissionUtils.isGranted(locationPermissions)) {
            optLocation();
        } else {
            ActivityCompat.requestPermissions(this, locationPermissions, REQUEST_LOCATION_CODE);
        }
    }

    /**
     * 获取缓存的位置信息
     */
    private void getCacheSearch(Context mContext) {
        // The cached value is parsed as a JSON list of LocalPositionEvent. An empty string, or a
        // null or empty list, leaves the adapter untouched.
        String cacheLocation = UserCenter.getInstance(mContext).getLocalPosition();
        if (!TextUtils.isEmpty(cacheLocation)) {
            Gson gson = new Gson();
            //最多显示三条
            List<LocalPositionEvent> local = gson.fromJson(cacheLocation, new TypeToken<List<LocalPositionEvent>>() {
            }.getType());
            if (local != null && local.size() > 0) {
                List<LocationItemBean> cacheList = new ArrayList<>();
                LocationItemBean headLocation = new LocationItemBean();
                // A type 1 row is a section header. itemClickListener ignores taps on it.
                headLocation.type = 1;
                headLocation.title = "最近使用位置";
                cacheList.add(headLocation);
                List<LocalPositionEvent> addressList = local;
                // With five cached entries, only entries 0 to 2 are used, giving four rows: the
                // header and three places.
                if (local.size() > 3) {
                    addressList = local.subList(0, 3);
                }
                for (LocalPositionEvent positionEvent : addressList) {
                    LocationItemBean bean = new LocationItemBean();
                    bean.title = positionEvent.addressName;
                    bean.country = positionEvent.countryName;
                    bean.province = positionEvent.provinceName;
                    bean.city = positionEvent.cityName;
                    // Type 2 marks a selectable place, which itemClickListener turns into the
                    // chosen location.
                    bean.type = 2;
                    bean.lat = positionEvent.lat;
                    bean.lot = positionEvent.lot;
                    bean.address = positionEvent.address;
                    cacheList.add(bean);
                }
                mLocationItemAdapter.setDataList(cacheList);
            }
        }
    }

    private void optLocation() {
        LyApp mApp = LyApp.getInstance();
        // 未同意隐私协议时先弹出协议对话框
        boolean isAgree = CommSharedPreferencesUtil.getInstance(mApp).getBoolean("is_agree_agreement", false);
        if (!isAgree) {
            CommonUtils.showPolicyDialog(new StatusOnlyCallback() {
                @Override
                public void success() {
                    // Retrying re-reads the saved flag. The client is created only once the
                    // agreement is recorded as accepted; otherwise the dialog is shown again.
                    optLocation();
                }

                @Override
                public void fail() {
                    // A refusal posts LocationFailBean to other subscribers. This screen keeps
                    // showing its cached list.
                    EventBus.getDefault().post(new LocationFailBean());
                }
            });
        } else {
            try {
                // The client is built with the application context, so it does not hold a
                // reference to this activity.
                mLocationClient = new LocationClient(getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            //注册监听函数
            mLocationClient.registerLocationListener(mMyListener);
            //配置定位SDK参数
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，设置定位模式，默认高精度
            //LocationMode.Hight_Accuracy：高精度；
            // LocationMode. Battery_Saving：低功耗；
            // LocationMode. Device_Sensors：仅使用设备；

            option.setCoorType("bd09ll");//可选，设置返回经纬度坐标类型，默认gcj02
            //gcj02：国测局坐标；
            //bd09ll：百度经纬度坐标；
            //bd09：百度墨卡托坐标；
            //海外地区定位，无论设置哪种坐标类型都只会返回WGS84坐标系坐标；

            option.setScanSpan(0);//可选，设置发起定位请求的间隔，int类型，单位ms
            //如果设置为0，则代表单次定位，即仅定位一次，默认为0
            //如果设置非0，需设置1000ms以上才有效

            option.setOpenGps(true);//可选，设置是否使用gps，默认false
            //使用高精度和仅用设备两种定位模式的，参数必须设置为true

            option.setLocationNotify(true);//可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false

            option.setIgnoreKillProcess(false);//可选，定位SDK内部是一个service，并放到了独立进程。
            //设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)

            option.SetIgnoreCacheException(false);//可选，设置是否收集Crash信息，默认收集，即参数为false
            // 5 * 60 * 1000 = 300000 ms, which is five minutes.
            option.setWifiCacheTimeOut(5 * 60 * 1000);//可选
            //如果设置了该接口，首次启动定位时，会先判断当前WiFi是否超出有效期，若超出有效期，会先重新扫描WiFi，然后定位
            option.setEnableSimulateGps(false);//可选，设置是否需要过滤GPS仿真结果，默认需要，即参数为false
            // Address details are requested because onReceiveLocation treats a missing city as a
            // failed fix.
            option.setIsNeedAddress(true);
            mLocationClient.setLocOption(option);
            // With a scan span of 0, this starts a single request, and its result arrives in
            // MyLocationListener.onReceiveLocation.
            mLocationClient.start();
        }
    }

    //地点点击
    LocationItemAdapter.OnItemClickListener itemClickListener = new LocationItemAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(LocationItemBean item) {
            // Only place rows produce a result. Their fields are copied into the event that other
            // screens receive.
            if (item.type == 2) {
                LocalPositionEvent localPositionEvent = new LocalPositionEvent();
                localPositionEvent.countryName = item.country;
                localPositionEvent.provinceName = item.province;
                localPositionEvent.cityName = item.city;
                localPositionEvent.addressName = item.title;
                localPositionEvent.lat = item.lat;
                localPositionEvent.lot = item.lot;
                localPositionEvent.address = item.address;
                //缓存地点
                LocationCreateActivity.savePosition(getApplicationContext(), localPositionEvent);
                EventBus.getDefault().post(localPositionEvent);
                onBackPressed();
            } else if (item.type == 3) {
                LocationCreateActivity.startLocationCreateActivity(JourneyLocationActivity.this, item.keyword);
                onBackPressed();
            }
        }
    };

    @Override
    public void onError(Throwable e, int errorCode) {
        // Errors with an empty message are ignored and show no toast.
        if (!TextUtils.isEmpty(e.getMessage())) {
            ToastUtils.showShort(e.getMessage());
        }
    }

    @Override
    public void showProgress(int type) {

    }

    @Override
    public void onUploadImgs(JourneyImageBean bean, String url, int index) {

    }

    @Override
    public void onGeoCoderSuccess(LocalPositionEvent bean) {
    }


    @Override
    public void onGetAllLabels(List<LabelBean> labelBeans) {

    }

    @Override
    public void onCompleted(int code) {

    }

    @Override
    public void onGeoConvertSuccess(GeoConvertBean.LocationPointBean bean) {
        // The converted point carries latitude in y and longitude in x.
        mLat = bean.y;
        mLot = bean.x;
    }

    @Override
    public void onNearbySearchSuccess(List<LocationBdItemBean> list) {
        //点击显示缓存或者附近的
        if (list != null && list.size() > 0) {

            LocationItemBean headBean = new LocationItemBean();
            headBean.type = 1;
            headBean.title = "附近位置";
            // The previous nearby rows are dropped and rebuilt in a fresh list, so only the
            // latest nearby result is shown after the recent places.
            List<LocationItemBean> shownList = new ArrayList<>(mLocationItemAdapter.getDataList());
            // removeAll matches rows with equals against the previous nearby rows, so the
            // recent-place rows stay.
            shownList.removeAll(mNearbyList);
            mNearbyList = new ArrayList<>();
            mNearbyList.add(headBean);

            for (LocationBdItemBean item : list) {
                LocationItemBean itemBean = new LocationItemBean();
                // Each row records the search text as it reads when the result arrives. This is
                // empty unless the user has typed.
                itemBean.keyword = mSearchEt.getText().toString();
                itemBean.title = item.name;
                itemBean.country = item.country;
                itemBean.province = item.province;
                itemBean.city = item.city;
                itemBean.type = 2;
                LocationBdItemBean.LocationPointBean point = item.location;
                itemBean.lat = point.lat;
                itemBean.lot = point.lng;
                itemBean.address = item.address;
                mNearbyList.add(itemBean);
            }
            //显示附近位置或者最近使用的位置
            if (shownList.size() > 0) {
                shownList.addAll(mNearbyList);
                mLocationItemAdapter.setDataList(shownList);
            } else {
                mLocationItemAdapter.setDataList(mNearbyList);
            }
        }
    }

    @Override
    public void onLocationSearchSuccess(List<LocationBdItemBean> list) {
        //显示检索的地址
        if (TextUtils.isEmpty(mSearchEt.getText().toString())) {
            return;
        }
        List<LocationItemBean> itemBeans = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (LocationBdItemBean item : list) {
                LocationItemBean itemBean = new LocationItemBean();
                itemBean.keyword = mSearchEt.getText().toString();
                itemBean.title = item.name;
                itemBean.country = item.country;
                itemBean.province = item.province;
                itemBean.city = item.city;
                itemBean.type = 2;
                LocationBdItemBean.LocationPointBean point = item.location;
                // Without a point, lat and lot keep their default values.
                if (point != null) {
                    itemBean.lat = point.lat;
                    itemBean.lot = point.lng;
                }
                itemBean.address = item.address;
                itemBeans.add(itemBean);
            }
            mNearbyRecyclerView.setAdapter(mSearchAdapter);
            mSearchAdapter.setDataList(itemBeans);
        } else {
            LocationItemBean createBean = new LocationItemBean();
            createBean.type = 3;
            createBean.keyword = mSearchEt.getText().toString();
            itemBeans.add(createBean);
            mNearbyRecyclerView.setAdapter(mSearchAdapter);
            mSearchAdapter.setDataList(itemBeans);
        }
    }

    @Override
    public void onLocationSearchAbroadSuccess(List<LocationBean.BDLocationItemBean> list) {
        //显示检索的地址
        if (list != null && list.size() > 0) {
            // Here the empty-text check runs only when results exist; an empty result changes
            // nothing.
            if (TextUtils.isEmpty(mSearchEt.getText().toString())) {
                return;
            }
            List<LocationItemBean> itemBeans = new ArrayList<>();
            for (LocationBean.BDLocationItemBean item : list) {
                LocationItemBean itemBean = new LocationItemBean();
                itemBean.keyword = mSearchEt.getText().toString();
                itemBean.title = item.name;
                // Results from this path carry no country or province, and no address is set on
                // the row.
                itemBean.country = "";
                itemBean.province = "";
                itemBean.city = item.city;
                itemBean.type = 2;
                LocationBean.LatLogBean point = item.location;
                itemBean.lat = point.lat;
                itemBean.lot = point.lng;
                itemBeans.add(itemBean);
            }

            mNearbyRecyclerView.setAdapter(mSearchAdapter);
            // Unlike the domestic callback, this one passes rows to addItems rather than
            // setDataList. afterTextChanged cleared mSearchAdapter before the query was sent.
            mSearchAdapter.addItems(itemBeans);
        }

    }

    @Override
    public void onAddJourneySuccess(String data) {

    }

    @Override
    public void onEditJourneySuccess() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_LOCATION_CODE:
                //使用权限
                if (PermissionUtils.isGranted(locationPermissions)) {
                    optLocation();
                } else {
                    ToastUtils.showShort("请打开定位功能");
                    optLocation();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 未打开定位服务提醒
     */
    private void showNoLocationDialog() {
        // A new dialog is built on each call. Its "取消" listener does nothing, while "去设置" opens
        // the app settings and finishes this screen.
        mConfirmNoLocationDialog = new ConfirmDialog(this);
        mConfirmNoLocationDialog.setYesOnclickListener("取消", new ConfirmDialog.OnYesOnclickListener() {
            @Override
            public void onYesClick() {

            }
        });
        mConfirmNoLocationDialog.setNoOnclickListener("去设置", new ConfirmDialog.OnNoOnclickListener() {
            @Override
            public void onNoClick() {
                //设置页面
                PermissionUtils.openAppSettings();
                finish();
            }
        });
        mConfirmNoLocationDialog.setTitle("定位服务未开启");
        mConfirmNoLocationDialog.setMessage("请进入设置中打开开关\n允许花筑旅行使用定位服务");
        mConfirmNoLocationDialog.show();
    }

    /**
     * 添加地址
     */
    public static void startLocationActivity(Context context) {
        // Uses the given context to start the screen, with no extras.
        Intent intent = new Intent(context, JourneyLocationActivity.class);
        context.startActivity(intent);
    }


    //百度定位
    public LocationClient mLocationClient = null;
    private MyLocationListener mMyListener = new MyLocationListener();

    //实现定位回调监听
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A latitude of exactly 0 or an empty city is treated as no fix. The user is then
            // prompted to enable location instead of a search being sent.
            mLat = location.getLatitude();
            mLot = location.getLongitude();
            if(mLat == 0 || TextUtils.isEmpty(location.getCity())){
                showNoLocationDialog();
                return;
            }
            // Searches around the fix, passing 2 and a '$'-separated keyword string. The answer
            // returns in onNearbySearchSuccess.
            getPresenter().getNearByPoiSearch(mLat, mLot, 2, "景点$酒店$美食");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client exists only if optLocation ran. Stopping it and unregistering the listener
        // ends callbacks into this destroyed activity.
        if (mLocationClient != null) {
            mLocationClient.stop();
            mLocationClient.unRegisterLocationListener(mMyListener);
        }
        mLocationClient = null;
    }
}
