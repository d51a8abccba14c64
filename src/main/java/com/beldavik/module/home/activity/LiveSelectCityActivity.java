/*
 * Lets the user pick a destination from saved search history chips, or from hot cities on an
 * inland/foreign pager with an alphabetic side bar. initData stores the check-in/out dates,
 * initView wires views and registers for EventBus, and doBusiness asks the presenter for hot data,
 * which comes back in onGetNewHotData to build the pager and the two side-bar lists.
 * updateHistory, run on every resume and on each data load, reloads the chips and keeps a leading
 * "历史" index entry in both lists in step with whether history exists. Picking a chip or "all city"
 * posts a LiveCityListTypeEvent and closes the screen.
 */
package com.beldavik.module.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.constant.ECommCityListType;
import com.beldavik.model.SearchDestBean;
import com.beldavik.model.event.ScrollEvent;
import com.beldavik.model.event.TouchStrEvent;
import com.beldavik.model.play.PlaySeachKeyWordsBean;
import com.beldavik.module.app.event.LiveCityListTypeEvent;
import com.beldavik.module.destination.presenter.PlaySearchKeyWordsPresenter;
import com.beldavik.module.explore.adapter.HotSearchNewAdapter;
import com.beldavik.module.explore.util.SearchZoneUtil;
import com.beldavik.module.explore.widget.FlowHistoryView;
import com.beldavik.module.home.presenter.LiveSelelctCityPresenter;
import com.beldavik.module.home.view.ILiveSelelctCityView;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.SPUtils;
import com.beldavik.util.SideBarView;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.dialog.ConfirmDialog;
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

public class LiveSelectCityActivity extends MvpBaseActivity<ILiveSelelctCityView, LiveSelelctCityPresenter> implements ILiveSelelctCityView {


    private ArrayList<String> mHistoryNameList = new ArrayList<>();
    private NestedScrollView mScrollview;
    private FlowHistoryView mHistoryView;
    private CustomViewPager mHotViewPager;
    private SideBarView mSuperSideBar;
    private TextView mTvSideBarHint;
    private TextView mAllCity;
    /**
     * Titles handed to the pager adapter: both tabs, or the single empty title when only one page
     * should show.
     */
    private String[] mShownTabTitles;
    private String[] mTabTitles = {"国内", "国外"};
    private String[] mTabTitlesInland = {""};
    private MagicIndicator mMagIndicator1;
    private String mCheckIn;
    private String mCheckOut;
    /**
     * Selected pager page, 0 for inland and 1 for foreign; sent with each TouchStrEvent and
     * restored by setCurrentItem after a data load.
     */
    private int mCurrent = 0;
    /**
     * Per-tab side-bar indexes; onGetNewHotData replaces them with the presenter's lists, and they
     * may start with "历史".
     */
    private ArrayList<String> mInlandSideList = new ArrayList<>();
    private ArrayList<String> mForeignSideList = new ArrayList<>();

    @NonNull
    private FlowHistoryView.IListener getListener() {
        // Each stored entry is split on "##" into name, intentId, cityName, poiName, intentType,
        // with time zone at index 6; fewer than five fields keeps all defaults, and fewer than
        // seven keeps time zone 8. Example: "A##3##100##B##5" gives intentId 3, so the POI name
        // "B" is shown, with time zone 8. The fields used as numbers must parse, or valueOf
        // throws.
        return (position) -> {
            String intent = LiveSelelctCityPresenter.getPlayHistory().get(position);
            String[] split = intent.split("##");
            String name;
            String intentId = "0";
            String intentType = "0";
            name = "";
            String cityName = "0";
            String poiName = "";
            String timeZone = "8";
            if(split.length > 4){
                name = split[0];
                intentId = split[1];
                cityName = split[2];
                poiName = split[3];
                intentType = split[4];
            }
            if(split.length > 6){
                timeZone = split[6];
            }
            String cityOrPoiName = name;
            if("3".equals(intentId)){
                cityOrPoiName = poiName;
            }
            SearchZoneUtil.putPlaySearchCityHistory(Integer.valueOf(intentId),name,Long.valueOf(cityName),cityOrPoiName,Long.valueOf(intentType));
            // Arguments bind by position, so the saved bean's city comes from field 2, its type
            // from field 1 and its id from field 4.
            savePlayCityHistory(name, cityOrPoiName, cityName, Integer.valueOf(intentId), Long.valueOf(intentType),Integer.valueOf(timeZone));
            // The city value is passed in both long slots of the event; history is saved before
            // posting so the new pick is stored before the screen closes.
            EventBus.getDefault().post(new LiveCityListTypeEvent(intentId, Long.valueOf(cityName), cityOrPoiName,Long.valueOf(cityName),Integer.valueOf(timeZone)));
            onBackPressed();
        };
    }

