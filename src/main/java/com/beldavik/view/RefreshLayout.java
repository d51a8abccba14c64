/*
 * Wraps a SmartRefreshLayout that holds a RecyclerView, both created in the constructors, so
 * callers get pull-to-refresh and load-more around a list without touching the library directly.
 * The library's refresh and load-more callbacks are passed on to one listener of the nested
 * interface. List methods work through mRefreshRv and do nothing once setRefreshContentView has
 * put another view in its place and set it to null. When the cancel-click flag is on, touches are
 * swallowed while the library reports Refreshing. scrollTopAndRefresh first scrolls smoothly to
 * the top and starts the refresh only after the scroll has stopped.
 */
package com.beldavik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * 刷新布局
 */
public class RefreshLayout extends FrameLayout {

    /**
     * Created once in initView and never replaced, so the methods that use it do not null-check
     * it.
     */
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Becomes null after setRefreshContentView; getContentRv can then return null, and the other
     * list methods check isNullRv and return without doing anything.
     */
    private RecyclerView mRefreshRv;

    /**
     * Read on every touch dispatch; defaults to false, so touches pass through normally.
     */
    private boolean isCancelRefreshClick = false;

    /**
     * Holds only one receiver for both callbacks; while it is null, refresh and load-more events
     * are dropped.
     */
    private OnRefreshLoadMoreListener mOnRefreshLoadMoreListener;

    /**
     * Callbacks without library types: the adapter in setListener drops the library's
     * RefreshLayout argument before calling these.
     */
    public interface OnRefreshLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    public RefreshLayout(@NonNull Context context) {
        super(context);
        // initView must run before setListener, because setListener uses mSmartRefreshLayout,
        // which initView creates.
        initView();
        setListener();
    }

