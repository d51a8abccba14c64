/*
 * Shows featured strategy items in a three-column staggered grid and exposes that grid through
 * getScrollableView for ScrollableHelper. doBusiness requests page mPn of size mPs.
 * onGetTravelHomeDataSuccess appends results and moves mPn forward only after a full page, so
 * onLoadMore simply requests mPn again. A LabelClickLogin event goes back to page 1 and clears the
 * adapter before reloading.
 */
package com.beldavik.module.journey.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.beldavik.R;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.model.StrategyHomeBean;
import com.beldavik.model.event.LabelClickLogin;
import com.beldavik.module.journey.adapter.TravelStrategyAllAdapter;
import com.beldavik.module.journey.presenter.TravelStrategyPresenter;
import com.beldavik.module.journey.view.ITravelStrategyView;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.scrollablelayoutlib.ScrollableHelper;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页-新攻略-精选页Fragment
 */
public class StrategyHomeFragment extends MvpBaseFragment<ITravelStrategyView, TravelStrategyPresenter> implements ITravelStrategyView, SuperRecyclerView2.LoadingListener, ScrollableHelper.ScrollableContainer {

    private RecyclerView mRecyclerView;
    private int mLabelType = 1;
    private TravelStrategyAllAdapter mTravelStrategyAllAdapter;
    /**
     * Next page to request, starting at 1 and raised only in onGetTravelHomeDataSuccess.
     * showProgress and onError use the full-screen states only until the first full page has
     * arrived.
     */
    private int mPn = 1;
    /**
     * Page size; a response shorter than this ends paging.
     */
    private int mPs = 12;

    public static StrategyHomeFragment newInstance(int position) {
        StrategyHomeFragment fragment = new StrategyHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("labelType", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onWidgetClick(View v) {

    }

    @Override
    public void showProgress(int showType) {
        if (mPn == 1) {
            loading();
        }
    }

    /**
     * Failures after page 1 leave the list as it is.
     */
    @Override
    public void onError(Throwable e, int showType) {
        if (mPn == 1) {
            loadError(e);
        }
    }

    @Override
    public void onCompleted(int showType) {
        loadComplete();
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_strategy_home;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mLabelType = savedInstanceState.getInt("labelType");
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        EventBusUtils.register(this);
        mRecyclerView = (RecyclerView) findView(R.id.label_rlv);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerView.setLayoutManager(layoutManager);
        // Load-more is wired only when the layout supplies a SuperRecyclerView2; a plain
        // RecyclerView gets no paging callback.
        if(mRecyclerView instanceof SuperRecyclerView2){
            ((SuperRecyclerView2) mRecyclerView).setLoadMoreEnabled(true);
            ((SuperRecyclerView2) mRecyclerView).setLoadingListener(this);
        }
        mTravelStrategyAllAdapter = new TravelStrategyAllAdapter(getContext());

        mRecyclerView.setAdapter(mTravelStrategyAllAdapter);
        mRecyclerView.setItemAnimator(null);
        // Negative 5dp offsets on every side pull neighbouring cells into each other's margins.
        // The first three adapter positions, which start the three columns, keep a zero top so the
        // grid does not begin above the list's top edge.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) >= 3) {
                    outRect.top = -SizeUtils.dp2px(5.0F);
                }
                outRect.bottom = -SizeUtils.dp2px(5.0F);
                outRect.left = -SizeUtils.dp2px(5.0F);
                outRect.right = -SizeUtils.dp2px(5.0F);
            }
        });
    }

    /**
     * Goes back to page 1 with an empty adapter so the reloaded data is not appended after the old
     * items.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceiveLogin(LabelClickLogin labelClickLogin) {
        mPn = 1;
        mTravelStrategyAllAdapter.clearAllItems();
        doBusiness();
    }

    @Override
    public void doBusiness() {
        getPresenter().getStrategyHomeResult(mLabelType, mPn, mPs);
    }


    @NonNull
    @Override
    public TravelStrategyPresenter createPresenter() {
        return new TravelStrategyPresenter(getContext());
    }

    @Override
    public void onGetTravelHomeDataSuccess(StrategyHomeBean recommend) {
        if(mRecyclerView instanceof SuperRecyclerView2){
            ((SuperRecyclerView2) mRecyclerView).completeLoadMore();
        }
        // Example with mPs 12: a page of 12 moves mPn from 1 to 2 for the next load-more, while a
        // page of 7 marks the end and leaves mPn unchanged. A null or empty list also marks the
        // end.
        if (recommend.recommend != null && recommend.recommend.size() > 0) {
            if (recommend.recommend.size()<mPs) {
                ((SuperRecyclerView2) mRecyclerView).setNoMore(true);
            } else {
                mPn++;
            }
            mTravelStrategyAllAdapter.addItems(recommend.recommend);
        }else{
            ((SuperRecyclerView2) mRecyclerView).setNoMore(true);
        }
    }

    /**
     * mPn already points at the next page, so it is not changed here.
     */
    @Override
    public void onLoadMore() {
        getPresenter().getStrategyHomeResult(mLabelType, mPn, mPs);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }
}
