/*
 * Shows hotel search results as price bubbles on a Baidu map and pages them into a bottom card
 * list. Each request goes through the presenter with search fields read from the hosting
 * SearchResultActivity, and results return through getHotelList, which redraws markers with
 * addInfoWindow2Map and passes them to the bottom view. Selection lives in three places that must
 * agree: the model's isSelect flag, mSelectMarker and the mHotelMarkers map. When a map move
 * settles, the handler waits two seconds, rebuilds the bounding box, queries page 1 again and
 * reverse-geocodes the centre, and showMapCity posts a city-change event when the city differs
 * from the search city.
 */
package com.beldavik.module.explore.fragment;

import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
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
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.beldavik.LyApp;
import com.beldavik.R;
import com.beldavik.aspect.permission.PermissionHelper;
import com.beldavik.aspect.permission.PermissionSuccess;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.constant.PermissionConstants;
import com.beldavik.model.BaseSearchResult;
import com.beldavik.model.CurrentCityBean;
import com.beldavik.model.LocationBean;
import com.beldavik.model.LocationFailBean;
import com.beldavik.model.PersonDataBean;
import com.beldavik.model.PersonalizedFilterBean;
import com.beldavik.model.ResultRecommendBean;
import com.beldavik.model.SearchResultModel;
import com.beldavik.model.event.MapChangeSearchCityEvent;
import com.beldavik.model.event.SearchResultMapEvent;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.explore.activity.SearchResultActivity;
import com.beldavik.module.explore.event.CalendarChangeEvent;
import com.beldavik.module.explore.presenter.HotelListPresenter;
import com.beldavik.module.explore.view.IHotelListView;
import com.beldavik.module.member.widget.SearchHotelMapBottomView;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.PermissionUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.dialog.ConfirmDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 酒店列表  地图模式
 */
public class SearchMapResultFragment extends MvpBaseFragment<IHotelListView, HotelListPresenter> implements IHotelListView, SearchHotelMapBottomView.OnChangeLister, OnGetGeoCoderResultListener {
    /**
     * Page number, counted from 1; every fresh query resets it to 1, only loadMore raises it, and
     * onError steps it back.
     */
    private int mPn = 1;
    /**
     * Page size; together with mPn it decides whether isCanLoad allows another page.
     */
    private int mPs = 10;
    /**
     * Passed unchanged on every getHotelList call; nothing in this class changes it.
     */
    private int mRecommendQuery = 2;
    private int mNeedFilterSearch = 2;

    private String mLabel;

    /**
     * Taken from the bottom view's visibility when a location fix asks for the city; cleared by
     * the next result list or by showMapCity when the city matches.
     */
    private boolean isCityChangeShow;

    /**
     * Recomputed after each non-empty result page; loadMore does nothing while it is false.
     */
    private boolean isCanLoad = true;


    /**
     * One geocoder serves every reverse lookup for the fragment's life and is destroyed in
     * onDestroy.
     */
    private GeoCoder mGeoCoder = GeoCoder.newInstance();

    /**
     * 用于显示地图
     */
    private MapView mBaiDuMapView;
    private BaiduMap mBaiDuMap;
    /**
     * Icon for the user's own position on the map; recycled in onDestroy.
     */
    private BitmapDescriptor mLocationBmp = BitmapDescriptorFactory.fromResource(R.drawable.ic_location_map);
    private SearchHotelMapBottomView mBottomView;
    /**
     * Marker of the hotel whose isSelect flag is true; addInfoWindow2Map sets it whenever it draws
     * a selected hotel, and each page-1 redraw clears it first.
     */
    private Marker mSelectMarker;
    /**
     * 每个酒店当前在地图上的气泡
     */
    private final Map<SearchResultModel, Marker> mHotelMarkers = new IdentityHashMap<>();
    private TextView mNoDataView;
    private ImageView mLocationView;
    private ImageView mLoading;
    /**
     * Set in doBusiness and read by every request and event handler for the search city, dates and
     * type, so doBusiness must run before any of them.
     */
    private WeakReference<SearchResultActivity> mResultActivity;
    /**
     * Starts from the app's stored location; an accepted location event replaces it, and every
     * request sends it.
     */
    private LocationBean mLocation = LyApp.getInstance().getLocationBean();
    /**
     * True only between a tap on the locate button and the next LocationBean event, so location
     * events that arrive at other times are ignored.
     */
    private boolean isCurrentLocation;
    private TextView mErrorTipTv;
    private RelativeLayout mLoadingRl;

