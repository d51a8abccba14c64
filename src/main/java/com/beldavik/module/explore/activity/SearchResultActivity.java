/*
 * Runs a hotel search results screen that swaps a list page and a map page in one fragment
 * container, under a header showing the stay dates and the search text and a four-section filter
 * bar. The static startActivityToSearchResult overloads pack dates, search text, type, param, time
 * zone and an optional preset sort or area into the intent. initData reads them and corrects the
 * dates for the time zone before initView wires the views, shows the list page and logs analytics.
 * Filter choices live in static collections that other classes share; these are cleared when the
 * screen starts and again when a MapChangeSearchCityEvent arrives, which also reruns the list
 * search. Each filter tap opens one reused SearchResultPop holding that section's view, and
 * tapping the open section again closes it.
 */
package com.beldavik.module.explore.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.beldavik.LyApp;
import com.beldavik.R;
import com.beldavik.aspect.permission.PermissionHelper;
import com.beldavik.aspect.permission.PermissionSuccess;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.constant.CommonConstants;
import com.beldavik.constant.PermissionConstants;
import com.beldavik.model.AreaInfoBean;
import com.beldavik.model.BrandPriceNewBean;
import com.beldavik.model.FilterAreBean;
import com.beldavik.model.FilterSortBean;
import com.beldavik.model.PersonalizedFilterBean;
import com.beldavik.model.event.MapChangeSearchCityEvent;
import com.beldavik.model.event.SearchDismissEvent;
import com.beldavik.module.explore.fragment.SearchMapResultFragment;
import com.beldavik.module.explore.fragment.SearchResultFragment;
import com.beldavik.module.explore.presenter.HotelListPresenter;
import com.beldavik.module.explore.util.SearchZoneUtil;
import com.beldavik.module.explore.widget.FilterView;
import com.beldavik.module.explore.widget.SearchPersonView;
import com.beldavik.module.explore.widget.SearchPosView;
import com.beldavik.module.explore.widget.SearchPriceView;
import com.beldavik.module.explore.widget.SearchRecommendView;
import com.beldavik.module.explore.widget.pop.ConfirmDatePop;
import com.beldavik.module.explore.widget.pop.SearchResultPop;
import com.beldavik.module.hotel.adapter.HorizonAdapter;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.DateUtils;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.pricecalendar.hotel.HotelCalendarDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.analytics.MobclickAgent;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clicks registered with setOnClickListener(this) arrive in onWidgetClick, an override from
 * MvpBaseActivity, while the OnTouchListener implemented here only gives press feedback.
 */
