/*
 * Hosts the paged hotel search result list inside SearchResultActivity, reading the search inputs
 * (city param, dates, type, location, label string) from that activity and writing filter data,
 * country and time zone back to it. Requests go through HotelListPresenter, whose callbacks
 * (getFilterInfo, getHotelList, getOnlyRecommendList, getRecommendList, getHotelLabel,
 * onCompleted, onError) rebuild the list, header, footer and no-data views. Several flags
 * (isFirst, isRefresh, isLoadMore, isFilterChange, mNeedFilterSearch, isUpdateHistory) carry the
 * kind of request in flight from the call site to those callbacks. EventBus events for location,
 * filters, dates and favourites trigger new requests or row updates, so registration in initView
 * is undone in onDestroy.
 */
package com.beldavik.module.explore.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.LyApp;
import com.beldavik.R;
import com.beldavik.aspect.login.LoginFilter;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.constant.CommonConstants;
import com.beldavik.model.AreaInfoBean;
import com.beldavik.model.BaseSearchResult;
import com.beldavik.model.CurrentCityBean;
import com.beldavik.model.FilterSortBean;
import com.beldavik.model.LocationBean;
import com.beldavik.model.LocationFailBean;
import com.beldavik.model.PersonDataBean;
import com.beldavik.model.PersonalizedFilterBean;
import com.beldavik.model.ResultRecommendBean;
import com.beldavik.model.SearchResultModel;
import com.beldavik.model.event.FilterEvent;
import com.beldavik.model.event.HotelCollectionEvent;
import com.beldavik.module.explore.activity.SearchResultActivity;
import com.beldavik.module.explore.adapter.ResultFootAdapter;
import com.beldavik.module.explore.adapter.SearchResultNewAdapter;
import com.beldavik.module.explore.event.CalendarChangeEvent;
import com.beldavik.module.explore.event.SearchKeyEvent;
import com.beldavik.module.explore.presenter.HotelListPresenter;
import com.beldavik.module.explore.util.SearchZoneUtil;
import com.beldavik.module.explore.view.IHotelListView;
import com.beldavik.module.explore.widget.SearchResultFootView;
import com.beldavik.module.explore.widget.SearchResultHeadView;
import com.beldavik.module.explore.widget.pop.ConfirmFilterPop;
import com.beldavik.module.hotel.adapter.HorizonAdapter;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.CurrentCityManager;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.SPUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.dialog.DetailsLoadingDialog;
import com.beldavik.view.skeletonscreen.RecyclerViewSkeletonScreen;
import com.beldavik.view.skeletonscreen.SkeletonUtils;
import com.beldavik.view.skeletonscreen.ViewSkeletonScreen;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchResultFragment extends MvpBaseFragment<IHotelListView, HotelListPresenter> implements IHotelListView, SuperRecyclerView.LoadingListener {

    /**
     * Main result list; its own refresh and load-more callbacks come back to this fragment through
     * onRefresh and onLoadMore.
     */
    private SuperRecyclerView mRlv;
    private SearchResultNewAdapter mSearchResultAdapter;
    /**
     * Bound lazily on the first doBusiness call, so any callback that dereferences it relies on
     * doBusiness having run first.
     */
    private SearchResultActivity mResultActivity;
    /**
     * Comma-joined selected labels sent with every list request; rebuilt from the label strip or
     * from HorizonAdapter.sSelectDataList.
     */
    private String mLabel;
    //定位类
    private LocationBean mLocation = LyApp.getInstance().getLocationBean();
    private ConfirmFilterPop mConfirmFilterPop;
    /**
     * Page number and page size; mPn returns to 1 on every fresh search and is moved only by
     * onLoadMore and by onError after a failed load-more.
     */
    private int mPn = 1, mPs = 10;
    /**
     * Passed to the presenter: 2 on fresh searches, and on load-more 1 while the activity is in
     * recommend mode, otherwise 2.
     */
    private int mRecommendQuery = 2;
    /**
     * Describe the request in flight so showProgress picks the right indicator; onCompleted and
     * onError clear all three.
     */
    private boolean isFilterChange, isLoadMore, isRefresh;
    /**
     * Header and footer are created once and removed and re-added on each result, so each is
     * attached at most once.
     */
    private SearchResultFootView mFootView;
    private SearchResultHeadView mHeaderView;
    private RecyclerViewSkeletonScreen mSkeleton;
    private ViewSkeletonScreen mViewSkeleton;
    private HorizonAdapter mHorizonAdapter;
    private RecyclerView mHorizonRlv;

    /**
     * Set when filter attachments arrive and cleared when only a recommendation list comes back.
     */
    public boolean isShowFilter;

    public static int sLabelChange = 1001;

    /**
     * Sent as 1 on the first request after a reset and as 2 on every later one; doBusiness and
     * onError put it back to 1.
     */
    public int mNeedFilterSearch = 1;
    /**
     * When true, doBusiness also passes the city id to the adapter and the preselected area to the
     * presenter.
     */
    public boolean isFirst = true;
    //用于搜索历史的保存
    private boolean isUpdateHistory = true;
    //页面展示无数据
    private RelativeLayout mParentNoDataView;
    private RecyclerView mNoDataRlv;
    //无数据时展示自定义数据
    private List<SearchResultModel> mEmptyShowData;

    public static SearchResultFragment getInstance() {
        return new SearchResultFragment();
    }

    @Override
    public void showMapCity(CurrentCityBean bean) {

    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_search_result;
    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {
        // Paired with the unregister in onDestroy; the @Subscribe methods below only fire while
        // registered.
        EventBusUtils.register(this);
        initDetailsLoadingDialog();
        mRlv = (SuperRecyclerView) findView(R.id.search_result_rlv);
        mParentNoDataView = (RelativeLayout) findView(R.id.no_data_view);
        mNoDataRlv = (RecyclerView) findView(R.id.recommend_rlv);
        mRlv.setLayoutManager(new LinearLayoutManager(getContext()));
        mSearchResultAdapter = new SearchResultNewAdapter(getContext());
        mRlv.setLoadingListener(this);
        mRlv.setAdapter(mSearchResultAdapter);
        // Skeleton placeholder shown over the list during a first load and hidden when results or
        // an error arrive.
        mSkeleton = SkeletonUtils.getInstance().getRlvSkeleton(mRlv, mSearchResultAdapter);
        mHorizonRlv = (RecyclerView) findView(R.id.horizon_rlv);
        // Stays hidden until getHotelLabel supplies at least one label.
        mHorizonRlv.setVisibility(View.GONE);
        mHorizonAdapter = new HorizonAdapter(getContext());
        mHorizonRlv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mHorizonRlv.setAdapter(mHorizonAdapter);
        mHeaderView = new SearchResultHeadView(getContext());
        mFootView = new SearchResultFootView(getContext());
        // Label strip selection: rebuilds mLabel and the person filter text, then re-queries from
        // page 1 as a filter change so a progress dialog is shown.
        mHorizonAdapter.setListener(dataList -> {
            isFilterChange = true;
            String personFilter = "";
            mLabel = "";
            // Builds the comma list; for ["A","B","C"] the first two steps append "A," and "B,"
            // and the last adds "C", giving "A,B,C".
            for (int i = 0; i < dataList.size(); i++) {
                if (i != dataList.size() - 1) {
                    mLabel = String.format("%s%s,", mLabel, dataList.get(i));
                } else {
                    mLabel += dataList.get(i);
                }

                // Only the first selected label that belongs to sTypeOneList is shown as the
                // person filter; later matches are skipped because personFilter is no longer
                // empty.
                if (TextUtils.isEmpty(personFilter) && SearchResultActivity.sTypeOneList.contains(dataList.get(i))) {
                    personFilter = dataList.get(i);
                    mResultActivity.mFilterView.setPersonFilterTv(personFilter);
                }
            }

            if (TextUtils.isEmpty(personFilter)) {
                // No selected label is a type-one filter, so the text falls back to the first
                // configured person filter name.
                mResultActivity.mFilterView.setPersonFilterTv(getFilterPersonShowName());
            }
            mPn = 1;
            mRecommendQuery = 2;
            getPresenter().getHotelList(mResultActivity.mParam, mResultActivity.mCheckIn, mResultActivity.mCheckOut, mPn, mPs, mResultActivity.mType, mNeedFilterSearch, mLocation, mRecommendQuery, mLabel);
            // Placed after the call so this request still carries the current value, and every
            // later one sends 2.
            mNeedFilterSearch = 2;
        });
        mSearchResultAdapter.setCollectListener(new SearchResultNewAdapter.ICollectListener() {
            @Override
            public void storeStatus(String userId, int status, int monitoringStatus) {
                // The presenter answers through getCollectAction, which posts the event that
                // updates the matching row.
                getPresenter().updateCollection(userId, status, monitoringStatus);
            }

            @Override
            public void updateInfo() {
                refreshInfo();
            }
        });
    }

    /**
     * Returns the first key of the first map value in sPersonFilterMap, relying on LinkedHashMap
     * insertion order; returns null when the map is empty or that inner map has no keys.
     */
    private String getFilterPersonShowName() {
        if (!SearchResultActivity.sPersonFilterMap.isEmpty()) {
            LinkedHashMap<?, ?> map = (LinkedHashMap<?, ?>) SearchResultActivity.sPersonFilterMap.values().iterator().next();

            for (Object name : map.keySet()) {
                return (String) name;
            }
        }

        return null;
    }

    @LoginFilter
    private void refreshInfo() {
        doBusiness();
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    /**
     * Starts a fresh search from page 1, binding the activity, keyword and filter skeleton on the
     * first call only.
     */
    @Override
    public void doBusiness() {
        if (mResultActivity == null) {
            mResultActivity = (SearchResultActivity) baseActivity;
            mSearchResultAdapter.setKeyWord(mResultActivity.mSearchText);
            mViewSkeleton = SkeletonUtils.getInstance().getViewSkeleton(mResultActivity.mFilterView, R.layout.item_searchresult_filter);
        }
        mPn = 1;
        mRecommendQuery = 2;
        if (isFirst) {
            mSearchResultAdapter.setCityId(mResultActivity.mParam);
            getPresenter().setAreaBean(mResultActivity.mFilterAreaBean);
        }
        // A hidden filter bar means the last load failed or showed only recommendations, so the
        // next request is treated as a first load again.
        if (mResultActivity.mFilterView.getVisibility() == View.GONE) {
            isFirst = true;
            mNeedFilterSearch = 1;
        }
        getPresenter().getHotelList(mResultActivity.mParam, mResultActivity.mCheckIn, mResultActivity.mCheckOut, mPn, mPs, mResultActivity.mType, mNeedFilterSearch, mLocation, mRecommendQuery, isFirst, mLabel);
        // Both are reset after the request so only this call is sent as the first one.
        isFirst = false;
        mNeedFilterSearch = 2;
    }

    @NonNull
    @Override
    public HotelListPresenter createPresenter() {
        return new HotelListPresenter(baseActivity);
    }

    @Override
    public void onCompleted(int requestCode) {
        loadComplete();
        dismissProgressHUD(DetailsLoadingDialog.TYPE_SUBMIT);
        mRlv.completeRefresh();
        mRlv.completeLoadMore();
        isRefresh = false;
        isFilterChange = false;
        isLoadMore = false;
    }

    @Override
    public void onError(Throwable e, int requestCode) {
        mRlv.completeRefresh();
        mRlv.completeLoadMore();
        // With nothing on screen the error replaces the page and the state is reset so the next
        // search behaves like a first load; with rows already shown only a toast appears.
        if (mSearchResultAdapter.isDataEmpty()) {
            isFirst = true;
            loadError(e);
            mResultActivity.mFilterView.setVisibility(View.GONE);
            mNeedFilterSearch = 1;
        } else {
            loadComplete();
            ToastUtils.showShort(e.getMessage());
        }
        dismissProgressHUD(DetailsLoadingDialog.TYPE_SUBMIT);
        if (isLoadMore) {
            // Undo the increment from onLoadMore so the next scroll asks for the same page again;
            // for example, a failed page 3 leaves mPn at 2.
            mPn--;
        }
        isRefresh = false;
        isLoadMore = false;
        isFilterChange = false;
        mViewSkeleton.hide();
    }

    @Override
    public void showProgress(int percent) {
        if (isFilterChange) {
            showProgressHUD(DetailsLoadingDialog.TYPE_SUBMIT);
        } else {
            if (!isRefresh && !isLoadMore) {
                mSkeleton.show();
                mViewSkeleton.show();
            }
        }
    }

    @Override
    public void onLoadMore() {
        isLoadMore = true;
        mPn++;
        // Reads the activity flag that getHotelList sets, so pages past an empty result keep
        // asking in recommend mode.
        mRecommendQuery = mResultActivity.isRecommend ? 1 : 2;
        getPresenter().getHotelList(mResultActivity.mParam, mResultActivity.mCheckIn, mResultActivity.mCheckOut, mPn, mPs, mResultActivity.mType, mNeedFilterSearch, mLocation, mRecommendQuery, mLabel);
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        doBusiness();
    }

    @Override
    public void getFilterInfo(BaseSearchResult.AttachmentsBean baseAttachments) {
        if (baseAttachments != null) {
            isShowFilter = true;
            if (baseAttachments.getSearchCriteria() != null) {
                BaseSearchResult.AttachmentsBean.SearchCriteriaBean searchCriteriaBean = baseAttachments.getSearchCriteria();
                mResultActivity.mFilterSortList = searchCriteriaBean.getSort();
                if (mResultActivity.mFilterSortList != null && !mResultActivity.mFilterSortList.isEmpty()) {
                    for (FilterSortBean item : mResultActivity.mFilterSortList) {
                        // Takes the first sort entry with code 1 as the default, added only when
                        // the set is empty so an existing sort choice is kept.
                        if (1 == item.getCode()) {
                            if (SearchResultActivity.sRecommendSet.isEmpty()) {
                                SearchResultActivity.sRecommendSet.add(item);
                            }
                            break;
                        }
                    }
                }

                mResultActivity.mPersonalizedFilterList = searchCriteriaBean.getPersonalizedFilter();
                mResultActivity.mAreaInfoList = searchCriteriaBean.getAreaInfo();
                // Must run after mAreaInfoList is assigned on the line above, since it searches
                // that list.
                dealAreaSelect();
                mResultActivity.mBrandNewPrice = searchCriteriaBean.getBrandNewPrice();
                // Rebuilt on each response from the names in the first personalized filter group
                // of type 1; the label strip and getFilterPersonShowName test against it.
                SearchResultActivity.sTypeOneList.clear();
                if (mResultActivity.mPersonalizedFilterList != null && !mResultActivity.mPersonalizedFilterList.isEmpty()) {
                    for (PersonalizedFilterBean item : mResultActivity.mPersonalizedFilterList) {
                        if (item.getType() == 1) {
                            for (PersonDataBean bean : item.getData()) {
                                SearchResultActivity.sTypeOneList.add(bean.getName());
                            }
                            break;
                        }
                    }
                }
            }

            mEmptyShowData = baseAttachments.getChoicenessAndPromotionHotel();
        }
    }

    @Override
    public void getHotelList(List<SearchResultModel> result, int count, boolean isHaveMap) {
        if (isRefresh) {
            SensorsUtils.pageRefresh(ActivityUtils.getActivityName(this.getContext().getClass()), result == null ? 0 : result.size());
        }

        boolean isRelative = false;
        if(!TextUtils.isEmpty(mResultActivity.mParam)){
            // isRelative is true only when the searched city param equals the name of the current
            // city.
            isRelative = mResultActivity.mParam.equals(CurrentCityManager.getInstance().getCityName());
        }
        SensorsUtils.hotelListBrow("酒店列表",isRelative, result.size(), mResultActivity.mSearchText);
        mParentNoDataView.setVisibility(View.GONE);
        mRlv.setVisibility(View.VISIBLE);
        mSearchResultAdapter.removeHeaderView(mHeaderView);
        mSearchResultAdapter.removeFooterView(mFootView);
        mViewSkeleton.hide();
        mSkeleton.hide();
        if (isHaveMap) {
            mResultActivity.mMapView.setVisibility(View.GONE);
            mResultActivity.mSearchLl.setPadding(0, SizeUtils.dp2px(2), SizeUtils.dp2px(16), 0);
        }
        // Suggestion rows appear when the first page is empty, or when a later page is empty while
        // already in recommend mode.
        if (result.isEmpty() && (mPn == 1 || (mResultActivity.isRecommend && mPn > 1))) {
            mHeaderView.refreshData();
            mSearchResultAdapter.addHeaderView(mHeaderView);
            mSearchResultAdapter.setIsRecommendHotel(true);
            // Suggestions replace the list unless this is a load-more in recommend mode, where
            // they are appended.
            if (!mResultActivity.isRecommend || !isLoadMore) {
                mSearchResultAdapter.setDatas(mEmptyShowData);
            } else
                mSearchResultAdapter.addItems(mEmptyShowData);
            mHeaderView.setMayLikeShow(mSearchResultAdapter.getDatas().size());
            mFootView.setDataType(0, count);
            mResultActivity.isRecommend = true;
        } else {
            if (isUpdateHistory) {
                ArrayList<String> list = SearchZoneUtil.getSearchHistory();
                // Rewrites the newest history entry only when its first field is "1" and its
                // second equals the current search text; fields 4 and 5 are parsed back as ints
                // and stored with the current time zone.
                if (list != null && !list.isEmpty() && "1".equals(list.get(0)) && mResultActivity.mSearchText.equals(list.get(1))) {
                    SearchZoneUtil.putSearchHistory(1, mResultActivity.mSearchText, "-1", mResultActivity.mTimeZone, Integer.parseInt(list.get(4)), Integer.parseInt(list.get(5)));
                    EventBus.getDefault().post(new SearchKeyEvent());
                }
            }
            mSearchResultAdapter.setIsRecommendHotel(false);
            // The list is replaced when leaving recommend mode or on any non-load-more page, and
            // appended otherwise; isRecommend is read here before being cleared below.
            if (mResultActivity.isRecommend || !isLoadMore) {
                mSearchResultAdapter.setDatas(result);
            } else {
                mSearchResultAdapter.addItems(result);
            }
            // The first row's country becomes an int by formatting the double to at most two
            // decimals. The time zone keeps its whole hours, as the app's zones are whole hours:
            // 5.5 gives GMT+5. This branch also assumes the list is non-empty. That holds here
            // only if result was non-empty or the rows already shown were kept.
            mResultActivity.mCountry = Integer.parseInt(CommonUtils.doubleToString(Double.parseDouble(mSearchResultAdapter.getDatas().get(0).getCountry()), "#.##"));
            mResultActivity.mTimeZone = (int) Double.parseDouble(mSearchResultAdapter.getDatas().get(0).getTimeZone());
            mFootView.setDataType(1, count);
            mResultActivity.isRecommend = false;
            isUpdateHistory = false;
        }

        mResultActivity.dealTimeZone();
        // End of data: with page size 10 and count 23, page 2 gives 20 < 23 and keeps paging, page
        // 3 gives 30 >= 23 and stops, adding the blank row and footer.
        if (mPn * mPs >= count) {
            mRlv.setLoadMoreEnabled(false);
            addEmptyModel();
            dealFootView();
        } else {
            mRlv.setLoadMoreEnabled(true);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("Keyword", mResultActivity.mSearchText);
        map.put("CheckinCheckout", mResultActivity.mCheckIn + "," + mResultActivity.mCheckOut);
        MobclickAgent.onEvent(baseActivity, "HotelSearchResultList_HotelList.Brow", map);
    }

    private void dealFootView() {
        // Posted so the measurements below use the views' laid-out heights rather than zeros.
        mRlv.post(() -> {
            //屏幕总高度 - 顶部申请框 - 未确认筛选高度 - 累计数量高度
            int height = UIsUtils.getScreenHeight() - SizeUtils.dp2px(79) - SizeUtils.dp2px(41);
            if (mHorizonRlv.getVisibility() == View.VISIBLE)
                //再减去标签item高度
                height -= SizeUtils.dp2px(41);
            if (mResultActivity.mBeforeLl.getVisibility() == View.VISIBLE) {
                //再减去地图
                height -= mResultActivity.mBeforeLl.getMeasuredHeight();
            }
            //已减去刷新头高度，再加上
            int topHeight = height + mRlv.getRefreshHeader().getMeasuredHeight() - mRlv.getMeasuredHeight();
            ViewGroup parent = (ViewGroup) mFootView.getParent();
            if (parent != null) {
                // Removes every child of the footer's current parent so it can be added to the
                // adapter again without already having a parent.
                parent.removeAllViews();
            }
            mSearchResultAdapter.addFooterView(mFootView);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFootView.getLayoutParams();
            // The top margin is the gap minus 47dp and never below 0; a gap of 200px with 47dp
            // equal to 141px gives a margin of 59px.
            if (topHeight > SizeUtils.dp2px(47)) {
                layoutParams.topMargin = topHeight - SizeUtils.dp2px(47);
            } else {
                layoutParams.topMargin = 0;
            }
            mFootView.setLayoutParams(layoutParams);
        });
    }

    private void addEmptyModel() {
        // Appends one blank model after the last real row, and nothing when the list is empty.
        if (!mSearchResultAdapter.getDatas().isEmpty()) {
            ArrayList<SearchResultModel> list = new ArrayList<>();
            list.add(new SearchResultModel());
            mSearchResultAdapter.addItems(list);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row on return to the screen, so changes made while the fragment was paused
        // show up.
        mSearchResultAdapter.notifyDataSetChanged();
    }

    @Override
    public void getOnlyRecommendList(List<ResultRecommendBean> resultList) {
        mViewSkeleton.hide();
        mSkeleton.hide();
        mResultActivity.dealTimeZone();
        mRlv.setVisibility(View.GONE);
        // In hour-room mode a dedicated empty screen is shown instead and the grid is skipped.
        if (CommonConstants.isHourRoom) {
            showHourEmptyView();
            return;
        }
        isShowFilter = false;
        // Filter bar and map are hidden only when this fragment is the activity's current one,
        // matched by its tag.
        if (Objects.equals(mResultActivity.mCurrentFragment.getTag(), SearchResultFragment.class.getSimpleName())) {
            mResultActivity.mFilterView.setVisibility(View.GONE);
            mResultActivity.mMapView.setVisibility(View.GONE);
            mResultActivity.mSearchLl.setPadding(0, SizeUtils.dp2px(2), SizeUtils.dp2px(16), 0);
        }
        mParentNoDataView.setVisibility(View.VISIBLE);
        mNoDataRlv.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        ResultFootAdapter adapter = new ResultFootAdapter(getContext());
        mNoDataRlv.setAdapter(adapter);
        adapter.setType(1);
        adapter.setCheckTime(mResultActivity.mCheckIn, mResultActivity.mCheckOut);
        adapter.setData(resultList);
    }

    public void showHourEmptyView() {
        loadShowCustomView(R.drawable.img_no_data_hour, "当前城市无钟点房");
        mResultActivity.mFilterView.setVisibility(View.GONE);
        mResultActivity.mMapView.setVisibility(View.GONE);
        mResultActivity.mSearchLl.setPadding(0, SizeUtils.dp2px(2), SizeUtils.dp2px(16), 0);
    }

    @Override
    public void getRecommendList(List<ResultRecommendBean> resultList) {
        mFootView.setCheckTime(mResultActivity.mCheckIn, mResultActivity.mCheckOut);
        mFootView.setData(resultList);
    }

    @Override
    public void getHotelLabel(List<String> labelList) {
        if (labelList == null || labelList.isEmpty()) {
            mHorizonRlv.setVisibility(View.GONE);
        } else {
            mHorizonRlv.setVisibility(View.VISIBLE);
            mHorizonAdapter.setDatas(labelList);
        }
    }

    @Subscribe
    public void getLocation(LocationFailBean bean) {
        // Location failed: the coordinates of the held location are set to 0 and no new search is
        // started.
        mLocation.latitude = 0;
        mLocation.longitude = 0;
    }

    @Subscribe
    public void getLocation(LocationBean bean) {
        // A new location replaces the held one and reruns the search from page 1.
        mLocation = bean;
        doBusiness();
    }

    @Subscribe
    public void onFilterRecommendEvent(FilterEvent event) { //综合过滤事件监听处理
        isFilterChange = true;
        if (event.getType() == 1) {
            mResultActivity.mFilterView.setRecommendOrderTv(event.getName());
            // Reads the first entry of sRecommendSet; code 2 sends the activity through its
            // distance handling.
            if (2 == SearchResultActivity.sRecommendSet.iterator().next().getCode()) {
                mResultActivity.dealDistance();
            } else
                doBusiness();
        } else if (event.getType() == 2) {
            mResultActivity.mFilterView.setBrandPriceTv(event.getName());
        } else if (event.getType() == 3) {
            mResultActivity.mFilterView.setBandPosTv(event.getName());
        } else if (event.getType() == 4) {
            mResultActivity.mFilterView.setPersonFilterTv(event.getName());
            mLabel = "";
            // Same comma joining as the label strip, built here from
            // HorizonAdapter.sSelectDataList.
            for (int i = 0; i < HorizonAdapter.sSelectDataList.size(); i++) {
                if (i != HorizonAdapter.sSelectDataList.size() - 1) {
                    mLabel = String.format("%s%s,", mLabel, HorizonAdapter.sSelectDataList.get(i));
                } else {
                    mLabel += HorizonAdapter.sSelectDataList.get(i);
                }
            }
            mHorizonAdapter.updatePersonMap();
        }
        doBusiness();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectEvent(HotelCollectionEvent event) { // 刷新数据
        if (event == null) return;
        List<SearchResultModel> dataList = mSearchResultAdapter.getDatas();
        for (int i = 0; i < dataList.size(); i++) {
            SearchResultModel model = dataList.get(i);
            if (!TextUtils.isEmpty(model.getId()) && model.getId().equals(event.getHotelId())) {
                model.setStoreStatus((int) event.getStatus());
                model.setMonitoringStatus(event.getMonitoringStatus());
                mSearchResultAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    private void dealFilterView() {
        if (Objects.equals(mResultActivity.mCurrentFragment.getTag(), SearchResultFragment.class.getSimpleName())) {
            mResultActivity.mFilterView.setVisibility(View.VISIBLE);
            mResultActivity.mFilterView.post(() -> {
                if (isFirstStart()) {
                    // 之前的pop弹窗存在则移除
                    if (mResultActivity.mConfirmDatePop != null && mResultActivity.mConfirmDatePop.isShowing()) {
                        mResultActivity.mConfirmDatePop.dismiss();
                    }
                    mConfirmFilterPop = new ConfirmFilterPop(baseActivity);
                    mConfirmFilterPop.showPop(mResultActivity.mFilterView.getPersonTv());
                }

            });
        }
    }

    private boolean isFirstStart() {
        int currentVersion = 30409;
        int lastVersion = SPUtils.getInstance().getInt("VERSION_CODE", 0);
        if (currentVersion > lastVersion) {
            SPUtils.getInstance().put("VERSION_CODE", currentVersion);
            return true;
        }
        return false;
    }

    /**
     * Applies the area preselected on the activity once: finds the group of matching type, then
     * the entry whose code as text equals the area code, and records it as the only selection for
     * that group.
     */
    private void dealAreaSelect() {
        if (mResultActivity.mFilterAreaBean != null) {
            ArrayList<AreaInfoBean> list = mResultActivity.mAreaInfoList;
            for (AreaInfoBean item : list) {
                if (mResultActivity.mFilterAreaBean.getAreaType() == item.getType()) {
                    for (AreaInfoBean.DataBean data : item.getData()) {
                        if (mResultActivity.mFilterAreaBean.getAreaCode().equals(String.valueOf(data.getCode()))) {
                            AreaInfoBean bean = new AreaInfoBean();
                            bean.setName(item.getName());
                            bean.setType(item.getType());
                            ArrayList<AreaInfoBean.DataBean> beanList = new ArrayList<>();
                            beanList.add(data);
                            bean.setData(beanList);
                            SearchResultActivity.sBandPosMap.put(bean.getName(), bean);
                            mResultActivity.mFilterView.setBandPosTv(data.getName());
                            break;
                        }
                    }
                    // Stops after the first group of the matching type, whether or not an entry in
                    // it matched.
                    break;
                }
            }
            // Cleared so later filter responses do not apply the same preselection again.
            mResultActivity.mFilterAreaBean = null;
        }
    }

    @Override
    public void getCollectAction(int status, String hotelId, int monitoringStatus) {
        if (status == 1) {
            ToastUtils.showShort("收藏成功");
        } else {
            ToastUtils.showShort("已取消收藏");
        }
        EventBusUtils.post(new HotelCollectionEvent(status, hotelId, monitoringStatus));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceive(CalendarChangeEvent event) {
        if (event != null) {
            mResultActivity.mCheckIn = event.mCheckInDate;
            mResultActivity.mCheckOut = event.mCheckOutDate;
            mResultActivity.updateDate();
            isUpdateHistory = true;
            mPn = 1;
            mRecommendQuery = 2;
            getPresenter().getHotelList(mResultActivity.mParam, mResultActivity.mCheckIn, mResultActivity.mCheckOut, mPn, mPs, mResultActivity.mType, mNeedFilterSearch, mLocation, mRecommendQuery, false, mLabel);
        }
    }
}
