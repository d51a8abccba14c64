/*
 * Shows life-privilege entries in a two-column grid backed by one VipLiveRightsAdapter, created at
 * inflation. setData hands the member level to the adapter before the list, so the level is in
 * place when the new items arrive. Repeated setData calls reuse the same adapter.
 */
package com.beldavik.module.member.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.model.member.VipLiveBean;
import com.beldavik.module.member.adapter.VipLiveRightsAdapter;

import java.util.List;

public class VipLiveRightsWidget extends FrameLayout {

    private RecyclerView mLiveRightsRv;
    private VipLiveRightsAdapter mVipLiveRightsAdapter;

    public VipLiveRightsWidget(@NonNull Context context) {
        this(context, null);
    }

    public VipLiveRightsWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipLiveRightsWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_live_rights, this, true);

        mLiveRightsRv = findViewById(R.id.rv_upgrade_gift);

        mVipLiveRightsAdapter = new VipLiveRightsAdapter();

        // Two spans per row lay the items out in pairs, so five entries give three rows.
        mLiveRightsRv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mLiveRightsRv.setAdapter(mVipLiveRightsAdapter);
    }

    public void setData(List<VipLiveBean.LifePrivilegeBean> data, int level){
        mVipLiveRightsAdapter.setVipLevel(level);
        mVipLiveRightsAdapter.setDataList(data);
    }
}
