/*
 * Shows one filter section made of a title, a grid of person options backed by
 * PlayFilterPersonAdapter, and a toggle that expands or collapses lists of more than eight.
 * setList stores the full list and its first-eight slice and picks which one the adapter gets. The
 * toggle's click handler then swaps between those two lists, using the toggle's view tag as its
 * state. Selection state lives in the adapter, which callers read or clear through this view.
 */
package com.beldavik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.model.PersonDataBean;
import com.beldavik.model.PlayDestCategory;
import com.beldavik.model.PlayFilterBean;
import com.beldavik.module.destination.adapter.PlayFilterPersonAdapter;
import com.beldavik.module.hotel.widget.MyGridView;
import com.beldavik.util.SizeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PersonFilterItemViewEx extends LinearLayout {
    private Context mContext;
    private PlayDestCategory mPlayLabelBean;
    private TextView mTypeTv;
    private MyGridView mGridView;
    private PlayFilterPersonAdapter mFilterPersonAdapter;
    private RelativeLayout mBodyLayout;
    /**
     * These start empty so the toggle handler has lists to swap before setList runs, and they are
     * replaced only by lists longer than eight.
     */
    private List<PersonDataBean> mCacheList = new ArrayList<>();
    private List<PersonDataBean> mSubList = new ArrayList<>();


    private RelativeLayout mFilterCollspanll;
    private TextView mFilterCollspanTv;

    /**
     * Passed back to the adapter with every list change, including toggles.
     */
    private PlayFilterBean.SubPersonalizedFilter mSubPersonalizedFilter;

    public PersonFilterItemViewEx(Context context, PlayDestCategory mPlayLabelBean) {
        this(context, null, mPlayLabelBean);
    }

    public PersonFilterItemViewEx(Context context, @Nullable AttributeSet attrs,PlayDestCategory mPlayLabelBean) {
        this(context, attrs, 0, mPlayLabelBean);

    }

    /**
     * Every constructor ends here, so the layout is inflated and the toggle wired before any
     * setter runs.
     */
    public PersonFilterItemViewEx(Context context, @Nullable AttributeSet attrs, int defStyleAttr, PlayDestCategory mPlayLabelBean) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        this.mPlayLabelBean = mPlayLabelBean;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.item_person_filter_layout, this, true);
        mTypeTv = findViewById(R.id.type_tv);
        // The cast requires the title's parent in the inflated layout to be a RelativeLayout.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mTypeTv.getLayoutParams();
        param.topMargin = SizeUtils.dp2px(20);
        mTypeTv.setLayoutParams(param);

        mBodyLayout = findViewById(R.id.body_ll);
        mGridView = findViewById(R.id.filter_grid_view);

        mFilterCollspanll = findViewById(R.id.filter_collspan_ll);
        mFilterCollspanTv = findViewById(R.id.filter_collspan_tv);

        mFilterPersonAdapter = new PlayFilterPersonAdapter(mContext);
        mGridView.setAdapter(mFilterPersonAdapter);

        mFilterCollspanTv.setText(getContext().getString(R.string.expand_all));
        // tag 0: collapsed, tag 1: expanded
        mFilterCollspanll.setTag(0);
        mFilterCollspanll.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // When collapsed, a click shows the full cached list and flips to expanded; when
                // expanded, it returns to the eight-item slice. Each branch updates tag and label
                // together so they stay in step.
                if ((int) mFilterCollspanll.getTag() == 0) {
                    mFilterPersonAdapter.setList(mSubPersonalizedFilter, mCacheList);
                    mFilterCollspanll.setTag(1);
                    mFilterCollspanTv.setText(getContext().getString(R.string.pack_up_all));
                } else {
                    mFilterPersonAdapter.setList(mSubPersonalizedFilter, mSubList);
                    mFilterCollspanll.setTag(0);
                    mFilterCollspanTv.setText(getContext().getString(R.string.expand_all));
                }
                // Reports the click to Sensors Data analytics after the swap.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    public LinkedHashMap<String, PersonDataBean> getSelectedMapData() {
        // Selections are kept by the adapter, and this returns its map as is.
        return mFilterPersonAdapter.getmSelectMap();
    }

    public PlayFilterPersonAdapter getmFilterPersonAdapter() {
        return mFilterPersonAdapter;
    }

    public void setClearMap(){
        mFilterPersonAdapter.setClearMap();
    }

    /**
     * Lists of eight items or fewer are shown whole and the expand control is hidden. A null list
     * throws. A longer list resets the view to collapsed, showing the first eight items with the
     * label reading expand.
     */
    public void setList(PlayFilterBean.SubPersonalizedFilter filter,List<PersonDataBean> stringMap) {
        mSubPersonalizedFilter=filter;
        // Five items go straight to the adapter with the toggle hidden, leaving the cached lists
        // from any earlier call in place. Twelve items fall through, cache all twelve and show
        // items 0 to 7.
        if(stringMap.isEmpty()||stringMap.size()<=8)
        {
            mFilterPersonAdapter.setList(filter,stringMap);
            mFilterCollspanll.setVisibility(GONE);
            return;
        }
        mCacheList = stringMap;
        // show only the first 8 items until expanded
        mSubList = mCacheList.subList(0, 8);
        mFilterPersonAdapter.setList(filter,mSubList);
        // Forces the collapsed state, since the previous list may have been left expanded.
        mFilterCollspanll.setTag(0);
        mFilterCollspanTv.setText(getContext().getString(R.string.expand_all));
        mFilterCollspanll.setVisibility(VISIBLE);

    }

    public void setTypeTv(String text) {
        mTypeTv.setText(text);
    }

    public void updateView() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mGridView.getLayoutParams();

        // Sets 8dp column spacing and a 12dp body bottom margin, and the grid's own params are
        // reapplied unchanged.
        mGridView.setHorizontalSpacing(SizeUtils.dp2px(8));

        LinearLayout.LayoutParams bodyParam=(LinearLayout.LayoutParams)mBodyLayout.getLayoutParams();
        bodyParam.bottomMargin=SizeUtils.dp2px(12);
        mBodyLayout.setLayoutParams(bodyParam);

        mGridView.setLayoutParams(lp);
    }
}
