/*
 * Fetches a hotel's picture categories and shows them as one swipeable page per category, with a
 * tab strip above. Arguments from newInstance are read in initData, doBusiness asks the presenter
 * for the list, and onGetPicList stores the result, drops categories whose count is 0, then either
 * builds the pager or shows the no-data state. A pull-to-refresh inside a page makes the same
 * request again with isPullToRefresh set, so the full-screen loading and error states are skipped
 * for it. The result is also kept in a static list that onDestroy clears only when this instance
 * put it there.
 */
package com.beldavik.module.hotel.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.beldavik.R;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.model.HouseAlbumsCategoryItem;
import com.beldavik.module.hotel.adapter.HouseAlbumsPagerAdapter;
import com.beldavik.module.hotel.presenter.HousePicListPresenter;
import com.beldavik.module.hotel.view.IHousePicListView;
import com.beldavik.util.LogUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.magicindicator.LetvCommonTabAdapter;
import com.beldavik.view.magicindicator.MagicIndicator;
import com.beldavik.view.magicindicator.ViewPagerHelper2;
import com.beldavik.view.magicindicator.buildins.commonnavigator.CommonNavigator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HouseAlbumsTitleBarFragment extends MvpBaseFragment<IHousePicListView, HousePicListPresenter> implements IHousePicListView {
    private ViewPager mContentViewPager;
    private HouseAlbumsPagerAdapter mHouseAlbumsPagerAdapter;
    private long mHotelId;
    /**
     * Static, so it is shared by every instance; onDestroy clears it and sets it to null when this
     * instance loaded it and no configuration change is under way, so other readers must check for null.
     */
    public static List<HouseAlbumsCategoryItem> categoryItemList = new ArrayList<>();
    /**
     * The exact list object this instance placed in categoryItemList; onDestroy compares
     * references with it to decide whether the shared list is still this instance's.
     */
    private List<HouseAlbumsCategoryItem> mLoadedList;
    private String mCheckIn;
    private String mCheckOut;
    /**
     * Set to true by the page refresh callback and back to false by doBusiness; showProgress and
     * onError read it.
     */
    private boolean isPullToRefresh = false;

    @Override
    public int bindLayout() {
        return R.layout.fragment_house_albums_titlebar;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        mContentViewPager = findView(R.id.sarrs_content_viewpager);
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void initData(Bundle bundle) {
        // The keys must match those written in newInstance. Bundle.getString with a default
        // returns "" both when the key is absent and when null was stored, so a null check-in from
        // newInstance arrives here as "".
        mHotelId = bundle.getLong("HOTEL_ID");
        mCheckIn = bundle.getString("CHECK_IN", "");
        mCheckOut = bundle.getString("CHECK_OUT", "");
    }

    @Override
    public void doBusiness() {
        isPullToRefresh = false;
        getPresenter().getHousePicList(mHotelId, mCheckIn, mCheckOut);
    }

    @Override
    public void onGetPicList(List<HouseAlbumsCategoryItem> dataList) {
        // The static field and mLoadedList point to the same object as dataList, so the removals
        // in processData show through all three. Filtering runs before the emptiness check, so
        // counts [0, 0] lead to loadNoData, while [3, 0, 5] give two tabs.
        categoryItemList = dataList;
        mLoadedList = dataList;
        processData();
        if (null != categoryItemList && categoryItemList.size() > 0) {
            initViewPager(categoryItemList);
        } else {
            loadNoData();
        }
    }

    private void initViewPager(List<HouseAlbumsCategoryItem> categoryItemList) {
        // A new adapter and navigator are built on every successful load, including after a
        // refresh from a page. The callback sets the flag before requesting, so showProgress skips
        // the loading overlay for that request.
        mHouseAlbumsPagerAdapter = new HouseAlbumsPagerAdapter(getChildFragmentManager(), categoryItemList, new HouseAlbumsFragment.ILoadRefreshCallback() {
            @Override
            public void onRefresh() {
                LogUtils.d("onRefresh()");
                isPullToRefresh = true;
                getPresenter().getHousePicList(mHotelId, mCheckIn, mCheckOut);
            }
        });
        mContentViewPager.setAdapter(mHouseAlbumsPagerAdapter);
        mContentViewPager.setOffscreenPageLimit(0);
        LetvCommonTabAdapter letvCommonTabAdapter = new LetvCommonTabAdapter() {
            @Override
            public int getNavigatorWidth() {
                // The tab strip is laid out across the screen width minus 6dp.
                return UIsUtils.getScreenWidth() - UIsUtils.dipToPx(6);
            }
        };
        letvCommonTabAdapter.setViewPager(mContentViewPager);
        letvCommonTabAdapter.setLineYOffset(0);
        letvCommonTabAdapter.setLineWidth(SizeUtils.dp2px(30));
        letvCommonTabAdapter.setSelectedBold(true);
        letvCommonTabAdapter.setRoundRadius(SizeUtils.dp2px(4));
        letvCommonTabAdapter.setLineHeight(UIsUtils.dipToPx(2));
        letvCommonTabAdapter.setLineYOffsetMode(4);
        letvCommonTabAdapter.setNormalColor(this.getResources().getColor(R.color.black_level_one));
        letvCommonTabAdapter.setSelectedColor(this.getResources().getColor(R.color.black_level_one));
        letvCommonTabAdapter.setSelectedLineColor(this.getResources().getColor(R.color.cFFBA19));
        letvCommonTabAdapter.setTitleNotGradualChange(true);
        // The indicator gets its navigator before ViewPagerHelper2.bind is called with it and the
        // pager.
        MagicIndicator mIndicator = findView(R.id.huazhu_tabs_container);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(letvCommonTabAdapter);
        letvCommonTabAdapter.setTextSize(UIsUtils.dipToPx(15));
        commonNavigator.setFollowTouch(false);
        commonNavigator.setSkimOver(false);
        mIndicator.setNavigator(commonNavigator);
        ViewPagerHelper2.bind(mIndicator, mContentViewPager);
    }

    @Override
    public void showProgress(int requestType) {
        // Only a load started by doBusiness shows the full loading state.
        if (!isPullToRefresh) {
            loading();
        }
    }

    @Override
    public void onError(Throwable e, int requestType) {
        if (!isPullToRefresh) {
            loadError(e);
        }
    }

    @Override
    public void onCompleted(int requestType) {
        // Runs whatever the refresh flag is, so a refresh still ends the loading state.
        loadComplete();
    }

    @NonNull
    @Override
    public HousePicListPresenter createPresenter() {
        return new HousePicListPresenter(getActivity());
    }

    public static Fragment newInstance(long hotelId, String checkIn, String checkOut) {
        Fragment fragment = new HouseAlbumsTitleBarFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("HOTEL_ID", hotelId);
        bundle.putString("CHECK_IN", checkIn);
        bundle.putString("CHECK_OUT", checkOut);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        // getActivity() can be null once the fragment is detached, so it is checked before
        // isChangingConfigurations().
        boolean changingConfig = getActivity() != null && getActivity().isChangingConfigurations();
        // The list is cleared only when it is still the one this instance loaded and the activity
        // is not being recreated. If another instance loaded later, the reference differs and that
        // instance's list is left as it is.
        if (null != categoryItemList && categoryItemList == mLoadedList && !changingConfig) {
            categoryItemList.clear();
            categoryItemList = null;
        }
        if (null != mContentViewPager) {
            mContentViewPager = null;
        }
        super.onDestroy();
    }

    /**
     * 去除数量为0的对象
     */
    private void processData() {
        // Works on categoryItemList, which at this point is the list just received.
        // Iterator.remove deletes items during the walk without a ConcurrentModificationException,
        // but the list it is given must support removal.
        if (null != categoryItemList && categoryItemList.size() != 0) {
            Iterator<HouseAlbumsCategoryItem> iterator = categoryItemList.iterator();
            while (iterator.hasNext()) {
                HouseAlbumsCategoryItem item = iterator.next();
                if (item.getCount() == 0) { //去除数量为0的对象
                    iterator.remove();
                }
            }
        }
    }
}
