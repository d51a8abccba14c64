/*
 * A RecyclerView that loads more rows when scrolling stops with the last row shown, and has no
 * pull-to-refresh header. The adapter given to setAdapter is wrapped in a WrapAdapter, whose Host
 * here reports no header, the one footer view and the load-more switch. Three flags gate loading:
 * onScrollStateChanged sets mIsLoadingData and calls the listener, and no further load starts
 * until completeLoadMore, setNoMore or completeRefresh clears that flag.
 */
package com.superrecycleview.superlibrary.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 只支持上拉加载更多的RecyclerView（没有下拉刷新头，适合放在外层可滚动布局里）。
 * <p>
 * The adapter given to setAdapter is wrapped: its rows keep their positions, followed by the
 * load-more footer while load-more is enabled. getAdapter returns the wrapper.
 */
public class SuperRecyclerView2 extends RecyclerView {

    private final LoadingMoreFooter mFootView;
    private WrapAdapter mWrapAdapter;
    private LoadingListener mLoadingListener;

    private boolean mLoadMoreEnabled = true;
    private boolean mIsLoadingData;
    private boolean mIsNoMore;

    /**
     * 加载更多的回调
     */
    public interface LoadingListener {
        /**
         * 滑到底部时调用；加载完后调用completeLoadMore或setNoMore
         */
        void onLoadMore();
    }

    public SuperRecyclerView2(Context context) {
        this(context, null);
    }

    public SuperRecyclerView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperRecyclerView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mFootView = new LoadingMoreFooter(context);
        mFootView.setState(LoadingMoreFooter.STATE_COMPLETE);
    }

    /**
     * Returning null from getRefreshHeaderView makes the wrapper's header count 0, so wrapper
     * positions equal inner positions, with the footer after them.
     */
    private final WrapAdapter.Host mHost = new WrapAdapter.Host() {
        @Override
        public View getRefreshHeaderView() {
            return null;
        }

        @Override
        public View getFooterView() {
            return mFootView;
        }

        @Override
        public boolean isLoadMoreEnabled() {
            return mLoadMoreEnabled;
        }
    };

    @Override
    public void setAdapter(Adapter adapter) {
        // The old wrapper stops observing its inner adapter first, so that adapter's changes no
        // longer reach this list.
        if (mWrapAdapter != null) {
            mWrapAdapter.release();
            mWrapAdapter = null;
        }
        if (adapter != null) {
            mWrapAdapter = new WrapAdapter(adapter, mHost);
        }
        // A null adapter leaves mWrapAdapter null, which also stops onScrollStateChanged from
        // loading.
        super.setAdapter(mWrapAdapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        // A grid set after the adapter still gets the full-row span for the footer; adjustSpanSize
        // does nothing when the grid's lookup is already wrapped.
        if (mWrapAdapter != null) {
            mWrapAdapter.adjustSpanSize(this);
        }
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    /**
     * 是否允许加载更多；不允许时不显示底部视图
     */
    public void setLoadMoreEnabled(boolean enabled) {
        if (mLoadMoreEnabled == enabled) {
            return;
        }
        mLoadMoreEnabled = enabled;
        if (!enabled) {
            mFootView.setState(LoadingMoreFooter.STATE_COMPLETE);
        }
        if (mWrapAdapter != null) {
            // Adding or removing the footer changes the item count by one, so the whole list is
            // rebound.
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 数据从头重新加载完成：重新允许加载更多
     */
    public void completeRefresh() {
        setNoMore(false);
    }

    /**
     * 加载更多完成：隐藏底部，可再次触发加载更多
     */
    public void completeLoadMore() {
        // Clearing the flag lets the next idle scroll at the bottom load again, unless
        // setNoMore(true) has blocked it.
        mIsLoadingData = false;
        mFootView.setState(mIsNoMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    /**
     * @param noMore true：不再触发加载更多，底部显示“没有更多了”；false：恢复加载更多
     */
    public void setNoMore(boolean noMore) {
        mIsLoadingData = false;
        mIsNoMore = noMore;
        mFootView.setState(noMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    /**
     * 隐藏底部的“没有更多了”，不改变是否还能加载更多
     */
    public void hideNoMore() {
        // mIsNoMore is left as it is, so loading stays blocked until setNoMore(false) or
        // completeRefresh.
        mFootView.hide();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || mWrapAdapter == null
                || !mLoadMoreEnabled || mIsLoadingData || mIsNoMore) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null || layoutManager.getChildCount() == 0) {
            return;
        }
        // Example: 20 rows plus the footer give 21 items, so the last row at position 19 equals 21
        // - 2 and starts a load; 5 rows that all fit give 6 items and 6 children, so nothing
        // loads.
        int lastVisible = SuperRecyclerView.findLastVisibleItemPosition(layoutManager);
        // Loads once the last row is shown (the hidden footer after it has no height) and the
        // rows fill more than the screen.
        if (lastVisible >= layoutManager.getItemCount() - 2
                && layoutManager.getItemCount() > layoutManager.getChildCount()) {
            // Set before calling the listener, so a second idle event during the load returns
            // early.
            mIsLoadingData = true;
            mFootView.setState(LoadingMoreFooter.STATE_LOADING);
            mLoadingListener.onLoadMore();
        }
    }
}
