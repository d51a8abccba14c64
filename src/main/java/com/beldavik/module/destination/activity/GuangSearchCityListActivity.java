/*
 * Shows a destination picker: it asks its presenter for hot destination data and builds one to two
 * pages in a pager, whose tabs are shown by two indicators (one in the scrolling content and one
 * pinned at the top). A side index bar either scrolls this screen to the history block or posts
 * the pressed label over EventBus together with the current page. Choosing a history entry, the
 * located city, or the first history entry through the search icon posts a CommonCityListTypeEvent
 * and closes the screen. History entries are "##"-separated strings read from
 * PlaySearchCityListPresenter and parsed again on every resume. The two side index lists are
 * shared by onGetNewHotData, updatePlayHistory and the page listener.
 */
package com.beldavik.module.destination.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import com.beldavik.LyApp;
import com.beldavik.R;
import com.beldavik.aspect.permission.PermissionFail;
import com.beldavik.aspect.permission.PermissionSuccess;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.constant.ActivityCode;
import com.beldavik.constant.ECommCityListType;
import com.beldavik.model.LocationBean;
import com.beldavik.model.LocationFailBean;
import com.beldavik.model.SearchDestBean;
import com.beldavik.model.event.ScrollEvent;
import com.beldavik.model.event.TouchStrEvent;
import com.beldavik.model.play.PlaySeachKeyWordsBean;
import com.beldavik.module.app.event.CommonCityListTypeEvent;
import com.beldavik.module.destination.presenter.PlaySearchCityListPresenter;
import com.beldavik.module.destination.presenter.PlaySearchKeyWordsPresenter;
import com.beldavik.module.destination.view.IPlaySearchCityListView;
import com.beldavik.module.explore.adapter.HotSearchNewAdapter;
import com.beldavik.module.explore.util.SearchZoneUtil;
import com.beldavik.module.explore.widget.FlowHistoryView;
import com.beldavik.module.explore.widget.HotPositionView;
import com.beldavik.util.CurrentCityManager;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.SideBarView;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.Utils;
import com.beldavik.view.magicindicator.LetvCommonTabAdapter;
import com.beldavik.view.magicindicator.MagicIndicator;
import com.beldavik.view.magicindicator.ViewPagerHelper;
import com.beldavik.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.beldavik.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.beldavik.view.viewpager.CustomViewPager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuangSearchCityListActivity extends MvpBaseActivity<IPlaySearchCityListView, PlaySearchCityListPresenter>
        implements IPlaySearchCityListView {

    private TextView mSearchTv;

    private FlowHistoryView mHistoryView;
    /**
     * Display names taken from the first "##" field of each stored history entry; rebuilt by
     * updatePlayHistory, and whether it is empty decides if the history label goes into the side
     * index lists.
     */
    private ArrayList<String> mHistoryNameList = new ArrayList<>();

    /**
     * Indicator inside the scrolling content; initViewMagic gives it the same setup as
     * mMagIndicator1, and both are bound to mHotViewPager.
     */
    private MagicIndicator mMagIndicator;
    private NestedScrollView mScrollview;
    private HotPositionView mHotPosView;
    /**
     * 滑动后出现在顶部的indicator
     */
    private MagicIndicator mMagIndicator1;
    /**
     * Three title sets for the pager; onGetNewHotData copies one of them into mTempTitles to match
     * the data it received.
     */
    private String[] mTabTitles = {"国内", "国外"};
    private String[] mTempTitles;
    private String[] mTabTitlesInland = {"国内"};
    private String[] mTabEmptyTitles = {""};
    private CustomViewPager mHotViewPager;
    /**
     * Reusable buffers for getLocationOnScreen: mLocation and mLocation2 are filled by
     * updateVisible, and mHistoryLoc and mHotLoc by the global layout listener.
     */
    private int[] mLocation = new int[2];
    private int[] mLocation2 = new int[2];
    private int[] mHistoryLoc = new int[2];
    private int[] mHotLoc = new int[2];
    private SideBarView mSuperSideBar;
    private TextView mTvSideBarHint;
    /**
     * Selected pager page, 0 for the first tab and 1 for the second; it is sent with each
     * TouchStrEvent and picks which side list updatePlayHistory hands to the side bar.
     */
    private int mCurrent = 0;
    /**
     * Side bar labels for each tab; onGetNewHotData replaces these references with the lists it is
     * given, so later edits change those same lists.
     */
    private ArrayList<String> mInlandSideList = new ArrayList();
    private ArrayList<String> mForeignSideList = new ArrayList();
    private String mCheckIn;
    private String mCheckOut;

    /**
     * Passed unchanged to HotSearchNewAdapter when the pages are built.
     */
    private ECommCityListType eCommCityListType = ECommCityListType.PlAY_CITY;

    /**
     * True only when the data has a foreign part; it picks the scroll formula in
     * onEventReceiveTouch and gates updateVisible.
     */
    private boolean isShowMagIndicator = true;

    @Override
    public void doBusiness() {
        // The result comes back through onGetNewHotData, or through onError and onCompleted.
        getPresenter().getPlayNewHotDatas();
    }

    @Override
    public void finish() {
        super.finish();
        // The enter animation is 0 and only the exit slide runs, which pairs with the enter
        // animation set in startActivityToNewHot.
        overridePendingTransition(0, R.anim.pop_exit_anim_350);
    }

    @Subscribe
    public void getLocation(LocationFailBean failBean) {
        // Same visible result as a refused location permission in failRequest.
        mHotPosView.failLocation();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // These keys match the ones startActivityToNewHot puts into the intent; both values are
        // later handed to HotSearchNewAdapter.
        mCheckIn = savedInstanceState.getString("CHECK_IN");
        mCheckOut = savedInstanceState.getString("CHECK_OUT");
    }

    @Override
    public void initView(Bundle bundle, View view) {
        // Needed for the @Subscribe methods to receive events; it is balanced by the unregister in
        // onDestroy.
        EventBusUtils.register(this);

        mSearchTv = findView(R.id.search_tv);
        mSearchTv.setMaxLines(1);

        mSearchTv.setHint("搜索目的地/景点/酒店");
        mSearchTv.setEllipsize(TextUtils.TruncateAt.END);
        ImageView mIvSearch = findView(R.id.search_iv);
        mIvSearch.setOnClickListener(this);
        //历史
        mHistoryView = (FlowHistoryView) findViewById(R.id.flowhistory_view);
        mHistoryView.setTitleSize(15);
        //scrollView
        mScrollview = (NestedScrollView) findView(R.id.scroll_view);
        mMagIndicator = (MagicIndicator) findView(R.id.hot_magic);
        mHotPosView = (HotPositionView) findView(R.id.hot_pos_view);

        // 使edittext 失去焦点
        mHistoryView.setFocusableInTouchMode(true);
        // requestFocus only works on a view that can take focus in touch mode, so the line above
        // must come first.
        mHistoryView.requestFocus();
        mHistoryView.setTitleSize(12);
        mHistoryView.setTvBg(R.drawable.shape_ffffffff_corner_14);

        mMagIndicator1 = (MagicIndicator) findView(R.id.hot_magic1);
        RelativeLayout mSearchLy = (RelativeLayout) findViewById(R.id.hotsearch_layout);

        mHotViewPager = findView(R.id.hot_viewpager);

        mSuperSideBar = findViewById(R.id.super_side_bar);
        mTvSideBarHint = findViewById(R.id.super_tv_hint);

        ImageView mCloseIv = findView(R.id.back);
        mCloseIv.setImageResource(R.drawable.ic_close);
        mCloseIv.setOnClickListener(this);

        mCloseIv.setPadding(SizeUtils.dp2px(16), SizeUtils.dp2px(10), SizeUtils.dp2px(16), SizeUtils.dp2px(10));

        // The hint view shows the pressed label while a finger is on the bar and is hidden again
        // when the motion ends.
        mSuperSideBar.setmOnIndexPressedListener(new SideBarView.onIndexPressedListener() {
            @Override
            public void onIndexPressed(String str) {
                mTvSideBarHint.setVisibility(TextView.VISIBLE);
                mTvSideBarHint.setText(str);
                // Only the history label is handled on this screen; every other label is posted
                // with mCurrent, so whatever listens for TouchStrEvent can tell which tab it
                // belongs to.
                if ("历史".equals(str)) {
                    // Posted to the scroll view's queue, so the history view's position is read
                    // when the runnable runs rather than during the touch callback.
                    mScrollview.post(new Runnable() {
                        public void run() {
                            // 滚动到历史列表，减去顶部的固定高度
                            int[] location = new int[2];
                            mHistoryView.getLocationOnScreen(location);
                            // 131dp is taken off so the history block lands below the fixed header
                            // rather than under it. For example, with history at 500px on screen
                            // and 131dp equal to 393px while unscrolled, the view scrolls to 107.
                            int orginHeight = SizeUtils.dp2px(131);
                            // The on-screen Y already reflects the current scroll, so adding
                            // getScrollY turns it into an offset within the scroll content before
                            // the header height is taken off.
                            int hisY = location[1] + mScrollview.getScrollY() - orginHeight;
                            mScrollview.scrollTo(0, hisY);
                        }
                    });

                } else {
                    EventBus.getDefault().post(new TouchStrEvent(str, mCurrent));
                }
            }

            @Override
            public void onMotionEventEnd() {
                mTvSideBarHint.setVisibility(TextView.GONE);
            }
        });

        mSearchTv.setOnClickListener(this);

        mHistoryView.setClickListener(getListener());

        // This runs on every layout pass of the search layout and records where the history view
        // and the inline indicator are on screen; the listener is never removed.
        mSearchLy.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mHistoryView.getLocationOnScreen(mHistoryLoc);
                mMagIndicator.getLocationOnScreen(mHotLoc);
            }
        });
        // A successful location arrives through getLocation(LocationBean) and a failure through
        // getLocation(LocationFailBean) or the permission callbacks below.
        mHotPosView.executeGpsEnableLogic();
        // Choosing the located city saves it to history as type 1 with id "-1" and the manager's
        // time zone and city id, posts type "1" with the manager's city id, then closes the
        // screen.
        mHotPosView.setLocListener(cityName -> {
            SearchZoneUtil.putSearchHistory(1, cityName, "-1", CurrentCityManager.getInstance().getTimeZone(), CurrentCityManager.getInstance().getCityId(), 2);
            EventBus.getDefault().post(new CommonCityListTypeEvent("1", CurrentCityManager.getInstance().getCityId(), cityName, CurrentCityManager.getInstance().getCityId()));
            onBackPressed();
        });
    }

    @NonNull
    private FlowHistoryView.IListener getListener() {
        return position -> {
            String historyName;

            String cityId;
            String type;
            String poiId;
            String poiName;
            String cityName;

            // 历史格式: cityName##type##cityId##poiName##poiId
            String[] aPlayHistory = PlaySearchCityListPresenter.getPlayHistory().get(position).split("##");
            // An entry needs at least five fields. Otherwise both names become empty and type and
            // ids fall back to "0", so the number parsing below still succeeds. Example:
            // "A##2##123##B##45" gives city A, type 2, city id 123, POI B, POI id 45.
            if (aPlayHistory.length > 4) {
                cityName = aPlayHistory[0];
                type = aPlayHistory[1];
                cityId = aPlayHistory[2];
                poiName = aPlayHistory[3];
                poiId = aPlayHistory[4];
            } else {
                cityName = "";
                poiName = "";
                poiId = "0";
                type = "0";
                cityId = "0";
            }

            // For type "3" the POI name becomes the returned keyword; every other type returns the
            // city name.
            if ("3".equals(type)) {
                historyName = poiName;
            } else {
                historyName = cityName;
            }
            // Integer.valueOf and Long.valueOf throw NumberFormatException if a stored field is
            // not numeric, and the tap is then not completed.
            SearchZoneUtil.putPlaySearchCityHistory(Integer.valueOf(type), cityName, Long.valueOf(cityId), historyName, Long.valueOf(poiId));

            // The same choice is also saved through PlaySearchKeyWordsPresenter under the
            // PLAY_SEARCH_CITY_HISTORY key.
            savePlayCityHistory(cityName, historyName, cityId, Integer.valueOf(type), Long.valueOf(poiId));

            //给页面伟返回关键字，
            EventBus.getDefault().post(new CommonCityListTypeEvent(type, Long.valueOf(cityId), historyName, Long.valueOf(cityId)));
            // Runs after the event is posted, so the screen receiving the keyword gets it before
            // this screen closes.
            onBackPressed();
        };
    }

    /**
     * keyWord is set to the city name while poiName gets the display name chosen by the caller;
     * cityCode must parse as a long.
     */
    void savePlayCityHistory(String cityName, String poiName, String cityCode, int type, long poiId) {
        PlaySeachKeyWordsBean.PlaySeachKeyWordsPois playKeyWorkBean = new PlaySeachKeyWordsBean.PlaySeachKeyWordsPois();
        playKeyWorkBean.cityName = cityName;
        playKeyWorkBean.keyWord = cityName;
        playKeyWorkBean.city = Long.valueOf(cityCode);
        playKeyWorkBean.type = type;
        playKeyWorkBean.poiName = poiName;
        playKeyWorkBean.id = poiId;
        PlaySearchKeyWordsPresenter.savePlayHistory(playKeyWorkBean, "PLAY_SEARCH_CITY_HISTORY");
    }

    @Override
    public void onCompleted(int actionId) {
        // Presenter callbacks are forwarded to the base activity's loading-state helpers.
        this.loadComplete();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onError(Throwable e, int actionId) {
        this.loadError(e);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceiveTouch(ScrollEvent scrollEvent) {
        // A null event is ignored; otherwise the scroll runs later on the scroll view's queue.
        if (scrollEvent != null)
            mScrollview.post(() -> {
                if (isShowMagIndicator) {
                    int[] location = new int[2];
                    mMagIndicator1.getLocationOnScreen(location);
                    // Moves the content so the point dy ends up just below the pinned indicator.
                    // Example: dy 900, indicator top 200 and height 100 give a scroll of 600px.
                    // With no pinned indicator, a fixed 81dp is subtracted instead.
                    int finalY = (int) scrollEvent.dy - location[1] - mMagIndicator1.getMeasuredHeight();
                    mScrollview.scrollBy(0, finalY);
                } else {
                    mScrollview.scrollBy(0, (int) scrollEvent.dy - SizeUtils.dp2px(81));
                }

            });
    }

    @Override
    public void onGetNewHotData(SearchDestBean datas, ArrayList<String> inlandhotdestinations, ArrayList<String> foreignhotdestinations) {
        // Null data leaves the screen as it was, with no pages and no side labels.
        if (datas == null)
            return;

        // This must run first so that mHistoryNameList is current when deciding below whether to
        // prepend the history label.
        updatePlayHistory();

        // The hot label is prepended first, so when history also exists the lists start with the
        // history label, then the hot label, then the other labels.
        if (datas.getInland() != null && datas.getInland().getHotDestinations() != null && !datas.getInland().getHotDestinations().isEmpty()) {
            inlandhotdestinations.add(0, "热门");
        }
        if (datas.getForeign() != null && datas.getForeign().getHotDestinations() != null && !datas.getForeign().getHotDestinations().isEmpty()) {
            foreignhotdestinations.add(0, "热门");
        }

        if (!mHistoryNameList.isEmpty()) {
            inlandhotdestinations.add(0, "历史");
            foreignhotdestinations.add(0, "历史");
        }
        // The old lists are emptied and then the fields take over the passed lists, so the page
        // listener and updatePlayHistory work on the new ones.
        mInlandSideList.clear();
        mForeignSideList.clear();
        mInlandSideList = inlandhotdestinations;
        mForeignSideList = foreignhotdestinations;
        // The titles are chosen in this order: two empty parts give a single blank tab, a foreign
        // part with cities or hot destinations gives two tabs, and anything else gives the first
        // tab alone.
        if (isAllEmpty(datas)) {
            //为空
            mTempTitles = mTabEmptyTitles;
            isShowMagIndicator = false;
            // Because the fields now refer to the passed lists, this also empties
            // inlandhotdestinations, which goes to the side bar below.
            mInlandSideList.clear();
            mForeignSideList.clear();
        } else if (datas.getForeign() != null && ((datas.getForeign().getCities() != null && !datas.getForeign().getCities().isEmpty())
                || (datas.getForeign().getHotDestinations() != null && !datas.getForeign().getHotDestinations().isEmpty()))) {
            // 有国外
            mTempTitles = mTabTitles;
            isShowMagIndicator = true;
        } else {
            //只有国内
            mTempTitles = mTabTitlesInland;
            isShowMagIndicator = false;
        }

        HotSearchNewAdapter hotSearchNewAdapter = new HotSearchNewAdapter(getSupportFragmentManager(), mTempTitles, datas, mCheckIn, mCheckOut, mHotViewPager,eCommCityListType);

        mHotViewPager.setAdapter(hotSearchNewAdapter);

        // When the page changes, the side bar switches to that tab's labels, mCurrent is updated,
        // and the pager height is reset for the new page.
        mHotViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    mSuperSideBar.setSourceDatas(mInlandSideList);
                } else {
                    mSuperSideBar.setSourceDatas(mForeignSideList);
                }
                mCurrent = position;
                mHotViewPager.resetHeight(position);
            }
        });
        // The first tab's labels are shown at first, matching page 0.
        mSuperSideBar.setSourceDatas(inlandhotdestinations);

        // Both indicators get the same tab adapter setup and are bound to one pager, so they
        // always show the same selection.
        initViewMagic(mMagIndicator1);
        initViewMagic(mMagIndicator);

        // Returns to the page that was last selected; it is 0 on the first load.
        mHotViewPager.setCurrentItem(mCurrent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // History is reloaded each time the screen comes back to the front, so the history block
        // and the side labels follow changes made elsewhere.
        updatePlayHistory();
    }

    /**
     * Rebuilds the history names, then keeps the history label in the side lists in step with
     * them. It is added only to lists that are not empty, so a screen with no data gets no labels,
     * and the side bar is refreshed only for the tab that is showing.
     */
    private void updatePlayHistory() {
        mHistoryNameList.clear();

        for (int i = 0; i < PlaySearchCityListPresenter.getPlayHistory().size(); i++) {
            String[] aHistory = PlaySearchCityListPresenter.getPlayHistory().get(i).split("##");
            // split always returns at least one element, so index 0 is there even for an entry
            // with no "##".
            mHistoryNameList.add(aHistory[0]);
        }
        mHistoryView.setList(mHistoryNameList);

        if (mHistoryNameList.isEmpty()) {
            if (mInlandSideList.contains("历史")) {
                mInlandSideList.remove("历史");
                if (mCurrent == 0)
                    mSuperSideBar.setSourceDatas(mInlandSideList);
            }
            if (mForeignSideList.contains("历史")) {
                mForeignSideList.remove("历史");
                if (mCurrent == 1)
                    mSuperSideBar.setSourceDatas(mForeignSideList);
            }
        } else {
            if (!mInlandSideList.isEmpty() && !mInlandSideList.contains("历史")) {
                mInlandSideList.add(0, "历史");
                if (mCurrent == 0)
                    mSuperSideBar.setSourceDatas(mInlandSideList);
            }
            if (!mForeignSideList.isEmpty() && !mForeignSideList.contains("历史")) {
                mForeignSideList.add(0, "历史");
                if (mCurrent == 1)
                    mSuperSideBar.setSourceDatas(mForeignSideList);
            }
        }
    }

    @Override
    public void onWidgetClick(View v) {
        // The search icon may return a history entry, the close icon hides the keyboard and
        // finishes, and the search text opens the full search screen.
        switch (v.getId()) {
            case R.id.search_iv:
                jumpToHistoryOrSearch();
                break;
            case R.id.back:
                Utils.hideInput(currentActivity);
                finish();
                break;
            case R.id.search_tv:
                PlaySearchActivity.startActivityToSearch(currentActivity, 1);
                break;
            default:
                break;
        }
    }

    /**
     * 有多条历史时返回第一条历史，否则跳到搜索
     */
    void jumpToHistoryOrSearch() {
        // Needs at least three fields. Example: "A##2##123" posts type "2", city id 123 and name
        // A, then closes the screen. With zero or one entry, the search screen opens instead.
        ArrayList<String> mHistoryLocationList = PlaySearchCityListPresenter.getPlayHistory();
        if (mHistoryLocationList == null || mHistoryLocationList.isEmpty()) {
            PlaySearchActivity.startActivityToSearch(currentActivity, 1);
        } else {
            if (mHistoryLocationList.size() > 1) {
                String[] aPlayHistory = mHistoryLocationList.get(0).split("##");

                if (aPlayHistory == null || aPlayHistory.length < 3) {
                    PlaySearchActivity.startActivityToSearch(currentActivity, 1);
                } else {
                    EventBus.getDefault().post(new CommonCityListTypeEvent(aPlayHistory[1], Long.valueOf(aPlayHistory[2]), aPlayHistory[0], Long.valueOf(aPlayHistory[2])));
                    onBackPressed();
                }

            } else {
                PlaySearchActivity.startActivityToSearch(currentActivity, 1);
            }

        }
    }

    private void initViewMagic(MagicIndicator magicIndicator) {
        LetvCommonTabAdapter commonTabAdapter = new LetvCommonTabAdapter() {
            @Override
            public int getNavigatorWidth() {
                // The tab area is three quarters of the screen width, for example 810px on a
                // screen 1080px wide.
                return UIsUtils.getScreenWidth() * 3 / 4;
            }
        };

        commonTabAdapter.setTextInCenter(true);
        commonTabAdapter.setViewPager(mHotViewPager);
        commonTabAdapter.setNormalColor(-11184811);
        commonTabAdapter.setSelectedColor(-13568);
        commonTabAdapter.setTextSize(UIsUtils.spToPx(15));
        commonTabAdapter.setLineYOffsetMode(LinePagerIndicator.Y_OFFSET_FROM_CONTENT);
        commonTabAdapter.setLineYOffset(0);
        commonTabAdapter.setLineWidth(SizeUtils.dp2px(30));

        commonTabAdapter.setSelectedBold(true);
        commonTabAdapter.setRoundRadius(SizeUtils.dp2px(4));

        commonTabAdapter.setNoTitleClip(true);
        commonTabAdapter.setTitleNotGradualChange(true);
        commonTabAdapter.setRoundRadius(SizeUtils.dp2px(4));

        CommonNavigator commonNavigator = new CommonNavigator(currentActivity);
        commonNavigator.setAdapter(commonTabAdapter);
        commonNavigator.setFollowTouch(false);
        commonNavigator.setSkimOver(false);
        commonNavigator.setCenter(true);

        magicIndicator.setNavigator(commonNavigator);
        // The navigator must be set before binding so the indicator follows the pager's scroll and
        // page changes.
        ViewPagerHelper.bind(magicIndicator, mHotViewPager);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_hot_search_new;
    }

    /**
     * The pinned indicator is hidden while the inline indicator is still below it on screen, and
     * also when both read 0, as before layout. Example: inline at 300 and pinned at 120 hides it;
     * inline at 100 shows it.
     */
    private void updateVisible() {
        if (isShowMagIndicator) {
            mMagIndicator.getLocationOnScreen(mLocation);
            mMagIndicator1.getLocationOnScreen(mLocation2);
            int mag1Y0 = mLocation[1];
            int mag2Y0 = mLocation2[1];
            if (mag1Y0 > mag2Y0 || (mag1Y0 == 0 && mag2Y0 == 0))
                mMagIndicator1.setVisibility(View.INVISIBLE);
            else
                mMagIndicator1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true for null data, for data with no parts, or when both parts exist and each has no
     * cities and no hot destinations. If only one part exists, the result is false even when that
     * part is empty.
     */
    private boolean isAllEmpty(SearchDestBean srcBean) {
        if (srcBean == null)
            return true;

        SearchDestBean.ForeignBean foreign = srcBean.getForeign();
        SearchDestBean.InlandBean inland = srcBean.getInland();
        if (foreign == null && inland == null)
            return true;
        if (foreign != null && (foreign.getCities() == null || foreign.getCities().isEmpty())
                && (foreign.getHotDestinations() == null || foreign.getHotDestinations().isEmpty())
                && inland != null && (inland.getCities() == null || inland.getCities().isEmpty())
                && (inland.getHotDestinations() == null || inland.getHotDestinations().isEmpty())) {
            return true;
        }
        return false;
    }


    @Override
    public void showProgress(int actionId) {
        loading();
    }

    @NonNull
    @Override
    public PlaySearchCityListPresenter createPresenter() {
        // The presenter is created with this activity and reports back through the
        // IPlaySearchCityListView methods.
        return new PlaySearchCityListPresenter(currentActivity);
    }

    @PermissionSuccess(requestCode = ActivityCode.PERMISSION_LOCATION)
    private void successRequest() {
        // When the location permission is granted, the app-wide location request starts; its
        // outcome arrives in the getLocation subscribers.
        LyApp.getInstance().optLocation();
    }

    @PermissionFail(requestCode = ActivityCode.PERMISSION_LOCATION)
    private void failRequest() {
        // On refusal, a toast is shown and the position view is put into its failed state.
        ToastUtils.showShort("请打开定位功能");
        mHotPosView.failLocation();
    }
    /**
     * context must be an Activity, because it is cast to one to set the enter animation; the two
     * dates travel as extras that initData reads.
     */
    public static void startActivityToNewHot(Context context, String mCheckIn, String mCheckOut) {
        Intent intent = new Intent(context, GuangSearchCityListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("CHECK_IN", mCheckIn);
        bundle.putString("CHECK_OUT", mCheckOut);
        intent.putExtras(bundle);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.pop_enter_anim_350, 0);
    }

    @Subscribe
    public void getLocation(LocationBean location) {
        mHotPosView.successLocation(location);
        getPresenter().getCurrentCity(location.cityName);
    }

}
