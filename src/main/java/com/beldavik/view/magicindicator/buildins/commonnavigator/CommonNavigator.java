/*
 * Turns an adapter into a row of title views plus one indicator view. Views are rebuilt whenever
 * the adapter notifies its observer or the navigator is attached. After each layout, title bounds
 * are collected into mPositionDataList and handed to the indicator. Pager events go to
 * NavigatorHelper, which calls back onEnter, onLeave, onSelected and onDeselected here; each is
 * forwarded to the title at that child index. The same events also move the indicator and scroll
 * the strip. setAdapter and attachment can come in either order, because init runs on attach and
 * the observer runs it again for later changes.
 */
package com.beldavik.view.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.beldavik.R;
import com.beldavik.view.magicindicator.NavigatorHelper;
import com.beldavik.view.magicindicator.ScrollState;
import com.beldavik.view.magicindicator.abs.IPagerNavigator;
import com.beldavik.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.beldavik.view.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import com.beldavik.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.beldavik.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.beldavik.view.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab strip of a MagicIndicator: a row of titles from the adapter with the adapter's indicator
 * under them. It scrolls sideways when the titles do not fit, unless adjust mode shares the width
 * equally among them.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator, NavigatorHelper.OnNavigatorScrollListener {
    /**
     * Looked up from whichever layout init inflated. Every scroll below checks it for null first.
     */
    private SarrsHorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private LinearLayout mIndicatorContainer;
    /**
     * Replaced on every init with a fresh indicator from the adapter.
     */
    private IPagerIndicator mIndicator;

    private CommonNavigatorAdapter mAdapter;
    /**
     * Created once in the constructor with this navigator as its listener, so helper callbacks
     * always come back to this instance.
     */
    private final NavigatorHelper mNavigatorHelper;

    /** Titles share the width equally and nothing scrolls. */
    private boolean mAdjustMode;
    /** Adjust mode is switched on by itself when all titles fit in the navigator's width. */
    private boolean mNeedAdjustMode;
    /** Titles are centred in the strip when they do not fill it. */
    private boolean mCenter;
    /** Where the selected title's centre is scrolled to, as a fraction of the strip's width. */
    private float mScrollPivotX = 0.5f;
    private boolean mSmoothScroll = true;
    private boolean mFollowTouch = true;
    private boolean mReselectWhenLayout = true;
    private boolean mSkimOver;

    /**
     * Cleared and refilled in place on each layout. The indicator is handed this same list
     * instance, so it sees the fresh bounds.
     */
    private final List<PositionData> mPositionDataList = new ArrayList<>();

    /**
     * Runs when the adapter's notifyDataSetChanged is called. It resets the helper's per-title
     * state and rebuilds every view.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // The count is set before init because initTitlesAndIndicator loops over the helper's
            // count, not the adapter's.
            mNavigatorHelper.setTotalCount(mAdapter.getCount());
            init();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
        mNavigatorHelper = new NavigatorHelper();
        mNavigatorHelper.setNavigatorScrollListener(this);
    }

    @Override
    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void init() {
        // Old layouts are removed first; without this, each rebuild would stack another strip
        // inside this frame.
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        // The adapter may have got its pages after it was set here.
        if (mNavigatorHelper.getTotalCount() != mAdapter.getCount()) {
            mNavigatorHelper.setTotalCount(mAdapter.getCount());
        }
        // This check overwrites any value given to setAdjustMode. For example, title widths 100,
        // 120 and 90 sum to 310, which fits a 360px navigator, so adjust mode is chosen.
        if (mNeedAdjustMode) {
            int total = 0;
            for (int i = 0; i < mAdapter.getCount(); i++) {
                total += mAdapter.getTitleWidth(i);
            }
            mAdjustMode = total <= mAdapter.getNavigatorWidth();
        }
        View root;
        if (mAdjustMode) {
            // With this view as the parent, inflate attaches the layout and returns this view, so
            // the lookups below search the new children.
            root = LayoutInflater.from(getContext()).inflate(R.layout.pager_navigator_layout_no_scroll, this);
        } else {
            root = LayoutInflater.from(getContext()).inflate(R.layout.pager_navigator_layout, this);
        }
        mScrollView = root.findViewById(R.id.scroll_view);
        mTitleContainer = root.findViewById(R.id.title_container);
        mIndicatorContainer = root.findViewById(R.id.indicator_container);
        // Only centring is applied here; when the flag is false the container keeps the gravity
        // from its layout.
        if (mCenter) {
            mTitleContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        initTitlesAndIndicator();
    }

    private void initTitlesAndIndicator() {
        for (int i = 0, j = mNavigatorHelper.getTotalCount(); i < j; i++) {
            IPagerTitleView titleView = mAdapter.getTitleView(getContext(), i);
            // Only titles that are Views are added. Child index i matches title i only when every
            // title is a View, and the callbacks and position data rely on that match.
            if (titleView instanceof View) {
                LinearLayout.LayoutParams lp;
                if (mAdjustMode) {
                    // Zero width with weight 1 splits the container's width equally among the
                    // titles.
                    lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
                    lp.weight = 1;
                } else {
                    lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                mTitleContainer.addView((View) titleView, lp);
            }
        }
        mIndicator = mAdapter.getIndicator(getContext());
        if (mIndicator instanceof View) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            mIndicatorContainer.addView((View) mIndicator, lp);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Titles have their final left and right only after the parent layout pass, so the bounds
        // are read afterwards.
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter != null && mTitleContainer != null) {
            preparePositionData();
            if (mIndicator != null) {
                mIndicator.onPositionDataProvide(mPositionDataList);
            }
            // Selecting before the first layout has no effect, so it is repeated once the titles
            // have their places.
            if (mReselectWhenLayout && mNavigatorHelper.getScrollState() == ScrollState.SCROLL_STATE_IDLE) {
                // The scroll with offset 0 also snaps the indicator and the strip onto the current
                // title. This runs on every layout while the pager is idle.
                onPageSelected(mNavigatorHelper.getCurrentIndex());
                onPageScrolled(mNavigatorHelper.getCurrentIndex(), 0.0f, 0);
            }
        }
    }

    /**
     * Adds one entry per title index. An index with no child keeps a newly constructed
     * PositionData, so the list size always equals the helper's count.
     */
    private void preparePositionData() {
        mPositionDataList.clear();
        for (int i = 0, j = mNavigatorHelper.getTotalCount(); i < j; i++) {
            PositionData data = new PositionData();
            View v = mTitleContainer.getChildAt(i);
            if (v != null) {
                data.mLeft = v.getLeft();
                data.mTop = v.getTop();
                data.mRight = v.getRight();
                data.mBottom = v.getBottom();
                // Titles that can measure their drawn content supply tighter content bounds; any
                // other title uses its whole bounds as content.
                if (v instanceof IMeasurablePagerTitleView) {
                    IMeasurablePagerTitleView view = (IMeasurablePagerTitleView) v;
                    data.mContentLeft = view.getContentLeft();
                    data.mContentTop = view.getContentTop();
                    data.mContentRight = view.getContentRight();
                    data.mContentBottom = view.getContentBottom();
                } else {
                    data.mContentLeft = data.mLeft;
                    data.mContentTop = data.mTop;
                    data.mContentRight = data.mRight;
                    data.mContentBottom = data.mBottom;
                }
            }
            mPositionDataList.add(data);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mAdapter == null) {
            return;
        }
        // The helper runs first, so title colours and sizes update before the indicator and strip
        // move in the same event.
        mNavigatorHelper.onPageScrolled(position, positionOffset, positionOffsetPixels);
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        if (mScrollView != null && mPositionDataList.size() > 0 && position >= 0
                && position < mPositionDataList.size() && mFollowTouch) {
            int currentPosition = Math.min(mPositionDataList.size() - 1, position);
            // On the last title, next is clamped to itself, so the strip stops there instead of
            // reading past the list.
            int nextPosition = Math.min(mPositionDataList.size() - 1, position + 1);
            PositionData current = mPositionDataList.get(currentPosition);
            PositionData next = mPositionDataList.get(nextPosition);
            // Puts the title's centre at the pivot. For example, a centre of 500 in a 360px strip
            // with pivot 0.5 gives 320; a next centre of 620 gives 440; an offset of 0.25 then
            // scrolls to 350. HorizontalScrollView clamps values outside its range.
            float scrollTo = current.horizontalCenter() - mScrollView.getWidth() * mScrollPivotX;
            float nextScrollTo = next.horizontalCenter() - mScrollView.getWidth() * mScrollPivotX;
            mScrollView.scrollTo((int) (scrollTo + (nextScrollTo - scrollTo) * positionOffset), 0);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (mAdapter == null) {
            return;
        }
        mNavigatorHelper.onPageSelected(position);
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mAdapter == null) {
            return;
        }
        mNavigatorHelper.onPageScrollStateChanged(state);
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
        init();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (mTitleContainer == null) {
            return;
        }
        // getChildAt returns null for an index with no child, and the instanceof check then skips
        // it.
        View v = mTitleContainer.getChildAt(index);
        if (v instanceof IPagerTitleView) {
            ((IPagerTitleView) v).onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (mTitleContainer == null) {
            return;
        }
        View v = mTitleContainer.getChildAt(index);
        if (v instanceof IPagerTitleView) {
            ((IPagerTitleView) v).onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (mTitleContainer == null) {
            return;
        }
        View v = mTitleContainer.getChildAt(index);
        if (v instanceof IPagerTitleView) {
            ((IPagerTitleView) v).onSelected(index, totalCount);
        }
        // Without follow-touch the strip only scrolls once a title has been selected.
        if (!mAdjustMode && !mFollowTouch && mScrollView != null && mPositionDataList.size() > 0) {
            // Unlike the follow-touch path, this jumps straight to the selected title's own
            // centre.
            int position = Math.min(mPositionDataList.size() - 1, index);
            PositionData current = mPositionDataList.get(position);
            float scrollTo = current.horizontalCenter() - mScrollView.getWidth() * mScrollPivotX;
            if (mSmoothScroll) {
                mScrollView.smoothScrollTo((int) scrollTo, 0);
            } else {
                mScrollView.scrollTo((int) scrollTo, 0);
            }
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (mTitleContainer == null) {
            return;
        }
        View v = mTitleContainer.getChildAt(index);
        if (v instanceof IPagerTitleView) {
            ((IPagerTitleView) v).onDeselected(index, totalCount);
        }
    }

    public CommonNavigatorAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // Setting the same adapter again does nothing, so it cannot register the observer twice.
        if (mAdapter == adapter) {
            return;
        }
        if (mAdapter != null) {
            // The old adapter is unregistered so its later notifications no longer rebuild this
            // navigator.
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
            mNavigatorHelper.setTotalCount(mAdapter.getCount());
            // If the views already exist, the notification rebuilds them through the observer;
            // otherwise the build waits for attachment.
            if (mTitleContainer != null) {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            // A null adapter resets the count, and init then just removes all views.
            mNavigatorHelper.setTotalCount(0);
            init();
        }
    }

    public IPagerTitleView getPagerTitleView(int index) {
        if (mTitleContainer == null) {
            return null;
        }
        // Returns null when views are not built or the index has no child. A child that is not an
        // IPagerTitleView makes the cast throw.
        return (IPagerTitleView) mTitleContainer.getChildAt(index);
    }

    public IPagerIndicator getPagerIndicator() {
        return mIndicator;
    }

    public LinearLayout getTitleContainer() {
        return mTitleContainer;
    }

    public boolean isAdjustMode() {
        return mAdjustMode;
    }

    public void setAdjustMode(boolean adjustMode) {
        // Takes effect only at the next init, and it is overwritten there when mNeedAdjustMode is
        // set.
        mAdjustMode = adjustMode;
    }

    public void setmNeedAdjustMode(boolean needAdjustMode) {
        mNeedAdjustMode = needAdjustMode;
    }

    /**
     * Read only in init, so a change shows after the next rebuild.
     */
    public void setCenter(boolean center) {
        mCenter = center;
    }

    public float getScrollPivotX() {
        return mScrollPivotX;
    }

    /**
     * 0 keeps the followed title's centre at the strip's left edge, 0.5 in the middle and 1 at the
     * right edge.
     */
    public void setScrollPivotX(float scrollPivotX) {
        mScrollPivotX = scrollPivotX;
    }

    public boolean isSmoothScroll() {
        return mSmoothScroll;
    }

    public void setSmoothScroll(boolean smoothScroll) {
        mSmoothScroll = smoothScroll;
    }

    public boolean isFollowTouch() {
        return mFollowTouch;
    }

    /**
     * When false, onPageScrolled leaves the strip alone and onSelected scrolls it once per
     * selection instead.
     */
    public void setFollowTouch(boolean followTouch) {
        mFollowTouch = followTouch;
    }

    public boolean isSkimOver() {
        return mSkimOver;
    }

    /**
     * When true, titles passed over during a long jump get enter/leave callbacks too.
     */
    public void setSkimOver(boolean skimOver) {
        mSkimOver = skimOver;
        mNavigatorHelper.setSkimOver(skimOver);
    }

    public boolean isReselectWhenLayout() {
        return mReselectWhenLayout;
    }

    /**
     * When false, layouts no longer re-send the current selection, so a selection made before the
     * first layout is not redrawn.
     */
    public void setReselectWhenLayout(boolean reselectWhenLayout) {
        mReselectWhenLayout = reselectWhenLayout;
    }
}