    /**
     * JSON box of the visible map area; it is rebuilt after each settled map move and reused by
     * later requests, including load-more and date changes.
     */
    private String mBoundingBox = "";
    /**
     * Gate for the delayed map query: a new map move clears it, so a stale pending message that
     * still runs does nothing.
     */
    private boolean isChanged;

    public static SearchMapResultFragment getInstance() {
        return new SearchMapResultFragment();
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_search_map_result;
    }

    @Override
    public void doBusiness() {
        // The activity reference is created once; later calls reuse it and only reset the page and
        // query again.
        if (mResultActivity == null) {
            mResultActivity = new WeakReference<>((SearchResultActivity) baseActivity);
        }
        mPn = 1;
        getPresenter().getHotelList(mResultActivity.get().mParam, mResultActivity.get().mCheckIn, mResultActivity.get().mCheckOut, mPn, mPs,
                mResultActivity.get().mType, mNeedFilterSearch, mLocation, mRecommendQuery, mBoundingBox, mLabel);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        EventBusUtils.register(this);
        mBaiDuMapView = (MapView) findView(R.id.huazhu_router_map);
        mNoDataView = (TextView) findView(R.id.no_data_view);
        //不显示地图缩放控件
        mBaiDuMapView.showZoomControls(false);
        mBottomView = (SearchHotelMapBottomView) findView(R.id.bottom_hotels);
        mLocationView = (ImageView) findView(R.id.location);
        mLoading = (ImageView) findView(R.id.map_loading);
        mErrorTipTv = (TextView) findView(R.id.error_tip_tv);
        mLocationView.setOnClickListener(this);
        mBottomView.setListener(this);
        mBottomView.hideView();
        /** 获取地图控制器 **/
        mBaiDuMap = mBaiDuMapView.getMap();
        mBaiDuMap.setMyLocationEnabled(true);
        mLoadingRl = (RelativeLayout) findView(R.id.rl_loading);


        // Runs the debounced map query queued by onMapStatusChangeFinish or by a location fix;
        // msg.obj carries the MapStatus whose centre is reverse-geocoded.
        initHandler(msg -> {
            if (msg.what == SEARCH_MAP_CHANGE_LOAD_DATA) {
                //拖动或者缩放地图结束
                //搜索当前地图可视区域内的酒店信息
                if (isChanged) {
                    if (mBaiDuMap != null && mBaiDuMap.getProjection() != null && mBaiDuMapView != null) {
                        LatLng northeast = mBaiDuMap.getMapStatus().bound.northeast;//东北角顶点的坐标
                        LatLng southwest = mBaiDuMap.getMapStatus().bound.southwest;//西南角顶点的坐标
                        // Example: northeast (31.3, 121.6) and southwest (31.1, 121.4) give
                        // topLeft "31.3,121.4" and bottomRight "31.1,121.6", each written as
                        // latitude then longitude.
                        mBoundingBox = String.format("{\"topLeft\":\"%s\",\"bottomRight\":\"%s\"}", (northeast.latitude + "," + southwest.longitude), (southwest.latitude + "," + northeast.longitude));
                    }
                    //请求网络
                    mPn = 1;
                    getPresenter().getHotelList(mResultActivity.get().mParam, mResultActivity.get().mCheckIn, mResultActivity.get().mCheckOut, mPn, mPs,
                            mResultActivity.get().mType, mNeedFilterSearch, mLocation, mRecommendQuery, mBoundingBox, mLabel);
                    //逆地址解析
                    LatLng center = ((MapStatus) msg.obj).target;
                    ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
                    reverseGeoCodeOption.location(center);
                    // The answer arrives in onGetReverseGeoCodeResult, which asks the presenter
                    // for the city.
                    mGeoCoder.reverseGeoCode(reverseGeoCodeOption);
                    mGeoCoder.setOnGetGeoCodeResultListener(this);
                }
            }
            // Returning false from a Handler.Callback lets the Handler's own handleMessage run as
            // well.
            return false;
        });

        mBaiDuMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // 删去罗盘
        mBaiDuMap.getUiSettings().setCompassEnabled(false);
        // Users can zoom only between levels 12 and 21; the map opens at 13.
        mBaiDuMap.setMaxAndMinZoomLevel(21, 12);
        mBaiDuMap.setMapStatus(MapStatusUpdateFactory.zoomTo(13));

        //设置marker点击事件
        mBaiDuMap.setOnMarkerClickListener(marker -> {
            //弹出酒店列表
            mBottomView.showView();
            SenCheUtils.appClickCustomize("酒店搜索地图_点击气泡");
            // The hotel model was stored in the marker's extra bundle under "hotel_data" by
            // addInfoWindow2Map.
            SearchResultModel hotelsBean = (SearchResultModel) marker.getExtraInfo().get("hotel_data");
            //adapter选择当前
            mBottomView.changeTag(hotelsBean);
            // Returning true marks the click as handled by this listener.
            return true;
        });

        //设置地图移动结束监听
        mBaiDuMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            //地图移动开始
            @Override
            public void onMapStatusChangeStart(MapStatus status, int reason) {
            }

            // A new drag or zoom cancels any query still waiting from the previous move and hides
            // the loading overlay.
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                dismissProgressHUD();
                isChanged = false;
                getHandler().removeMessages(SEARCH_MAP_CHANGE_LOAD_DATA);
            }

