/*
 * Shows a short recommendation list in a RecyclerView whose layout manager has scrolling turned
 * off, with a see-more row that expands the list. initView wires up the adapter and the click
 * handler. setList passes the totals and items to the adapter and decides whether the see-more row
 * appears. After one tap, isShowAll stays true, so later setList calls keep the row hidden and the
 * list expanded.
 */
package com.beldavik.module.hotel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.model.IncrementBean;
import com.beldavik.module.hotel.adapter.RomanticRecomOrderAdapter;
import com.beldavik.util.SizeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class RomanticRecomView extends LinearLayout{

    private Context mContext;
    private RelativeLayout mMoreRl;
    private RomanticRecomOrderAdapter mExcessRoomOrderAdapter;
    /**
     * Set on the first tap of the see-more row and never cleared, so the expansion lasts for the
     * lifetime of this view.
     */
    private boolean isShowAll;
    private TextView mLineTv;

    public RomanticRecomView(Context context) {
        this(context,null);
    }

    public RomanticRecomView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RomanticRecomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View root = inflater.inflate(R.layout.view_excess_purchase_layout, this, true);
        // findViewById on this view works because the layout was attached to it during inflation.
        RecyclerView recyclerView = (RecyclerView)findViewById(R.id.excess_rlv);
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(mContext);
        // Scrolling is switched off on the manager, so the list does not scroll on its own.
        linearLayoutManager.setScrollEnabled(false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The cast to LinearLayout.LayoutParams only succeeds when the RecyclerView's parent in
        // the layout is a LinearLayout; any other parent would throw ClassCastException.
        LayoutParams layoutParams = (LayoutParams)recyclerView.getLayoutParams();
        layoutParams.topMargin = SizeUtils.dp2px(4);
        recyclerView.setLayoutParams(layoutParams);
        mLineTv = (TextView) findViewById(R.id.line_tv);
        mLineTv.setVisibility(GONE);
        TextView mTitleTv = (TextView) findViewById(R.id.title_tv);
        mTitleTv.setText("浪漫推荐");
        mMoreRl = (RelativeLayout)findViewById(R.id.see_more_rl);
        // The handler uses mExcessRoomOrderAdapter, which is only assigned further down. This
        // works because a click cannot arrive before initView returns.
        mMoreRl.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                isShowAll = true;
                mExcessRoomOrderAdapter.setShowAll(true);
                mMoreRl.setVisibility(GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mExcessRoomOrderAdapter = new RomanticRecomOrderAdapter(mContext);
        recyclerView.setAdapter(mExcessRoomOrderAdapter);
    }

    public void setLineVisible(int visibility) {
        mLineTv.setVisibility(visibility);
    }

    /**
     * The counts are handed to the adapter before the items. With 3 items and no expansion yet,
     * the see-more row shows; with 2 or fewer, or after a tap, it stays hidden. A null list
     * reaches the adapter and then throws at size().
     */
    public void setList(List<IncrementBean> incrementBeanList, int discountTotal, int couponTotal) {
        mExcessRoomOrderAdapter.setNumInfo(discountTotal,couponTotal);
        mExcessRoomOrderAdapter.setDatas(incrementBeanList);
        if (isShowAll || incrementBeanList.size() <= 2) {
            mMoreRl.setVisibility(GONE);
        } else {
            mMoreRl.setVisibility(VISIBLE);
        }
    }
}