public class SearchResultActivity extends MvpBaseActivity
        implements View.OnTouchListener {

    /**
     * These tags are given to the fragments when they are added and are later read back through
     * getTag to tell which page is current when picking analytics labels, so the two must stay
     * distinct.
     */
    public static final String SEARCH_RESULT_TAG = "SearchResultFragment";
    public static final String SEARCH_MAP_RESULT_TAG = "SearchMapResultFragment";

    /**
     * Opaque search parameter from the PARAM extra, replaced by the param of each
     * MapChangeSearchCityEvent.
     */
    public String mParam;

    private RelativeLayout mDateRl;
    public RelativeLayout mMapView;

    /**
     * Each page fragment is created lazily by showPage and kept for the activity's lifetime, since
     * pages are hidden and shown rather than replaced.
     */
    public MvpBaseFragment mSearchResultFragment;
    public MvpBaseFragment mSearchMapResultFragment;

    private TextView mDateTv, mEnterTv, mMapNameTv;

    public TextView mSearchTv;

    /**
     * The filter option data below is not assigned within this class; each value is passed as it
     * stands to a section view's setData when that section is tapped.
     */
    public ArrayList<FilterSortBean> mFilterSortList;
    public ArrayList<PersonalizedFilterBean> mPersonalizedFilterList;
    public BrandPriceNewBean mBrandNewPrice;
    public ArrayList<AreaInfoBean> mAreaInfoList;
    public FilterAreBean mFilterAreaBean;

    public FilterView mFilterView;

    /**
     * Points at the visible page, and is null until the first showPage(0) in initView, so the
     * click branches that call getTag on it depend on initView having run.
     */
    public MvpBaseFragment mCurrentFragment;

    /**
     * Dates are expected in a yyyy-MM-dd style form, because updateDate drops the first five
     * characters to build the header text.
     */
    public String mCheckIn, mCheckOut;

    public LinearLayout mSearchLl;

    public String mSearchText;

    public LinearLayout mBeforeLl;
    public TextView mBeforeTv;

    private ImageView mMapIv;
    private ImageView mSearchDownIv;

    /**
     * Taken from the TYPE extra; Bundle.getInt gives 0 when the key is absent.
     */
    public int mType;

    private FilterSortBean mSortBean;
    private SearchResultPop mPopupWindow;
    private SearchRecommendView mSearchRecommendView;
    public boolean isRecommend;

    /**
     * A value of 1 selects the live_before_four banner text in dealTimeZone and any other value
     * selects the hotel variant; it is also passed to the calendar dialog.
     */
    public int mCountry = 1;
    public ConfirmDatePop mConfirmDatePop;

    /**
     * Hour offset used to build the Calendar time zone and to correct the dates; it stays 8 when
     * the launch intent carries no TIME_ZONE, as with the first launch overload.
     */
    public int mTimeZone = 8;

    /**
     * Static filter state outlives this instance and is shared with other code; the LinkedHashSet
     * keeps insertion order and merges beans that are equal.
     */
    public static LinkedHashSet<FilterSortBean> sRecommendSet = new LinkedHashSet<>();
    public static Map<String, Object> sBrandPriceMap = new HashMap<>();
    public static Map<String, AreaInfoBean> sBandPosMap = new HashMap<>();
    //位置区域浅蓝色一级字段数据
    public static ArrayList<String> sTypeOneList = new ArrayList<>();
    /**
     * Keys are Integer section ids with raw LinkedHashMap values; the lint suppression silences
     * the hint to use SparseArray for Integer keys.
     */
    @SuppressLint("UseSparseArrays")
    public static Map<Integer, java.util.LinkedHashMap> sPersonFilterMap = new HashMap<>();


    @Override
    public int bindLayout() {
        return R.layout.activity_search_result;
    }

    /**
     * Missing string or parcelable extras come back as null, while TIME_ZONE defaults to 8.
     * initView reads mSortBean, so these fields must be filled before it runs.
     */
    @Override
    public void initData(Bundle bundle) {
        mCheckIn = bundle.getString("CHECK_IN");
        mCheckOut = bundle.getString("CHECK_OUT");
        mSearchText = bundle.getString("SEARCH_TEXT");
        mType = bundle.getInt("TYPE");
        mParam = bundle.getString("PARAM");
        mSortBean = bundle.getParcelable("PRIORITY_RESULT");
        mFilterAreaBean = bundle.getParcelable("FILTER_AREA");
        mTimeZone = bundle.getInt("TIME_ZONE", 8);
        // Clears the static selection list in HorizonAdapter so that choices made on an earlier
        // screen do not carry into this one.
        HorizonAdapter.sSelectDataList.clear();
        adjustTime();
    }

    /**
     * Passes both dates through the time-zone corrections in TimeUtils, then copies the results
     * into the SearchZoneUtil statics, which updateDate later restores for hour rooms.
     */
    private void adjustTime() {
        mCheckIn = TimeUtils.correctCheckInDateByTimeZone(mCheckIn, mTimeZone);
        mCheckOut = TimeUtils.correctCheckOutDateByTimeZone(mCheckOut, mTimeZone);
        SearchZoneUtil.sCheckIn = mCheckIn;
        SearchZoneUtil.sCheckOut = mCheckOut;
    }

    @Override
    public void initView(Bundle state, View root) {
        // Registration must come before any event can be posted to this activity; onDestroy makes
        // the matching unregister call.
        EventBusUtils.register(this);
        sRecommendSet.clear();
        sBandPosMap.clear();
        sBrandPriceMap.clear();
        sPersonFilterMap.clear();

        ActivityUtils.finishLastSearchResult();
        RelativeLayout recommendOrderRl = findViewById(R.id.recommend_order_rl);
        recommendOrderRl.setOnClickListener(this);

        RelativeLayout brandPriceRl = findViewById(R.id.brand_price_rl);
        brandPriceRl.setOnClickListener(this);

        RelativeLayout bandPositionRl = findViewById(R.id.band_position_rl);
        bandPositionRl.setOnClickListener(this);

        RelativeLayout personFilterRl = findViewById(R.id.person_filter_rl);
        personFilterRl.setOnClickListener(this);

        findViewById(R.id.back).setOnClickListener(this);

        mSearchLl = findViewById(R.id.search_layout);
        mMapView = findViewById(R.id.search_map);
        mMapView.setVisibility(View.VISIBLE);
        mBeforeTv = findViewById(R.id.before_tv);
        mBeforeLl = findViewById(R.id.ll_before);
        mMapIv = findViewById(R.id.search_map_iv);
        mMapNameTv = findViewById(R.id.tv_name_map);
        mSearchDownIv = findViewById(R.id.search_down);
        mDateTv = findViewById(R.id.date_view);
        mEnterTv = findViewById(R.id.tv_enter);

        mMapView.setOnClickListener(this);
        mFilterView = findViewById(R.id.filter_view);
        // A preset sort from PRIORITY_RESULT is entered into sRecommendSet and labels the sort
        // section; without one the label is blank.
        if (mSortBean != null) {
            sRecommendSet.add(mSortBean);
            mFilterView.setRecommendOrderTv(mSortBean.getName());
        } else {
            mFilterView.setRecommendOrderTv("");
        }

        //筛选栏
        mFilterView.setVisibility(View.VISIBLE);
        mSearchTv = findViewById(R.id.search_tv);

        mDateRl = findViewById(R.id.rl_date);
        mDateRl.setOnClickListener(this);
        RelativeLayout cityNameRl = findViewById(R.id.rl_cityName);
        //设置日期，城市透明度
        cityNameRl.setOnTouchListener(this);
        mDateRl.setOnTouchListener(this);
        mMapView.setOnTouchListener(this);
        //设置筛选栏透明度
        recommendOrderRl.setOnTouchListener(this);
        brandPriceRl.setOnTouchListener(this);
        bandPositionRl.setOnTouchListener(this);
        personFilterRl.setOnTouchListener(this);
        cityNameRl.setOnClickListener(this);

        // Fills the date and search text header before the first page appears.
        updateDate();

        // mCurrentFragment is still null at this point, so switchFragment hides nothing, sets no
        // animations and simply adds the list fragment.
        showPage(0);
        // JSONObject.put is the only call here that can throw JSONException; the exception is
        // printed and the screen carries on.
        try {
            JSONObject properties = new JSONObject();
            properties.put("key_word", mSearchText);
            SensorsDataAPI.sharedInstance().track("hotelListBrow", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsUtils.getInstance().updateOrderSourceName("酒店搜索列表");

        // Hour-room mode uses a single-line label and the other mode a two-line label, matching
        // the one or two dates that updateDate writes.
        if (CommonConstants.isHourRoom) {
            mEnterTv.setText("入住");
        } else {
            mEnterTv.setText("入住\n离店");
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // isShowDatePop returns false, so this hook never creates or shows the confirm-date pop.
        if (isShowDatePop()) {
            mConfirmDatePop = new ConfirmDatePop(currentActivity);
            mConfirmDatePop.showPop(mDateRl);
        }
    }

    private boolean isShowDatePop() {
        return false;
    }

    /**
     * Reads the current hour in mTimeZone. Before 04:00 it moves the calendar back 24 hours and
     * shows a banner with that day's month and day, adding 1 because Calendar.MONTH is zero-based.
     * For example, at 02:30 on the 1st of month index 4, it rolls back to the last day of index 3
     * and shows month 4. It also closes the date pop if that is showing.
     */
    public void dealTimeZone() {
        Calendar calendar = Calendar.getInstance(TimeUtils.getTimeZone(mTimeZone));
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour < 4) {
            calendar.add(Calendar.HOUR_OF_DAY, -24);
            String beforeText = String.format(getResources().getString(R.string.live_before_four), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            if (mCountry != 1) {
                beforeText = String.format(getResources().getString(R.string.live_hotel_before_four), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            }
            mBeforeTv.setText(beforeText);
            mBeforeLl.setVisibility(View.VISIBLE);
            if (mConfirmDatePop != null && mConfirmDatePop.isShowing()) {
                mConfirmDatePop.dismiss();
            }
        } else {
            mBeforeLl.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * The presenter is built from currentActivity, which the base class supplies.
     */
    @Override
    @NonNull
    public HotelListPresenter createPresenter() {
        return new HotelListPresenter(currentActivity);
    }

    @Override
    public void onCompleted(int type) {

    }

    @Override
    public void onError(Throwable e, int type) {

    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void showProgress(int type) {

    }

    /**
     * The pressed view is dimmed on ACTION_DOWN and restored on UP or CANCEL, while MOVE is
     * ignored. Returning false leaves the event unconsumed, so the view's click still fires.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                updateViewAlpha(v, true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                updateViewAlpha(v, false);
                break;
        }
        return false;
    }

    @Override
    public void onWidgetClick(View view) {
        // The four filter sections each log analytics, then open the shared pop with their own
        // index from 0 to 3; these indices also pick the arrow in FilterView.
        switch (view.getId()) {
            case R.id.back:
                MobclickAgent.onEvent(currentActivity, "HotelSearchResultList_Back.Click");
                finish();
                break;
            case R.id.recommend_order_rl:
                try {
                    JSONObject properties = new JSONObject();
                    properties.put("condition_type", "推荐排序");
                    SensorsDataAPI.sharedInstance().track("hotelListConditionClick", properties);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MobclickAgent.onEvent(currentActivity, "HotelList_Sort.Click");
                // The sort view is cached and given fresh data each time, while the other three
                // section views are rebuilt on every tap.
                if (mSearchRecommendView == null) {
                    mSearchRecommendView = new SearchRecommendView(currentActivity);
                }
                mSearchRecommendView.setData(mFilterSortList);
                showFilterPop(0, mSearchRecommendView);
                break;
            case R.id.brand_price_rl:
                try {
                    JSONObject properties = new JSONObject();
                    properties.put("condition_type", "档次/价格");
                    SensorsDataAPI.sharedInstance().track("hotelListConditionClick", properties);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MobclickAgent.onEvent(currentActivity, "HotelList_BP.Click");
                SearchPriceView searchPriceView = new SearchPriceView(currentActivity);
                searchPriceView.setData(mBrandNewPrice);
                showFilterPop(1, searchPriceView);
                break;
            case R.id.band_position_rl:
                try {
                    JSONObject properties = new JSONObject();
                    properties.put("condition_type", "位置区域");
                    SensorsDataAPI.sharedInstance().track("hotelListConditionClick", properties);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MobclickAgent.onEvent(currentActivity, "HotelList_District.Click");
                SearchPosView posView = new SearchPosView(currentActivity);
                posView.setData(mAreaInfoList);
                showFilterPop(2, posView);
                break;
            case R.id.person_filter_rl:
                try {
                    JSONObject properties = new JSONObject();
                    properties.put("condition_type", "个性筛选");
                    SensorsDataAPI.sharedInstance().track("hotelListConditionClick", properties);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MobclickAgent.onEvent(currentActivity, "HotelList_Others.Click");
                SearchPersonView personView = new SearchPersonView(currentActivity);
                personView.setData(mPersonalizedFilterList);
                showFilterPop(3, personView);
                break;
            case R.id.rl_date:
                // Closes any open filter pop before the calendar, then flips the arrow icon up or
                // down as the dialog shows or dismisses.
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
                MobclickAgent.onEvent(currentActivity, "HotelSearchResultList_CheckinCheckout.Click");
                HotelCalendarDialog hotelCalendarDialog = new HotelCalendarDialog(currentActivity, CommonConstants.isHourRoom);
                hotelCalendarDialog.setOnShowListener(dialog -> {
                    mSearchDownIv.setBackgroundResource(R.drawable.ic_date_up);
                });
                hotelCalendarDialog.setOnDismissListener(dialog -> {
                    mSearchDownIv.setBackgroundResource(R.drawable.ic_date_down);
                });
                hotelCalendarDialog.setData(mCheckIn, mCheckOut, mTimeZone, mCountry);
                hotelCalendarDialog.setPageSource("搜索酒店列表页");
                // The analytics label depends on whether the current page carries the list
                // fragment's tag.
                if (mCurrentFragment.getTag().equals(SEARCH_RESULT_TAG)) {
                    SenCheUtils.appClickCustomize("酒店搜索列表_点击入离日期");
                } else {
                    SenCheUtils.appClickCustomize("酒店搜索地图_点击入离日期");
                }
                break;
            case R.id.rl_cityName:
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
                try {
                    JSONObject properties = new JSONObject();
                    // The entrance label comes from FilterView's map flag, which the search_map
                    // branch sets when switching pages.
                    if (mFilterView.isMapShow()) {
                        properties.put("search_entrance", "列表页");
                    } else {
                        properties.put("search_entrance", "地图页");
                    }
                    SensorsDataAPI.sharedInstance().track("searchButtonClick", properties);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MobclickAgent.onEvent(currentActivity, "HotelSearchResultList_SearchBox.Click");
                // Opens the keyword search screen with the current dates.
                HotSearchNewActivity.startActivityToNewHot(currentActivity, mCheckIn, mCheckOut);
                if (mCurrentFragment.getTag().equals(SEARCH_RESULT_TAG)) {
                    SenCheUtils.appClickCustomize("酒店搜索列表_点击搜索框");
                } else {
                    SenCheUtils.appClickCustomize("酒店搜索地图_点击搜索框");
                }
                break;
            case R.id.search_map:
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }

                Map<String, String> anlaysMap = new HashMap<>();

                // From the list page, this marks map mode, hides the filter bar and shows the map.
                // Otherwise it clears map mode and, coming from the map, sets the bar's visibility
                // from the list fragment's isShowFilter. The cast holds because showPage only ever
                // stores a SearchResultFragment here.
                if (mCurrentFragment == mSearchResultFragment) {
                    mFilterView.setMapField(true);
                    mFilterView.setVisibility(View.GONE);
                    showPage(1);
                    mCurrentFragment = mSearchMapResultFragment;
                    anlaysMap.put("ModeType", "地图");
                    mMapIv.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_search_result_list));
                    mMapIv.setContentDescription(getString(R.string.shence_content_change_map));
                    mMapNameTv.setText("列表");
                    SenCheUtils.appClickCustomize("酒店搜索列表_点击切换模式");
                } else {
                    mFilterView.setMapField(false);
                    if (mCurrentFragment == mSearchMapResultFragment) {
                        if(((SearchResultFragment)mSearchResultFragment).isShowFilter) {
                            mFilterView.setVisibility(View.VISIBLE);
                        }else {
                            mFilterView.setVisibility(View.GONE);
                        }
                    }
                    SenCheUtils.appClickCustomize("酒店搜索地图_点击切换模式");
                    showPage(0);
                    mCurrentFragment = mSearchResultFragment;
                    anlaysMap.put("ModeType", "列表");
                    mMapIv.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_search_result_map));
                    mMapIv.setContentDescription(getString(R.string.shence_content_change_list));
                    mMapNameTv.setText("地图");
                }
                MobclickAgent.onEvent(currentActivity, "HotelList_Mode.Click", anlaysMap);

                break;
            default:
        }
    }

    /**
     * One pop is reused for all sections. Tapping the section whose index equals mSelectPos closes
     * it. The dismiss listener, attached once when the pop is created, lowers that arrow and sets
     * mSelectPos to -1, so the next tap on any section opens the pop again. Switching to another
     * section lowers the old arrow, swaps in the new view and raises the new arrow, and calls
     * showPop only when the pop is not already showing.
     */
    private void showFilterPop(int pos, View view) {
        if (mPopupWindow != null && mPopupWindow.mSelectPos == pos) {
            mPopupWindow.dismiss();
            return;
        }
        if (mPopupWindow == null) {
            mPopupWindow = new SearchResultPop(mFilterView);
            mPopupWindow.setOnDismissListener(() -> {
                mFilterView
                        .updateArrowRes(mPopupWindow.mSelectPos, false);
                mPopupWindow.mSelectPos = -1;
            });
        }
        mFilterView.updateArrowRes(mPopupWindow.mSelectPos, false);
        mPopupWindow.setChildView(pos, view);
        mFilterView.updateArrowRes(pos, true);
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.showPop();
        }
    }

    /**
     * The date and city rows change the colours and alpha of their children between paired
     * resources instead of their own alpha, while every other view goes to alpha 0.5 while pressed
     * and back to 1.0.
     */
    private void updateViewAlpha(View v, boolean anim) {
        if (v.getId() == R.id.rl_date) {
            if (anim) {
                mSearchDownIv.setAlpha(0.5f);
                mDateTv.setTextColor(ContextCompat.getColor(currentActivity, R.color.c80FF8B00));
                mEnterTv.setTextColor(ContextCompat.getColor(currentActivity, R.color.c80555555));
            } else {
                mSearchDownIv.setAlpha(1.0f);
                mDateTv.setTextColor(ContextCompat.getColor(currentActivity, R.color.cFFFF8B00));
                mEnterTv.setTextColor(ContextCompat.getColor(currentActivity, R.color.cFF555555));
            }
        } else if (v.getId() == R.id.rl_cityName) {
            if (anim) {
                mSearchTv.setTextColor(ContextCompat.getColor(currentActivity, R.color.c80555555));
            } else {
                mSearchTv.setTextColor(ContextCompat.getColor(currentActivity, R.color.cFF555555));
            }
        } else {
            if (anim) {
                v.setAlpha(0.5f);
            } else {
                v.setAlpha(1.0f);
            }
        }
    }

    /**
     * 切换页面显示
     *
     * @param pos
     */
    private void showPage(int pos) {
        // Position 0 is the list page and 1 the map page, and any other value does nothing. The
        // old current page is passed as the one to hide before mCurrentFragment is updated.
        switch (pos) {
            case 0:
                if (mSearchResultFragment == null) {
                    mSearchResultFragment = new SearchResultFragment();
                }
                switchFragment(R.id.fragment_container, mCurrentFragment,
                        mSearchResultFragment, SEARCH_RESULT_TAG);
                mCurrentFragment = mSearchResultFragment;

                break;
            case 1:
                if (mSearchMapResultFragment == null) {
                    mSearchMapResultFragment = new SearchMapResultFragment();
                }
                switchFragment(R.id.fragment_container, mCurrentFragment,
                        mSearchMapResultFragment, SEARCH_MAP_RESULT_TAG);
                mCurrentFragment = mSearchMapResultFragment;
                break;
        }
    }

    /**
     * setCustomAnimations applies to the operations added after it, so the hide uses the first set
     * and the add or show uses the second. Going from list to map, the list hides with the left
     * animations and the map appears with the right ones; going back reverses this.
     */
    protected void switchFragment(int resId, Fragment hideFragment, Fragment showFragment, String showTag) {

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // 进去有动画，出来有动画
        if (hideFragment != null) {
            if (hideFragment == mSearchResultFragment) {
                fragmentTransaction
                        .setCustomAnimations(R.anim.fragment_slide_left_in, R.anim.fragment_slide_left_out);
            } else {
                fragmentTransaction
                        .setCustomAnimations(R.anim.fragment_slide_right_in, R.anim.fragment_slide_right_out);
            }
            fragmentTransaction.hide(hideFragment);
        }
        if (showFragment != null) {
            if (hideFragment != null) {
                if (showFragment == mSearchResultFragment) {
                    fragmentTransaction
                            .setCustomAnimations(R.anim.fragment_slide_left_in, R.anim.fragment_slide_left_out);
                } else {
                    fragmentTransaction
                            .setCustomAnimations(R.anim.fragment_slide_right_in, R.anim.fragment_slide_right_out);
                }
            }
        } else {
            // With no fragment to show, the method returns before committing, which also drops any
            // hide already queued.
            return;
        }

        // On the first show the fragment is added under its tag, and later shows only unhide it,
        // so its state is kept.
        if (!showFragment.isAdded()) {
            fragmentTransaction.add(resId, showFragment, showTag);
        } else {
            fragmentTransaction.show(showFragment);
        }

        // Commits even after the activity state has been saved; if the activity is later restored,
        // this change can be lost.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * A city change blanks all four section labels and the static filter state, takes the event's
     * param and search text and refreshes the header. It then marks the list fragment as a first,
     * filter-driven search before calling its doBusiness again.
     */
    @Subscribe
    public void onFilterRecommendEvent(MapChangeSearchCityEvent event) {
        if (event != null) {
            mFilterView.setRecommendOrderTv("");
            mFilterView.setBrandPriceTv("");
            mFilterView.setBandPosTv("");
            mFilterView.setPersonFilterTv("");
            sBandPosMap.clear();
            sRecommendSet.clear();
            sBrandPriceMap.clear();
            sPersonFilterMap.clear();
            mParam = event.param;
            mSearchText = event.searchText;
            updateDate();
            if (mSearchResultFragment != null) {
                ((SearchResultFragment)mSearchResultFragment).isFirst = true;
				((SearchResultFragment)mSearchResultFragment).mNeedFilterSearch=1;
                mSearchResultFragment.doBusiness();
            }
        }
    }

    /**
     * In hour-room mode, when DateUtils.needChangeDate reports the check-in as stale, both dates
     * are restored from the SearchZoneUtil statics. Empty or null dates fall back to the
     * SearchZoneUtil header dates. Both strings must then be at least five characters long for
     * substring(5).
     */
    public void updateDate() {
        if (CommonConstants.isHourRoom) {
            if (DateUtils.needChangeDate(mTimeZone, mCheckIn)) {
                mCheckIn = SearchZoneUtil.sCheckIn;
                mCheckOut = SearchZoneUtil.sCheckOut;
            }
        }


        if (TextUtils.isEmpty(mCheckIn)) {
            mCheckIn = SearchZoneUtil.getInstance().getHeadViewArriveDate();
        }
        if (TextUtils.isEmpty(mCheckOut)) {
            mCheckOut = SearchZoneUtil.getInstance().getHeadViewLeaveDate();
        }
        // Drops the first five characters and turns dashes into dots, so a date in yyyy-MM-dd form
        // becomes MM.dd.
        String target = mCheckIn.substring(5).replace("-", ".");
        if (CommonConstants.isHourRoom) {
            mDateTv.setText(target);
        } else {
            mDateTv.setText(MessageFormat.format("{0}\n{1}", target, mCheckOut.substring(5).replace("-", ".")));
        }
        mSearchTv.setText(mSearchText);
    }

    /**
     * Dismisses the shared filter pop, assuming a filter section was tapped earlier so that the
     * pop exists.
     */
    @Subscribe
    public void onDismissEvent(SearchDismissEvent e) {
        mPopupWindow.dismiss();
    }

    /**
     * This overload writes no TIME_ZONE, so initData falls back to 8.
     */
    public static void startActivityToSearchResult(Context mContext, String mCheckIn, String mCheckOut, int type, String param,
                                                   String searchText) {
        Intent intent = new Intent(mContext, SearchResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("CHECK_IN", mCheckIn);
        bundle.putString("CHECK_OUT", mCheckOut);
        bundle.putString("SEARCH_TEXT", searchText);
        bundle.putInt("TYPE", type);
        bundle.putString("PARAM", param);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    public static void startActivityToSearchResult(Context mContext, String mCheckIn, String mCheckOut, int type, String param,
                                                   String searchText, int timeZone) {
        Intent intent = new Intent(mContext, SearchResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("CHECK_IN", mCheckIn);
        bundle.putString("CHECK_OUT", mCheckOut);
        bundle.putString("SEARCH_TEXT", searchText);
        bundle.putInt("TYPE", type);
        bundle.putString("PARAM", param);
        bundle.putInt("TIME_ZONE", timeZone);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * Also carries a preset sort bean, which initView adds to sRecommendSet and shows as the sort
     * label.
     */
    public static void startActivityToSearchResult(Context mContext, String mCheckIn, String mCheckOut, int type, String param,
                                                   String searchText, FilterSortBean sortBean, int timeZone) {
        Intent intent = new Intent(mContext, SearchResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("CHECK_IN", mCheckIn);
        bundle.putString("CHECK_OUT", mCheckOut);
        bundle.putString("SEARCH_TEXT", searchText);
        bundle.putInt("TYPE", type);
        bundle.putInt("TIME_ZONE", timeZone);
        bundle.putString("PARAM", param);
        bundle.putParcelable("PRIORITY_RESULT", sortBean);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }


    /**
     * Also carries a FilterAreBean, which initData stores in mFilterAreaBean.
     */
    public static void startActivityToSearchResult(Context mContext, String mCheckIn, String mCheckOut, int type, String param,
                                                   String searchText, int timeZone, FilterAreBean filterAreBean) {
        Intent intent = new Intent(mContext, SearchResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("CHECK_IN", mCheckIn);
        bundle.putString("CHECK_OUT", mCheckOut);
        bundle.putString("SEARCH_TEXT", searchText);
        bundle.putInt("TYPE", type);
        bundle.putString("PARAM", param);
        bundle.putInt("TIME_ZONE", timeZone);
        bundle.putParcelable("FILTER_AREA", filterAreBean);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }


    /**
     * Asks for the location permission group under request code 10001, and the grant is delivered
     * to the method annotated with that same code.
     */
    public void dealDistance() {
        PermissionHelper.with(currentActivity).requestPermissions(PermissionConstants.getPermissions("android.permission-group.LOCATION"))
                .requestCode(10001).request();
    }

    /**
     * The annotation code must match the one in dealDistance. Once the grant arrives, the app-wide
     * location request starts.
     */
    @PermissionSuccess(requestCode = 10001)
    private void successRequest() {
        LyApp.getInstance().optLocation();
    }

}
