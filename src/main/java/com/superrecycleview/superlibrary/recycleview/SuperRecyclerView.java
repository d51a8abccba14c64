/*
 * A RecyclerView with pull-to-refresh and load-more that wraps the given adapter in a WrapAdapter.
 * The wrapper asks mHost for the refresh header, the footer and whether load-more is on. While the
 * header's container is attached, finger moves are divided by DRAG_RATE and passed to the header.
 * On release the header decides whether a refresh starts, which calls onRefresh. When scrolling
 * stops at the last row, the footer switches to loading and onLoadMore runs; mIsLoadingData and
 * mIsNoMore block repeats until completeLoadMore or setNoMore.
 */
package com.superrecycleview.superlibrary.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 支持下拉刷新和上拉加载更多的RecyclerView。
 * <p>
 * The adapter given to setAdapter is wrapped: position 0 is always the refresh header (zero high
 * while not pulled, also when refresh is disabled), then the adapter's rows, then the load-more
 * footer while load-more is enabled. getAdapter returns the wrapper.
 */
public class SuperRecyclerView extends RecyclerView {

    /**
     * Finger movement is divided by this before it is passed to the header.
     */
    private static final float DRAG_RATE = 2f;

    /**
     * Not final, since setRefreshHeader replaces it; mHost reads this field, so it returns
     * whichever header is current.
     */
    private LvyAnimRefreshAbstractHeader mRefreshHeader;
    private final LoadingMoreFooter mFootView;
    private WrapAdapter mWrapAdapter;
    /**
     * May be null; each refresh and load-more trigger checks it before calling.
     */
    private LoadingListener mLoadingListener;

    private boolean mRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    /**
     * True from the call to onLoadMore until completeLoadMore or setNoMore, so a later idle scroll
     * does not load again.
     */
    private boolean mIsLoadingData;
    private boolean mIsNoMore;
    private int mLoadingMoreProgressStyle;
    private float mLastY = -1;
    /**
     * Set once this gesture has moved a visible refresh header, so only such a release settles it.
     */
    private boolean mHeaderMoved;
    /**
     * Set while a pull (not a refresh in progress) has moved the header, so onMoveOver is
     * reported once.
     */
    private boolean mIsPulling;

    /**
     * 刷新和加载更多的回调
     */
    public interface LoadingListener {
        /**
         * 下拉松手后（或setRefreshing(true)时）调用；数据加载完后调用completeRefresh
         */
        void onRefresh();

        /**
         * 滑到底部时调用；加载完后调用completeLoadMore或setNoMore
         */
        void onLoadMore();
    }

    /**
     * 额外接收下拉过程的回调
     */
    public interface LoadingStateListener extends LoadingListener {
        /**
         * 下拉刷新头随手指移动时调用（每次移动都会调用）
         */
        void onMoveUp();

        /**
         * 下拉后手指松开时调用（无论是否开始刷新）
         */
        void onMoveOver();
    }

    public SuperRecyclerView(Context context) {
        this(context, null);
    }