    public RefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
        setListener();
    }

    private void initView() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        mSmartRefreshLayout = new SmartRefreshLayout(getContext());
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mSmartRefreshLayout.setLayoutParams(layoutParams);
        mRefreshRv = new RecyclerView(getContext());
        // The list fills the width but wraps its content in height inside the refresh layout.
        LayoutParams layoutParams1 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mRefreshRv.setLayoutParams(layoutParams1);
        mSmartRefreshLayout.addView(mRefreshRv);
        // The list is added to the refresh layout first, and the refresh layout is then added to
        // this view.
        this.addView(mSmartRefreshLayout);
    }

    private boolean isNullRv() {
        return mRefreshRv == null;
    }

    private void setListener() {
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        // The library's listener is registered once here; a later setOnRefreshLoadMoreListener
        // only swaps the field it reads, so no re-registration is needed.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                if (mOnRefreshLoadMoreListener != null) {
                    mOnRefreshLoadMoreListener.onLoadMore();
                }
            }

            @Override
            public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                if (mOnRefreshLoadMoreListener != null) {
                    mOnRefreshLoadMoreListener.onRefresh();
                }
            }
        });
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        if (isNullRv()) {
            return;
        }
        mRefreshRv.addItemDecoration(decoration);
    }

    public void autoRefresh() {
        // Used by scrollTopAndRefresh; unlike setAutoRefresh it passes explicit arguments to the
        // library's four-argument autoRefresh.
        mSmartRefreshLayout.autoRefresh(0, 0, 1, false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true without calling super claims the event, so no child gets it; with the
        // flag off, or outside the Refreshing state, dispatch goes on as normal.
        if (isCancelRefreshClick){
            if (mSmartRefreshLayout.getState() == RefreshState.Refreshing){
                return true;
            }else {
                return super.dispatchTouchEvent(ev);
            }
        }else {
            return super.dispatchTouchEvent(ev);
        }
    }

    public void finishLoadMore() {
        mSmartRefreshLayout.finishLoadMore();
    }

    public void finishRefresh() {
        // The no-more-data flag is cleared before finishing, so after a refresh, loading more
        // works again until setNoMoreData(true) is called.
        mSmartRefreshLayout.setNoMoreData(false);
        mSmartRefreshLayout.finishRefresh();
    }

    public RecyclerView getContentRv() {
        return mRefreshRv;
    }

    public SmartRefreshLayout getSmartRefreshLayout() {
        return mSmartRefreshLayout;
    }

    /**
     * targetView is shown only while a scroll to the top is running and hidden once the refresh
     * starts; if the list is already at the top, refresh starts at once and targetView is left as
     * it is, and with no list nothing happens at all.
     */
    public void scrollTopAndRefresh(final View targetView) {
        //如果可以向上滑动，smoothScrollToPosition的平滑滑动有延迟，需等滑动到顶部停止后再刷新，
        //所以需要注册监听，触发后取消监听
        if (isNullRv()) {
            return;
        }
        if (mRefreshRv.canScrollVertically(-1)) {
            mRefreshRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Removing the listener first makes it fire once; kept, it would start a
                        // refresh on every later stop of scrolling.
                        mRefreshRv.removeOnScrollListener(this);
                        autoRefresh();
                        targetView.setVisibility(GONE);
                    }
                }
            });
            targetView.setVisibility(VISIBLE);
            mRefreshRv.smoothScrollToPosition(0);
        } else {
            autoRefresh();
        }
    }

    /**
     * The list's adapter, or null once the list has been replaced by setRefreshContentView.
     */
    public RecyclerView.Adapter getAdapter() {
        return isNullRv() ? null : mRefreshRv.getAdapter();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (isNullRv()) {
            return;
        }
        mRefreshRv.setAdapter(adapter);
    }

    public void setAutoRefresh() {
        mSmartRefreshLayout.autoRefresh();
    }
    public void setCancelRefreshClick(boolean cancelRefreshClick) {
        isCancelRefreshClick = cancelRefreshClick;
    }

    public void setEnableLoadMore(boolean enabled) {
        mSmartRefreshLayout.setEnableLoadMore(enabled);
    }

    public void setEnableRefresh(boolean enabled) {
        mSmartRefreshLayout.setEnableRefresh(enabled);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        if (isNullRv()) {
            return;
        }
        mRefreshRv.setLayoutManager(layout);
    }

    public void setMarginRv(int l, int t, int r, int b) {
        if (isNullRv()) {
            return;
        }
        SmartRefreshLayout.LayoutParams layoutParams = (SmartRefreshLayout.LayoutParams) mRefreshRv.getLayoutParams();
        layoutParams.leftMargin = l;
        layoutParams.topMargin = t;
        layoutParams.rightMargin = r;
        layoutParams.bottomMargin = b;
        // Setting the edited params back requests a new layout, so the new margins take effect.
        mRefreshRv.setLayoutParams(layoutParams);
    }

    public void setNoMoreData(boolean bNoMoreData) {
        mSmartRefreshLayout.setNoMoreData(bNoMoreData);
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mOnRefreshLoadMoreListener = listener;
    }

    public void setPaddingRv(int l, int t, int r, int b) {
        if (isNullRv()) {
            return;
        }
        mRefreshRv.setPadding(l, t, r, b);
    }

    public void setRefreshContentView(View view) {
        // Every child of the refresh layout is removed, the list included, and nulling mRefreshRv
        // turns the list methods into no-ops from then on.
        mSmartRefreshLayout.removeAllViews();
        mSmartRefreshLayout.addView(view);
        mRefreshRv = null;
    }

    public void setRefreshFooter(RefreshFooter refreshFooter) {
        mSmartRefreshLayout.setRefreshFooter(refreshFooter);
    }

    public void setRefreshHeader(RefreshHeader refreshHeader) {
        mSmartRefreshLayout.setRefreshHeader(refreshHeader);
    }

    /**
     * 置顶
     */
    public void setScrollTop() {
        //如果可以向上滑动就平滑滑动到第一项，如果不能滑动不执行滑动操作
        if (!isNullRv() && mRefreshRv.canScrollVertically(-1)) {
            // Unlike scrollTopAndRefresh, no refresh follows this scroll.
            mRefreshRv.smoothScrollToPosition(0);
        }
    }
}
