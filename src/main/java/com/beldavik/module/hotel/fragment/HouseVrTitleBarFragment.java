/*
 * Holds the title bar for the VR pages. The page data comes from the host activity, which must be
 * a HouseAlbumsActivity. initData reads the hotel id from the bundle it receives and takes the VR
 * category list from the host. It passes that list to initViewPager only when the list is
 * non-null. newInstance stores only a string under "param1".
 */
package com.beldavik.module.hotel.fragment;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import android.view.View;

import com.beldavik.R;
import com.beldavik.adapter.SarrsInnerViewPager;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.model.HouseAlbumsCategoryItem;
import com.beldavik.model.HouseVrCategoryItem;
import com.beldavik.module.hotel.activity.HouseAlbumsActivity;
import com.beldavik.module.hotel.adapter.HouseVrPagerAdapter;
import com.beldavik.module.hotel.presenter.HousePicListPresenter;
import com.beldavik.module.hotel.view.IHousePicListView;

import java.util.ArrayList;
import java.util.List;

public class HouseVrTitleBarFragment extends MvpBaseFragment<IHousePicListView, HousePicListPresenter> implements IHousePicListView {

    private static final String ARG_PARAM1 = "param1";


    private SarrsInnerViewPager mContentViewPager;
    private HouseVrPagerAdapter sarrsMoviePagerAdapter;
    /**
     * Starts empty, but initData replaces it with whatever the host returns, which may be null.
     */
    private List<HouseVrCategoryItem> categoryItemList = new ArrayList<>();
    private long hotelId;

    public HouseVrTitleBarFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment HouseVrTitleBarFragment.
     */
    public static Fragment newInstance(String param1) {
        HouseVrTitleBarFragment fragment = new HouseVrTitleBarFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData(Bundle data) {
        // The data bundle must be non-null, or getLong throws.
        Bundle arguments = data;
        // getLong gives 0 when the key is missing, for example for an instance built by
        // newInstance, which only puts "param1".
        hotelId = arguments.getLong("T_HOTEL_ID");

        // The cast throws ClassCastException under any other host activity. The field then refers
        // to the host's own list.
        categoryItemList = ((HouseAlbumsActivity) getActivity()).getCategoryVrItemList();
        // A null list from the host skips the pager setup entirely.
        if (categoryItemList != null) {
            initViewPager(categoryItemList);
        }
    }

    @NonNull
    @Override
    public HousePicListPresenter createPresenter() {
        return new HousePicListPresenter(getActivity());
    }


    private void initViewPager(List<HouseVrCategoryItem> categoryItems) {


    }


    @Override
    public void onGetPicList(List<HouseAlbumsCategoryItem> list) {

    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_house_albums_titlebar;
    }

    @Override
    public void initView(Bundle savedInstanceState,View view) {
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void showProgress(int tag) {

    }

    @Override
    public void onWidgetClick(android.view.View view) {

    }

    @Override
    public void onError(Throwable e, int tag) {

    }

    @Override
    public void onCompleted(int tag) {

    }
}
