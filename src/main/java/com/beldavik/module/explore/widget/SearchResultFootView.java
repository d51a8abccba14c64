/*
 * Footer view holding a horizontal list of recommendations. It inflates the layout, sets up the
 * RecyclerView and passes data, a type pair and check-in/check-out times to ResultFootAdapter,
 * which does all the rendering.
 */
package com.beldavik.module.explore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.model.ResultRecommendBean;
import com.beldavik.module.explore.adapter.ResultFootAdapter;

import java.util.List;

public class SearchResultFootView extends FrameLayout {

    private Context mContext;
    private ResultFootAdapter mResultFootAdapter;

    public SearchResultFootView(Context context) {
        this(context, null);
    }

    public SearchResultFootView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchResultFootView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.searchresult_foot_layout, this, true);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.foot_rlv);
        // Horizontal and not reversed, so items run left to right in a single row.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mResultFootAdapter = new ResultFootAdapter(mContext);
        recyclerView.setAdapter(mResultFootAdapter);
    }

    /**
     * Passes both values through unchanged; how they change the items is decided by the adapter.
     */
    public void setDataType(int cityPosition, int hotelCount) {
        mResultFootAdapter.setDataType(cityPosition, hotelCount);
    }

    public void setData(List<ResultRecommendBean> ds) {
        mResultFootAdapter.setData(ds);
    }

    public void setCheckTime(String checkInTime, String checkOutTime) {
        mResultFootAdapter.setCheckTime(checkInTime, checkOutTime);
    }
}
