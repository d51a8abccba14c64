/*
 * Horizontal strip of recommended light-travel items. It inflates a ViewPager and attaches one
 * LightTravelRecommendAdapter, created during construction. Each list given to setList is passed
 * on to that adapter.
 */
package com.beldavik.module.member.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.beldavik.R;
import com.beldavik.model.member.LightTravelListBean;
import com.beldavik.module.member.adapter.LightTravelRecommendAdapter;
import com.beldavik.util.SizeUtils;

import java.util.List;

public class LightTravelRecommendHeadView extends LinearLayout {

    private Context mContext;

    private ViewPager mViewPager;

    private LightTravelRecommendAdapter mLightTravelRecommendAdapter;


    public LightTravelRecommendHeadView(Context context) {
        this(context, null);
    }

    public LightTravelRecommendHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initView runs once per instance.
     */
    public LightTravelRecommendHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_light_travel_recommend, this, true);
        mViewPager = view.findViewById(R.id.recommend_viewpager);
        mLightTravelRecommendAdapter = new LightTravelRecommendAdapter(mContext);
        mViewPager.setAdapter(mLightTravelRecommendAdapter);
        // A negative page margin of 10dp draws neighbouring pages closer than the pager width, so
        // they overlap by that amount.
        mViewPager.setPageMargin(SizeUtils.dp2px(-10));
        // Keeps up to three pages on each side of the current one attached, so nearby cards are
        // not recreated while swiping.
        mViewPager.setOffscreenPageLimit(3);
    }

    /**
     * Forwards the list unchanged; the pager shows whatever the adapter builds from it.
     */
    public void setList(List<LightTravelListBean> list) {
        mLightTravelRecommendAdapter.setList(list);
    }

}
