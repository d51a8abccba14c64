/*
 * Hosts one fragment built from the hotel id and stay dates read from the launch bundle, under a
 * title bar with a fixed center text. initData reads the extras and adds the fragment at once, so
 * the content is in place before any later setup runs. The presenter is created, but doBusiness
 * and the IHousePicListView callbacks have empty bodies, so the fragment supplies all the content.
 */
package com.beldavik.module.hotel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.HouseAlbumsCategoryItem;
import com.beldavik.module.hotel.fragment.HouseAlbumsTitleBarFragment;
import com.beldavik.module.hotel.presenter.HousePicListPresenter;
import com.beldavik.module.hotel.view.IHousePicListView;
import com.beldavik.util.CommonUtils;

import java.util.List;

public class HouseAlbumsNewActivity extends MvpBaseActivity<IHousePicListView, HousePicListPresenter> implements IHousePicListView {
    /**
     * Read with getLong, which gives 0 if the key is absent.
     */
    private long mHotelId;//门店id
    private String mCheckIn;
    private String mCheckOut;

    private Fragment mHouseAlbumsTitleBarFragment;//图片列表

    @Override
    public int bindLayout() {
        return R.layout.activity_house_albums_new;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mHotelId = savedInstanceState.getLong("HOTEL_ID");
        // The two-argument getString gives an empty string, not null, when the key is missing.
        mCheckIn = savedInstanceState.getString("CHECK_IN", "");
        mCheckOut = savedInstanceState.getString("CHECK_OUT", "");
        // Must run after the three fields are set, since the fragment is built from them.
        addContent();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setCenterTextView("门店图片");
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        CommonUtils.onStatisticsEvent(this, "HotelPicList.brow");
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void onGetPicList(List<HouseAlbumsCategoryItem> mList) {

    }

    @Override
    public void showProgress(int code) {

    }

    @Override
    public void onError(Throwable throwable, int code) {

    }

    @Override
    public void onCompleted(int code) {

    }

    /**
     * The bundle keys written here are the ones initData reads back.
     */
    public static void startActivity(Context context, long hotelId, String checkin, String checkOut) {
        Bundle bundle = new Bundle();
        bundle.putLong("HOTEL_ID", hotelId);
        bundle.putString("CHECK_IN", checkin);
        bundle.putString("CHECK_OUT", checkOut);
        Intent intent = new Intent(context, HouseAlbumsNewActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 首次进入是展示图片列表的fragment
     */
    private void addContent() {
        mHouseAlbumsTitleBarFragment = HouseAlbumsTitleBarFragment.newInstance(mHotelId, mCheckIn, mCheckOut);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.huazhu_hotel_content_list, mHouseAlbumsTitleBarFragment)
                .commitNowAllowingStateLoss();
    }
    @NonNull
    @Override
    public HousePicListPresenter createPresenter() {
        return new HousePicListPresenter(this);
    }
}
