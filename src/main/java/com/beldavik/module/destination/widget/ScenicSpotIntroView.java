/*
 * Shows a scenic spot's description modules in a RecyclerView whose layout manager never scrolls
 * vertically. setIntroData hides the whole view when the model or its description list is null or
 * empty. Otherwise it shows the view and gives the list to the adapter.
 */
package com.beldavik.module.destination.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.beldavik.R;
import com.beldavik.model.PlayCommodityModel;
import com.beldavik.module.destination.adapter.ScenicIntroModuleAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

/**
 * @Description: 景点介绍
 */

public class ScenicSpotIntroView extends FrameLayout {
    private ScenicIntroModuleAdapter mScenicIntroAdapter;

    public ScenicSpotIntroView(@NonNull Context context) {
        this(context, null);
    }

    public ScenicSpotIntroView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScenicSpotIntroView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_scenic_spot_introduce, this, true);

        SuperRecyclerView superRecyclerView = findViewById(R.id.super_recycle_view);

        // The adapter is created once here, and setIntroData only replaces its data list.
        mScenicIntroAdapter = new ScenicIntroModuleAdapter();

        // Turning off vertical scrolling in the layout manager stops the list from scrolling on
        // its own.
        superRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        superRecyclerView.setAdapter(mScenicIntroAdapter);
    }

    public void setIntroData(PlayCommodityModel playCommodityModel) {
        if (playCommodityModel != null && playCommodityModel.getPoiDescriptions() != null && playCommodityModel.getPoiDescriptions().size() != 0) {
            setVisibility(VISIBLE);
            mScenicIntroAdapter.setDataList(playCommodityModel.getPoiDescriptions());
        } else {
            setVisibility(GONE);
        }

    }
}