    /**
     * Called only after the pager adapter is set, since the tab adapter and ViewPagerHelper.bind
     * read mHotViewPager to link page scrolling to the indicator.
     */
    private void initViewMagic(MagicIndicator indicator) {
        LetvCommonTabAdapter mAdapter = new LetvCommonTabAdapter() {
            @Override
            public int getNavigatorWidth() {
                // The tab strip spans three quarters of the screen, e.g. 810 px on a 1080 px wide
                // display.
                int screenWidth = UIsUtils.getScreenWidth() * 3 / 4;
                return screenWidth;
            }
        };
        mAdapter.setTextInCenter(true);
        mAdapter.setViewPager(mHotViewPager);
        mAdapter.setNormalColor(0xff555555);
        mAdapter.setSelectedColor(0xffffcb00);
        mAdapter.setTextSize(UIsUtils.spToPx(15));
        mAdapter.setLineYOffsetMode(LinePagerIndicator.Y_OFFSET_FROM_CONTENT);
        mAdapter.setLineYOffset(0);
        mAdapter.setLineWidth(SizeUtils.dp2px(30));
        mAdapter.setSelectedBold(true);
        mAdapter.setRoundRadius(SizeUtils.dp2px(4));
        mAdapter.setNoTitleClip(true);
        mAdapter.setTitleNotGradualChange(true);
        mAdapter.setRoundRadius(SizeUtils.dp2px(4));
        CommonNavigator mCommonNavigator = new CommonNavigator(currentActivity);
        mCommonNavigator.setAdapter(mAdapter);
        mCommonNavigator.setFollowTouch(false);
        mCommonNavigator.setSkimOver(false);
        mCommonNavigator.setCenter(true);
        indicator.setNavigator(mCommonNavigator);
        ViewPagerHelper.bind(indicator, mHotViewPager);
    }

    /**
     * Stores the pick under "PLAY_SEARCH_LIVE_CITY_HISTORY", the same key the delete dialog
     * removes; keyWord and cityName both take the display name.
     */
    private void savePlayCityHistory(String name, String cityOrPoiName, String cityId, int intentType, long cityName,int timeZone) {
        PlaySeachKeyWordsBean.PlaySeachKeyWordsPois playSeachKeyWordsPois = new PlaySeachKeyWordsBean.PlaySeachKeyWordsPois();
        playSeachKeyWordsPois.cityName = name;
        playSeachKeyWordsPois.keyWord = name;
        playSeachKeyWordsPois.city = Long.valueOf(cityId);
        playSeachKeyWordsPois.type = intentType;
        playSeachKeyWordsPois.poiName = cityOrPoiName;
        playSeachKeyWordsPois.id = cityName;
        playSeachKeyWordsPois.timeZone = timeZone;
        PlaySearchKeyWordsPresenter.savePlayHistory(playSeachKeyWordsPois, "PLAY_SEARCH_LIVE_CITY_HISTORY");
    }

    /**
     * Asks before wiping history; the "no" button carries the delete action and the "yes" button
     * only dismisses.
     */
    private void showDeleteTravelHistory() {
        ConfirmDialog mConfirmDialog = new ConfirmDialog(this);
        mConfirmDialog.setMessage(R.string.confirm_delete_now_history);
        mConfirmDialog.setConfirmLayoutBack(R.drawable.shape_ffffffff_corner_14);
        mConfirmDialog.setNoOnclickListener(R.string.schedule_delete_submit, () -> {
            // Clearing storage, the chips and both "历史" entries together keeps the side bar from
            // offering a jump to an empty section; only the current page's list is pushed to the
            // side bar.
            SPUtils.getInstance().remove("PLAY_SEARCH_LIVE_CITY_HISTORY");
            mHistoryView.setList(null);
            mInlandSideList.remove("历史");
            mForeignSideList.remove("历史");
            if(mHotViewPager.getCurrentItem() == 0){
                mSuperSideBar.setSourceDatas(mInlandSideList);
            }else {
                mSuperSideBar.setSourceDatas(mForeignSideList);
            }
        });
        mConfirmDialog.setYesOnclickListener(R.string.schedule_delete_cancel, null);
        mConfirmDialog.show();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_must_live_select_city;
    }

