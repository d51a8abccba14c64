/*
 * Shows a brand hall page for one brand code and stay dates, feeding a header view, a star view
 * and a HotelBrandAdapter list from a single HotelBrandBean returned by the presenter. getInstance
 * stores the arguments, initData reads them, initView builds the views and adapter, and doBusiness
 * starts the request whose result arrives in getHotelBrandData. From initView until onDestroy the
 * fragment is on the EventBus; a SearchResultEvent carrying its own brand code logs an analytics
 * event and opens that hotel's detail screen.
 */
package com.beldavik.module.hotel.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.beldavik.R;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.model.HotelBrandBean;
import com.beldavik.model.event.SearchResultEvent;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.hotel.adapter.HotelBrandAdapter;
import com.beldavik.module.hotel.presenter.HotelBrandPresenter;
import com.beldavik.module.hotel.view.IHotelBrandView;
import com.beldavik.module.hotel.widget.HotelBrandHeadView;
import com.beldavik.module.hotel.widget.HotelBrandStarView;
import com.beldavik.module.hotel.widget.MyLinearLayoutManager;
import com.beldavik.util.EventBusUtils;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * 品牌馆
 */
public class HotelBrandFragment extends MvpBaseFragment<IHotelBrandView, HotelBrandPresenter> implements IHotelBrandView {


    /**
     * Besides the request, the brand code filters incoming SearchResultEvents and is stamped onto
     * the loaded data.
     */
    private int mBrandCode;
    private String mCheckIn;
    private String mCheckOut;

    private HotelBrandAdapter mBrandAdapter;
    private HotelBrandHeadView mHotelBrandHeadView;
    private HotelBrandStarView mHotelBrandStarView;

    /**
     * 获取 Fragment 实例的方法
     */
    public static Fragment getInstance(int brandCode, String checkIn, String checkOut) {
        // These keys must match the ones read in initData.
        Fragment fragment = new HotelBrandFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("BRAND_CODE", brandCode);
        bundle.putString("CHECK_IN", checkIn);
        bundle.putString("CHECK_OUT", checkOut);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_hotel_brand;
    }

    @NonNull
    @Override
    public HotelBrandPresenter createPresenter() {
        return new HotelBrandPresenter(getContext());
    }

    @Override
    public void initData(Bundle bundle) {
        // A missing argument gives 0 for the code and null for the dates.
        mBrandCode = bundle.getInt("BRAND_CODE");
        mCheckIn = bundle.getString("CHECK_IN");
        mCheckOut = bundle.getString("CHECK_OUT");
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Registration here is paired with the unregister in onDestroy; keep them balanced.
        EventBusUtils.register(this);
        SuperRecyclerView superRecyclerView = findView(R.id.srlv_view);
        // Paging and pull-to-refresh are off, so the list shows the result of a single load.
        superRecyclerView.setLoadMoreEnabled(false);
        superRecyclerView.setRefreshEnabled(false);
        mHotelBrandHeadView = findView(R.id.brand_head_view);
        mHotelBrandStarView = findView(R.id.brand_star_view);
        MyLinearLayoutManager myLayoutManager = new MyLinearLayoutManager(getContext());
        myLayoutManager.setScrollEnabled(false);
        superRecyclerView.setLayoutManager(myLayoutManager);
        // The adapter takes the brand code at construction, so it must be built after initData has
        // read it.
        superRecyclerView.setAdapter(mBrandAdapter = new HotelBrandAdapter(getContext(), mBrandCode));
    }

    @Override
    public void doBusiness() {
        getPresenter().getBrandData(mBrandCode, mCheckIn, mCheckOut);
    }

    @Subscribe
    public void onEventResult(SearchResultEvent event) {
        // Events for other brand codes are ignored, so another brand fragment registered at the
        // same time does not also react.
        if (event != null && event.getBrandCode() == mBrandCode) {
            Map<String, String> sensorsDataMap = new HashMap<>();
            sensorsDataMap.put("HotelID", event.getHotelId() + "");
            sensorsDataMap.put("HotelDetailFrom", "品牌馆直连");
            // Dates are joined with a space; a missing date appears as "null".
            sensorsDataMap.put("CheckinCheckout", mCheckIn + " " + mCheckOut);
            MobclickAgent.onEvent(getContext(), "HotelDetail.Brow", sensorsDataMap);

            HotelDetailActivity.startHomeActivity(getContext(), String.valueOf(event.getHotelId()), event.timeZone);
        }
    }

    @Override
    public void showProgress(int action) {
        loading();
    }

    @Override
    public void onCompleted(int action) {
        loadComplete();
    }

    @Override
    public void onError(Throwable e, int action) {
        loadError(e);
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void getHotelBrandData(HotelBrandBean data) {
        // A null result shows the no-data state and leaves the header, star view and list as they
        // were.
        if (data == null) {
            loadNoData();
            return;
        }
        // Stamped before distribution so the views and adapter all see this fragment's brand code.
        data.setBrandCode(mBrandCode);
        mHotelBrandHeadView.setData(data);
        mHotelBrandStarView.setData(data);
        mBrandAdapter.setData(data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
}
