/*
 * Runs a city-picker screen with a search bar, up to three recent picks, a current-location entry,
 * a paged list of popular destinations (domestic and foreign tabs) and a side index bar. initData
 * keeps the check-in and check-out strings, initView wires the views and registers for EventBus,
 * and doBusiness asks the presenter for destination data, which comes back through onGetNewHotData
 * to build the pager, both tab strips and the index lists. Picking a city stores it in the click
 * history, posts a CommonCityListTypeEvent and closes the screen. Index taps, ScrollEvents from
 * the pages and onResume all feed the shared fields mCurrent, mInlandSideList, mForeignSideList
 * and isShowMagIndicator.
 */
package com.beldavik.module.home.activity;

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
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import com.beldavik.LyApp;
import com.beldavik.R;
import com.beldavik.aspect.permission.PermissionFail;
import com.beldavik.aspect.permission.PermissionSuccess;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.constant.ECommCityListType;
import com.beldavik.model.LocationBean;
import com.beldavik.model.LocationFailBean;
import com.beldavik.model.SearchDestBean;
import com.beldavik.model.SearchHistoryBean;
import com.beldavik.model.event.ScrollEvent;
import com.beldavik.model.event.TouchStrEvent;
import com.beldavik.module.app.event.CommonCityListTypeEvent;
import com.beldavik.module.destination.activity.PlaySearchActivity;
import com.beldavik.module.destination.presenter.PlaySearchCityListPresenter;
import com.beldavik.module.destination.view.IPlaySearchCityListView;
import com.beldavik.module.explore.activity.SearchActivity;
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
    private NestedScrollView mScrollview;
    private MagicIndicator mMagIndicator;
    private MagicIndicator mMagIndicator1;
    private CustomViewPager mHotViewPager;
    private SideBarView mSuperSideBar;
    private HotPositionView mHotPosView;
    private TextView mTvSideBarHint;
    private String mCheckIn;
    private String mCheckOut;
    /**
     * Set in onGetNewHotData to one of the three title arrays; its length sets how many pages the
     * adapter is given.
     */
    private String[] mShownTabTitles;
    /**
     * True while a full-page loading view is up; while set, showProgress skips the type-2 overlay
     * so two indicators never stack.
     */
    private boolean isLoading;
    /**
     * Display names of at most three history entries, each cut at the first "##"; whether it is
     * empty decides if the index bars carry "历史".
     */
    private ArrayList<String> mHistoryNameList = new ArrayList<>();
    private String[] mTabTitles = {"国内", "国外"};
    private String[] mTabTitlesInland = {"国内"};
    private String[] mTabEmptyTitles = {""};
    /**
     * Reused buffers for getLocationOnScreen, where index 1 holds the on-screen Y; mHistoryLoc and
     * mHotLoc are refreshed on every layout pass.
     */
    private int[] mLocation = new int[2];
    private int[] mLocation2 = new int[2];
    private int[] mHistoryLoc = new int[2];
    private int[] mHotLoc = new int[2];
    /**
     * Selected pager page: 0 uses the inland index list and anything else the foreign one; it is
     * also sent with every TouchStrEvent.
     */
    private int mCurrent = 0;
    /**
     * Index entries for the side bar, one list per tab; onGetNewHotData replaces both and
     * updatePlayHistory adds or removes their leading "历史".
     */
    private ArrayList<String> mInlandSideList = new ArrayList<>();
    private ArrayList<String> mForeignSideList = new ArrayList<>();
    private ECommCityListType eCommCityListType = ECommCityListType.GUANG_CITY;
    /**
     * True only when both tabs are shown; it picks the scroll formula in onEventReceiveTouch and
     * gates updateVisible.
     */
    private boolean isShowMagIndicator = true;

    @Override
    public int bindLayout() {
        return R.layout.activity_hot_search_new;
    }

    @Override
    @NonNull
    public PlaySearchCityListPresenter createPresenter() {
        return new PlaySearchCityListPresenter(currentActivity);
    }

    @Override
    public void initData(Bundle bundle) {
        // Keys match those written by startActivityToNewHot; a missing key leaves the field null,
        // which is passed on to the pager adapter as is.
        mCheckIn = bundle.getString("CHECK_IN");
        mCheckOut = bundle.getString("CHECK_OUT");
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Needed before any @Subscribe method can receive events; onDestroy undoes it.
        EventBusUtils.register(this);
        mSearchTv = findView(R.id.search_tv);
        mSearchTv.setMaxLines(1);
        mSearchTv.setHint("搜索目的地/关键词");
        // valueOf("END") resolves to TruncateAt.END, so long hints end with an ellipsis.
        mSearchTv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        ImageView iv = findView(R.id.search_iv);
        iv.setOnClickListener(this);

        mHistoryView = findViewById(R.id.flowhistory_view);
        mHistoryView.setTitleSize(15);
        mScrollview = findView(R.id.scroll_view);
        mMagIndicator = findView(R.id.hot_magic);
        mHotPosView = findView(R.id.hot_pos_view);
        mHistoryView.setFocusableInTouchMode(true);
        mHistoryView.requestFocus();
        mHistoryView.setTitleSize(12);
        mHistoryView.setTvBg(R.drawable.shape_ffffffff_corner_14);


        mMagIndicator1 = findView(R.id.hot_magic1);
        RelativeLayout rl = findViewById(R.id.hotsearch_layout);
        mHotViewPager = findView(R.id.hot_viewpager);

        mSuperSideBar = findViewById(R.id.super_side_bar);
        mTvSideBarHint = findViewById(R.id.super_tv_hint);
        ImageView backIv = findView(R.id.back);
        backIv.setImageResource(R.drawable.ic_close);
        backIv.setOnClickListener(this);
        backIv.setPadding(SizeUtils.dp2px(16), SizeUtils.dp2px(10), SizeUtils.dp2px(16), SizeUtils.dp2px(10));
        // "历史" scrolls this screen to the history block; any other key is handed to the current
        // page through a TouchStrEvent tagged with mCurrent.
        mSuperSideBar.setmOnIndexPressedListener(new SideBarView.onIndexPressedListener() {
            @Override
            public void onIndexPressed(String key) {
                mTvSideBarHint.setVisibility(View.VISIBLE);
                mTvSideBarHint.setText(key);
                if ("历史".equals(key)) {
                    // Posted so the position is read after pending layout has run.
                    mScrollview.post(new Runnable() {
                        @Override
                        public void run() {
                            int[] a = new int[2];
                            mHistoryView.getLocationOnScreen(a);
                            // scrollTo takes an absolute offset: history at screen Y 900px with a
                            // density of 3 gives 900 - 393 = 507.
                            int y = a[1] - SizeUtils.dp2px(131);
                            mScrollview.scrollTo(0, y);
                        }
                    });
                } else {
                    // 此处通知 mHotViewPager 或其子 Fragment 滑动至对应不同的下标位置
                    EventBus.getDefault().post(new TouchStrEvent(key, mCurrent));
                }
            }

            @Override
            public void onMotionEventEnd() {
                // The hint shows only while a finger is on the bar.
                mTvSideBarHint.setVisibility(View.GONE);
            }
        });
        mSearchTv.setOnClickListener(this);
        mHistoryView.setClickListener(getListener());
        // Fires on every layout pass and is never removed, so both saved positions follow the
        // current layout for the life of the screen.
        rl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mHistoryView.getLocationOnScreen(mHistoryLoc);
                mMagIndicator.getLocationOnScreen(mHotLoc);
            }
        });

        mHotPosView.executeGpsEnableLogic();

        // The entry is built from CurrentCityManager, not from the callback argument; the trailing
        // true marks the event as coming from the location row.
        mHotPosView.setLocListener(currentCity -> {
            SearchHistoryBean his = new SearchHistoryBean();
            his.searchType = 2;
            his.showName = CurrentCityManager.getInstance().getCityName();
            his.id = String.valueOf(CurrentCityManager.getInstance().getCityId());
            his.timeZone = CurrentCityManager.getInstance().getTimeZone();
            SearchZoneUtil.putClickGuangHistory(his);
            EventBus.getDefault().post(new CommonCityListTypeEvent(his.timeZone, CurrentCityManager.getInstance().getCityId(), his.showName, true));
            onBackPressed();
        });
    }

    @NonNull
    private FlowHistoryView.IListener getListener() {
        return pos -> {
            SearchHistoryBean his = SearchZoneUtil.getClickGuangHistory().get(pos);
            SearchZoneUtil.putClickGuangHistory(his);
            EventBus.getDefault().post(new CommonCityListTypeEvent(his.timeZone, Long.valueOf(his.id), his.showName));
            onBackPressed();
        };
    }

    /**
     * EventBus routes by parameter type, so this overload and the next each subscribe separately;
     * with the default thread mode they run on the posting thread.
     */
    @Subscribe
    public void getLocation(LocationFailBean bean) {
        mHotPosView.failLocation();
    }

    @Subscribe
    public void getLocation(LocationBean bean) {
        // The view is updated first, then the presenter resolves the city record for the located
        // name.
        mHotPosView.successLocation(bean);
        getPresenter().getCurrentCity(bean.cityName);
    }

    /**
     * 10001 pairs this handler with failRequest; the location result comes back as the
     * LocationBean or LocationFailBean events above.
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

    @Override
    public void doBusiness() {
        // Starts the destination load whose result arrives in onGetNewHotData.
        getPresenter().getPlayNewHotDatas();
    }

    /**
     * Builds a tab strip bound to mHotViewPager; called for both indicators, so either one can
     * switch pages and both follow the pager. Width is three quarters of the screen, e.g. 1080px
     * gives 810px.
     */
    private void initViewMagic(MagicIndicator magicIndicator) {
        LetvCommonTabAdapter adapter = new LetvCommonTabAdapter() {
            @Override
            public int getNavigatorWidth() {
                return UIsUtils.getScreenWidth() * 3 / 4;
            }
        };
        adapter.setTextInCenter(true);
        adapter.setViewPager(mHotViewPager);
        adapter.setNormalColor(ContextCompat.getColor(getApplicationContext(), R.color.black_level_one));
        adapter.setSelectedColor(0xffffcb00);
        adapter.setTextSize(UIsUtils.spToPx(15));
        adapter.setLineYOffsetMode(LinePagerIndicator.Y_OFFSET_FROM_CONTENT);
        adapter.setLineYOffset(0);
        adapter.setLineWidth(SizeUtils.dp2px(30));
        adapter.setSelectedBold(true);
        adapter.setRoundRadius(SizeUtils.dp2px(4));
        adapter.setNoTitleClip(true);
        adapter.setTitleNotGradualChange(true);
        adapter.setRoundRadius(SizeUtils.dp2px(4));
        CommonNavigator navigator = new CommonNavigator(currentActivity);
        navigator.setAdapter(adapter);
        navigator.setFollowTouch(false);
        navigator.setSkimOver(false);
        navigator.setCenter(true);
        magicIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(magicIndicator, mHotViewPager);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceiveTouch(ScrollEvent event) {
        if (event != null) {
            mScrollview.post(new Runnable() {
                @Override
                public void run() {
                    if (isShowMagIndicator) {
                        int[] location = new int[2];
                        mMagIndicator1.getLocationOnScreen(location);
                        mScrollview.scrollBy(0, (int) event.dy - location[1] - mMagIndicator1.getMeasuredHeight());
                    } else {
                        mScrollview.scrollBy(0, (int) event.dy - SizeUtils.dp2px(81));
                    }

                }
            });
        }
    }

    /**
     * Any city choice, including events posted by other screens, closes this picker.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCommonCityListTypeEvent(CommonCityListTypeEvent typeEvent) {
        onBackPressed();
    }

    @Override
    public void onWidgetClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Hides the keyboard before closing.
                Utils.hideInput(currentActivity);
                finish();
                break;
            case R.id.search_iv:
                handlePlayHistoryClick();
                break;
            case R.id.search_tv:
                // Uses the dates held by SearchZoneUtil, not mCheckIn and mCheckOut.
                SearchActivity.startActivityToSearch(currentActivity,
                        SearchZoneUtil.getInstance().getHeadViewArriveDate(),
                        SearchZoneUtil.getInstance().getHeadViewLeaveDate(), SearchActivity.HOME_GUANG);
                break;
            default:
                break;
        }
    }

    @Override
    public void showProgress(int type) {
        // Type 2 shows a progress overlay only if no full-page loading is active; any other type
        // shows the full-page loading and marks it.
        if (type == 2) {
            if (!isLoading) {
                showProgressHUD(type);
            }
        } else {
            loading();
            isLoading = true;
        }
    }

    @Override
    public void onCompleted(int type) {
        if (type == 2) {
            dismissProgressHUD(type);
        } else {
            loadComplete();
        }
        // Cleared for both types, so a finished overlay also ends the full-page state.
        isLoading = false;
    }

    @Override
    public void onError(Throwable th, int type) {
        loadError(th);
        isLoading = false;
    }

    /**
     * 最新版热门搜索
     */
    @Override
    public void onGetNewHotData(SearchDestBean bean, ArrayList<String> inland_list, ArrayList<String> foreign_list) {
        // A null bean leaves the whole screen as it was.
        if (bean != null) {
            // 历史取前3
            updatePlayHistory();

            if (bean.getInland() != null && bean.getInland().getHotDestinations() != null && !bean.getInland().getHotDestinations().isEmpty()) {
                // "热门" goes in before "历史", so both end up in front, e.g. [A, B] becomes [热门, A,
                // B] and then [历史, 热门, A, B].
                inland_list.add(0, "热门");
            }
            if (bean.getForeign() != null && bean.getForeign().getHotDestinations() != null && !bean.getForeign().getHotDestinations().isEmpty()) {
                foreign_list.add(0, "热门");
            }
            if(!mHistoryNameList.isEmpty()){
                inland_list.add(0, "历史");
                foreign_list.add(0, "历史");
            }

            // The old lists are cleared, then replaced by the presenter's lists, which the index
            // bar uses from here on.
            mInlandSideList.clear();
            mForeignSideList.clear();
            mInlandSideList = inland_list;
            mForeignSideList = foreign_list;

            // Three layouts: nothing anywhere gives one blank tab with no sticky strip and no
            // index; no foreign data gives only the domestic tab; otherwise both tabs and the
            // sticky strip are active.
            if (isAllEmpty(bean)) {
                mMagIndicator1.setVisibility(View.GONE);
                mShownTabTitles = mTabEmptyTitles;
                isShowMagIndicator = false;
                mInlandSideList.clear();
                mForeignSideList.clear();
            } else {
                if (bean.getForeign() == null || ((bean.getForeign().getCities() == null || bean.getForeign().getCities().isEmpty())
                        && (bean.getForeign().getHotDestinations() == null || bean.getForeign().getHotDestinations().isEmpty()))) {
                    mShownTabTitles = mTabTitlesInland;
                    mMagIndicator1.setVisibility(View.VISIBLE);
                    isShowMagIndicator = false;
                } else {
                    mShownTabTitles = mTabTitles;
                    mMagIndicator1.setVisibility(View.VISIBLE);
                    isShowMagIndicator = true;
                }
            }

            HotSearchNewAdapter adapter = new HotSearchNewAdapter(getSupportFragmentManager(), mShownTabTitles, bean, mCheckIn, mCheckOut, mHotViewPager, eCommCityListType);
            mHotViewPager.setAdapter(adapter);
            // Swaps the index bar to the chosen tab's list and resizes the pager to that page; a
            // listener is added on every call of this method.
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

            // The first index shown is always the inland list, whatever page is current.
            mSuperSideBar.setSourceDatas(inland_list);

            // Strips are built after the adapter is set so they read its titles; setCurrentItem
            // then restores the page kept in mCurrent.
            initViewMagic(mMagIndicator1);
            initViewMagic(mMagIndicator);
            mHotViewPager.setCurrentItem(mCurrent);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Exit animation that pairs with the enter animation set in startActivityToNewHot.
        overridePendingTransition(0, R.anim.pop_exit_anim_350);
    }

    /**
     * True for a null bean, when both parts are null, or when both exist with no cities and no
     * popular destinations. If exactly one part is null it returns false even when the other is
     * empty.
     */
    private boolean isAllEmpty(SearchDestBean bean) {
        if (bean == null) {
            return true;
        }
        SearchDestBean.ForeignBean foreignBean = bean.getForeign();
        SearchDestBean.InlandBean inlandBean = bean.getInland();
        if (foreignBean == null && inlandBean == null) {
            return true;
        }
        if (foreignBean == null || inlandBean == null) {
            return false;
        }
        boolean isCitiesEmpty = foreignBean.getCities() == null || foreignBean.getCities().isEmpty();
        boolean isHotdestiEmpty = foreignBean.getHotDestinations() == null || foreignBean.getHotDestinations().isEmpty();
        if (!isCitiesEmpty || !isHotdestiEmpty) {
            return false;
        }
        isCitiesEmpty = inlandBean.getCities() == null || inlandBean.getCities().isEmpty();
        isHotdestiEmpty = inlandBean.getHotDestinations() == null || inlandBean.getHotDestinations().isEmpty();
        return isCitiesEmpty && isHotdestiEmpty;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads history on every return, so picks made on other screens appear.
        updatePlayHistory();
    }

    /**
     * Takes at most the first three entries (both branches loop over min(3, size)), skips blank
     * names and keeps the text before the first "##", so "A##B" gives "A".
     */
    private void updatePlayHistory() {
        mHistoryNameList.clear();
        ArrayList<SearchHistoryBean> history = SearchZoneUtil.getClickGuangHistory();
        if (history.size() >= 3) {
            for (int i = 0; i < 3; i++) {
                if (!TextUtils.isEmpty(history.get(i).showName)) {
                    String[] nameParts = history.get(i).showName.split("##");
                    mHistoryNameList.add(nameParts[0]);
                }
            }
        } else {
            for (int i = 0; i < history.size(); i++) {
                if (!TextUtils.isEmpty(history.get(i).showName)) {
                    String[] nameParts = history.get(i).showName.split("##");
                    mHistoryNameList.add(nameParts[0]);
                }
            }
        }
        mHistoryView.setList(mHistoryNameList);
        // Keeps the leading "历史" index in step with the history: removed when there is none, added
        // to non-empty lists that lack it. The bar is redrawn only for the list of the current
        // page.
        if(mHistoryNameList.isEmpty()){
            if(mInlandSideList.contains("历史")){
                mInlandSideList.remove("历史");
                if(mCurrent == 0){
                    mSuperSideBar.setSourceDatas(mInlandSideList);
                }
            }
            if(mForeignSideList.contains("历史")){
                mForeignSideList.remove("历史");
                if(mCurrent == 1){
                    mSuperSideBar.setSourceDatas(mForeignSideList);
                }
            }
        }else{
            // Empty lists are skipped, so the all-empty layout gets no index.
            if(!mInlandSideList.isEmpty() && !mInlandSideList.contains("历史")){
                mInlandSideList.add(0,"历史");
                if(mCurrent == 0){
                    mSuperSideBar.setSourceDatas(mInlandSideList);
                }
            }
            if(!mForeignSideList.isEmpty() && !mForeignSideList.contains("历史")){
                mForeignSideList.add(0,"历史");
                if(mCurrent == 1){
                    mSuperSideBar.setSourceDatas(mForeignSideList);
                }
            }
        }
    }


    /**
     * context must be an Activity because of the cast for the enter animation; any other Context
     * throws ClassCastException after the start.
     */
    public static void startActivityToNewHot(Context context, String checkIn, String checkOut) {
        Intent intent = new Intent(context, GuangSearchCityListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("CHECK_IN", checkIn);
        bundle.putString("CHECK_OUT", checkOut);
        intent.putExtras(bundle);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.pop_enter_anim_350, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        EventBusUtils.unregister(this);
    }

    /**
     * Entries are split on "##" and read as name, time zone and id at indexes 0 to 2; the id fills
     * both id slots of the event. Only when there is more than one entry and the first has at
     * least three parts does it post and close; otherwise it opens PlaySearchActivity with mode 1.
     */
    void handlePlayHistoryClick() {
        ArrayList<String> his = PlaySearchCityListPresenter.getPlayHistory();
        if (his == null || his.isEmpty()) {
            PlaySearchActivity.startActivityToSearch(currentActivity, 1);
        } else if (his.size() > 1) {
            String[] history = his.get(0).split("##");
            if (history != null && history.length >= 3) {
                EventBus.getDefault().post(new CommonCityListTypeEvent(history[1], Long.valueOf(history[2]), history[0], Long.valueOf(history[2])));
                onBackPressed();
            } else {
                PlaySearchActivity.startActivityToSearch(currentActivity, 1);
            }
        } else {
            PlaySearchActivity.startActivityToSearch(currentActivity, 1);
        }
    }

    // 根据两个指示器在屏幕上的位置切换吸顶指示器的显示
    private void updateVisible(){
        // Only applies with two tabs. The sticky strip shows once the in-page strip is at or above
        // it, e.g. Y 100 against 150; both at 0 means nothing is laid out yet, so it stays hidden.
        if(isShowMagIndicator){
            mMagIndicator.getLocationOnScreen(mLocation);
            mMagIndicator1.getLocationOnScreen(mLocation2);
            if (mLocation[1] <= mLocation2[1] &&
                    (mLocation[1] != 0 || mLocation2[1] != 0)) {
                mMagIndicator1.setVisibility(View.VISIBLE);
            } else {
                mMagIndicator1.setVisibility(View.INVISIBLE);
            }
        }
    }
}
