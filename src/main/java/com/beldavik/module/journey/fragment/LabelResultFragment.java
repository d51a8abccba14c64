/*
 * Shows travel notes for one label in a two-column staggered list. It works either as a browsable
 * feed paged by an incId cursor or, when a search text is given, as a single page of search
 * results. initView picks the mode from labelParam, and doBusiness sends the first request.
 * onLoadMore and onRefresh reuse the cursor kept in mIncId, and getLabelResult turns each response
 * into list updates. The isLoadMore and isRefresh flags tell the progress, completion and error
 * callbacks which kind of request is running, and onCompleted and onError clear both.
 */
package com.beldavik.module.journey.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.beldavik.R;
import com.beldavik.aspect.login.LoginFilter;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.model.TravelDetailBean;
import com.beldavik.model.TravelGroomBean;
import com.beldavik.model.event.LabelClickLogin;
import com.beldavik.model.event.TravelMoveEvent;
import com.beldavik.model.event.TravelSearchEvent;
import com.beldavik.module.journey.activity.JourneyAddActivity;
import com.beldavik.module.journey.adapter.TravelLabelResultAdapter;
import com.beldavik.module.journey.listener.ILikeClickListener;
import com.beldavik.module.journey.manager.DealViewScrollManager;
import com.beldavik.module.journey.presenter.TravelLabelResultPresenter;
import com.beldavik.module.journey.view.ILabelSearchView;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.LogUtils;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新增旅游-游记页-结果Fragment
 */
