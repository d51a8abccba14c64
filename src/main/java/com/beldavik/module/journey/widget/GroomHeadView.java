/*
 * Header showing two titles and a ViewPager of recommended items fed by a TravelGroomAdapter, with
 * ScaleTransformer shrinking the pages beside the current one. setList hands new items straight to
 * the adapter. setViewVisibility switches between two layouts: one shows the pager and first
 * title, the other leaves only the second title and moves it up because the pager is gone.
 */
package com.beldavik.module.journey.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.beldavik.R;
import com.beldavik.model.TravelGroomBean;
import com.beldavik.module.journey.adapter.TravelGroomAdapter;
import com.beldavik.module.journey.listener.ILikeClickListener;
import com.beldavik.util.SizeUtils;

import java.util.List;

public class GroomHeadView extends LinearLayout {

    private Context mContext;
    private ViewPager mViewPager;
    private TravelGroomAdapter mTravelGroomAdapter;
    private TextView mTitleTv;
    private TextView mTitleTv1;
    ILikeClickListener likeClickListener;
    /**
     * this(...) runs initView before likeClickListener is assigned, so the pager's adapter is made
     * again here with the listener.
     */
    public GroomHeadView(Context context, ILikeClickListener likeClickListener) {
        // The cast picks the (Context, AttributeSet) constructor; a bare null would match this
        // constructor as well and not compile.
        this(context, (AttributeSet) null);
        this.likeClickListener = likeClickListener;
        mTravelGroomAdapter = new TravelGroomAdapter(mContext, likeClickListener);
        mViewPager.setAdapter(mTravelGroomAdapter);
    }

    public GroomHeadView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GroomHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView(){
        // Inflating with attachToRoot true puts the layout's views under this LinearLayout, so
        // every lookup below searches this header.
        View view = LayoutInflater.from(mContext).inflate(R.layout.travel_groom_layout, this, true);
        mViewPager = view.findViewById(R.id.travel_viewPager);
        mTitleTv = view.findViewById(R.id.title_tv);
        mTitleTv1 = view.findViewById(R.id.title_tv1);
        mTravelGroomAdapter = new TravelGroomAdapter(mContext, likeClickListener);
        // Passing true has ViewPager draw pages from last to first while the transformer scales
        // them.
        mViewPager.setPageTransformer(true,new ScaleTransformer());
        mViewPager.setAdapter(mTravelGroomAdapter);
        // Keeping three pages on each side attached lets neighbouring pages stay built and scaled
        // as they scroll into view.
        mViewPager.setOffscreenPageLimit(3);
    }

    public void setList(List<TravelGroomBean.TopRecommendBean> list) {
        mTravelGroomAdapter.setList(list);
    }

    public void setViewVisibility(boolean emptyData) {
        // Both branches keep 24dp side margins on the second title and differ only in visibility
        // and its top margin, 10dp without the pager versus 40dp with it.
        if(emptyData){
            mViewPager.setVisibility(GONE);
            mTitleTv.setVisibility(GONE);
            ViewGroup.LayoutParams lp = mTitleTv1.getLayoutParams();
            // The cast requires mTitleTv1's parent to be a LinearLayout, or it throws
            // ClassCastException.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)lp;
            params.topMargin = SizeUtils.dp2px(10);
            params.leftMargin = params.rightMargin = SizeUtils.dp2px(24);
            mTitleTv1.setLayoutParams(params);
        }else{
            mViewPager.setVisibility(VISIBLE);
            mTitleTv.setVisibility(VISIBLE);
            ViewGroup.LayoutParams lp = mTitleTv1.getLayoutParams();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)lp;
            params.topMargin = SizeUtils.dp2px(40);
            params.leftMargin = params.rightMargin = SizeUtils.dp2px(24);
            mTitleTv1.setLayoutParams(params);
        }
    }
}
