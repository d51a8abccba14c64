// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), not served by Maven Central: only the members the app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of titles from the adapter (scrollable, or sharing the width equally in adjust mode) with
 * the adapter's indicator drawn over it. Titles are told how far each is entered (0..1) as the
 * pager scrolls; the selected title is kept at scrollPivotX of the visible width.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private CommonNavigatorAdapter adapter;
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    private final List<PositionData> positions = new ArrayList<>();
    private float[] entered = new float[0];
    private boolean adjustMode;
    private boolean skimOver;
    private boolean smoothScroll = true;
    private float scrollPivotX = 0.5f;
    private int currentIndex;
    private float lastPosition;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            init();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(CommonNavigatorAdapter newAdapter) {
        if (adapter == newAdapter) {
            return;
        }
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        if (titleContainer != null) {
            init();
        }
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    public void setSkimOver(boolean skimOver) {
        this.skimOver = skimOver;
    }

    public void setSmoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
    }

    private void init() {
        removeAllViews();
        scrollView = null;
        FrameLayout layers = new FrameLayout(getContext());
        titleContainer = new LinearLayout(getContext());
        if (adjustMode) {
            addView(layers, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            layers.addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setFillViewport(true);
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            scrollView.addView(layers, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            layers.addView(titleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        int count = adapter == null ? 0 : adapter.getCount();
        entered = new float[count];
        // -1 = not told yet, so the first scroll event sets every title's state.
        java.util.Arrays.fill(entered, -1f);
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            if (title instanceof View) {
                // Adjust mode gives every title the same weight of 1 in this stub, whereas the
                // library asks the adapter's getTitleWeight for each title's weight.
                LinearLayout.LayoutParams lp = adjustMode
                        ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                        : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                titleContainer.addView((View) title, lp);
            }
        }
        indicator = adapter == null ? null : adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            // The indicator is added after the title row, so it draws over the titles; the
            // library's indicator container sits beneath the titles by default and is brought to
            // the front only when indicator-on-top is set.
            layers.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null || titleContainer == null) {
            return;
        }
        positions.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View v = titleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = v.getLeft();
            data.mTop = v.getTop();
            data.mRight = v.getRight();
            data.mBottom = v.getBottom();
            // Content edges here come from the measured text width of a TextView title, centred on
            // the title, or else from the title's full width; the library does not measure text:
            // it reads the content edges from titles that implement IMeasurablePagerTitleView and
            // otherwise uses the title's whole bounds.
            int textWidth = v instanceof TextView
                    ? (int) ((TextView) v).getPaint().measureText(((TextView) v).getText().toString())
                    : v.getWidth();
            data.mContentLeft = data.horizontalCenter() - textWidth / 2;
            data.mContentRight = data.horizontalCenter() + textWidth / 2;
            data.mContentTop = data.mTop;
            data.mContentBottom = data.mBottom;
            positions.add(data);
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(positions);
        }
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            onPageSelected(currentIndex);
            onPageScrolled(currentIndex, 0f, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        int count = entered.length;
        boolean leftToRight = position + positionOffset >= lastPosition;
        lastPosition = position + positionOffset;
        for (int i = 0; i < count; i++) {
            float enter = i == position ? 1f - positionOffset : i == position + 1 ? positionOffset : 0f;
            if (enter == entered[i] || !(titleContainer.getChildAt(i) instanceof IPagerTitleView)) {
                continue;
            }
            boolean entering = enter > 0 && enter > entered[i];
            // Without skim-over, titles passed on the way to a distant page are not lit up.
            if (!skimOver && scrollState == ViewPager.SCROLL_STATE_SETTLING && entering && i != currentIndex) {
                continue;
            }
            IPagerTitleView title = (IPagerTitleView) titleContainer.getChildAt(i);
            if (entering) {
                title.onEnter(i, count, enter, leftToRight);
            } else {
                title.onLeave(i, count, 1f - enter, leftToRight);
            }
            entered[i] = enter;
        }
        if (scrollView != null && position < positions.size()) {
            PositionData current = positions.get(position);
            PositionData next = positions.get(Math.min(position + 1, positions.size() - 1));
            float center = current.horizontalCenter() + (next.horizontalCenter() - current.horizontalCenter()) * positionOffset;
            scrollView.scrollTo((int) (center - scrollView.getWidth() * scrollPivotX), 0);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        int count = titleContainer == null ? 0 : titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = titleContainer.getChildAt(i);
            if (v instanceof IPagerTitleView) {
                if (i == position) {
                    ((IPagerTitleView) v).onSelected(i, count);
                } else {
                    ((IPagerTitleView) v).onDeselected(i, count);
                }
            }
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
        if (scrollView != null && position < positions.size() && scrollState == ViewPager.SCROLL_STATE_IDLE) {
            int x = (int) (positions.get(position).horizontalCenter() - scrollView.getWidth() * scrollPivotX);
            if (smoothScroll) {
                scrollView.smoothScrollTo(x, 0);
            } else {
                scrollView.scrollTo(x, 0);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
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
    public void notifyDataSetChanged() {
        init();
    }
}
