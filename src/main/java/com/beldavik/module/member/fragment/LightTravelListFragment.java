/*
 * Shows a paged list of light travel notes in one of three modes, chosen from the fragment
 * arguments: keyword search results, the recommended label, or any other label. doBusiness picks
 * the adapter and sends the first request through the presenter, and onRefresh and onLoadMore send
 * the follow-up requests. The presenter answers through showLighTravelList, addLighTravelList or
 * getSearchResultData. Search and recommend modes page with the pn counter, while other labels
 * page by passing the adapter's last item id as startId. isRefresh and isLoadMore are set before a
 * request and cleared in onCompleted, which decides whether showProgress calls loading().
 */
package com.beldavik.module.member.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.model.LightTravelSearchResultBean;
import com.beldavik.model.event.TravelSearchEvent;
import com.beldavik.model.member.LightTravelListBean;
import com.beldavik.module.member.activity.LightTravelListActivity;
import com.beldavik.module.member.adapter.LightTravelListAdapter;
import com.beldavik.module.member.adapter.LightTravelSearchListAdapter;
import com.beldavik.module.member.event.DeleteLightTravelSuccess;
import com.beldavik.module.member.event.RefreshFlagEvent;
import com.beldavik.module.member.presenter.LightTravelListPresenter;
import com.beldavik.module.member.view.ILightTravelListView;
import com.beldavik.module.member.widget.LightTravelRecommendHeadView;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.ToastUtils;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 分类标签下对应游记列表
 */