    public SuperRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeader = new LvyAnimRefreshHeader(context);
        mFootView = new LoadingMoreFooter(context);
        // Starts hidden, so the footer takes no height until a load begins.
        mFootView.setState(LoadingMoreFooter.STATE_COMPLETE);
    }

    private final WrapAdapter.Host mHost = new WrapAdapter.Host() {
        @Override
        public View getRefreshHeaderView() {
            return mRefreshHeader;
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
        if (mWrapAdapter != null) {
            // The old wrapper is released before a new one is built; a null adapter leaves the
            // list with none.
            mWrapAdapter.release();
            mWrapAdapter = null;
        }
        if (adapter != null) {
            mWrapAdapter = new WrapAdapter(adapter, mHost);
        }
        super.setAdapter(mWrapAdapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (mWrapAdapter != null) {
            mWrapAdapter.adjustSpanSize(this);
        }
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    /**
     * 是否允许下拉刷新；不允许时刷新头仍占第0位，但高度保持为0
     */
    public void setRefreshEnabled(boolean enabled) {
        // Read at each touch and in setRefreshing; turning it off does not end a refresh already
        // running.
        mRefreshEnabled = enabled;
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
            // Turning load-more off hides the footer first, then the full rebind lets the wrapper
            // drop the footer row.
            mFootView.setState(LoadingMoreFooter.STATE_COMPLETE);
        }
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 换一个下拉刷新头
     */
    public void setRefreshHeader(LvyAnimRefreshAbstractHeader refreshHeader) {
        mRefreshHeader = refreshHeader;
        if (mWrapAdapter != null) {
            // Rebinding position 0 puts the new header into the shown container.
            mWrapAdapter.notifyItemChanged(0);
        }
    }

    public LvyAnimRefreshAbstractHeader getRefreshHeader() {
        return mRefreshHeader;
    }

    /**
     * 刷新头静止时显示的图片，开始下拉后换成下拉动画帧
     */
    public void setArrowImageView(int resId) {
        // Only a header whose refreshImage is set gets the image; otherwise the call does nothing.
        if (mRefreshHeader.refreshImage != null) {
            mRefreshHeader.refreshImage.setBackgroundResource(resId);
        }
    }

    /**
     * 交给刷新头的setProgressStyle
     */
    public void setRefreshProgressStyle(int style) {
        mRefreshHeader.setProgressStyle(style);
    }

    /**
     * The footer always draws the system spinner, whatever the style; the style is only kept.
     */
    public void setLoadingMoreProgressStyle(int style) {
        mLoadingMoreProgressStyle = style;
    }

    /**
     * true：滚到顶部，展开刷新头并调用onRefresh；false：同completeRefresh
     */
    public void setRefreshing(boolean refreshing) {
        if (!refreshing) {
            completeRefresh();
            return;
        }
        // Returns when refresh is off, no listener is set or a refresh is already running, so
        // onRefresh is not called twice.
        if (!mRefreshEnabled || mLoadingListener == null
                || mRefreshHeader.getState() == LvyAnimRefreshAbstractHeader.STATE_REFRESHING) {
            return;
        }
        // Position 0 is scrolled into view so the header shows, then it is opened to
        // contentHeight, the height it keeps while refreshing.
        scrollToPosition(0);
        mRefreshHeader.setState(LvyAnimRefreshAbstractHeader.STATE_REFRESHING);
        mRefreshHeader.setVisibleHeight(mRefreshHeader.contentHeight);
        mLoadingListener.onRefresh();
    }

    /**
     * 刷新完成：收起刷新头，并重新允许加载更多
     */
    public void completeRefresh() {
        // refreshComplete is called only from the refreshing state, so an idle header is left
        // alone.
        if (mRefreshHeader.getState() == LvyAnimRefreshAbstractHeader.STATE_REFRESHING) {
            mRefreshHeader.refreshComplete();
        }
        // Clears no-more and the loading flag, so after a refresh load-more can trigger again and
        // the footer is hidden.
        setNoMore(false);
    }

    /**
     * 加载更多完成：隐藏底部，可再次触发加载更多
     */
    public void completeLoadMore() {
        mIsLoadingData = false;
        // Keeps the no-more footer if setNoMore(true) was called while loading; otherwise hides
        // it.
        if (mIsNoMore) {
            mFootView.setState(LoadingMoreFooter.STATE_NOMORE);
        } else {
            mFootView.setState(LoadingMoreFooter.STATE_COMPLETE);
        }
    }

    /**
     * @param noMore true：不再触发加载更多，底部显示“没有更多了”；false：恢复加载更多
     */
    public void setNoMore(boolean noMore) {
        mIsLoadingData = false;
        mIsNoMore = noMore;
        // The empty-text flag is reset on every call, so setNoMoreTextEmpty sets it only after
        // this.
        mFootView.setNoMoreTextEmpty(false);
        mFootView.setState(noMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    /**
     * 同setNoMore(true)，empty为true时底部不显示文字
     */
    public void setNoMoreTextEmpty(boolean empty) {
        setNoMore(true);
        // Runs after setNoMore, which reset the flag; the footer is already in no-more, so the new
        // flag shows at once.
        mFootView.setNoMoreTextEmpty(empty);
    }

    /**
     * 隐藏底部的“没有更多了”，不改变是否还能加载更多
     */
    public void hideNoMore() {
        // Only hides the footer; mIsNoMore is unchanged, so load-more stays blocked if it was set.
        mFootView.hide();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A gesture whose first event here is not ACTION_DOWN still gets a start Y, so its first
        // delta is 0.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move is measured from the previous event: a 40px finger move passes 40 /
                // DRAG_RATE = 20 to the header.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (isOnTop() && mRefreshEnabled) {
                    mRefreshHeader.onMove(deltaY / DRAG_RATE);
                    // Set only once the header has height after the move, so a release settles the
                    // header only for gestures that opened it.
                    if (mRefreshHeader.getVisibleHeight() > 0) {
                        mHeaderMoved = true;
                    }
                    // Only while the header is open and its state is below STATE_REFRESHING is the
                    // move consumed and onMoveUp reported; during a refresh the move goes on to
                    // normal scrolling.
                    if (mRefreshHeader.getVisibleHeight() > 0
                            && mRefreshHeader.getState() < LvyAnimRefreshAbstractHeader.STATE_REFRESHING) {
                        mIsPulling = true;
                        if (mLoadingListener instanceof LoadingStateListener) {
                            ((LoadingStateListener) mLoadingListener).onMoveUp();
                        }
                        // The pull moves the header, not the list.
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // -1 makes the next gesture take its own start Y.
                mLastY = -1;
                if (mHeaderMoved && isOnTop() && mRefreshEnabled) {
                    // Read before releaseAction, which per its contract enters the refreshing
                    // state when it returns true.
                    boolean wasRefreshing =
                            mRefreshHeader.getState() == LvyAnimRefreshAbstractHeader.STATE_REFRESHING;
                    // A release while already refreshing only settles the header.
                    if (mRefreshHeader.releaseAction() && !wasRefreshing && mLoadingListener != null) {
                        mLoadingListener.onRefresh();
                    }
                }
                // Cleared on every up or cancel, even off the top, so each gesture starts fresh.
                mHeaderMoved = false;
                if (mIsPulling) {
                    mIsPulling = false;
                    if (mLoadingListener instanceof LoadingStateListener) {
                        ((LoadingStateListener) mLoadingListener).onMoveOver();
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * The header's container is attached only while position 0 is laid out, i.e. the list is at
     * its top.
     */
    private boolean isOnTop() {
        ViewParent container = mRefreshHeader.getParent();
        return container != null && container.getParent() == this;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only an idle stop with a listener and adapter, load-more enabled, no load running,
        // no-more off and no refresh running can start a load.
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || mWrapAdapter == null
                || !mLoadMoreEnabled || mIsLoadingData || mIsNoMore
                || mRefreshHeader.getState() == LvyAnimRefreshAbstractHeader.STATE_REFRESHING) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null || layoutManager.getChildCount() == 0) {
            return;
        }
        int lastVisible = findLastVisibleItemPosition(layoutManager);
        // Loads once the last row is shown (the hidden footer after it has no height) and the
        // rows fill more than the screen.
        if (lastVisible >= layoutManager.getItemCount() - 2
                && layoutManager.getItemCount() > layoutManager.getChildCount()) {
            // With the header, 20 rows and the footer there are 22 positions, so seeing position
            // 20, the last row, passes the first test. The flag is set before onLoadMore, so a
            // listener that calls completeLoadMore at once is not overwritten.
            mIsLoadingData = true;
                mFootView.setState(LoadingMoreFooter.STATE_LOADING);
            mLoadingListener.onLoadMore();
        }
    }

    static int findLastVisibleItemPosition(LayoutManager layoutManager) {
        // GridLayoutManager extends LinearLayoutManager, so grids take this branch too.
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            int max = RecyclerView.NO_POSITION;
            for (int position : positions) {
                // One last position per span; the largest wins, e.g. spans ending at 18 and 20
                // give 20.
                max = Math.max(max, position);
            }
            return max;
        }
        // With NO_POSITION (-1), the first test needs at most 1 item and the second at least 2, so
        // other managers never trigger a load.
        return RecyclerView.NO_POSITION;
    }
}
