/*
 * Shows a list of promotion services and hides itself when there are none. The list is wired in
 * onFinishInflate, so it needs a child with the rv_promotion_service id from the inflating XML,
 * and setData should come after inflation.
 */
package com.beldavik.module.member.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.model.PromotionServiceBean;
import com.beldavik.module.member.adapter.PromotionServiceAdapter;

import java.util.List;

public class PromotionServiceWidget extends RelativeLayout {
    private final Context mContext;
    private PromotionServiceAdapter mAdapter;
    public PromotionServiceWidget(Context context) {
        this(context, null);
    }

    public PromotionServiceWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PromotionServiceWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        initView();
        super.onFinishInflate();
    }

    private void initView() {
        RecyclerView recyclerView = findViewById(R.id.rv_promotion_service);
        // Nested scrolling is off so the list moves with its parent instead of scrolling by
        // itself, and it cannot take focus.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new PromotionServiceAdapter(mContext);
        recyclerView.setAdapter(mAdapter);
    }
    public void setData(List<PromotionServiceBean> promotionServiceList) {
        // A null or empty list hides the widget and leaves the adapter's rows as they were.
        if(promotionServiceList==null || promotionServiceList.isEmpty()){
            setVisibility(GONE);
        }else{
            setVisibility(VISIBLE);
            mAdapter.setDatas(promotionServiceList);
        }
    }
}