public class LightTravelListFragment extends MvpBaseFragment<ILightTravelListView, LightTravelListPresenter>
        implements SuperRecyclerView.LoadingListener, ILightTravelListView {

    //传递类型
    public static String SEARCH_KEY = "search_key";
    public static String LABEL_TYPE = "label_type";
    //标签类型 -1为推荐
    public static int RECOMMEND_LABEL = -1;
    /**
     * Overwritten in initData; Bundle.getInt returns 0 when the key is absent, so a search
     * instance keeps labelType 0.
     */
    private int labelType = 0;

    private SuperRecyclerView recyclerView;
    private LightTravelListAdapter mAdapter;
    private LightTravelRecommendHeadView mHeadView;
    //默认条数
    private int ps = 10;
    //推荐游记首次请求条数，前6条展示在头部
    private int recommendFristPs = 10;

    //加载的页码
    private int pn = 1;
    private LightTravelSearchListAdapter mSearchAdapter;
    //标识当前是否是搜索页面
    private boolean isSearch = false;
    //搜索关键字
    private String searchKey;
    /**
     * Both flags are set by onLoadMore and onRefresh and reset only in onCompleted; showProgress
     * and onError read them.
     */
    private boolean isLoadMore;
    private boolean isRefresh;

    /**
     * With RECOMMEND_LABEL (-1), doBusiness adds the recommend header and splits results between
     * the header and the body.
     */
    public static LightTravelListFragment newInstanceFromLabel(int labelType) {
        LightTravelListFragment fragment = new LightTravelListFragment();
        Bundle args = new Bundle();
        args.putInt(LABEL_TYPE, labelType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * initData switches to search mode only for a non-empty key; a null or empty key falls back to
     * label mode with labelType 0.
     */
    public static LightTravelListFragment newInstanceFromKey(String searchKey) {
        LightTravelListFragment fragment = new LightTravelListFragment();
        Bundle args = new Bundle();
        args.putString(SEARCH_KEY, searchKey);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @NonNull
    public LightTravelListPresenter createPresenter() {
        return new LightTravelListPresenter(baseActivity);
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_super_recycleview;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Expects arguments set by one of the factory methods, since getArguments() returns null
        // otherwise.
        labelType = arguments.getInt(LABEL_TYPE);
        searchKey = arguments.getString(SEARCH_KEY);
        if (!TextUtils.isEmpty(searchKey)) {
            isSearch = true;
        }
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Paired with the unregister in onDestroy; the three @Subscribe methods below depend on
        // this registration.
        EventBusUtils.register(this);
        recyclerView = (SuperRecyclerView) findView(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
        recyclerView.setRefreshEnabled(true);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setLoadingListener(this);
    }

    @Override
    public void doBusiness() {
        // Search mode returns early, so it gets no scroll listener, no header and no mAdapter.
        if (isSearch) { // 游记搜索结果
            mSearchAdapter = new LightTravelSearchListAdapter(getActivity());
            recyclerView.setAdapter(mSearchAdapter);
            getPresenter().getTravelSearchResult(2, searchKey, pn, ps);
            return;
        } else {
            mAdapter = new LightTravelListAdapter(getActivity(), labelType);
            recyclerView.setAdapter(mAdapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Vertical scroll deltas are forwarded only when the host is
                    // LightTravelListActivity, so other hosts are ignored.
                    if (baseActivity instanceof LightTravelListActivity) {
                        ((LightTravelListActivity) baseActivity).dealScrollImage(dy);
                    }
                }
            });
            // The header must be attached before the first request, because showLighTravelList
            // fills it through mHeadView.
            if (RECOMMEND_LABEL == labelType) {
                mHeadView = new LightTravelRecommendHeadView(baseActivity);
                mAdapter.addHeaderView(mHeadView);
                getPresenter().getLightTravelFromRecommend(pn, recommendFristPs);
            } else {
                // Label requests carry no page number, and the first page is sent without startId.
                Map<String, Object> param = new HashMap<>();
                param.put("labelType", labelType);
                param.put("ps", ps);
                getPresenter().getTravelFromLabel(param);
            }
        }

    }


    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void onRefresh() {
        // Set before the request so that showProgress skips loading() during pull-to-refresh.
        isRefresh = true;
        if (isSearch) {
            // Search and recommend modes restart from page 1 on refresh.
            pn = 1;
            getPresenter().getTravelSearchResult(2, searchKey, pn, ps);
            return;
        } else {
            if (RECOMMEND_LABEL == labelType) {
                pn = 1;
                // Refresh uses recommendFristPs again so that the header's six items are refilled.
                getPresenter().getLightTravelFromRecommend(pn, recommendFristPs);
            } else {
                // 根据标签请求
                Map<String, Object> param = new HashMap<>();
                param.put("labelType", labelType);
                param.put("ps", ps);
                getPresenter().getTravelFromLabel(param);
            }

        }
    }

    @Override
    public void onLoadMore() {
        isLoadMore = true;
        if (isSearch) {
            // pn advances before the request, and onError steps it back if this load-more fails.
            pn++;
            getPresenter().getTravelSearchResult(2, searchKey, pn, ps);
            return;
        } else {
            if (RECOMMEND_LABEL == labelType) {
                pn++;
                // Pages after the first use ps, not recommendFristPs.
                getPresenter().getLightTravelFromRecommend(pn, ps);
            } else {
                // 根据标签请求
                Map<String, Object> param = new HashMap<>();
                param.put("labelType", labelType);
                param.put("ps", ps);
                // Cursor paging: the next page starts after the adapter's last item id. When that
                // id is not positive, startId is omitted and the request matches a first-page
                // request.
                if (mAdapter.getLastDataIncId() > 0) {
                    param.put("startId", mAdapter.getLastDataIncId());
                }
                getPresenter().getTravelFromLabel(param);
            }

        }
    }

    /**
     * Replaces the list contents. Both indicators are stopped because the call may answer either a
     * refresh or the first load.
     */
    @Override
    public void showLighTravelList(List<LightTravelListBean> list) {
        recyclerView.completeRefresh();
        recyclerView.completeLoadMore();
        if (RECOMMEND_LABEL == labelType) {
            if (list != null && list.size() > 0) {
                recyclerView.setLoadMoreEnabled(true);
                // A first recommend response shorter than recommendFristPs (10) means no further
                // pages exist.
                if (list.size() < recommendFristPs) {
                    recyclerView.setNoMore(true);
                }
                List<LightTravelListBean> head = new ArrayList<>();
                List<LightTravelListBean> body = new ArrayList<>();
                // Splits by position: with 10 items, indices 0–5 go to the header and 6–9 to the
                // body; with 4 items, all go to the header and the body is set empty.
                for (int i = 0; i < list.size(); i++) {
                    if (i < 6) {
                        head.add(list.get(i));
                    } else {
                        body.add(list.get(i));
                    }
                }
                mAdapter.setDatas(body);
                mHeadView.setList(head);
            } else {
                // A null or empty response disables load-more and shows the empty-data view.
                recyclerView.setLoadMoreEnabled(false);
                loadShowCustomView(R.drawable.img_data_null, "暂无发布信息");
            }

        } else {
            if (list != null && list.size() > 0) {
                // With ps = 10, a page of 7 items marks the end, but the items are still shown.
                if (list.size() < ps) {
                    recyclerView.setNoMore(true);
                }
                recyclerView.setLoadMoreEnabled(true);
                mAdapter.setDatas(list);
            } else {
                recyclerView.setLoadMoreEnabled(false);
                loadShowCustomView(R.drawable.img_data_null, "暂无发布信息");
            }

        }
    }

    /**
     * Appends a load-more page. Both modes compare the page size against ps, so a short page such
     * as 7 of 10 ends paging.
     */
    @Override
    public void addLighTravelList(List<LightTravelListBean> list) {
        recyclerView.completeRefresh();
        recyclerView.completeLoadMore();
        if (RECOMMEND_LABEL == labelType) {
            if (list.size() < ps) {
                recyclerView.setNoMore(true);
            }
            mAdapter.addDatas(list);
        } else {
            if (list.size() < ps) {
                recyclerView.setNoMore(true);
            }
            mAdapter.addDatas(list);
        }
    }

    @Override
    public void showMyLighTravelList(List<LightTravelListBean> list) {

    }

    @Override
    public void addMyLighTravelList(List<LightTravelListBean> list) {

    }

    @Override
    public void getSearchResultData(LightTravelSearchResultBean bean) {
        recyclerView.completeRefresh();
        recyclerView.completeLoadMore();
        // A null result or null list only stops the indicators and leaves the adapter unchanged.
        if (bean == null || bean.getTravelObejcts() == null) {
            return;
        }
        // pn == 1 means a fresh search or refresh, so data is replaced and the current key is
        // passed to the adapter; an empty first page shows the no-data view.
        if (pn == 1) {
            if (bean.getTravelObejcts().size() > 0) {
                if (bean.getTravelObejcts().size() < ps) {
                    recyclerView.setNoMore(true);
                }
                mSearchAdapter.setDatas(bean.getTravelObejcts());
                mSearchAdapter.setSearchKey(searchKey);
            } else {
                loadNoData();
            }

        } else {
            // Later pages are appended, and a page shorter than ps ends paging.
            if (bean.getTravelObejcts().size() < ps) {
                recyclerView.setNoMore(true);
            }
            mSearchAdapter.addDatas(bean.getTravelObejcts());
        }

    }

    @Override
    public void gotoMyList() {

    }

    @Override
    public void gotoEdit() {

    }

    @Override
    public void showProgress(int requestCode) {
        // Only requests that are neither refresh nor load-more show the loading view, in practice
        // the first load from doBusiness.
        if (!isLoadMore && !isRefresh) {
            loading();
        }

    }

    @Override
    public void onCompleted(int requestCode) {
        // Clearing the flags here means the next request is treated as a plain load unless
        // onRefresh or onLoadMore sets them again.
        isLoadMore = false;
        isRefresh = false;
        loadComplete();
    }

    @Override
    public void onError(Throwable e, int requestCode) {
        // Rolls back a failed load-more so the retry asks for the same page; the pn > 1 guard
        // keeps pn at least 1. In label mode pn stays 1, so nothing changes.
        if (isLoadMore && pn > 1) {
            pn--;
        }
        loadError(e);
        if (e != null) {
            // The throwable's message is shown as a toast after loadError.
            ToastUtils.showShort(e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceivePayResult(DeleteLightTravelSuccess msg) {
        // mAdapter is null in search mode, so deletion events are ignored there.
        if (msg != null && mAdapter != null) {
            mAdapter.deleteItemFromId(msg.id);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceiveSearch(TravelSearchEvent msg) {
        // The new key is stored and a refresh is started. isSearch is not changed, so in label
        // mode the refresh still sends the label request.
        searchKey = msg.searchContent;
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateListResult(RefreshFlagEvent msg) {
        if (msg == null) {
            return;
        }
        // 用户详情页游记有修改需要刷新
        if (msg.flag == RefreshFlagEvent.REFRESH_FLAG_USER_DETAIL_UGC) {
            // Only the user-detail UGC flag triggers a refresh; other flags are ignored.
            onRefresh();
        }
    }
}
