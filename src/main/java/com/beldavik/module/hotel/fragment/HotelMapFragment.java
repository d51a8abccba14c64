/*
 * Shows nearby points of interest for one page of a map pager, taken from the first POI group of a
 * PoiAllBean passed in the arguments. createPresenter returns null and doBusiness is empty;
 * initData reads the bean and page position. initView builds the list, makes the empty view post
 * an IntroduceMapEvent, registers the layout with the pager and calls setData to choose between
 * the list and the empty view. setViewPager must be called before initView for the pager
 * registration to happen.
 */
package com.beldavik.module.hotel.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.base.MvpPresenter;
import com.beldavik.model.event.IntroduceMapEvent;
import com.beldavik.model.location.PoiAllBean;
import com.beldavik.model.location.PoiBean;
import com.beldavik.module.hotel.adapter.HotelMapAdapter;
import com.beldavik.view.viewpager.NoScrollFillViewPager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class HotelMapFragment extends MvpBaseFragment<com.beldavik.base.MvpView, MvpPresenter<com.beldavik.base.MvpView>> {

    private PoiAllBean mPoiAllBean;
    private LinearLayout mEmptyLl;
    private ImageView mOpenIv;
    private TextView mOpenTv;
    private RecyclerView mInfoRlv;
    private HotelMapAdapter mAdapter;
    /**
     * Page index passed to the pager's setObjectForPosition.
     */
    private int mPos;
    private NoScrollFillViewPager mVp;

    /**
     * Starts false, the collapsed state, and is flipped on each open_ll click.
     */
    private boolean isOpen;


    public static HotelMapFragment newInstance(PoiAllBean poiAllBean, int pos) {
        HotelMapFragment hotelMapFragment = new HotelMapFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("HOTEL_POI_INFO", poiAllBean);
        bundle.putInt("POSITION", pos);
        hotelMapFragment.setArguments(bundle);
        return hotelMapFragment;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_hotel_map;
    }

    @Override
    public void doBusiness() {
    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return null;
    }

    @Override
    public void onWidgetClick(View view) {
        //展示or隐藏信息
        if(R.id.open_ll == view.getId()){
            // The label, the icon and the adapter's open state all follow the new value together.
            isOpen = !isOpen;
            if(isOpen){
                mOpenTv.setText("收起信息");
                mOpenIv.setBackgroundResource(R.drawable.hotel_up);
            }else{
                mOpenTv.setText("展开全部");
                mOpenIv.setBackgroundResource(R.drawable.hotel_open);
            }
            mAdapter.setOpen(isOpen);
        }
    }

    @Override
    public void onCompleted(int type) {

    }

    @Override
    public void onError(Throwable e, int type) {

    }

    @Override
    public void showProgress(int type) {

    }

    /**
     * The list appears only if the bean, its POI info list, the first entry and that entry's pois
     * are all non-null and the lists non-empty; groups after the first are never shown.
     */
    private void setData(){
        //判断是否有数据
        if(mPoiAllBean != null && mPoiAllBean.getPoiInfo() != null && !mPoiAllBean.getPoiInfo().isEmpty()
                && mPoiAllBean.getPoiInfo().get(0) != null && mPoiAllBean.getPoiInfo().get(0).getPois() != null
                && !mPoiAllBean.getPoiInfo().get(0).getPois().isEmpty()){
            mInfoRlv.setVisibility(View.VISIBLE);
            mEmptyLl.setVisibility(View.GONE);
            ArrayList<PoiBean> srcList = mPoiAllBean.getPoiInfo().get(0).getPois();
            mAdapter.setData(srcList);
        }else{
            mInfoRlv.setVisibility(View.GONE);
            mEmptyLl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData(Bundle bundle) {
        mPos = bundle.getInt("POSITION");
        // getParcelable yields null when the key is missing; setData then shows the empty view.
        mPoiAllBean = bundle.getParcelable("HOTEL_POI_INFO");
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        LinearLayout llHotelMap = findView(R.id.hotel_map_ll);
        mInfoRlv = findView(R.id.info_rlv);
        LinearLayout openLL = findView(R.id.open_ll);
        mOpenTv = findView(R.id.open_tv);
        mOpenIv = findView(R.id.open_iv);
        openLL.setOnClickListener(this);
        mAdapter = new HotelMapAdapter(getActivity());
        mInfoRlv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mInfoRlv.setAdapter(mAdapter);

        mEmptyLl = findView(R.id.empty_ll);
        // The expand toggle starts hidden.
        openLL.setVisibility(View.GONE);
        // The click is reported to analytics after the event is posted.
        mEmptyLl.setOnClickListener(v -> {
            EventBus.getDefault().post(new IntroduceMapEvent());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // mVp is set only through setViewPager; when it is still null here, the layout is not
        // registered for this position.
        if(mVp != null){
            mVp.setObjectForPosition(llHotelMap, mPos);
        }
        // Runs last because it needs mAdapter, mInfoRlv and mEmptyLl already assigned.
        setData();
    }

    public void setViewPager(NoScrollFillViewPager vp){
        mVp = vp;
    }
}
