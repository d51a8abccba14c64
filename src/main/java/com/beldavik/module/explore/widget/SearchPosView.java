/*
 * A location filter panel with two vertical lists, one bound to FilterPosFirstAdapter and the
 * other to FilterPosSecondAdapter, whose content and selection are driven by FilterPosManager.
 * setData passes both adapters and the area list to the manager. Clear calls reset and leaves the
 * panel open. Confirm calls save, reads the hot, administrative and business districts for
 * analytics and then posts a SearchDismissEvent. Tapping the shade dismisses without saving.
 */
package com.beldavik.module.explore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.model.AreaInfoBean;
import com.beldavik.model.event.SearchDismissEvent;
import com.beldavik.module.explore.adapter.FilterPosFirstAdapter;
import com.beldavik.module.explore.adapter.FilterPosSecondAdapter;
import com.beldavik.module.explore.util.FilterPosManager;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchPosView extends LinearLayout implements View.OnClickListener {

    private Context mContext;

    /**
     * Holds the selection state. It is created in the constructor, so it already exists whenever
     * setData is called.
     */
    private FilterPosManager mFilterPosManager;
    private FilterPosFirstAdapter mFirstAdapter;
    private FilterPosSecondAdapter mSecondAdapter;

    public SearchPosView(Context context) {
        this(context,null);
    }

    public SearchPosView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SearchPosView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.search_pos_layout,this,true);

        findViewById(R.id.clear_select_tv).setOnClickListener(this);
        findViewById(R.id.select_ok_tv).setOnClickListener(this);

        TextView rightShadowView = findViewById(R.id.right_shadow_view);
        LinearLayout.LayoutParams layoutParams = (LayoutParams) rightShadowView.getLayoutParams();
        // Uses the same 20%-of-screen-height shade as SearchPersonView; it also acts as a tap
        // target that closes the panel.
        layoutParams.height = (int) (0.2 * UIsUtils.getScreenHeight());
        rightShadowView.setLayoutParams(layoutParams);
        rightShadowView.setOnClickListener(this);

        RecyclerView leftRlv = findViewById(R.id.left_rlv);
        leftRlv.setLayoutManager(new LinearLayoutManager(mContext));
        RecyclerView rightRlv = findViewById(R.id.right_rlv);
        rightRlv.setLayoutManager(new LinearLayoutManager(mContext));

        mFirstAdapter = new FilterPosFirstAdapter(mContext);
        mSecondAdapter = new FilterPosSecondAdapter(mContext);
        leftRlv.setAdapter(mFirstAdapter);
        rightRlv.setAdapter(mSecondAdapter);

        mFilterPosManager = new FilterPosManager(mContext);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.clear_select_tv) {

            mFilterPosManager.reset();
        } else if (id == R.id.select_ok_tv) {

            // Saves first; the district getters are then read to build the analytics event.
            mFilterPosManager.save();

            try {
                JSONObject property = new JSONObject();

                // Each district is reported only when the manager returns a non-null value, and
                // the event is still tracked with an empty property object if all three are null.
                if(mFilterPosManager.getHotDistrict() != null){
                    property.put("hot_district",mFilterPosManager.getHotDistrict());

                    SensorsUtils.hotelConditionScreen("搜索酒店列表页","位置区域","热门景区",mFilterPosManager.getHotDistrict().toString());

                }
                if(mFilterPosManager.getAdminDistrict() != null){
                    property.put("admin_district",mFilterPosManager.getAdminDistrict());
                    SensorsUtils.hotelConditionScreen("搜索酒店列表页","位置区域","行政区",mFilterPosManager.getAdminDistrict().toString());

                }
                if(mFilterPosManager.getBusinessDistrict() != null){
                    property.put("business_district",mFilterPosManager.getBusinessDistrict());
                    SensorsUtils.hotelConditionScreen("搜索酒店列表页","位置区域","商圈",mFilterPosManager.getBusinessDistrict().toString());

                }

                SensorsDataAPI.sharedInstance().track("hotelListFilter2Click",property);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            EventBus.getDefault().post(new SearchDismissEvent(2));

        } else if (id == R.id.right_shadow_view) {

            EventBus.getDefault().post(new SearchDismissEvent(2));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setData(ArrayList<AreaInfoBean> areaInfoBeans){
        // All list filling is handed to the manager, and the same two adapters created in initView
        // are passed on every call.
        mFilterPosManager.dealView(mFirstAdapter,mSecondAdapter,areaInfoBeans);
    }
}