    @Override
    public void initData(Bundle bundle) {
        // The bundle must be non-null; start() always supplies one, and both dates go on to
        // HotSearchNewAdapter.
        mCheckIn = bundle.getString("CHECK_IN");
        mCheckOut = bundle.getString("CHECK_OUT");
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Registration here is paired with unregister in onDestroy so ScrollEvent deliveries stop
        // with the activity.
        EventBusUtils.register(this);
        titleBar.setCenterTextView("选择目的地");
        titleBar.setLeftImageResource(R.drawable.ic_close);
        titleBar.setBackgroundColor(ContextCompat.getColor(currentActivity, R.color.cFFF3F3F3));
        mHistoryView = (FlowHistoryView) findViewById(R.id.flowhistory_view);
        mHistoryView.setTitleSize(15);
        mScrollview = findView(R.id.scroll_view);
        mHistoryView.setFocusableInTouchMode(true);
        mHistoryView.requestFocus();
        // This later call overrides the size 15 set above, so chip titles end up at 12.
        mHistoryView.setTitleSize(12);
        mHistoryView.setTvBg(R.drawable.shape_ffffffff_corner_14);
        View view = mHistoryView.getCleanView();
        view.setVisibility(View.VISIBLE);
        // The clean view and the all-city text both route clicks to onWidgetClick, which
        // dispatches by view id.
        view.setOnClickListener(this);
        mMagIndicator1 = findView(R.id.hot_magic1);
        mHotViewPager = findView(R.id.hot_viewpager);
        mSuperSideBar = findViewById(R.id.super_side_bar);
        mTvSideBarHint = findViewById(R.id.super_tv_hint);
        mSuperSideBar.setmOnIndexPressedListener(new SideBarView.onIndexPressedListener() {
            @Override
            public void onIndexPressed(String letter) {
                mTvSideBarHint.setVisibility(View.VISIBLE);
                mTvSideBarHint.setText(letter);
                // "历史" is handled here because the history chips live in this activity; other
                // letters go to the page fragments with the current page index.
                if ("历史".equals(letter)) {
                    // Posting runs the scroll after pending layout, so the history view's screen
                    // position is current; the target is that position less 131dp.
                    mScrollview.post(new Runnable() {
                        @Override
                        public void run() {
                            int location[] = new int[2];
                            mHistoryView.getLocationOnScreen(location);
                            int y = location[1] - SizeUtils.dp2px(131);
                            mScrollview.scrollTo(0, y);
                        }
                    });
                } else {
                    EventBus.getDefault().post(new TouchStrEvent(letter, mCurrent));
                }
            }

            @Override
            public void onMotionEventEnd() {
                mTvSideBarHint.setVisibility(View.GONE);
            }
        });
        mHistoryView.setClickListener(getListener());
        mAllCity = (TextView) findViewById(R.id.all_city);
        mAllCity.setOnClickListener(this);
    }

