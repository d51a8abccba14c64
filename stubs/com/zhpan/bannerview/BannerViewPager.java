// Stand-in for BannerViewPager 2.x (com.zhpan.bannerview), not served by Maven Central: only the members the app calls.
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zhpan.bannerview.holder.HolderCreator;
import com.zhpan.bannerview.holder.ViewHolder;
import com.zhpan.bannerview.utils.BannerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner built by create(list): a ViewPager whose pages come from the holder creator, with a
 * row of dots, optional looping and auto play. Page style 2 (multi page) shows revealWidth of the
 * neighbouring pages. Positions given to listeners index the data list.
 */
public class BannerViewPager<T, VH extends ViewHolder<T>> extends FrameLayout {
    private static final int PAGE_STYLE_MULTI_PAGE = 2;
    private static final int LOOP_PAGES = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<T> data = new ArrayList<>();
    private ViewPager viewPager;
    private LinearLayout indicator;
    private HolderCreator<VH> holderCreator;
    private OnPageClickListener pageClickListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private int pageStyle;
    private int indicatorVisibility = VISIBLE;
    private int pageMargin;
    private int revealWidth;
    private int interval = 3000;
    private boolean canLoop = true;
    private boolean autoPlay;
    private boolean looping;

    private final Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            if (looping && viewPager != null && data.size() > 1) {
                int next = viewPager.getCurrentItem() + 1;
                viewPager.setCurrentItem(next % viewPager.getAdapter().getCount(), next < viewPager.getAdapter().getCount());
                handler.postDelayed(this, interval);
            }
        }
    };

    public interface OnPageClickListener {
        void onPageClick(int position);
    }

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        // XML attributes reach only FrameLayout in this stub. BannerViewPager 2.x reads its own
        // layout attributes, such as interval, looping, auto play and indicator settings.
        super(context, attrs);
    }

    public BannerViewPager<T, VH> setPageStyle(int pageStyle) {
        this.pageStyle = pageStyle;
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorVisibility(int visibility) {
        indicatorVisibility = visibility;
        if (indicator != null) {
            indicator.setVisibility(visibility);
        }
        return this;
    }

    public BannerViewPager<T, VH> setPageMargin(int pageMargin) {
        this.pageMargin = pageMargin;
        return this;
    }

    public BannerViewPager<T, VH> setRevealWidth(int revealWidth) {
        this.revealWidth = revealWidth;
        return this;
    }

    public BannerViewPager<T, VH> setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public BannerViewPager<T, VH> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    public BannerViewPager<T, VH> setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public BannerViewPager<T, VH> setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
        return this;
    }

    public BannerViewPager<T, VH> setHolderCreator(HolderCreator<VH> creator) {
        holderCreator = creator;
        return this;
    }

    public BannerViewPager<T, VH> setOnPageClickListener(OnPageClickListener listener) {
        pageClickListener = listener;
        return this;
    }

    /** Builds the pages for this list (replacing any earlier ones) and starts auto play if set. */
    public void create(List<T> list) {
        stopLoop();
        removeAllViews();
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        viewPager = new ViewPager(getContext());
        viewPager.setPageMargin(pageMargin);
        // Only the plain multi-page style is handled in this stub, and any other style value gets
        // a normal single-page layout. BannerViewPager also has overlapping and scaling multi-page
        // styles.
        if (pageStyle == PAGE_STYLE_MULTI_PAGE) {
            viewPager.setClipToPadding(false);
            viewPager.setPadding(revealWidth + pageMargin, 0, revealWidth + pageMargin, 0);
        }
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // In this stub the indicator is always a row of round dots with fixed colours at bottom
        // centre. BannerViewPager lets its style, colours and gravity be set.
        indicator = new LinearLayout(getContext());
        indicator.setVisibility(indicatorVisibility);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = BannerUtils.dp2px(10);
        addView(indicator, lp);
        for (int i = 0; data.size() > 1 && i < data.size(); i++) {
            LinearLayout.LayoutParams dotLp = new LinearLayout.LayoutParams(BannerUtils.dp2px(6), BannerUtils.dp2px(6));
            dotLp.setMargins(BannerUtils.dp2px(3), 0, BannerUtils.dp2px(3), 0);
            indicator.addView(new View(getContext()), dotLp);
        }
        viewPager.setAdapter(new BannerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (pageChangeListener != null && !data.isEmpty()) {
                    pageChangeListener.onPageScrolled(position % data.size(), offset, offsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (data.isEmpty()) {
                    return;
                }
                updateDots(position % data.size());
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position % data.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        boolean loop = canLoop && data.size() > 1;
        viewPager.setCurrentItem(loop ? data.size() * (LOOP_PAGES / 2) : 0, false);
        updateDots(0);
        if (autoPlay) {
            startLoop();
        }
    }

    public void startLoop() {
        if (!looping && autoPlay && data.size() > 1) {
            looping = true;
            handler.postDelayed(loopTask, interval);
        }
    }

    public void stopLoop() {
        looping = false;
        handler.removeCallbacks(loopTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopLoop();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startLoop();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }

    private void updateDots(int selected) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == selected ? 0xFFFFFFFF : 0x88FFFFFF);
            indicator.getChildAt(i).setBackground(dot);
        }
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return canLoop && data.size() > 1 ? data.size() * LOOP_PAGES : data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int real = position % data.size();
            VH holder = holderCreator.createViewHolder();
            View view = LayoutInflater.from(container.getContext()).inflate(holder.getLayoutId(), container, false);
            holder.onBind(view, data.get(real), real, data.size());
            view.setOnClickListener(v -> {
                if (pageClickListener != null) {
                    pageClickListener.onPageClick(real);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
