/*
 * Keeps a row of fixed-width tabs in step with a ViewPager. setViewPager must be given a pager
 * that already has its adapter. It registers one shared page listener on that pager and builds one
 * child of tabsContainer per adapter position, so a child's index is its page's index. Tapping a
 * tab moves the pager to that page. The pager's page-selected callback then repaints the highlight
 * and scrolls the tab into view.
 */
package org.kymjs.chat.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Row of tabs under the face pager, one per page. A tab shows the adapter's icon when the adapter
 * is an IconTabProvider, otherwise its page title. The current page's tab is highlighted.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public interface IconTabProvider {
        int getPageIconResId(int position);
    }

    /**
     * Opaque in ARGB; every other tab gets transparent.
     */
    private static final int SELECTED_COLOR = 0xFFEEEEEE;

    private final LinearLayout tabsContainer;
    private ViewPager pager;

    private final ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            updateSelection(position);
            // Null when the position has no tab, for example when the adapter's count grew and
            // setViewPager was not called again.
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                // Scrolls until the tab's left edge meets the strip's left edge.
                smoothScrollTo(tab.getLeft(), 0);
            }
        }
    };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // When the tabs are narrower than the strip, the container still stretches to its full
        // width.
        setFillViewport(true);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
    }

    /**
     * Rounds to the nearest pixel.
     */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values: 60 dp at density 1.5 gives 90.5,
        // which becomes 90.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Builds the tabs from the pager's adapter. Calling it again (after the adapter was set
     * again) rebuilds them.
     */
    public void setViewPager(ViewPager pager) {
        if (this.pager != null) {
            // The old pager would otherwise keep driving this strip's highlight.
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        PagerAdapter adapter = pager.getAdapter();
        if (adapter == null) {
            // Without an adapter there is no page count to build tabs from.
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(pageListener);
        // Clears the tabs of an earlier call so they are not doubled.
        tabsContainer.removeAllViews();
        // Every tab is 60 dp wide, for example 120 px at density 2.
        int width = dpToPx(getContext(), 60);
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab;
            if (adapter instanceof IconTabProvider) {
                ImageView icon = new ImageView(getContext());
                icon.setImageResource(((IconTabProvider) adapter).getPageIconResId(i));
                int padding = dpToPx(getContext(), 8);
                icon.setPadding(padding, padding, padding, padding);
                tab = icon;
            } else {
                TextView title = new TextView(getContext());
                title.setText(adapter.getPageTitle(i));
                title.setGravity(Gravity.CENTER);
                tab = title;
            }
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field, the pager passed in last, rather than the pager this loop
                    // was built for.
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // The initial highlight is set here because onPageSelected does not fire for the page
        // already showing.
        updateSelection(pager.getCurrentItem());
    }

    private void updateSelection(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            // Repaints every tab, so the previous highlight is cleared. An out-of-range position
            // leaves all tabs transparent.
            tabsContainer.getChildAt(i).setBackgroundColor(i == position ? SELECTED_COLOR : Color.TRANSPARENT);
        }
    }
}
