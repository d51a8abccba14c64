/*
 * Shows the user's own light travel entries of one type as a paged list with pull-to-refresh and
 * load-more. Each request carries type, page size mPs and a page number. mPn holds the last page
 * loaded, so the first load and refresh ask for page 1, and load-more asks for mPn + 1. Results
 * come back through showMyLighTravelList, which replaces the list or shows a no-data state, and
 * through addMyLighTravelList, which appends and advances mPn. isLoadMore and isRefresh suppress
 * full-screen loading and are cleared in onCompleted, while EventBus events remove a deleted entry
 * or reload from page 1.
 */
package com.beldavik.module.member.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.beldavik.R;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.model.LightTravelSearchResultBean;
import com.beldavik.model.member.LightTravelListBean;
import com.beldavik.module.member.adapter.MyLightTravelListAdapter;
import com.beldavik.module.member.event.DeleteLightTravelSuccess;
import com.beldavik.module.member.event.RefreshFlagEvent;
import com.beldavik.module.member.presenter.LightTravelListPresenter;
import com.beldavik.module.member.view.ILightTravelListView;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.ToastUtils;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyLightTravelListFragment extends MvpBaseFragment<ILightTravelListView, LightTravelListPresenter> implements SuperRecyclerView.LoadingListener, ILightTravelListView {

    private SuperRecyclerView mRecyclerView;
    private MyLightTravelListAdapter mAdapter;
    private boolean isLoadMore;
    private boolean isRefresh;
    private int mTravelType = 0;
    private int mPs = 10;
    /**
     * Last page number loaded; reset to 1 on refresh and on the refresh event.
     */
    private int mPn = 1;

    public static MyLightTravelListFragment newInstance(int travelType) {
        MyLightTravelListFragment myLightTravelListFragment = new MyLightTravelListFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("travel_type", travelType);
        myLightTravelListFragment.setArguments(bundle);
        return myLightTravelListFragment;
    }

    @NonNull
    @Override
    public LightTravelListPresenter createPresenter() {
        return new LightTravelListPresenter(baseActivity);
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_super_recycleview;
    }

    @Override
    public void initData(Bundle bundle) {
        // Reads the type stored by newInstance under travel_type; every request sends it as type.
        mTravelType = bundle.getInt("travel_type");
    }

    @Override
    public void initView(Bundle state, View rootView) {
        // Registered here and unregistered in onDestroy, so the two subscribe handlers get events
        // only while the fragment exists.
        EventBusUtils.register(this);
        mRecyclerView = ((SuperRecyclerView) findView(R.id.recyclerview));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
        mRecyclerView.setRefreshEnabled(true);
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setLoadingListener(this);
        mAdapter = new MyLightTravelListAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
    }


    @Override
    public void doBusiness() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", mTravelType);
        params.put("ps",mPs);
        params.put("pn",mPn);
        getPresenter().getLightTravelList(params);
    }

    @Override
    public void onLoadMore() {
        isLoadMore = true;
        // The next page is requested here and mPn only advances once that page arrives, so a
        // failed page is requested again on the next load-more.
        Map<String, Object> params = new HashMap<>();
        params.put("type", mTravelType);
        params.put("ps",mPs);
        params.put("pn",mPn + 1);
        getPresenter().getLightTravelList(params);
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        // A short page may have turned load-more off, so refresh turns it back on before
        // requesting page 1.
        mRecyclerView.setLoadMoreEnabled(true);
        mPn = 1;
        Map<String, Object> params = new HashMap<>();
        params.put("type", mTravelType);
        params.put("ps",mPs);
        params.put("pn",mPn);
        getPresenter().getLightTravelList(params);
    }

    @Override
    public void showLighTravelList(List<LightTravelListBean> lightTravelListBeans) {
    }

    @Override
    public void addLighTravelList(List<LightTravelListBean> lightTravelListBeans) {
    }

    @Override
    public void addMyLighTravelList(List<LightTravelListBean> lightTravelListBeans) {
        // A page shorter than mPs turns load-more off. onRefresh turns it back on.
        mPn = mPn + 1;
        if(lightTravelListBeans.size()<mPs){
            mRecyclerView.setLoadMoreEnabled(false);
        }
        mAdapter.addDatas(lightTravelListBeans);
    }

    @Override
    public void showMyLighTravelList(List<LightTravelListBean> myLightTravelListBeans) {
        // Replaces the list, so a refresh needs no separate clear. With mPs 10, a page of 7 shows
        // 7 entries and turns load-more off. An empty page shows the no-data state and also turns
        // load-more off. mPn is not changed here.
        if(myLightTravelListBeans.size()<mPs){
            mRecyclerView.setLoadMoreEnabled(false);
        }
        if(myLightTravelListBeans.size()>0){
            mAdapter.setDatas(myLightTravelListBeans);
        }else {
            mAdapter.setNoData("my_lighttravel_no_data");//没有我的游记
        }
    }

    @Override
    public void showProgress(int flag) {
        // Full-screen loading appears only for a first load or the refresh event, not for
        // load-more or pull-to-refresh.
        if (!isLoadMore && !isRefresh)
            loading();
    }

    @Override
    public void gotoEdit() {

    }

    @Override
    public void gotoMyList() {

    }

    @Override
    public void onWidgetClick(View paramView) {

    }

    @Override
    public void getSearchResultData(LightTravelSearchResultBean searchResultBean) {

    }

    @Override
    public void onCompleted(int flag) {
        // Ends both the refresh and the load-more indicator, whichever request finished.
        mRecyclerView.completeRefresh();
        mRecyclerView.completeLoadMore();
        isLoadMore = false;
        isRefresh = false;
        loadComplete();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onError(Throwable e, int flag) {
        loadError(e);
        if (e != null)
            ToastUtils.showShort(e.getMessage());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceivePayResult(DeleteLightTravelSuccess event) {
        if (event != null) {
            // Removes the entry with the deleted id from the adapter without sending a new
            // request.
            mAdapter.deleteItemFromId(event.id);
        }
    }
    /**
     * 刷新列表的消息接收
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateListResult(RefreshFlagEvent event) {
        // Only the light-travel-detail refresh flag reloads. It calls doBusiness from page 1.
        if (event != null && event.flag == RefreshFlagEvent.REFRESH_FLAG_LIGHT_TRAVEL_DETAIL) {
            mPn = 1;
            doBusiness();
        }
    }

}