            //地图移动
            @Override
            public void onMapStatusChange(MapStatus status) {
            }

            //地图移动结束
            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                // The query is queued only once the map can project coordinates, because the
                // handler builds the bounding box from the map bounds.
                if (mBaiDuMap.getProjection() != null) {
                    //地图停止后2秒
                    Message mapChangeMessage = getHandler().obtainMessage();
                    mapChangeMessage.what = SEARCH_MAP_CHANGE_LOAD_DATA;
                    mapChangeMessage.obj = status;
                    isChanged = true;
                    showProgressHUD();
                    // Two seconds of stillness are needed before querying; any move started sooner
                    // removes this message.
                    getHandler().sendMessageDelayed(mapChangeMessage, 2000);
                }
            }
        });


        BaiduMap.OnMapClickListener onMapClickListener = new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Tapping empty map space hides the hotel cards.
                mBottomView.hideView();
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {
            }
        };
        mBaiDuMap.setOnMapClickListener(onMapClickListener);


        // Normal location mode with no direction arrow and the custom icon; both colours have a
        // zero alpha byte, so the accuracy circle's fill and border are transparent.
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, false, mLocationBmp, 0x00FFFFFF, 0x00FFFFFF);
        mBaiDuMap.setMyLocationConfiguration(config);

        // The position dot is drawn only when both coordinates are non-zero.
        if (mLocation.latitude != 0 && mLocation.longitude != 0) {
            MyLocationData locData = new MyLocationData.Builder().latitude(mLocation.latitude).longitude(mLocation.longitude).build();
            mBaiDuMap.setMyLocationData(locData);
        }
        // The scale bar is placed 8 dp from the top-left corner once the map has loaded.
        mBaiDuMap.setOnMapLoadedCallback(() -> {
            mBaiDuMapView.setScaleControlPosition(new Point(SizeUtils.dp2px(8), SizeUtils.dp2px(8)));
        });


    }

    /**
     * Copies the server's sort, filter, area and price options onto the activity, then rebuilds
     * the shared static list of names from the first personalized filter group of type 1.
     */
    @Override
    public void getFilterInfo(BaseSearchResult.AttachmentsBean attach) {
        if (attach != null && attach.getSearchCriteria() != null) {
            BaseSearchResult.AttachmentsBean.SearchCriteriaBean searchCriteriaBean = attach.getSearchCriteria();
            mResultActivity.get().mFilterSortList = searchCriteriaBean.getSort();
            mResultActivity.get().mPersonalizedFilterList = searchCriteriaBean.getPersonalizedFilter();
            mResultActivity.get().mAreaInfoList = searchCriteriaBean.getAreaInfo();
            mResultActivity.get().mBrandNewPrice = searchCriteriaBean.getBrandNewPrice();
            // The static list is emptied first, so a response with no type-1 group leaves it
            // empty.
            SearchResultActivity.sTypeOneList.clear();
            if (mResultActivity.get().mPersonalizedFilterList != null && !mResultActivity.get().mPersonalizedFilterList.isEmpty()) {
                for (PersonalizedFilterBean bean : mResultActivity.get().mPersonalizedFilterList) {
                    if (bean.getType() == 1) {
                        for (PersonDataBean personDataBean : bean.getData()) {
                            SearchResultActivity.sTypeOneList.add(personDataBean.getName());
                        }
                        // Only the first type-1 group is used.
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void getCollectAction(int position, String actionType, int code) {

    }


    @Override
    public void getHotelLabel(List<String> hotelLabel) {

    }

    /**
     * Handles one result page. Page 1 wipes all markers and cards and selects the first hotel;
     * later pages only add markers. An empty page 1 clears the map and shows the no-data text,
     * while an empty later page changes nothing.
     */
    @Override
    public void getHotelList(List<SearchResultModel> mResultModels, int total, boolean needFilterSearch) {
        mErrorTipTv.setVisibility(View.GONE);
        // Reports the search and its total count to analytics under the top activity's name.
        SensorsUtils.searchRequest(ActivityUtils.getActivityName(ActivityUtils.getTopActivity().getClass()), mResultActivity.get().mParam, total);
        if (mResultModels != null && mResultModels.size() > 0) {
            if (mPn == 1) {
                mBottomView.showView();
                mSelectMarker = null;
                mBaiDuMap.clear();
                // The marker map is cleared together with the map overlays, so it never points at
                // removed markers from an older search.
                mHotelMarkers.clear();
                mBottomView.clearData();
                //再次查询后，如果当前点不在范围内，需要重新定位
                SearchResultModel searchResultModel = mResultModels.get(0);
                // The first hotel becomes selected so that addInfoWindow2Map draws it with the
                // selected style and stores it in mSelectMarker.
                searchResultModel.setSelect(true);
                LatLng latLng = new LatLng(searchResultModel.getLatitude(), searchResultModel.getLongitude());
                // The map is moved to the first hotel only when that hotel lies outside the
                // visible area.
                if (!isBounds(latLng)) {
                    MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
                    mBaiDuMap.setMapStatus(msu);
                }
                loadHotels(mResultModels);

            } else {
                loadHotels(mResultModels);
            }
            // Paging stops when the bottom list holds fewer items than the pages asked so far, or
            // the total is reached exactly. Example with 10 per page: on page 2, a list of 17
            // gives 17 < 20, so it stops; a total of 20 gives 20 == 20, so it also stops.
            isCanLoad = !(mBottomView.getTotal() < mPn * mPs || mPn * mPs == total);
        } else {
            if (mPn == 1) {
                mSelectMarker = null;
                mBaiDuMap.clear();
                mHotelMarkers.clear();
                // The no-data text appears 300 ms later when cards were showing, and at once
                // otherwise.
                mBottomView.postDelayed(() -> {
                    mBottomView.clearData();
                    mNoDataView.setVisibility(View.VISIBLE);
                }, mBottomView.isShow ? 300 : 0);
                mBottomView.hideView();
            }
        }
        if (isCityChangeShow) {
            isCityChangeShow = false;
        }

    }

    /**
     * 加载酒店数据
     */
    private void loadHotels(List<SearchResultModel> mResultModels) {
        // Adds a marker for every hotel of the page, then redraws the selected hotel so its bubble
        // is the last one added and uses the current bottom-view state. It expects mSelectMarker
        // to be set, which page 1 does by selecting its first hotel.
        mLocationView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.ic_search_map_location_noremal));
        List<Marker> markers = new ArrayList<>();
        for (SearchResultModel resultModel : mResultModels) {
            Marker marker = addInfoWindow2Map(resultModel);
            markers.add(marker);
        }
        //最后重新设置当前选中点
        SearchResultModel mCurrentSelect = (SearchResultModel) mSelectMarker.getExtraInfo().get("hotel_data");
        mSelectMarker.remove();
        addInfoWindow2Map(mCurrentSelect);

        // No-data is shown only when the card list and this page are both empty; otherwise the
        // page's markers go to the cards and the selected hotel is highlighted.
        if (mBottomView.getTotal() == 0 && markers.size() == 0) {
            //数据为空
            mBottomView.hideView();
            mNoDataView.setVisibility(View.VISIBLE);
        } else {
            mNoDataView.setVisibility(View.GONE);
            mBottomView.addList(markers);
            mBottomView.changeTag(mCurrentSelect);
        }
    }

    @Override
    public void loadMore() {
        // Asks for the next page with the same filters and bounding box; mPn is raised before the
        // request, and onError lowers it again if the request fails.
        if (!isCanLoad) {
            return;
        }
        mPn++;
        getPresenter().getHotelList(mResultActivity.get().mParam, mResultActivity.get().mCheckIn, mResultActivity.get().mCheckOut, mPn, mPs,
                mResultActivity.get().mType, mNeedFilterSearch, mLocation, mRecommendQuery, mBoundingBox, mLabel);
    }

    /**
     * 将所有酒店都添加到地图上
     *
     * @param resultModel 酒店对象
     * @return Marker对象
     */
    private Marker addInfoWindow2Map(SearchResultModel resultModel) {
        // Builds a bubble view for one hotel, snapshots it into a marker icon and records the
        // marker. The price string must parse as a long and is divided by 100 as an integer, so
        // "12950" shows 129. The selected style is used only when the hotel is selected and the
        // bottom view is showing.
        View view = getLayoutInflater().inflate(R.layout.view_search_map_hotel, null);
        LinearLayout hotelBg = view.findViewById(R.id.hotel_bg);
        TextView tvStartingPrice = view.findViewById(R.id.money);
        TextView moneyUnit = view.findViewById(R.id.money_unit);
        TextView moneyMin = view.findViewById(R.id.money_min);
        Marker marker = null;
        //绑定数据
        tvStartingPrice.setText(String.valueOf(Long.parseLong(resultModel.getStartingPrice()) / 100));

        // Stock status 3 hides the unit and suffix labels at 9 dp width and shows the full-booking
        // label; the selected style uses white text and the default style uses grey text.
        if (resultModel.isSelect() && mBottomView.isShow) {
            //当前要添加的是选中点
            //地图新添加的气泡
            //订满需要特殊处理
            if (resultModel.getStockStatus() == 3) {
                ViewGroup.LayoutParams layoutParams = moneyUnit.getLayoutParams();
                layoutParams.width = SizeUtils.dp2px(9);
                moneyUnit.setLayoutParams(layoutParams);
                moneyUnit.setVisibility(View.INVISIBLE);
                tvStartingPrice.setTextColor(ContextCompat.getColor(getActivity(), R.color.cffffff));

                ViewGroup.LayoutParams layoutParams1 = moneyMin.getLayoutParams();
                layoutParams1.width = SizeUtils.dp2px(9);
                moneyMin.setLayoutParams(layoutParams1);
                moneyMin.setVisibility(View.INVISIBLE);

                hotelBg.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.ic_fully_marker_selected));
                tvStartingPrice.setText("订满");
            } else {
                hotelBg.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.ic_booking_marker_selected));
            }
        } else {
            //订满需要特殊处理
            if (resultModel.getStockStatus() == 3) {
                ViewGroup.LayoutParams layoutParams = moneyUnit.getLayoutParams();
                layoutParams.width = SizeUtils.dp2px(9);
                moneyUnit.setLayoutParams(layoutParams);
                moneyUnit.setVisibility(View.INVISIBLE);
                tvStartingPrice.setTextColor(ContextCompat.getColor(getActivity(), R.color.cAAAAAA));

                ViewGroup.LayoutParams layoutParams1 = moneyMin.getLayoutParams();
                layoutParams1.width = SizeUtils.dp2px(9);
                moneyMin.setLayoutParams(layoutParams1);
                moneyMin.setVisibility(View.INVISIBLE);

                tvStartingPrice.setText("订满");
                hotelBg.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.ic_fully_marker_default));
            } else {
                hotelBg.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.ic_booking_marker_default));
            }
        }

        // The icon is a bitmap copy of the view, so changes made to the view later do not reach
        // the marker; a new look means removing the marker and adding it again.
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
        //定义Maker坐标点
        LatLng point = new LatLng(resultModel.getLatitude(), resultModel.getLongitude());

        //设置marker
        MarkerOptions markerOptions;
        markerOptions = new MarkerOptions().position(point)//设置位置
                .icon(bitmap);//设置图标样式
        // The marker's extra bundle carries the hotel model to the click listener, selectHotel and
        // hideCard.
        marker = (Marker) mBaiDuMap.addOverlay(markerOptions);
        //添加对应的数据
        Bundle bundle = new Bundle();
        bundle.putSerializable("hotel_data", resultModel);
        marker.setExtraInfo(bundle);
        mHotelMarkers.put(resultModel, marker);
        // Whichever selected hotel is drawn last becomes mSelectMarker.
        if (resultModel.isSelect()) {
            mSelectMarker = marker;
        }
        return marker;
    }


    @Override
    public void onWidgetClick(View v) {
        // The locate button goes through the permission flow before the map is centred.
        if (v.getId() == R.id.location) {
            dealDistance();
            SenCheUtils.appClickCustomize("酒店搜索地图_点击定位");
        }
    }


    @Override
    public void onCompleted(int requestCode) {
        // Each finished request hides the loading overlay, including the one shown by a map move.
        dismissProgressHUD();
    }

    @Override
    public void onError(Throwable e, int requestCode) {
        //请求失败的话，弹出提示保持上次状态
        dismissProgressHUD();
        // Every request but a load-more starts again at page 1, so a failed later page is asked
        // for again by the next load-more.
        if (mPn > 1) {
            mPn--;
        }
        // The old markers stay on the map and the error text is shown above them.
        mErrorTipTv.setVisibility(View.VISIBLE);
        mErrorTipTv.setText(e.getMessage());
    }

    @Subscribe
    public void getLocation(LocationBean locationBean) {
        // This subscriber has no thread mode, so EventBus calls it on the posting thread; fixes
        // not requested by the locate button are ignored.
        if (!isCurrentLocation) {
            return;
        }
        isCurrentLocation = false;
        // 取消尚未执行的地图变化查询
        isChanged = false;
        // Any query still pending from an earlier map move is dropped, so only the query for the
        // new position runs.
        if (getHandler() != null) {
            getHandler().removeMessages(SEARCH_MAP_CHANGE_LOAD_DATA);
        }

        // Moving the map here also triggers the status-change listener.
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(new LatLng(locationBean.latitude, locationBean.longitude));
        mBaiDuMap.setMapStatus(msu);

        mLocation = locationBean;
        MyLocationData locData = new MyLocationData.Builder().latitude(locationBean.latitude).longitude(locationBean.longitude).build();
        mBaiDuMap.setMyLocationData(locData);

        // Queues the bounding-box query with no delay and marks it as wanted, so results match the
        // area around the new location.
        if (mBaiDuMap.getProjection() != null) {
            //定位完成后立即按当前地图区域查询
            Message message = getHandler().obtainMessage();
            message.what = SEARCH_MAP_CHANGE_LOAD_DATA;
            message.obj = mBaiDuMap.getMapStatus();
            isChanged = true;
            getHandler().sendMessageDelayed(message, 0);
        }
        //获取地图显示城市
        isCityChangeShow = mBottomView.isShow;
        // The presenter answers through showMapCity, which compares this city with the search
        // city.
        getPresenter().getCurrentCity(locationBean.cityName);
    }

    @Override
    public void onResume() {
        // The MapView follows the fragment's resume and pause so the map renders only while the
        // fragment is visible.
        mBaiDuMapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mBaiDuMapView.onPause();
        super.onPause();
    }

    @Override
    @NonNull
    public HotelListPresenter createPresenter() {
        return new HotelListPresenter(baseActivity);
    }

    /**
     * 判断当前坐标点是否在地图当前可视区域
     *
     * @param curPoint 地图上某位置对应的地图坐标点
     * @return true在可视区域false不在可视区域
     */
    private boolean isBounds(LatLng curPoint) {
        // Returns false when the map or its projection is not ready, so callers then move the map
        // to the point.
        if (mBaiDuMap == null || mBaiDuMap.getProjection() == null || mBaiDuMapView == null) {
            return false;
        }
        LatLng ltPoint = mBaiDuMap.getProjection().fromScreenLocation(new Point(0, 0));
        LatLng rbPoint = mBaiDuMap.getProjection().fromScreenLocation(new Point(mBaiDuMapView.getWidth(), mBaiDuMapView.getHeight()));
        // Screen corner (0,0) maps to the top-left and (width,height) to the bottom-right; the
        // point must lie strictly inside in both latitude and longitude.
        return (curPoint.latitude > rbPoint.latitude && curPoint.latitude < ltPoint.latitude
                && curPoint.longitude > ltPoint.longitude && curPoint.longitude < rbPoint.longitude);
    }

    @Override
    public void onDestroy() {
        // The loading views are released first, then the map, the icon bitmap and the geocoder,
        // and the bus registration is dropped last.
        destroyProgressHUD();
        mBaiDuMap.setMyLocationEnabled(false);
        mBaiDuMapView.onDestroy();
        mBaiDuMapView = null;
        mLocationBmp.recycle();
        mGeoCoder.destroy();
        mResultActivity = null;
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Lookups with no address detail are ignored; otherwise the presenter looks up the map's
        // city.
        if (result.getAddressDetail() != null) {

            //获取地图显示城市
            getPresenter().getCurrentCity(result.getAddressDetail().city);
        }
    }


    /**
     * 在地图上切换选中的酒店气泡
     *
     * @param mLatLng 所选酒店的marker
     */
    @Override
    public void selectHotel(Marker mLatLng) {
        // Moves to the chosen hotel if it is out of view, redraws the old selection unselected,
        // then marks the new hotel selected and replaces its newest marker, or the passed marker
        // when none is recorded, with a selected bubble. The old selection is redrawn before the
        // new one, so mSelectMarker ends on the new hotel.
        SearchResultModel hotelsBean = (SearchResultModel) mLatLng.getExtraInfo().get("hotel_data");
        //如果该点不在可视区域内，移动到该位置
        LatLng latLng = new LatLng(hotelsBean.getLatitude(), hotelsBean.getLongitude());
        if (!isBounds(latLng)) {
            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
            mBaiDuMap.setMapStatus(msu);
        }
        //将之前选中去除
        SearchResultModel mCurrentSelect = (SearchResultModel) mSelectMarker.getExtraInfo().get("hotel_data");
        // The flag is cleared before redrawing so that the bubble is drawn in the default style.
        mCurrentSelect.setSelect(false);
        mSelectMarker.remove();
        //重新添加
        addInfoWindow2Map(mCurrentSelect);


        //设置当前选中
        hotelsBean.setSelect(true);
        //删除原来的点
        Marker current = mHotelMarkers.get(hotelsBean);
        (current != null ? current : mLatLng).remove();
        //重新添加
        addInfoWindow2Map(hotelsBean);
    }

    /**
     * Shows the overlay; the frame animation is set and started only when the spinner is not
     * already visible, so repeated calls do not restart it.
     */
    private void showProgressHUD() {
        if (mLoadingRl != null)
            mLoadingRl.setVisibility(View.VISIBLE);
        if (mLoading == null || mLoading.getVisibility() == View.VISIBLE) {
            return;
        }
        mLoading.setVisibility(View.VISIBLE);
        mLoading.setBackgroundResource(R.drawable.anim_loading_map_detail);
        AnimationDrawable mBackAnim = (AnimationDrawable) mLoading.getBackground();
        mBackAnim.start();
    }


    /**
     * 隐藏进度圈
     */
    private void dismissProgressHUD() {
        // Stops the animation only when the spinner was visible and its background is an
        // AnimationDrawable.
        if (mLoadingRl != null)
            mLoadingRl.setVisibility(View.GONE);
        if (mLoading != null && mLoading.getVisibility() == View.VISIBLE) {
            mLoading.setVisibility(View.GONE);
            if (mLoading.getBackground() != null && mLoading.getBackground() instanceof AnimationDrawable) {
                AnimationDrawable backAnim = (AnimationDrawable) mLoading.getBackground();
                backAnim.stop();
            }
        }
    }

    /**
     * After the references are cleared, show and dismiss hit their null checks and do nothing.
     */
    private void destroyProgressHUD() {
        if (mLoading != null && mLoading.getVisibility() == View.VISIBLE) {
            mLoading.setVisibility(View.GONE);
        }
        mLoadingRl = null;
        mLoading = null;
    }


    /**
     * Message code for the debounced map query; it is both sent and removed under this value.
     */
    private static final int SEARCH_MAP_CHANGE_LOAD_DATA = 49409;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceive(CalendarChangeEvent calendarChangeEvent) {
        // A date change writes the new dates into the activity, refreshes its display and queries
        // page 1 with the current bounding box.
        if (calendarChangeEvent == null) {
            return;
        }
        mResultActivity.get().mCheckIn = calendarChangeEvent.mCheckInDate;
        mResultActivity.get().mCheckOut = calendarChangeEvent.mCheckOutDate;
        mResultActivity.get().updateDate();
        mPn = 1;
        getPresenter().getHotelList(mResultActivity.get().mParam, mResultActivity.get().mCheckIn, mResultActivity.get().mCheckOut, mPn, mPs,
                mResultActivity.get().mType, mNeedFilterSearch, mLocation, mRecommendQuery, mBoundingBox, mLabel);
    }

    /**
     * 监听地图列表点击事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventResult(SearchResultMapEvent event) {
        if (event == null) {
            return;
        }
        // Opens the detail screen for the clicked card's hotel with the activity's current dates.
        HotelDetailActivity.startActivity(baseActivity, String.valueOf(event.getHotelId()), mResultActivity.get().mCheckIn, mResultActivity.get().mCheckOut);
    }

    @Override
    public void getOnlyRecommendList(List<ResultRecommendBean> recommendList) {

    }

    @Override
    public void getRecommendList(List<ResultRecommendBean> recommendList) {

    }

    @Override
    public void hideCard() {
        // Redraws the selected hotel once the cards are hidden; the selected style needs the
        // bottom view to be showing, so when it is not the bubble takes the default style.
        if (mSelectMarker != null) {
            SearchResultModel hotelsBean = (SearchResultModel) mSelectMarker.getExtraInfo().get("hotel_data");
            mSelectMarker.remove();
            addInfoWindow2Map(hotelsBean);
        }
    }

    @Override
    public void showMapCity(CurrentCityBean currentCity) {
        // The search city id is kept as a string, so the map city's numeric id is converted before
        // comparing.
        if (!mResultActivity.get().mParam.equals(String.valueOf(currentCity.getId()))) {
            //地图显示城市id与当前城市id不一致时，弹出切换城市dialog
            EventBus.getDefault().post(new MapChangeSearchCityEvent(currentCity.getCityName(), String.valueOf(currentCity.getId())));
        } else {
            isCityChangeShow = false;
        }
    }

    /**
     * 处理定位的点击事件
     */
    private void dealDistance() {
        // If the permission check passes, the request is made at once; otherwise an explanation
        // dialog runs first and its confirm button makes the same request. Both paths set
        // isCurrentLocation so the next location event is accepted.
        if (PermissionUtils.hasLocationPermissions()) {
            isCurrentLocation = true;
            PermissionHelper.with(baseActivity)
                    .requestPermissions(PermissionConstants.getPermissions("android.permission-group.LOCATION"))
                    .requestCode(10001)
                    .request();
        } else {
            //弹出dialog
            ConfirmDialog confirmDialog = new ConfirmDialog(baseActivity);
            confirmDialog.setMessage(baseActivity.getString(R.string.request_location_permission_hint));
            confirmDialog.setYesOnclickListener(baseActivity.getString(R.string.i_know), new ConfirmDialog.OnYesOnclickListener() {
                @Override
                public void onYesClick() {
                    isCurrentLocation = true;
                    PermissionHelper.with(baseActivity)
                            .requestPermissions(PermissionConstants.getPermissions("android.permission-group.LOCATION"))
                            .requestCode(10001)
                            .request();

                }
            });
            confirmDialog.show();
        }
    }

    /**
     * 定位权限申请成功
     */
    @PermissionSuccess(requestCode = 10001)
    private void successRequest() {
        // With the permission granted, a new location fix is requested from the app, which
        // getLocation handles when it arrives as an event.
        LyApp.getInstance().optLocation();
    }


    @Override
    public void showProgress(int requestCode) {
        // Presenter requests show the same overlay that map moves use.
        showProgressHUD();
    }

    @Subscribe
    public void getLocation(LocationFailBean locationFailBean) {
        // A failed fix only shows a toast; isCurrentLocation stays set, so the next successful fix
        // still centres the map.
        ToastUtils.showShort("定位失败");
    }
}
