/*
 * Shows VIP brands in a horizontal list above a four-column grid of that brand's rights. setData
 * hides the whole view when the card has no brands; otherwise it keeps the card, selects the first
 * brand and loads its rights into the grid. Tapping a brand swaps the grid to that brand's rights,
 * read from the card kept by setData.
 */
package com.beldavik.module.member.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.model.member.VipCardBean;
import com.beldavik.module.member.adapter.VipBrandsAdapter;
import com.beldavik.module.member.adapter.VipRightsAdapter;
import com.beldavik.util.sensors.SensorsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BrandRightsView extends RelativeLayout implements View.OnClickListener {

    VipRightsAdapter rightsAdapter = new VipRightsAdapter();
    RecyclerView rightsRecycler;

    VipBrandsAdapter brandsAdapter = new VipBrandsAdapter();

    RecyclerView brandsRecycler;
    /**
     * Card from the last setData call with a non-empty brandList; the brand click listener indexes
     * into it.
     */
    VipCardBean vipCard;
    public BrandRightsView(Context context) {
        this(context,null);
    }

    public BrandRightsView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BrandRightsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    void initView(){
        // Attaching to this layout puts the children straight into it, so the findViewById calls
        // below find them at once.
        LayoutInflater.from(getContext()).inflate(R.layout.view_brandrights_layout,this,true);
        rightsRecycler = findViewById(R.id.rights_rv);
        brandsRecycler = findViewById(R.id.brands_rv);

        rightsRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rightsRecycler.setAdapter(rightsAdapter);

        brandsRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL,false));
        brandsRecycler.setAdapter(brandsAdapter);
        // selPosition indexes vipCard.brandList, so a brand click depends on setData having stored
        // a card first.
        brandsAdapter.setVipBrandClickListener(selPosition -> {
            rightsAdapter.setDataList(vipCard.brandList.get(selPosition).rights);
            SensorsUtils.appClick("会员中心","品牌");
        });

    }

    /**
     * Only reports the click to Sensors auto-tracking; no other action runs here.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setData(VipCardBean vipCardBean) {
        // A null or empty brandList hides the view and returns early, leaving vipCard and both
        // adapters as they were.
        if(vipCardBean.brandList == null || vipCardBean.brandList.size() == 0){
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        vipCard = vipCardBean;
        // Selection is reset to index 0 so the selected brand matches the rights loaded from
        // brandList.get(0) below.
        brandsAdapter.setSelPosition(0);
        brandsAdapter.setDataList(vipCardBean.brandList);
        rightsAdapter.setDataList(vipCardBean.brandList.get(0).rights);
    }
}
