/*
 * Shows ticket entry notes as a row of TextView tabs above a NoScrollFillViewPager whose pages
 * come from TicketEntrancePagerAdapter. setData builds the adapter and the tab row from the same
 * list, so tab i always matches page i. Swiping is disabled, so in this code tab clicks drive
 * paging. A click restyles the old and new tabs through updateSelectTv and calls setCurrentItem.
 * The page listener then asks the pager to resetHeight for the page that is now shown.
 */
package com.beldavik.module.destination.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.beldavik.R;
import com.beldavik.model.play.PlayTypePriceBean;
import com.beldavik.module.destination.adapter.TicketEntrancePagerAdapter;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.viewpager.NoScrollFillViewPager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 入园须知自定义View
 *
 */
public class TicketEntranceView extends LinearLayout{

    private Context mContext;

    /**
     * Holds exactly one TextView per tab, in list order, so getChildAt(mSelectPos) returns the tab
     * for that index.
     */
    private LinearLayout mTitleBodyLayout;
    private NoScrollFillViewPager mCustomViewPager;

    /**
     * Selected tab index; it starts at 0 and is reset to 0 when setData is called again.
     */
    private int mSelectPos = 0;

    public TicketEntranceView(Context context) {
        this(context, null);
    }

    public TicketEntranceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TicketEntranceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_ticket_entrance, this, true);

        mTitleBodyLayout = findViewById(R.id.title_body_layout);
        mCustomViewPager = findViewById(R.id.custom_viewpager);
        // With swiping off, page changes come from the setCurrentItem call in the tab click
        // handler.
        mCustomViewPager.setNoScroll(true);
    }

    public void setData(List<PlayTypePriceBean> tabList) {
        // With no tabs the whole view hides; a later non-empty list shows it again.
        if (tabList == null || tabList.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        // The cast requires the view to be created with a FragmentActivity context; any other
        // Context throws ClassCastException here.
        TicketEntrancePagerAdapter adapter = new TicketEntrancePagerAdapter(((FragmentActivity)mContext).getSupportFragmentManager(), tabList, mCustomViewPager);
        mCustomViewPager.setAdapter(adapter);

        // On each page change the pager recomputes its height for the new position through
        // resetHeight.
        mCustomViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCustomViewPager.resetHeight(position);
            }
        });

        // The reset must come before initTitleBody, which uses mSelectPos to decide which new tab
        // starts highlighted.
        mSelectPos = 0;
        initTitleBody(tabList);
    }

    private void initTitleBody(List<PlayTypePriceBean> tabList) {
        // Old tabs are removed first, so the child count always equals tabList.size().
        mTitleBodyLayout.removeAllViews();

        for (int i = 0; i < tabList.size(); i++) {
            TextView tv = new TextView(mContext);
            // The TextView is added before its layout params are read, because addView is what
            // gives it the LinearLayout.LayoutParams that are cast and edited below.
            mTitleBodyLayout.addView(tv);
            LinearLayout.LayoutParams lp = (LayoutParams) tv.getLayoutParams();
            lp.leftMargin = SizeUtils.dp2px(4);
            lp.rightMargin = SizeUtils.dp2px(4);
            tv.setLayoutParams(lp);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(SizeUtils.dp2px(13), SizeUtils.dp2px(6), SizeUtils.dp2px(13), SizeUtils.dp2px(6));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setTextColor(mContext.getResources().getColor(R.color.cFF555555));
            tv.setText(tabList.get(i).getTicketTypeDesc());
            // After setData only tab 0 starts highlighted, since mSelectPos was just reset to 0.
            updateSelectTv(tv, i == mSelectPos);

            final int position = i;
            tv.setOnClickListener(v -> {
                // A click on the tab that is already selected changes nothing, but it is still
                // reported to the click tracker below.
                if (mSelectPos == position) {

                } else {
                    // The old tab is unstyled before mSelectPos moves. For example, going from 0
                    // to 2 removes the highlight from tab 0, adds it to tab 2, and moves the pager
                    // to page 2.
                    TextView mSelectTextView = (TextView) mTitleBodyLayout.getChildAt(mSelectPos);
                    updateSelectTv(mSelectTextView, false);
                    mSelectPos = position;
                    TextView textView = (TextView) mTitleBodyLayout.getChildAt(position);
                    updateSelectTv(textView, true);

                    mCustomViewPager.setCurrentItem(mSelectPos);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    /**
     * Selected tabs get the shape_fff2bb_corner_4 background and fake-bold text; unselected tabs
     * get shape_f8f8f8_corner_4 and normal weight.
     */
    private void updateSelectTv(TextView textView, boolean isBlodFont) {
        if (isBlodFont) {
            textView.setBackgroundResource(R.drawable.shape_fff2bb_corner_4);
            textView.getPaint().setFakeBoldText(true);
        } else {
            textView.setBackgroundResource(R.drawable.shape_f8f8f8_corner_4);
            textView.getPaint().setFakeBoldText(false);
        }
    }
}
