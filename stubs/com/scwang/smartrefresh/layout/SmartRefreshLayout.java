// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served by Maven Central: only the members the app calls.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.TwoLevelHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

/**
 * Hosts one content view plus an optional header (above it) and footer (below it). Pulling the
 * content down past the header height and releasing starts a refresh, pulling up past the footer
 * height starts a load-more; finishRefresh/finishLoadMore end them and spring back.
 * The "spinner" is the content's vertical offset in px (positive = header showing).
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final float DRAG_RATE = 0.5f;
    private static final float MAX_DRAG_RATE = 2.5f;

    private View content;
    private RefreshHeader header;
    private RefreshFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private SimpleMultiPurposeListener multiListener;
    private RefreshState state = RefreshState.None;
    private boolean enableRefresh = true;
    private boolean enableLoadMore;
    private boolean manualLoadMore;
    private boolean noMoreData;
    private boolean footerFollowWhenNoMoreData;
    private final int touchSlop;
    private final int headerHeight;
    private final int footerHeight;
    private int spinner;
    private float downY;
    private boolean dragging;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        headerHeight = (int) (100 * density);
        footerHeight = (int) (60 * density);
        setClipChildren(true);
    }

    // ---------------------------------------------------------------- settings

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableFooterFollowWhenNoMoreData(boolean enabled) {
        footerFollowWhenNoMoreData = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (footer != null) {
            footer.setNoMoreData(noMoreData);
        }
        return this;
    }

    public SmartRefreshLayout resetNoMoreData() {
        return setNoMoreData(false);
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || (!manualLoadMore && listener != null);
        return this;
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    /** Also receives refresh and load-more (like setOnRefreshLoadMoreListener) plus moves and states. */
    public SmartRefreshLayout setOnMultiPurposeListener(SimpleMultiPurposeListener listener) {
        multiListener = listener;
        return setOnRefreshLoadMoreListener(listener);
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader newHeader) {
        if (header != null) {
            removeView(header.getView());
        }
        header = newHeader;
        if (newHeader != null) {
            addView(newHeader.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT,
                    newHeader instanceof TwoLevelHeader ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter newFooter) {
        if (footer != null) {
            removeView(footer.getView());
        }
        footer = newFooter;
        if (newFooter != null) {
            addView(newFooter.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            newFooter.setNoMoreData(noMoreData);
        }
        return this;
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    // ---------------------------------------------------------------- actions

    public boolean autoRefresh() {
        return autoRefresh(0, 300, 1f, false);
    }

    /**
     * Opens the header after delayed ms over duration ms and, unless animationOnly, calls the
     * refresh listener. Returns false when a refresh cannot start now.
     */
    public boolean autoRefresh(int delayed, final int duration, final float dragRate, final boolean animationOnly) {
        if (state != RefreshState.None || !enableRefresh) {
            return false;
        }
        postDelayed(() -> {
            if (state != RefreshState.None) {
                return;
            }
            setState(RefreshState.PullDownToRefresh);
            setState(RefreshState.ReleaseToRefresh);
            // The state jumps through PullDownToRefresh to ReleaseToRefresh at once, and the
            // content is placed at the full open offset before it springs back to the threshold;
            // SmartRefreshLayout instead animates the header open from its current offset over
            // duration before the refresh starts.
            startRefreshing(animationOnly, (int) (refreshThreshold() * Math.max(dragRate, 1f)), duration);
        }, delayed);
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        // This finishes with no delay; SmartRefreshLayout's no-argument finishRefresh waits long
        // enough to keep the header open for about 300 ms after it opened.
        return finishRefresh(0);
    }

    public SmartRefreshLayout finishRefresh(int delayed) {
        postDelayed(() -> finish(RefreshState.Refreshing, RefreshState.RefreshFinish, header), delayed);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        // This finishes with no delay; SmartRefreshLayout's no-argument finishLoadMore waits long
        // enough to keep the footer open for about 300 ms after it opened.
        return finishLoadMore(0);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed) {
        postDelayed(() -> finish(RefreshState.Loading, RefreshState.LoadFinish, footer), delayed);
        return this;
    }

    /** Ends whatever is open (refresh, load-more, second floor or a pull) and springs back. */
    public SmartRefreshLayout closeHeaderOrFooter() {
        if (state == RefreshState.Refreshing) {
            finishRefresh();
        } else if (state == RefreshState.Loading) {
            finishLoadMore();
        } else {
            setState(RefreshState.None);
            animateSpinner(0, 300);
        }
        return this;
    }

    private void finish(RefreshState running, RefreshState finishing, RefreshInternal internal) {
        if (state != running) {
            return;
        }
        int keep = internal != null ? internal.onFinish(this, true) : 0;
        setState(finishing);
        postDelayed(() -> {
            if (state == finishing) {
                setState(RefreshState.None);
                animateSpinner(0, 300);
            }
        }, keep);
    }

    private void startRefreshing(boolean animationOnly, int from, int duration) {
        moveSpinner(from, false);
        setState(RefreshState.Refreshing);
        animateSpinner(refreshThreshold(), duration);
        if (header != null) {
            header.onStartAnimator(this, headerHeight, maxDrag());
        }
        if (!animationOnly && refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) {
            return;
        }
        state = newState;
        if (header != null) {
            header.onStateChanged(this, old, newState);
        }
        if (footer != null) {
            footer.onStateChanged(this, old, newState);
        }
        if (multiListener != null) {
            multiListener.onStateChanged(this, old, newState);
        }
    }

    // ---------------------------------------------------------------- spinner

    private TwoLevelHeader twoLevel() {
        return header instanceof TwoLevelHeader ? (TwoLevelHeader) header : null;
    }

    private int refreshThreshold() {
        TwoLevelHeader two = twoLevel();
        return two != null ? (int) (headerHeight * two.getRefreshRage()) : headerHeight;
    }

    private int maxDrag() {
        TwoLevelHeader two = twoLevel();
        return (int) (headerHeight * (two != null ? two.getMaxRage() : MAX_DRAG_RATE));
    }

    private void moveSpinner(int value, boolean isDragging) {
        spinner = value;
        if (content != null) {
            content.setTranslationY(value);
        }
        if (header != null && twoLevel() == null) {
            header.getView().setTranslationY(Math.max(value, 0));
        }
        if (footer != null) {
            footer.getView().setTranslationY(Math.min(value, 0));
        }
        if (value >= 0 && header != null) {
            float percent = value / (float) headerHeight;
            header.onMoving(isDragging, percent, value, headerHeight, maxDrag());
            if (multiListener != null) {
                multiListener.onHeaderMoving(header, isDragging, percent, value, headerHeight, maxDrag());
            }
        }
        if (value <= 0 && footer != null) {
            footer.onMoving(isDragging, -value / (float) footerHeight, -value, footerHeight, footerHeight * 2);
        }
    }

    private void animateSpinner(int target, int duration) {
        if (animator != null) {
            animator.cancel();
        }
        if (duration <= 0 || target == spinner) {
            moveSpinner(target, false);
            return;
        }
        animator = ValueAnimator.ofInt(spinner, target);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> moveSpinner((Integer) a.getAnimatedValue(), false));
        animator.start();
    }

    // ---------------------------------------------------------------- touch

    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean canPullDown() {
        return enableRefresh && state == RefreshState.None && (content == null || !canScroll(content, -1));
    }

    private boolean canPullUp() {
        return enableLoadMore && (!noMoreData || footerFollowWhenNoMoreData)
                && state == RefreshState.None && (content == null || !canScroll(content, 1));
    }

    /**
     * Pulls come only from intercepted and direct touch events here; SmartRefreshLayout also
     * implements NestedScrollingParent, so nested-scrolling children can drive the pull through
     * nested scroll callbacks, which this stub does not handle.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                TwoLevelHeader two = twoLevel();
                if (state == RefreshState.TwoLevel && two != null && two.isEnablePullToCloseTwoLevel()
                        && dy < -touchSlop) {
                    closeHeaderOrFooter();
                } else if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = dy > 0 ? canPullDown() : canPullUp();
                    downY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return state == RefreshState.None;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = dy > 0 ? canPullDown() : canPullUp();
                    downY = ev.getY();
                    dy = 0;
                }
                if (dragging) {
                    drag((int) (dy * DRAG_RATE));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
            default:
                return dragging;
        }
    }

    /**
     * The offset is a straight half of the finger's travel with a hard cap at maxDrag;
     * SmartRefreshLayout damps the pull more the further it goes, so the offset approaches the
     * limit instead of stopping at it.
     */
    private void drag(int offset) {
        if (offset >= 0) {
            offset = Math.min(offset, maxDrag());
            TwoLevelHeader two = twoLevel();
            if (two != null && two.isEnableTwoLevel() && offset >= headerHeight * two.getFloorRage()) {
                setState(RefreshState.ReleaseToTwoLevel);
            } else {
                setState(offset >= refreshThreshold() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            }
        } else {
            // The footer pull is capped at twice the footer height here, while
            // SmartRefreshLayout's default footer maximum drag rate is 2.5, the same as the
            // header's.
            offset = Math.max(offset, -footerHeight * 2);
            setState(!noMoreData && -offset >= footerHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        }
        moveSpinner(offset, true);
    }

    private void release() {
        switch (state) {
            case ReleaseToTwoLevel:
                if (twoLevel().openTwoLevel(this)) {
                    setState(RefreshState.TwoLevel);
                    animateSpinner(getHeight(), 300);
                } else {
                    setState(RefreshState.None);
                    animateSpinner(0, 300);
                }
                break;
            case ReleaseToRefresh:
                startRefreshing(false, spinner, 300);
                break;
            case ReleaseToLoad:
                setState(RefreshState.Loading);
                animateSpinner(-footerHeight, 300);
                if (footer != null) {
                    footer.onStartAnimator(this, footerHeight, footerHeight * 2);
                }
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore(this);
                }
                break;
            default:
                setState(RefreshState.None);
                animateSpinner(0, 300);
                break;
        }
    }

    // ---------------------------------------------------------------- children and layout

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (header != null && child == header.getView() || footer != null && child == footer.getView()) {
            return;
        }
        if (child instanceof RefreshHeader && header == null) {
            header = (RefreshHeader) child;
        } else if (child instanceof RefreshFooter && footer == null) {
            footer = (RefreshFooter) child;
        } else {
            content = child;
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == content) {
            content = null;
        } else if (header != null && child == header.getView()) {
            header = null;
        } else if (footer != null && child == footer.getView()) {
            footer = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            if (child == content) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                width = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                height = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            }
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int top = getPaddingTop() + lp.topMargin;
            if (header != null && child == header.getView() && twoLevel() == null) {
                top = -child.getMeasuredHeight();
            } else if (footer != null && child == footer.getView()) {
                top = getMeasuredHeight();
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
