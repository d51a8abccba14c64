/*
 * Searches for places by keyword around the app's stored location and returns the chosen place's
 * coordinates and address to the caller. Each edit of the search box resets paging and replaces
 * the PoiSearch instance, then starts a paged nearby search whose results arrive in
 * poiSearchListener and fill the adapter. If no stored location exists, the keyword goes to the
 * presenter instead, which reports back through onNearbySearchSuccess or onLocationSearchSuccess.
 * Tapping an item sets RESULT_OK with latitude, longitude and address extras and finishes.
 */
package com.beldavik.im.activity;

import android.app.Activity;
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
import androidx.recyclerview.widget.LinearLayoutManager;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.beldavik.LyApp;
import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.im.presenter.SearchLocationPresenter;
import com.beldavik.im.view.ISearchLocationView;
import com.beldavik.model.LocationBean;
import com.beldavik.model.LocationItemBean;
import com.beldavik.model.location.LocationBdItemBean;
import com.beldavik.module.journey.adapter.LocationItemAdapter;
import com.beldavik.util.SoftKeyboardManager;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.RefreshLayout;
import com.superrecycleview.superlibrary.utils.SuperDivider;

import java.util.ArrayList;
import java.util.List;

/**
 * IM-搜索位置
 */
public class SearchLocationActivity extends MvpBaseActivity<ISearchLocationView, SearchLocationPresenter>
        implements ISearchLocationView, RefreshLayout.OnRefreshLoadMoreListener {

    private RefreshLayout mNearbyRecyclerView;
    /**
     * Holds only the converted presenter results; it is cleared and refilled on each presenter
     * callback before being handed to the adapter.
     */
    private List<LocationItemBean> mNearbyList = new ArrayList<>();
    /**
     * Snapshot taken once in initView; when null, paged searching is disabled and searches go
     * through the presenter.
     */
    private LocationBean mLocationBean;
    private LocationItemAdapter mSearchAdapter;
    private TextView mCancelTv;
    private EditText mSearchEt;
    private ImageView mClearIv;
    /**
     * Trimmed keyword of the latest edit, reused by onLoadMore so later pages query the same text.
     */
    private String mCurrentKeyWord;
    /**
     * Replaced on every text change; the guard in renewPoiSearch compares against this field to
     * drop late results.
     */
    private PoiSearch mPoiSearch = null;
    /**
     * Zero-based page index; 0 means the next result replaces the list, any higher value appends.
     */
    private int mPageNum = 0;
    /**
     * Also serves as the last-page test: a page with fewer than 20 results ends load-more.
     */
    private int mPageSize = 20;

    @Override
    public int bindLayout() {
        return R.layout.activity_im_search_location;
    }

    private void initView() {
        titleBar.setVisibility(View.GONE);
        mNearbyRecyclerView = findViewById(R.id.rl_nearby);
        mCancelTv = findViewById(R.id.tv_cancel);
        mSearchEt = findViewById(R.id.et_search);
        mClearIv = findViewById(R.id.iv_clear);
    }

    private void setListener() {
        mSearchAdapter = new LocationItemAdapter();
        mSearchAdapter.setOnItemClickListener(itemClickListener);

        // Only load-more is enabled; pull-to-refresh stays off, so onRefresh is never needed.
        mNearbyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mNearbyRecyclerView.addItemDecoration(SuperDivider.newShapeDivider()
                .setColor(R.color.cF8F8F8).setStartSkipCount(1).setEndSkipCount(0));
        mNearbyRecyclerView.setAdapter(mSearchAdapter);
        mNearbyRecyclerView.setEnableRefresh(false);
        mNearbyRecyclerView.setEnableLoadMore(true);
        mNearbyRecyclerView.setOnRefreshLoadMoreListener(this);
        //输入框变化
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied box hides the clear icon and drops shown results at once, before
                // afterTextChanged runs.
                if (s.length() > 0) {
                    mClearIv.setVisibility(View.VISIBLE);
                } else {
                    mClearIv.setVisibility(View.GONE);
                    mSearchAdapter.clearDatas();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Paging is reset and the list emptied first so the coming result is treated as
                // page 0 and replaces rather than appends.
                mPageNum = 0;
                mSearchAdapter.getDataList().clear();
                mNearbyRecyclerView.setNoMoreData(false);
                // The search instance is renewed even for an empty keyword, so a result still in
                // flight for the old text is ignored.
                renewPoiSearch();
                mCurrentKeyWord = s.toString().trim();
                // An empty or all-space keyword starts no search, leaving the list empty.
                if (!TextUtils.isEmpty(mCurrentKeyWord)) {
                    loadData(mCurrentKeyWord);
                }
            }
        });
        mClearIv.setOnClickListener(this);
        mCancelTv.setOnClickListener(this);
    }

    /**
     * With a stored location, a paged PoiSearch query is issued at mPageNum; otherwise the
     * presenter is called with fixed arguments 0.0, 0.0 and 1 plus the keyword.
     */
    private void loadData(String s) {
        //先触发数据获取
        if (mLocationBean != null) {
            nearbySearch(mLocationBean, s, mPageSize, mPageNum);
        } else {
            getPresenter().getNearByPoiSearch(0.0, 0.0, 1, s);
        }
    }

    /**
     * Starts a new search instance; results from an earlier instance are no longer shown.
     */
    private void renewPoiSearch() {
        // Destroys the previous instance before creating a new one, so only one PoiSearch is live
        // at a time.
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
        final PoiSearch search = PoiSearch.newInstance();
        search.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult result) {
                // Forwards only if this instance is still current; e.g. typing "a" then "ab" makes
                // the "a" instance stale, so its late result is not shown over the "ab" results.
                if (search == mPoiSearch) {
                    poiSearchListener.onGetPoiResult(result);
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult result) {
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
            }
        });
        mPoiSearch = search;
    }

    /**
     * Requires mPoiSearch to be non-null and location to be non-null; initView creates the first
     * instance and disables load-more when no location exists.
     */
    private void nearbySearch(LocationBean location, String keyword, int pageCapacity, int pageNum) {
        PoiNearbySearchOption option = new PoiNearbySearchOption();
        option.location(new LatLng(location.latitude, location.longitude));
        option.keyword(keyword);
        // Searches within a radius of 500000 around the stored coordinates.
        option.radius(500000);
        option.pageCapacity(pageCapacity);
        option.pageNum(pageNum);
        mPoiSearch.searchNearby(option);
    }

    public static void startLocationActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SearchLocationActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onNearbySearchSuccess(List<LocationBdItemBean> nearbyResult) {
        updateUIData(nearbyResult);
    }

    /**
     * 根据数据更新
     */
    private void updateUIData(List<LocationBdItemBean> nearbyResult) {
        // A null or empty list shows the no-data view and leaves the adapter unchanged.
        if (nearbyResult != null && nearbyResult.size() > 0) {
            setUIShow(true);
            mNearbyList.clear();
            for (LocationBdItemBean item : nearbyResult) {
                LocationItemBean data = new LocationItemBean();
                // Each item records the box's current text, not mCurrentKeyWord, so it includes
                // any surrounding spaces.
                data.keyword = mSearchEt.getText().toString();
                data.title = item.name;
                data.country = item.country;
                data.province = item.province;
                data.city = item.city;
                data.type = 2;//百度
                LocationBdItemBean.LocationPointBean location = item.location;
                data.lat = location.lat;
                data.lot = location.lng;
                data.address = item.address;
                mNearbyList.add(data);
            }
            mSearchAdapter.setDataList(mNearbyList);
        } else {
            setUIShow(false);
        }
    }

    @Override
    public void onLocationSearchSuccess(List<LocationBdItemBean> nearbyResult) {
        updateUIData(nearbyResult);
    }

    @Override
    public void initView(final Bundle savedInstanceState, View contentView) {
        // Views must be found before setListener, which attaches adapters and listeners to them.
        initView();
        setListener();
        SoftKeyboardManager.newInstance(this).openKeyboard();
        mLocationBean = LyApp.getInstance().getLocationBean();
        // 初始化PoiSearch
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(poiSearchListener);
        if (mLocationBean == null) {
            // Load-more is switched off because onLoadMore passes mLocationBean to nearbySearch,
            // which reads its coordinates.
            mNearbyRecyclerView.setEnableLoadMore(false);
        }
    }


    @Override
    public void doBusiness() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showProgress(int progressCode) {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Advances the page and repeats the last keyword; e.g. after a full page 0 of 20 items,
        // the next load requests page 1 and its results are appended.
        mPageNum++;
        nearbySearch(mLocationBean, mCurrentKeyWord, mPageSize, mPageNum);
    }

    /**
     * 点击回调
     */
    LocationItemAdapter.OnItemClickListener itemClickListener = bean -> {
        // The caller reads the place back under the MAP_SEARCH_* keys; the longitude comes from
        // the bean's lot field.
        Intent intent = new Intent();
        intent.putExtra("MAP_SEARCH_LATITUDE", bean.lat);
        intent.putExtra("MAP_SEARCH_LONGITUDE", bean.lot);
        intent.putExtra("MAP_SEARCH_ADDRESS", bean.address);
        setResult(RESULT_OK, intent);
        // The keyboard is closed before finishing so it does not stay open over the returning
        // screen.
        SoftKeyboardManager.newInstance(this).closeKeyboard(mRootView);
        finish();
    };

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                onBackPressed();
                break;
            case R.id.iv_clear:
                SoftKeyboardManager.newInstance(this).openKeyboard();
                // Setting empty text triggers the TextWatcher, which hides this icon, clears the
                // list and renews the search without querying.
                mSearchEt.setText("");
                break;
            default:
        }
    }

    @Override
    public void onError(Throwable throwable, int code) {
        loadError(throwable);
        // A toast is shown only when the throwable carries a non-empty message.
        if (!TextUtils.isEmpty(throwable.getMessage())) {
            ToastUtils.showShort(throwable.getMessage());
        }
    }

    @Override
    public void onCompleted(int code) {

    }

    /**
     * 设置页面是否显示内容
     */
    public void setUIShow(boolean isShow) {
        // Toggles between the result list and the no-data view; the two are never visible
        // together.
        if (isShow) {
            mNearbyRecyclerView.setVisibility(View.VISIBLE);
            findViewById(R.id.rl_no_data).setVisibility(View.GONE);
        } else {
            mNearbyRecyclerView.setVisibility(View.GONE);
            findViewById(R.id.rl_no_data).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 用于接收Poi检索结果
     */
    OnGetPoiSearchResultListener poiSearchListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult result) {
            // Load-more is finished first so the loading footer stops on every outcome, including
            // empty results.
            mNearbyRecyclerView.finishLoadMore();
            // On page 0 a missing or not-found result shows the no-data view; on later pages the
            // already loaded items stay.
            if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                //此次没有搜索到内容，展示没有内容的UI
                if (mPageNum == 0) {
                    setUIShow(false);
                }
                return;
            }
            if (result.getAllPoi() == null) {
                //此次没有搜索到内容，展示没有内容的UI
                if (mPageNum == 0) {
                    setUIShow(false);
                }
                return;
            }
            if (result.getAllPoi() != null) {
                setUIShow(true);
                // A short page marks the end; e.g. 13 results for a page size of 20 disables
                // further loading, while exactly 20 leaves it on.
                if (result.getAllPoi().size() < mPageSize) {
                    //数据已加载完毕
                    mNearbyRecyclerView.setNoMoreData(true);
                }

                List<LocationItemBean> itemBeanList = new ArrayList<>();
                //将实体类引用保存
                for (int i = 0; i < result.getAllPoi().size(); i++) {
                    PoiInfo curPoi = result.getAllPoi().get(i);
                    LocationItemBean bean = new LocationItemBean();
                    bean.keyword = mSearchEt.getText().toString();
                    bean.title = curPoi.name;
                    bean.province = curPoi.province;
                    bean.city = curPoi.city;
                    bean.type = 2;//百度
                    LatLng location = curPoi.location;
                    bean.lat = location.latitude;
                    bean.lot = location.longitude;
                    bean.address = curPoi.address;
                    itemBeanList.add(bean);
                }

                // Page 0 replaces the adapter data, later pages append to it.
                if (mPageNum == 0) {
                    mSearchAdapter.setDataList(itemBeanList);
                } else {
                    mSearchAdapter.addItems(itemBeanList);
                }
            } else if (mPageNum == 0) {
                setUIShow(false);
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult result) {
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }

    };

    @NonNull
    @Override
    public SearchLocationPresenter createPresenter() {
        // Supplies the presenter used by loadData when no stored location exists.
        return new SearchLocationPresenter(this);
    }
}
