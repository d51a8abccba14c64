/*
 * Collects the extra details of a play order. These are a list of additional-info fields, shown
 * through PlayOrderTravelInfosAdapter in a non-scrolling RecyclerView, and an optional shipping
 * address picked in SelectCommonInformationActivity. setTravelInfo and setAddressShow decide what
 * is visible, and setAddress reads the picker's result Intent. setAddressShow checks whether the
 * info section is hidden, so it should run after setTravelInfo. setRequestMap checks the required
 * fields and the address, then writes them into the request map.
 */
package com.beldavik.module.destination.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.model.AddressBean;
import com.beldavik.model.play.PlayOrderInputResultBean;
import com.beldavik.module.destination.adapter.PlayOrderTravelInfosAdapter;
import com.beldavik.module.member.activity.SelectCommonInformationActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class PlayOrderTravelInfoView extends FrameLayout implements View.OnClickListener {


    private Context mContext;

    public static final int REQUEST_CODE_SELECT_ADDRESS = 0x1301;

    private LyOrderUserInfoPerferenceLayout mAddress;
    private RecyclerView mRecyclerView;
    private LinearLayout mTravelInfo;

    private PlayOrderTravelInfosAdapter mAdapter;

    private AddressBean mAddressBean;

    /**
     * Set by setAddressShow. When true, setRequestMap fails if no address has been picked.
     */
    private boolean mNeedShippingAddress;

    public PlayOrderTravelInfoView(@NonNull Context context) {
        this(context, null);
    }

    public PlayOrderTravelInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayOrderTravelInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {

        LayoutInflater.from(context).inflate(R.layout.view_play_order_travel_info, this, true);

        mAddress = findViewById(R.id.user_good_address);
        mAddress.setTitleBold();
        mAddress.setOnClickListener(this);

        mRecyclerView = findViewById(R.id.travel_other_info);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setFocusable(false);
        mAdapter = new PlayOrderTravelInfosAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);

        mTravelInfo = findViewById(R.id.ll_travel_info);
    }

    public void setTravelInfo(List<PlayOrderInputResultBean.AdditionalInfo> data) {
        // data must not be null. An empty list hides the info section and leaves the adapter
        // alone; otherwise the items are added to the adapter.
        if (data.isEmpty()) {
            mTravelInfo.setVisibility(View.GONE);
            return;
        }
        mAdapter.addDatas(data);
        mTravelInfo.setVisibility(View.VISIBLE);
    }

    public void setAddressShow(int shippingAddress) {
        // A value of 1 shows the address row and makes it required. Any other value makes it
        // optional. In that case the whole view is hidden when the info section is already gone,
        // and only the address row is hidden otherwise.
        if (1 == shippingAddress) {
            mNeedShippingAddress = true;
            mAddress.setVisibility(View.VISIBLE);
        } else {
            mNeedShippingAddress = false;
            if (mTravelInfo.getVisibility() == View.GONE) {
                setVisibility(View.GONE);
            } else {
                mAddress.setVisibility(View.GONE);
            }
        }
    }

    @FastClickFilter
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_good_address:

                // The current address id, if there is one, goes in as the selected id set, with a
                // count of 1. With no address, the set is empty.
                HashSet<Long> longs = new HashSet<>();
                if (mAddressBean != null)
                    longs.add(mAddressBean.getId());
                SelectCommonInformationActivity.start(mContext, SelectCommonInformationActivity.TYPE_ADDRESS_INFORMATION,
                        REQUEST_CODE_SELECT_ADDRESS, longs, null, 1, null, false);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setAddress(Intent intent) {
        // A null result keeps the previous address and its text.
        AddressBean returen_address = intent.getParcelableExtra("returen_address");
        if (returen_address != null) {
            mAddressBean = returen_address;
            mAddress.setEdit(returen_address.getAddress());
        }
    }

    public String setRequestMap(Map<String, Object> map) {
        List<PlayOrderInputResultBean.AdditionalInfo> datas = mAdapter.getDatas();
        for (PlayOrderInputResultBean.AdditionalInfo item : datas) {
            // The first required field (required == 1) with an empty value stops validation. The
            // message names that field, followed by a fixed suffix.
            if (1 == item.required && TextUtils.isEmpty(item.value)) {
                return String.format("%s不能为空", item.name);
            }
        }

        if (mNeedShippingAddress && mAddressBean == null) {
            return "请选择收货地址";
        }

        // The address id is sent whenever an address was picked, even when the address is not
        // required.
        if (mAddressBean != null) {
            map.put("shippingAddressId", mAddressBean.getId());
        }
        // Every adapter item is serialized, including optional items that were left empty.
        map.put("additionalInfos", new Gson().toJson(mAdapter.getDatas()));
        return "";
    }

}