    @Override
    public void doBusiness() {
        // Only starts the request; the presenter answers through onGetNewHotData or the progress
        // callbacks below.
        getPresenter().getPlayNewHotDatas();
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.clean_travel_tv:
                showDeleteTravelHistory();
                break;
            case R.id.all_city:
                // Zero ids, an empty name and time zone 8 mean no specific city was chosen.
                EventBus.getDefault().post(new LiveCityListTypeEvent("0", 0L, "", 0L, 8));
                onBackPressed();
                break;
        }
    }

    public static void start(Context context, String checkIn, String checkOut) {
        Intent intent = new Intent(context, LiveSelectCityActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("CHECK_IN", checkIn);
        bundle.putString("CHECK_OUT", checkOut);
        intent.putExtras(bundle);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.pop_enter_anim_350, 0);
    }

    @Override
    public void showProgress(int percent) {
        loading();
    }

    @Override
    public void onCompleted(int percent) {
        loadComplete();
    }

    @Override
    public void onError(Throwable e, int percent) {
        loadError(e);
    }

    @NonNull
    @Override
    public LiveSelelctCityPresenter createPresenter() {
        return new LiveSelelctCityPresenter(currentActivity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceiveTouch(ScrollEvent event) {
        if (event != null) {
            // 按事件给出的位置滚动，使 Tab 指示器停在该位置下方
            mScrollview.post(() -> {
                int location[] = new int[2];
                mMagIndicator1.getLocationOnScreen(location);
                // Scrolls by dy minus the indicator's bottom edge on screen, e.g. dy 900,
                // indicator top 300 and height 120 scroll 480 px down.
                mScrollview.scrollBy(0, (int) event.dy - location[1] - mMagIndicator1.getMeasuredHeight());
            });
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.pop_exit_anim_350);
    }

    @Override
    public void onGetNewHotData(SearchDestBean data, ArrayList<String> inLandCityIndexs, ArrayList<String> foreignCityIndexs) {
        // A null result leaves the screen as it was.
        if (data == null) {
            return;
        }
        // Refreshes mHistoryNameList first, since the "历史" insertion below depends on it.
        updateHistory();
        if(!mHistoryNameList.isEmpty()){
            inLandCityIndexs.add(0,"历史");
            foreignCityIndexs.add(0,"历史");
        }
        // These clear the old lists before the fields switch to the presenter's lists, so later
        // edits also change inLandCityIndexs.
        mInlandSideList.clear();
        mForeignSideList.clear();
        mInlandSideList = inLandCityIndexs;
        mForeignSideList = foreignCityIndexs;

        // If either region has no cities, one untitled page shows without the indicator and both
        // indexes are emptied; because of the shared reference, the side bar then gets an empty
        // list.
        if (data.getForeign() == null || data.getForeign().getCities() == null || data.getForeign().getCities().isEmpty()
                || data.getInland() == null || data.getInland().getCities() == null || data.getInland().getCities().isEmpty()) {
            mShownTabTitles = mTabTitlesInland;
            mMagIndicator1.setVisibility(View.GONE);
            mInlandSideList.clear();
            mForeignSideList.clear();
        } else {
            mShownTabTitles = mTabTitles;
            mMagIndicator1.setVisibility(View.VISIBLE);
        }
        HotSearchNewAdapter adapter = new HotSearchNewAdapter(getSupportFragmentManager(), mShownTabTitles, data, mCheckIn, mCheckOut, mHotViewPager, ECommCityListType.LIVE_CITY);
        mHotViewPager.setAdapter(adapter);
        // The listener swaps the side bar to the selected page's list and resizes the pager for
        // that page.
        mHotViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if(position == 0){
                    mSuperSideBar.setSourceDatas(mInlandSideList);
                }else {
                    mSuperSideBar.setSourceDatas(mForeignSideList);
                }
                mCurrent = position;
                mHotViewPager.resetHeight(position);
            }
        });
        mSuperSideBar.setSourceDatas(inLandCityIndexs);
        initViewMagic(mMagIndicator1);
        // Returns to the page that was selected before the reload.
        mHotViewPager.setCurrentItem(mCurrent);
    }

    /**
     * Rebuilds chip names from field 0 of each stored entry, then adds or removes "历史" at the
     * front of each list; a list that is empty stays empty, so the single-page case gets no side
     * bar. Only the list of the page in mCurrent is pushed to the side bar.
     */
    private void updateHistory(){
        mHistoryNameList.clear();
        for(int i = 0; i < LiveSelelctCityPresenter.getPlayHistory().size(); i++){
            String intent = LiveSelelctCityPresenter.getPlayHistory().get(i);
            String[] split = intent.split("##");
            mHistoryNameList.add(split[0]);
        }
        mHistoryView.setList(mHistoryNameList);
        if(mHistoryNameList.isEmpty()){
            if(mInlandSideList.contains("历史")) {
                mInlandSideList.remove("历史");
                if(mCurrent == 0){
                    mSuperSideBar.setSourceDatas(mInlandSideList);
                }
            }
            if(mForeignSideList.contains("历史")) {
                mForeignSideList.remove("历史");
                if(mCurrent == 1){
                    mSuperSideBar.setSourceDatas(mForeignSideList);
                }
            }
        }else {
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

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, when the side lists are still empty and only
        // the chips change.
        updateHistory();
    }
}
