/*
 * Shows a two-column staggered feed of featured travel notes under a header view for top
 * recommendations, paged by page number mPn and page size mPs. initView builds the list and the
 * header. doBusiness asks the presenter for page mPn, and onLoadMore raises mPn before asking for
 * the next page. Results come back through the ILabelSearchView callbacks getGroomResult,
 * showProgress, onError and onCompleted. Each scroll step is rebroadcast as a TravelMoveEvent, and
 * a LabelClickLogin event triggers another request.
 */
package com.beldavik.module.journey.fragment;

import android.os.Bundle;
import android.view.View;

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
import com.beldavik.module.explore.widget.SpaceItemStagDecoration;
import com.beldavik.module.journey.activity.JourneyAddActivity;
import com.beldavik.module.journey.adapter.TravelGroomResultAdapter;
import com.beldavik.module.journey.listener.ILikeClickListener;
import com.beldavik.module.journey.manager.DealViewScrollManager;
import com.beldavik.module.journey.presenter.TravelLabelResultPresenter;
import com.beldavik.module.journey.view.ILabelSearchView;
import com.beldavik.module.journey.widget.GroomHeadView;
import com.beldavik.util.EventBusUtils;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新增旅游-游记页-精选结果Fragment
 */
public class LabelGroomFragment extends MvpBaseFragment<ILabelSearchView, TravelLabelResultPresenter>
        implements ILabelSearchView, SuperRecyclerView.LoadingListener, ILikeClickListener {

    /**
     * Load-more is turned on and pull-to-refresh off in initView, so its onLoadMore callback is
     * the only thing that drives paging.
     */
    private SuperRecyclerView mRecyclerView;
    private TravelGroomResultAdapter mLabelResultAdapter;
    private int mLabelType;
    /**
     * Page number of the latest request, starting at 1. Page 1 decides whether the full-screen
     * loading, error and empty states are used.
     */
    private int mPn = 1;
    /**
     * Page size; getGroomResult compares the adapter's item count with mPn * mPs to detect the
     * last page.
     */
    private int mPs = 10;
    /**
     * Added to the adapter as a header in initView and filled only from the page-1 response.
     */
    private GroomHeadView mGroomHeadView;
    private DealViewScrollManager mDealViewScrollManager;

    @Override
    public void getLabelResult(List<TravelDetailBean> travelDetailBeans) {

    }

    /**
     * Each response first ends the load-more spinner and then appends the page's travel list. On
     * page 1 the header gets the top recommendation list, or the other visibility value when that
     * list is null or empty.
     */
    @Override
    public void getGroomResult(TravelGroomBean travelGroomBean) {
        mRecyclerView.completeLoadMore();
        if (travelGroomBean != null) {
            if (mPn == 1) {
                if (travelGroomBean.getTopRecommend() != null && travelGroomBean.getTopRecommend().isEmpty() == false) {
                    mGroomHeadView.setViewVisibility(false);
                    mGroomHeadView.setList(travelGroomBean.getTopRecommend());
                }else {
                    mGroomHeadView.setViewVisibility(true);
                }

            }
            mLabelResultAdapter.addItems(travelGroomBean.getTravelDetailList());
            // Example with mPs 10: after page 2 the total should reach 20, so a count of 17 means
            // the page came back short and further load-more is stopped.
            if (mLabelResultAdapter.getItemCount() < mPn * mPs) {
                mRecyclerView.setNoMore(true);
            }
        } else {
            // A null response shows the empty state only on the first page. On later pages the
            // spinner has already stopped and the list is left as it is.
            if (mPn == 1) {
                loadNoData();
            }
        }
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.add_travel_iv:
                startJourney();
                break;
        }
    }

    @LoginFilter
    private void startJourney() {
        JourneyAddActivity.startJourneyActivity(getContext());
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void showProgress(int showType) {
        if (mPn == 1) {
            loading();
        }
    }

    /**
     * On page 1 the whole screen shows the error. On later pages mPn is stepped back so the next
     * onLoadMore asks for the failed page again: a failing page 3 drops mPn to 2, and the next
     * scroll asks for 3 once more.
     */
    @Override
    public void onError(Throwable e, int showType) {
        if (mPn == 1) {
            loadError(e);
        } else {
            mPn--;
            mRecyclerView.completeLoadMore();
        }
    }

    @Override
    public void onCompleted(int showType) {
        loadComplete();
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_travel_label_groom;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Reads the value newInstance stores under the same labelType key.
        mLabelType = savedInstanceState.getInt("labelType");
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Paired with the unregister call in onDestroy; the LabelClickLogin subscriber only
        // receives events between the two.
        EventBusUtils.register(this);
        findView(R.id.add_travel_iv).setOnClickListener(this);
        mRecyclerView = (SuperRecyclerView) findView(R.id.label_rlv);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        //解决错位，解决item重复刷新
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SpaceItemStagDecoration());
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setRefreshEnabled(false);
        mRecyclerView.setLoadingListener(this);
        mLabelResultAdapter = new TravelGroomResultAdapter(getContext(),this);
        mGroomHeadView = new GroomHeadView(getContext(),this);
        mLabelResultAdapter.addHeaderView(mGroomHeadView);
        mRecyclerView.setAdapter(mLabelResultAdapter);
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
                // Every scroll step publishes its vertical delta so other subscribers can follow
                // this list's movement.
                EventBus.getDefault().post(new TravelMoveEvent(dy));
                int[] positions = new int[2];
                layoutManager.findFirstCompletelyVisibleItemPositions(positions);
                // When adapter position 1 is the first fully visible item in either column,
                // decorations and span assignments are recomputed so the items near the top are
                // placed again.
                if ( positions[0] == 1 ||positions[1]==1 ) {
                    recyclerView.invalidateItemDecorations();
                    layoutManager.invalidateSpanAssignments();
                }
            }

        });

    }

    /**
     * Requests page mPn again without changing it; getGroomResult appends the response to the
     * items already shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceiveLogin(LabelClickLogin labelClickLogin) {
        doBusiness();
    }

    @Override
    public void doBusiness() {
        getPresenter().getTravelGroomResult(mPn,mPs);
    }

    /**
     * The page number is raised before the request, and onError lowers it again if this page
     * fails.
     */
    @Override
    public void onLoadMore() {
        mPn++;
        getPresenter().getTravelGroomResult(mPn,mPs);
    }

    @NonNull
    @Override
    public TravelLabelResultPresenter createPresenter() {
        return new TravelLabelResultPresenter(getContext());
    }

    /**
     * Stores the position under labelType for initData to read.
     */
    public static Fragment newInstance(int position) {
        Fragment fragment = new LabelGroomFragment();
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

    /**
     * Like clicks go straight to the presenter; the fragment keeps no like state of its own.
     */
    @Override
    public void clickLike(String id, int position, String hit) {
        getPresenter().clickLike(id, position, hit);
    }
}
