/*
 * Shows a paged list of light travel entries in a SuperRecyclerView, always requested with
 * labelType 0 and page size mPs. doBusiness and onRefresh ask the presenter for the first page.
 * onLoadMore asks for the page after the adapter's last item. Results come back through the view
 * callbacks: showLighTravelList replaces the list and addLighTravelList appends to it. A page
 * shorter than mPs turns load-more off until the next refresh.
 */
package com.beldavik.module.member.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.beldavik.R;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.model.member.LightTravelListBean;
import com.beldavik.module.member.adapter.CollectionAdapter;
import com.beldavik.module.member.presenter.CollecttionListPresenter;
import com.beldavik.module.member.view.IcCollectionListView;
import com.beldavik.module.member.widget.LightTravelRecommendHeadView;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 点赞/收藏/发布--适用于游记
 */
public class CollectionItemFragment extends MvpBaseFragment<IcCollectionListView, CollecttionListPresenter>
        implements SuperRecyclerView.LoadingListener, IcCollectionListView {

    private SuperRecyclerView mRecyclerView ;
    private CollectionAdapter mAdapter ;
    private LightTravelRecommendHeadView mHeadView;
    /**
     * Sent as "ps" and compared with each returned page size to spot the last page.
     */
    private int mPs = 10 ;

    public static CollectionItemFragment newInstance() {
        return new CollectionItemFragment();
    }
    @Override
    public void addLighTravelList(List<LightTravelListBean> data) {
        // Both loading states are ended, because either a pull-refresh or a load-more may have
        // started this request.
        mRecyclerView.completeRefresh();
        mRecyclerView.completeLoadMore();

        // With mPs 10, a page of 10 keeps load-more on, while a page of 7 marks the end.
        if (data.size() < mPs) {
            mRecyclerView.setLoadMoreEnabled(false);
        }
        mAdapter.addDatas(data);
    }

    @Override
    public void doBusiness() {
        Map<String, Object> params = new HashMap<>() ;
        params.put("labelType" ,0) ;
        params.put("ps" ,mPs) ;
        getPresenter().getTravelFromLabel(params) ;
    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {
        mRecyclerView = (SuperRecyclerView) findView(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
        mRecyclerView.setRefreshEnabled(true);
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setLoadingListener(this);
        mAdapter = new CollectionAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter) ;
    }

    @Override
    public void onCompleted(int type) {

    }

    @Override
    public void onError(Throwable e, int type) {
    }

    @Override
    public void onLoadMore() {
        Map<String, Object> params = new HashMap<>() ;
        params.put("labelType" ,0) ;
        params.put("ps" ,mPs) ;
        // startId is sent only when positive. Otherwise the request is identical to the first-page
        // request.
        if(mAdapter.getLastDataIncId() >0){
            params.put("startId" ,mAdapter.getLastDataIncId()) ;
        }
        getPresenter().getTravelFromLabel(params) ;
    }

    @Override
    public void onRefresh() {
        // Same request as doBusiness. Load-more is turned back on, since a fresh first page may
        // have more data after it.
        mRecyclerView.setLoadMoreEnabled(true);
        Map<String, Object> params = new HashMap<>() ;
        params.put("labelType" ,0) ;
        params.put("ps" ,mPs) ;
        getPresenter().getTravelFromLabel(params) ;
    }

    @Override
    public void onWidgetClick(View view) {

    }

    /**
     * Handles a first-page result. The data replaces the adapter contents, and the loading and
     * empty states are updated.
     */
    @Override
    public void showLighTravelList(List<LightTravelListBean> data) {
        mRecyclerView.completeRefresh();
        mRecyclerView.completeLoadMore();

        if (data.size() < mPs) {
            mRecyclerView.setLoadMoreEnabled(false);
        }

        // A fresh adapter is installed instead of clearing the old one, so earlier pages are
        // dropped.
        mAdapter = new CollectionAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter) ;
        mAdapter.addDatas(data);

        // An empty page shows the placeholder. Load-more was already switched off above, since 0
        // is below mPs.
        if (data.size() <= 0) {
            loadShowCustomView(R.drawable.img_data_null, "暂无发布信息");
        }
    }

    @Override
    public void showProgress(int type) {

    }

    @NonNull
    @Override
    public CollecttionListPresenter createPresenter() {
        return new CollecttionListPresenter(baseActivity);
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_super_recycleview;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }
}