public class LabelResultFragment extends MvpBaseFragment<ILabelSearchView, TravelLabelResultPresenter>
        implements ILabelSearchView, SuperRecyclerView.LoadingListener, ILikeClickListener {

    private SuperRecyclerView mRecyclerView;
    private TravelLabelResultAdapter mLabelResultAdapter;
    private int mLabelType;
    private String mLabelParam;
    /**
     * Paging cursor: the incId of the last item received. It is 0 before any data and after a
     * refresh, and that 0 is what makes an empty response show the empty state.
     */
    private int mIncId;
    private boolean isLoadMore;
    /**
     * Set only in initView when a search text was supplied. It switches doBusiness to the search
     * request and is never cleared.
     */
    private boolean isLtSearch = false;
    private ImageView mAddTravelIv;
    private boolean isRefresh;
    private DealViewScrollManager mDealViewScrollManager;
    /**
     * Like visibility handed to the adapter in initView.
     */
    private int mLikeVisible = 0;

    /**
     * Builds the search-mode fragment: a non-empty searchParam stored under labelParam makes
     * initView set isLtSearch.
     */
    public static Fragment getInstance(int labelType, String searchParam) {
        LabelResultFragment fragment = new LabelResultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("labelType", labelType);
        bundle.putString("labelParam", searchParam);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void getLabelResult(List<TravelDetailBean> travelDetailBeans) {
        mRecyclerView.completeLoadMore();
        mRecyclerView.completeRefresh();
        if (travelDetailBeans != null && !travelDetailBeans.isEmpty()) {
            mLabelResultAdapter.setType(mLabelType);
            // Load-more pages are appended. A first load or refresh replaces the list, and for
            // label type 0 an empty TravelDetailBean is put at index 0 before the data is set.
            if (isLoadMore) {
                mLabelResultAdapter.addItems(travelDetailBeans);
            } else {
                if (mLabelType == 0) {
                    travelDetailBeans.add(0, new TravelDetailBean());
                }
                mLabelResultAdapter.setDatas(travelDetailBeans);
            }
            // The cursor comes from the last element, so the front placeholder for type 0 never
            // becomes the cursor. For example, if the last item has incId 81, the next load-more
            // passes 81.
            mIncId = travelDetailBeans.get(travelDetailBeans.size() - 1).getIncId();
        } else {
            // An empty first page (cursor 0) shows the empty state. An empty later page turns
            // load-more off and marks the end of the list.
            if (mIncId == 0) {
                loadNoData();
            } else {
                mRecyclerView.setLoadMoreEnabled(false);
                mRecyclerView.setNoMore(true);
            }
        }
    }

    @Override
    public void getGroomResult(TravelGroomBean travelGroomBean) {

    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.add_travel_iv:
                startJourney();
                break;
        }
    }

    /**
     * Only read in initView, so it must be called before the view is created for the adapter to
     * get the value.
     */
    public void setLikeVisible(int likeVisible) {
        mLikeVisible = likeVisible;
    }

    @LoginFilter
    private void startJourney() {
        JourneyAddActivity.startJourneyActivity(getContext());
    }

    /**
     * Resets the cursor and turns load-more back on, since an earlier end of list may have
     * switched it off. isRefresh only keeps showProgress from covering the list; the response
     * replaces the list because isLoadMore is false.
     */
    @Override
    public void onRefresh() {
        isRefresh = true;
        mIncId = 0;
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setRefreshEnabled(true);
        doBusiness();
    }


    /**
     * Full-screen loading is shown for a first load or an event-triggered reload, not while the
     * load-more or pull-to-refresh indicators are active.
     */
    @Override
    public void showProgress(int showType) {
        if (!isLoadMore && !isRefresh) {
            loading();
        }
    }

    /**
     * Any failure, whatever page it was on, ends both indicators, clears both flags and shows the
     * error state.
     */
    @Override
    public void onError(Throwable e, int showType) {
        mRecyclerView.completeLoadMore();
        mRecyclerView.completeRefresh();
        isLoadMore = false;
        isRefresh = false;
        loadError(e);
    }

    @Override
    public void onCompleted(int showType) {
        isLoadMore = false;
        isRefresh = false;
        loadComplete();
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_travel_label_result;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // newInstance leaves labelParam out, so getString gives null and the fragment stays in
        // browse mode.
        mLabelType = savedInstanceState.getInt("labelType");
        mLabelParam = savedInstanceState.getString("labelParam");
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        EventBusUtils.register(this);
        mAddTravelIv = (ImageView) findView(R.id.add_travel_iv);
        mAddTravelIv.setOnClickListener(this);
        mAddTravelIv.setVisibility(View.GONE);
        mRecyclerView = (SuperRecyclerView) findView(R.id.label_rlv);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setRefreshEnabled(true);
        mRecyclerView.setLoadingListener(this);
        mLabelResultAdapter = new TravelLabelResultAdapter(getContext(), this);
        mRecyclerView.setAdapter(mLabelResultAdapter);
        //解决错位，解决item重复刷新
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        mRecyclerView.setItemAnimator(null);
        mDealViewScrollManager = new DealViewScrollManager(getContext());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Logs a timestamp on every scroll step.
                LogUtils.i("scroll","onScrolled labelResult"+System.currentTimeMillis());
                EventBus.getDefault().post(new TravelMoveEvent(dy));
                int[] positions = new int[2];
                layoutManager.findFirstCompletelyVisibleItemPositions(positions);
                // When adapter position 1 is the first fully visible item in either column,
                // decorations and span assignments are recomputed so items near the top are placed
                // again.
                if ( positions[0] == 1 ||positions[1]==1 ) {
                    recyclerView.invalidateItemDecorations();
                    layoutManager.invalidateSpanAssignments();
                }
            }

        });

        // mLikeVisible must already hold its final value here; later setLikeVisible calls do not
        // reach the adapter.
        mLabelResultAdapter.setLikeVisible(mLikeVisible);

        // Search mode shows only the single fixed page that doBusiness requests, so the list's
        // paging and refresh gestures are switched off.
        if (!TextUtils.isEmpty(mLabelParam)) {
            isLtSearch = true;
            mAddTravelIv.setVisibility(View.GONE);
            mRecyclerView.setLoadMoreEnabled(false);
            mRecyclerView.setRefreshEnabled(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceiveLogin(LabelClickLogin labelClickLogin) {
        doBusiness();
    }

    /**
     * Stores the new search text and reloads. In browse mode doBusiness ignores mLabelParam, so
     * only the same request is repeated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceiveSearch(TravelSearchEvent travelSearchEvent) {
        mLabelParam = travelSearchEvent.searchContent;
        doBusiness();
    }

    /**
     * Search mode passes the text with page 1 and size 10. Browse mode passes Long.MAX_VALUE as
     * the starting cursor, in the slot that onLoadMore later fills from mIncId.
     */
    @Override
    public void doBusiness() {
        if (isLtSearch) {
            getPresenter().getTravelSearchResult(3, mLabelParam, 1, 10);
        } else {
            getPresenter().getTravelSearchResult(mLabelType, Long.MAX_VALUE, 10, 2);
        }
    }

    /**
     * Continues from the last received incId. isLoadMore makes the response append and keeps the
     * full loading screen hidden.
     */
    @Override
    public void onLoadMore() {
        isLoadMore = true;
        getPresenter().getTravelSearchResult(mLabelType, mIncId, 10, 2);
    }

    @NonNull
    @Override
    public TravelLabelResultPresenter createPresenter() {
        return new TravelLabelResultPresenter(getContext());
    }

    /**
     * Stores no labelParam, unlike getInstance, so the fragment runs in browse mode.
     */
    public static Fragment newInstance(int position) {
        Fragment fragment = new LabelResultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("labelType", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Unregisters from the event bus and releases the scroll manager created in initView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        mDealViewScrollManager.onDestory();
    }

    @Override
    public void clickLike(String id, int position, String hit) {
        getPresenter().clickLike(id, position, hit);
    }
}
