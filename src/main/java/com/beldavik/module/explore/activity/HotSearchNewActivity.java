/*
 * Runs the destination picker screen, which holds a search box, a current-location entry, up to
 * three recent history entries and a pager of hot destinations with domestic and foreign tabs and
 * an index side bar. doBusiness asks the presenter for hot data, and onGetHotData builds the
 * pager, both tab indicators and the side bar index lists. updateHistory runs on every resume and
 * again when data arrives, keeping the "历史" index entry in step with whether any history exists.
 * Side bar presses either scroll to the history block or post a TouchStrEvent for the pager pages,
 * and those pages post back a ScrollEvent to scroll the outer view. Location results arrive as
 * EventBus events and permission callbacks.
 */
package com.beldavik.module.explore.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import com.beldavik.LyApp;
import com.beldavik.R;
import com.beldavik.aspect.permission.PermissionFail;
import com.beldavik.aspect.permission.PermissionSuccess;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.constant.CommonConstants;
import com.beldavik.constant.ECommCityListType;
import com.beldavik.model.FilterAreBean;
import com.beldavik.model.FilterSortBean;
import com.beldavik.model.LocationBean;
import com.beldavik.model.LocationFailBean;
import com.beldavik.model.SearchDestBean;
import com.beldavik.model.SearchHistoryBean;
import com.beldavik.model.event.ScrollEvent;
import com.beldavik.model.event.TouchStrEvent;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.explore.adapter.HotSearchNewAdapter;
import com.beldavik.module.explore.presenter.HotSearchPresenter;
import com.beldavik.module.explore.util.SearchZoneUtil;
import com.beldavik.module.explore.view.IHotSearchView;
import com.beldavik.module.explore.widget.FlowHistoryView;
import com.beldavik.module.explore.widget.HotPositionView;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.CurrentCityManager;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SideBarView;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.Utils;
import com.beldavik.view.magicindicator.LetvCommonTabAdapter;
import com.beldavik.view.magicindicator.MagicIndicator;
import com.beldavik.view.magicindicator.ViewPagerHelper;
import com.beldavik.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.beldavik.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.beldavik.view.viewpager.CustomViewPager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class HotSearchNewActivity extends MvpBaseActivity<IHotSearchView, HotSearchPresenter> implements IHotSearchView {

    FlowHistoryView mHistoryView;
    NestedScrollView mScrollview;
    private HotPositionView mHotPosView;
    private SideBarView mSuperSideBar;
    TextView mTvSideBarHint;
    private CustomViewPager mHotViewPager;
    private MagicIndicator mMagIndicator1;
    private MagicIndicator mMagIndicator;
    /**
     * Display names of at most the first three click-history entries; whether it is empty decides
     * if "历史" belongs in the side bar lists.
     */
    private ArrayList<String> mHistoryNameList = new ArrayList<>();
    /**
     * True while a page-level loading (any type but 2) is showing, so showProgress does not stack
     * a type-2 HUD on top of it.
     */
    private boolean isLoading;
    private String[] mTabTitles = {"国内", "国外"};
    /**
     * Single blank title used when isCityEmpty is true, giving one page with the tab strip hidden.
     */
    private String[] mTabTitlesInland = {""};
    private int[] mHistoryLoc = new int[2];
    private int[] mHotLoc = new int[2];
    /**
     * Selected pager page, 0 for domestic and 1 for foreign; it picks which index list feeds the
     * side bar and is sent with each TouchStrEvent.
     */
    int mCurrent = 0;
    private String[] mShownTabTitles;
    /**
     * Both index lists stay empty until onGetHotData replaces them with the presenter's lists, so
     * updateHistory cannot add "历史" before hot data arrives.
     */
    private ArrayList<String> mInlandSideList = new ArrayList<>();
    private ArrayList<String> mForeignSideList = new ArrayList<>();
    private ECommCityListType mCommCityListType = ECommCityListType.HOTEL_CITY;

    /**
     * The context must be an Activity because of the cast below, otherwise a ClassCastException is
     * thrown after the activity has already been started.
     */
    public static void startActivityToNewHot(Context context, String checkInTime, String checkOutTime) {
        Intent intent = new Intent(context, HotSearchNewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("CHECK_IN", checkInTime);
        bundle.putString("CHECK_OUT", checkOutTime);
        intent.putExtras(bundle);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.pop_enter_anim_350, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on each resume so returning from a results or detail screen shows the entry
        // that was just clicked.
        updateHistory();
    }

    @Override
    public void initData(Bundle bundle) {
        bundle.getString("CHECK_IN");
        bundle.getString("CHECK_OUT");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_hot_search_new;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Paired with the unregister in onDestroy; needed for the ScrollEvent and location
        // subscribers below.
        EventBusUtils.register(this);
        ActivityUtils.finishActivity(SearchActivity.class);
        ActivityUtils.finishLastHotSearchActivity();
        TextView searchTv = findView(R.id.search_tv);
        searchTv.setMaxLines(1);
        searchTv.setHint("搜索目的地/景点/酒店");
        // valueOf("END") resolves to TruncateAt.END, so one-line hints are cut with an ellipsis at
        // the end.
        searchTv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        ImageView searchIv = findView(R.id.search_iv);
        searchIv.setOnClickListener(this);
        mHistoryView = findViewById(R.id.flowhistory_view);
        mHistoryView.setTitleSize(13);
        mScrollview = findView(R.id.scroll_view);
        mMagIndicator = findView(R.id.hot_magic);
        mHotPosView = findView(R.id.hot_pos_view);
        mHistoryView.setFocusableInTouchMode(true);
        mHistoryView.requestFocus();
        mHistoryView.setTvBg(R.drawable.shape_ffffffff_corner_16);
        mHistoryView.resetMargin(16);
        mMagIndicator1 = findView(R.id.hot_magic1);
        RelativeLayout layout = findViewById(R.id.hotsearch_layout);
        mHotViewPager = findView(R.id.hot_viewpager);
        mSuperSideBar = findViewById(R.id.super_side_bar);
        mTvSideBarHint = findViewById(R.id.super_tv_hint);
        ImageView mBack = findView(R.id.back);
        mBack.setImageResource(R.drawable.ic_close);
        mBack.setOnClickListener(this);
        mBack.setPadding(SizeUtils.dp2px(16), 0, SizeUtils.dp2px(16), 0);
        // A press shows the letter in the large hint, and the hint is hidden again when the touch
        // ends.
        mSuperSideBar.setmOnIndexPressedListener(new SideBarView.onIndexPressedListener() {
            @Override
            public void onIndexPressed(String text) {
                mTvSideBarHint.setVisibility(View.VISIBLE);
                mTvSideBarHint.setText(text);
                if ("历史".equals(text)) {
                    // Posted so the position is read after the pending layout pass rather than
                    // from stale coordinates.
                    mScrollview.post(() -> {
                        int[] location = new int[2];
                        mHistoryView.getLocationOnScreen(location);
                        // Scrolling by the view's screen y minus 131dp leaves the history block
                        // 131dp below the top; at 3x density with the view at y=900px that is
                        // 900-393=507px.
                        int y = location[1] - SizeUtils.dp2px(131);
                        mScrollview.scrollBy(0, y);
                    });
                } else {
                    //回调给中间viewpager处理
                    EventBus.getDefault().post(new TouchStrEvent(text, mCurrent));
                }
            }

            @Override
            public void onMotionEventEnd() {
                mTvSideBarHint.setVisibility(View.GONE);
            }
        });
        searchTv.setOnClickListener(this);
        // 设置点击事件
        mHistoryView.setClickListener(getListener());
        //记录历史区域和热门tab在屏幕上的位置
        layout.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            mHistoryView.getLocationOnScreen(mHistoryLoc);
            mMagIndicator.getLocationOnScreen(mHotLoc);
        });
        mHotPosView.executeGpsEnableLogic();
        // Tapping the current location stores the "nearby" history entry and opens results for the
        // current city sorted with code 2, named "距离优先".
        mHotPosView.setLocListener(name -> {
            SearchZoneUtil.putClickHistory(SearchHistoryBean.nearbyBean());
            FilterSortBean rankBean = new FilterSortBean();
            rankBean.setCode(2);
            rankBean.setName("距离优先");
            SearchResultActivity.startActivityToSearchResult(currentActivity, SearchZoneUtil.getInstance
                            ().getHeadViewArriveDate(), SearchZoneUtil.getInstance().getHeadViewLeaveDate(), 2, String
                            .valueOf(CurrentCityManager.getInstance().getCityId()), CurrentCityManager.getInstance()
                            .getCityName(),
                    rankBean, CurrentCityManager.getInstance().getTimeZone());
        });
    }

    /**
     * Builds one centered tab navigator bound to the shared pager; it is called for both
     * indicators, so both follow the same page and selection.
     */
    private void initViewMagic(MagicIndicator mInlandMag1) {
        LetvCommonTabAdapter letvCommonTabAdapter = new LetvCommonTabAdapter() {
            @Override
            public int getNavigatorWidth() {
                // Three quarters of the screen width, for example 1080px gives 810px.
                return UIsUtils.getScreenWidth() * 3 / 4;
            }
        };
        letvCommonTabAdapter.setTextInCenter(true);
        letvCommonTabAdapter.setViewPager(mHotViewPager);
        letvCommonTabAdapter.setNormalColor(ContextCompat.getColor(getApplicationContext(),
                R.color.black_level_one));
        letvCommonTabAdapter.setSelectedColor(0xFFFFCB00);
        letvCommonTabAdapter.setTextSize(UIsUtils.spToPx(16));
        letvCommonTabAdapter.setLineMeasureMode(LinePagerIndicator.MODE_EXACTLY);
        letvCommonTabAdapter.setLineWidth(SizeUtils.dp2px(30));
        letvCommonTabAdapter.setLineYOffsetMode(LinePagerIndicator.Y_OFFSET_FROM_CONTENT);
        letvCommonTabAdapter.setLineYOffset(0);
        letvCommonTabAdapter.setSelectedBold(true);
        letvCommonTabAdapter.setRoundRadius(SizeUtils.dp2px(4));
        letvCommonTabAdapter.setNoTitleClip(true);
        letvCommonTabAdapter.setTitleNotGradualChange(true);
        letvCommonTabAdapter.setRoundRadius(SizeUtils.dp2px(4));
        CommonNavigator mInlandCommonNavigator = new CommonNavigator(currentActivity);
        mInlandCommonNavigator.setAdapter(letvCommonTabAdapter);
        mInlandCommonNavigator.setFollowTouch(false);
        mInlandCommonNavigator.setSkimOver(false);
        mInlandCommonNavigator.setCenter(true);
        mInlandMag1.setNavigator(mInlandCommonNavigator);
        //viewpager和Indicator关联
        ViewPagerHelper.bind(mInlandMag1, mHotViewPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * Scrolls the outer view so the point event.dy lands just under the lower edge of
     * mMagIndicator1; with dy=1200, indicator top 300 and height 120 it scrolls by 780px.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceiveTouch(ScrollEvent event) {
        if (event != null) {
            mScrollview.post(() -> {
                int[] location = new int[2];
                mMagIndicator1.getLocationOnScreen(location);
                mScrollview.scrollBy(0, (int) event.dy - location[1] - mMagIndicator1.getMeasuredHeight());
            });
        }
    }

    /**
     * Rebuilds the history chips and then adds or removes the "历史" marker in both index lists,
     * pushing a changed list to the side bar only if it belongs to the visible tab.
     */
    private void updateHistory() {
        mHistoryNameList.clear();
        ArrayList<SearchHistoryBean> clickHistory = SearchZoneUtil.getClickHistory();

        // Only the first three entries are shown; the loop breaks at index 3.
        for (int i = 0; i < clickHistory.size(); i++) {
            if (i < 3) {
                mHistoryNameList.add(clickHistory.get(i).historyShowName);
            } else {
                break;
            }
        }
        mHistoryView.setList(mHistoryNameList);
        String history = getResources().getString(R.string.hot_history);
        // With no history, the marker is removed wherever it is present so the side bar offers no
        // jump to an empty block.
        if (mHistoryNameList.isEmpty()) {
            if (mInlandSideList.contains(history)) {
                mInlandSideList.remove(history);
                if (mCurrent == 0) {
                    mSuperSideBar.setSourceDatas(mInlandSideList);
                }
            }
            if (mForeignSideList.contains(history)) {
                mForeignSideList.remove(history);
                if (mCurrent == 1) {
                    mSuperSideBar.setSourceDatas(mForeignSideList);
                }
            }
        } else {
            // Non-empty checks skip the lists before hot data has loaded; onGetHotData inserts the
            // marker itself in that case.
            if (!mInlandSideList.isEmpty() && !mInlandSideList.contains(history)) {
                mInlandSideList.add(0, history);
                if (mCurrent == 0) {
                    mSuperSideBar.setSourceDatas(mInlandSideList);
                }
            }
            if (!mForeignSideList.isEmpty() && !mForeignSideList.contains(history)) {
                mForeignSideList.add(0, history);
                if (mCurrent == 1) {
                    mSuperSideBar.setSourceDatas(mForeignSideList);
                }
            }
        }
    }

    @Override
    public void doBusiness() {
        HotSearchPresenter mPresenter = getPresenter();
        // The result comes back through onGetHotData.
        mPresenter.getHotData();
    }

    @NonNull
    @Override
    public HotSearchPresenter createPresenter() {
        return new HotSearchPresenter(currentActivity);
    }

    @Override
    public void onError(Throwable ex, int type) {
        // Only the flag is reset; no message is shown here.
        isLoading = false;
    }

    @Override
    public void onCompleted(int type) {
        // Type 2 pairs with the HUD from showProgress, every other type with the page loading
        // view.
        if (type == 2) {
            dismissProgressHUD(type);
        } else {
            loadComplete();
        }
        isLoading = false;
    }

    @Override
    public void showProgress(int type) {
        if (type == 2) {
            // A HUD is not shown while a page-level loading is already visible.
            if (!isLoading) {
                showProgressHUD(type);
            }
        } else {
            this.loading();
            isLoading = true;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Exit animation that matches the enter animation used in startActivityToNewHot.
        overridePendingTransition(0, R.anim.pop_exit_anim_350);
    }

    @Override
    public void onWidgetClick(View v) {
        switch (v.getId()) {
            case R.id.search_iv:
            case R.id.search_tv:
                // The analytics call is wrapped so a JSON error is only logged and the search
                // screen still opens.
                try {
                    JSONObject attributes = new JSONObject();
                    attributes.put("search_entrance", "目的地页");
                    SensorsDataAPI.sharedInstance().track("searchButtonClick", attributes);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SenCheUtils.appClickCustomize("目的地选择页_点击输入框");
                SearchActivity.startActivityToSearch(currentActivity, SearchZoneUtil.getInstance().getHeadViewArriveDate(), SearchZoneUtil.getInstance()
                        .getHeadViewLeaveDate(), 1);

                break;
            case R.id.back:
                Utils.hideInput(currentActivity);
                // Closing returns to MainActivity via ActivityUtils.finishToActivity.
                ActivityUtils.finishToActivity(MainActivity.class, false, true);
            default:
                break;

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Utils.hideInput(currentActivity);
        ActivityUtils.finishToActivity(MainActivity.class, false, true);
    }

    /**
     * The chip index is used directly on the current click history, which lines up because the
     * chips are its first three entries in the same order.
     */
    @NonNull
    private FlowHistoryView.IListener getListener() {
        return index -> {
            // The chosen entry is stored again as a click.
            SearchHistoryBean clickBean = SearchZoneUtil.getClickHistory().get(index);
            SearchZoneUtil.putClickHistory(clickBean);
            // Location entries open search results, with an area filter added only when areaCode
            // is set; other entries open hotel detail.
            if (clickBean.isLocation) {
                // Integer.parseInt throws NumberFormatException if the entry id is not numeric.
                SearchZoneUtil.putSearchHistory(1, clickBean.showName, "-1", clickBean.timeZone, Integer.parseInt(clickBean
                                .id),
                        clickBean.searchType);
                if (TextUtils.isEmpty(clickBean.areaCode)) {
                    SearchResultActivity.startActivityToSearchResult(currentActivity, SearchZoneUtil.getInstance().getHeadViewArriveDate(), SearchZoneUtil
                                    .getInstance().getHeadViewLeaveDate(),
                            clickBean.searchType, clickBean.id, clickBean.showName,
                            clickBean.timeZone);
                } else {
                    FilterAreBean bean = new FilterAreBean();
                    bean.setAreaCode(clickBean.areaCode);
                    bean.setAreaType(clickBean.areaType);
                    SearchResultActivity.startActivityToSearchResult(currentActivity, SearchZoneUtil.getInstance().getHeadViewArriveDate(), SearchZoneUtil
                                    .getInstance().getHeadViewLeaveDate(),
                            clickBean.searchType, clickBean.id, clickBean.showName,
                            clickBean.timeZone, bean);
                }
            } else {
                SearchZoneUtil.putSearchHistory(2, clickBean.showName, clickBean.id, 8);
                HotelDetailActivity.startActivity(currentActivity, clickBean.id, SearchZoneUtil
                        .getInstance().getHeadViewArriveDate(), SearchZoneUtil.getInstance().getHeadViewLeaveDate());
            }
            SenCheUtils.appClickCustomize("目的地选择页_历史_点击历史城市");
            SensorsUtils.getInstance().updateOrderSourceName("目的地选择-历史记录");
        };
    }

    @Override
    public void onGetHotData(SearchDestBean searchDestBean, ArrayList<String> inlandSideList, ArrayList<String> foreignSideList) {
        if (searchDestBean != null) {
            // Run first so mHistoryNameList is current before deciding whether to insert "历史".
            updateHistory();
            if (searchDestBean.getInland() != null && searchDestBean.getInland().getHotDestinations() != null &&
                    !searchDestBean.getInland().getHotDestinations().isEmpty()) {
                // "热门" is inserted at 0 and "历史" later at 0 too, so a list of A, B becomes 历史, 热门,
                // A, B.
                inlandSideList.add(0, "热门");
            }
            if (searchDestBean.getForeign() != null && searchDestBean.getForeign().getHotDestinations() != null &&
                    !searchDestBean.getForeign().getHotDestinations().isEmpty()) {
                foreignSideList.add(0, "热门");
            }
            if (!mHistoryNameList.isEmpty()) {
                inlandSideList.add(0, "历史");
                foreignSideList.add(0, "历史");
            }

            // The old lists are emptied and then replaced by the presenter's lists, which the page
            // listener and updateHistory use from here on.
            mInlandSideList.clear();
            mForeignSideList.clear();
            mInlandSideList = inlandSideList;
            mForeignSideList = foreignSideList;
            boolean cityEmpty = isCityEmpty(searchDestBean);
            // With no data at all, or in hour-room mode, only one untitled page is shown and the
            // upper tab strip is hidden.
            if (cityEmpty) {
                mShownTabTitles = mTabTitlesInland;
                mMagIndicator1.setVisibility(View.GONE);
            } else {
                mShownTabTitles = mTabTitles;
                mMagIndicator1.setVisibility(View.VISIBLE);
            }
            HotSearchNewAdapter hotSearchNewAdapter = new HotSearchNewAdapter(getSupportFragmentManager(),
                    mShownTabTitles, searchDestBean,
                    SearchZoneUtil.getInstance().getHeadViewArriveDate(), SearchZoneUtil.getInstance().getHeadViewLeaveDate(), mHotViewPager,
                    mCommCityListType);
            mHotViewPager.setAdapter(hotSearchNewAdapter);
            // Each data delivery adds one more listener to the pager.
            mHotViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    if (position == 0) {
                        mSuperSideBar.setSourceDatas(mInlandSideList);
                    } else {
                        mSuperSideBar.setSourceDatas(mForeignSideList);
                    }

                    mCurrent = position;
                    // The pager's height is reset to the selected page's content.
                    mHotViewPager.resetHeight(position);
                    SenCheUtils.appClickCustomize("目的地选择页_点击Tab");
                }
            });
            // The side bar starts with the domestic list; selecting another page swaps it in
            // onPageSelected.
            mSuperSideBar.setSourceDatas(inlandSideList);

            initViewMagic(mMagIndicator1);
            initViewMagic(mMagIndicator);
            // Keeps the tab that was selected before the data was reloaded.
            mHotViewPager.setCurrentItem(mCurrent);
        }
    }

    /**
     * 返回判断国内国外数据是否存在（没有任何数据）
     *
     * @param searchDestBean
     * @return true：没有数据，隐藏国内国外tab。
     */
    private boolean isCityEmpty(SearchDestBean searchDestBean) {
        // Returns false as soon as any hot destination or city list in either region is non-empty;
        // for example, a foreign block with cities and an empty domestic block still shows both
        // tabs.
        if (searchDestBean == null) {
            return true;
        }
        //如果是钟点房。不显示国内国外的tab。
        if (CommonConstants.isHourRoom) {
            return true;
        }
        SearchDestBean.ForeignBean foreignBean = searchDestBean.getForeign();
        SearchDestBean.InlandBean inlandBean = searchDestBean.getInland();
        if (foreignBean == null && inlandBean == null) {
            return true;

        }
        if (foreignBean != null) {
            List<?> hotDestinations = foreignBean.getHotDestinations();
            List<?> cities = foreignBean.getCities();

            if (hotDestinations != null && !hotDestinations.isEmpty()) {
                return false;
            }

            if (cities != null && !cities.isEmpty()) {
                return false;
            }

        }

        if (inlandBean != null) {

            List<?> hotDestinations1 = inlandBean.getHotDestinations();

            if (hotDestinations1 != null && !hotDestinations1.isEmpty()) {
                return false;
            }

            List<?> cities1 = inlandBean.getCities();
            if (cities1 != null && !cities1.isEmpty()) {
                return false;
            }

            return true;
        }

        return true;
    }

    /**
     * Without a threadMode this runs on the posting thread; the presenter is asked for the current
     * city by the located city name.
     */
    @Subscribe
    public void getLocation(LocationBean locationBean) {
        mHotPosView.successLocation(locationBean);
        getPresenter().getCurrentCity(locationBean.cityName);
    }

    @Subscribe
    public void getLocation(LocationFailBean locationFailBean) {
        mHotPosView.failLocation();
    }

    /**
     * Request code 10001; the location result comes back as a LocationBean or LocationFailBean
     * event.
     */
    @PermissionSuccess(requestCode = 10001)
    private void successRequest() {
        LyApp.getInstance().optLocation();
    }

    @PermissionFail(requestCode = 10001)
    private void failRequest() {
        ToastUtils.showShort("请打开定位功能");
        mHotPosView.failLocation();
    }
}
