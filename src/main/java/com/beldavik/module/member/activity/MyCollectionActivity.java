/*
 * Runs the collection screen: a pager with four fragment tabs, a tab indicator, a
 * check-in/check-out date bar tied to the first tab, and a title-bar button that puts the current
 * fragment into a manage mode with a bottom delete bar. initView wires the views, reads the stored
 * dates and city time zone, and registers with the event bus, which stays registered until
 * onDestroy. Page changes, the title button and bus events all lead into processManageView or
 * toggleManageMode. These share the isShow flag and keep the bottom bar, the button text and the
 * tab-click lock in step. New dates arrive as a CalendarChangeEvent and are redrawn by
 * showCheckInAndOutTime.
 */
package com.beldavik.module.member.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.CollectListBean;
import com.beldavik.model.event.SubscribeCollectEvent;
import com.beldavik.model.room_type.DateRoomBean;
import com.beldavik.module.explore.event.CalendarChangeEvent;
import com.beldavik.module.explore.util.SearchZoneUtil;
import com.beldavik.module.member.adapter.CollectionPagerAdapter;
import com.beldavik.module.member.event.CollectNoDateEvent;
import com.beldavik.module.member.event.CountryUpdateEvent;
import com.beldavik.module.member.event.DataFillEvent;
import com.beldavik.module.member.presenter.CollectionListPresenter;
import com.beldavik.module.member.view.ICollectionListView;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.CurrentCityManager;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.WeakHandler;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.magicindicator.LetvCommonTabAdapter;
import com.beldavik.view.magicindicator.MagicIndicator;
import com.beldavik.view.magicindicator.ViewPagerHelper;
import com.beldavik.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.beldavik.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.beldavik.view.pricecalendar.hotel.HotelCalendarDialog;
import com.beldavik.view.viewpager.ScrollCustomViewPager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCollectionActivity extends MvpBaseActivity<ICollectionListView, CollectionListPresenter> implements SuperRecyclerView.LoadingListener, ICollectionListView {
    private LinearLayout mBottomLayoutLl;
    private RelativeLayout mDeleteRl;
    private ScrollCustomViewPager mCollectionVp;
    private MagicIndicator mTopIndicatorMi;
    private RelativeLayout mTopDateRl;
    private TextView mCheckInDateTv,mLeaveDateTv,mCheckInDaysTv;
    private  CollectionPagerAdapter mAdapter;
    private  View mBottomShadowView;
    /**
     * True only while the bottom delete bar is showing. toggleManageMode flips it, and both
     * showManageView and hideManageView reset it to false.
     */
    private  boolean isShow = false;
    private   TextView mCheckInDateTagTv,mLeaveDateTagTv;
    /**
     * Array order fixes the page indexes handed to the pager adapter: index 0, the hotel tab, is
     * the only page that can show the date bar.
     */
    private String[] mTabTitles = {"酒店", "玩乐", "攻略", "伴手礼"};
    private LetvCommonTabAdapter mTabAdapter;
    private static final String CHECK_IN = "入住";
    /**
     * One-based initial tab: the pager opens at mUseState - 1, so the default 1 opens page 0.
     */
    private int mUseState = 1;
    /**
     * Index of the selected page, updated in onPageSelected. It picks the fragment for manage,
     * delete and DataFillEvent handling.
     */
    private int mCurrentPage = 0;
    private static final String CHECK_OUT = "离店";
    /**
     * City time zone used for every date parse and for the "today" comparisons in
     * showCheckInAndOutTime.
     */
    private int mTimeZone;
    private String mCheckIn;
    private String mCheckOut;
    /**
     * Country code as a decimal string from CountryUpdateEvent. Until one arrives it is null, and
     * the calendar receives 1 instead.
     */
    private String mCountry;


    /**
     * Sends no extras. All starting state comes from shared singletons read in initView.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MyCollectionActivity.class);
        context.startActivity(intent);
    }

    @Override
    @NonNull
    public CollectionListPresenter createPresenter() {
        return new CollectionListPresenter(currentActivity);
    }

    @Override
    public void initView(Bundle outState, View view) {
        // Paired with the unregister in onDestroy. The @Subscribe handlers below only fire between
        // these two calls.
        EventBusUtils.register(this);
        titleBar.setCenterTextView(getResources().getString(R.string.member_mycollect_tip));
        titleBar.setRightTextView(getResources().getString(R.string.manage));
        // The manage button starts hidden. processManageView shows it once the current page
        // reports data.
        titleBar.getRightTextView().setVisibility(View.GONE);
        titleBar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsUtils.appClick("我的收藏","管理");
                toggleManageMode();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mDeleteRl = (RelativeLayout) findView(R.id.rl_delete);
        mDeleteRl.setOnClickListener(this);
        mBottomShadowView = findView(R.id.view_split_line);
        mBottomLayoutLl = findView(R.id.rl_bottom_Layout);
        mTopDateRl = findView(R.id.rl_top_date);

        mCollectionVp = findView(R.id.vp_collection);
        // Paging starts with this flag off. toggleManageMode sets it true on entering manage mode
        // and false on leaving.
        mCollectionVp.setScrollble(false);
        mAdapter =
                new CollectionPagerAdapter(getSupportFragmentManager(), mTabTitles);
        mCollectionVp.setAdapter(mAdapter);
        // With four pages, a limit of 3 on each side keeps every tab's fragment alive, so
        // switching tabs does not rebuild them.
        mCollectionVp.setOffscreenPageLimit(3);
        mTopIndicatorMi = (MagicIndicator) findViewById(R.id.mv_tabs_container);
        initViewMagic(mTopIndicatorMi, mCollectionVp);
        mCollectionVp.setCurrentItem(mUseState - 1);
        // mCurrentPage is still 0 here, so the date bar always starts visible.
        if (mCurrentPage == 0){
            mTopDateRl.setVisibility(View.VISIBLE);
        }else {
            mTopDateRl.setVisibility(View.GONE);
        }

        mTopDateRl.setOnClickListener(this);
        // Dates and zone come from the shared search state, so the bar opens with whatever dates
        // the search last held.
        mTimeZone= CurrentCityManager.getInstance().getTimeZone();
        mCheckIn= SearchZoneUtil.getInstance().getHeadViewArriveDate();
        mCheckOut=SearchZoneUtil.getInstance().getHeadViewLeaveDate();
        mCheckInDateTv = findView(R.id.check_in_date_tv);
        mLeaveDateTv = findView(R.id.leave_date_tv);
        mCheckInDateTagTv = findViewById(R.id.checkin_date_tag_tv);
        mLeaveDateTagTv = findViewById(R.id.leave_date_tag_tv);
        mCheckInDaysTv = findViewById(R.id.check_in_days_tv);
        int days = TimeUtils.daysBetween(mCheckIn,mCheckOut);
        String des =getResources().getString(R.string.date_pick_days,days);
        SpannableString str =new  SpannableString(des);
        // Bold runs from index 1 up to, but not including, the last character, so the first and
        // last characters stay plain. For a 4-character text, indexes 1 and 2 are bold.
        str.setSpan(new StyleSpan(Typeface.BOLD),1,str.length()-1,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // This first fill shows the stored date strings as they are. showCheckInAndOutTime later
        // swaps in month/day text and weekday tags.
        mCheckInDateTv.setText(mCheckIn);
        mLeaveDateTv.setText(mCheckOut);
        mCheckInDaysTv.setText(str);
        mCollectionVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;
                // Leaving a tab first ends manage mode in the adapter. The new page's isShowManage
                // then decides whether the manage button appears.
                mAdapter.stopManage();
                if (mAdapter.getFragmentAtPosition(position) != null) {
                    processManageView(mAdapter.getFragmentAtPosition(position).isShowManage());
                }
                // The date bar shows only on page 0, and only when that fragment holds at least
                // one hotel item.
                if (mCurrentPage == 0 && mAdapter.getFragmentAtPosition(position).getHotelCollectionSize()>0){
                    mTopDateRl.setVisibility(View.VISIBLE);
                }else {
                    mTopDateRl.setVisibility(View.GONE);
                }

                SensorsUtils.appClick("我的收藏","Tab"+mAdapter.getPageTitle(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        EventBusUtils.post(new SubscribeCollectEvent(0));
    }

    public void processManageView(boolean isShowView) {
        // Tab clicks are unlocked in both branches, because both end outside manage mode.
        mTabAdapter.setNoClickChange(false);
        if (isShowView) {
            showManageView();
        } else {
            hideManageView();
        }

    }
    /**
     * Styles the tab adapter, places it in a centred CommonNavigator, and binds the indicator to
     * the pager so the selected tab follows page changes.
     */
    private void initViewMagic(final MagicIndicator magicIndicator, ViewPager viewPager) {
        mTabAdapter = new LetvCommonTabAdapter() {
            @Override
            public int getNavigatorWidth() {
                return UIsUtils.getScreenWidth();
            }
        };
        mTabAdapter.setTextInCenter(true);
        mTabAdapter.setViewPager(viewPager);
        // Opaque ARGB colours: grey for normal tabs, yellow for the selected tab.
        mTabAdapter.setNormalColor(0xff555555);
        mTabAdapter.setSelectedColor(0xffffcb00);
        mTabAdapter.setTextSize(UIsUtils.spToPx(15));
        mTabAdapter.setLineYOffsetMode(LinePagerIndicator.Y_OFFSET_FROM_CONTENT);
        mTabAdapter.setLineYOffset(0);
        mTabAdapter.setLineMeasureMode(LinePagerIndicator.MODE_EXACTLY);
        mTabAdapter.setLineWidth(SizeUtils.dp2px(30));
        mTabAdapter.setShadowLayer(false);
        mTabAdapter.setSelectedBold(true);
        mTabAdapter.setNoTitleClip(true);
        mTabAdapter.setTextSize(UIsUtils.dipToPx(15));
        mTabAdapter.setTitleNotGradualChange(true);

        mTabAdapter.setRoundRadius(SizeUtils.dp2px(4));

        CommonNavigator commonNavigator = new CommonNavigator(MyCollectionActivity.this);
        commonNavigator.setAdapter(mTabAdapter);
        // Indicator movement is not tied to touch scrolling, and tabs are centred in the
        // full-screen-width navigator.
        commonNavigator.setFollowTouch(false);
        commonNavigator.setSkimOver(false);
        commonNavigator.setCenter(true);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_my_collection;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void getCollectSuccess() {

    }


    @Override
    public void addCollectList(List<CollectListBean> collectListDataList, long total) {

    }

    @Override
    public void showCollectList(List<CollectListBean> collectListDataList, long total) {

    }

    @Override
    public void onError(Throwable e, int code) {

    }

    @Override
    public void onCompleted(int code) {

    }

    @Override
    public void showProgress(int code) {

    }
    void toggleManageMode() {
            // The current fragment's manager state is reinitialised before the flip, so the
            // fragment and this activity switch together.
            mAdapter.getFragmentAtPosition(mCurrentPage).reInitManagerState();
            // Entering manage mode shows the delete bar and shadow, relabels the button 完成
            // ("done"), locks tab clicks and passes true to setScrollble. The else branch undoes
            // each of these.
            if (!isShow) {
                mBottomLayoutLl.setVisibility(View.VISIBLE);
                mBottomShadowView.setVisibility(View.VISIBLE);
                isShow = true;
                titleBar.getRightTextView().setText("完成");
                mTabAdapter.setNoClickChange(true);
                mCollectionVp.setScrollble(true);
            } else {
                mBottomLayoutLl.setVisibility(View.GONE);
                mBottomShadowView.setVisibility(View.GONE);
                isShow = false;
                titleBar.getRightTextView().setText("管理");
                mTabAdapter.setNoClickChange(false);
                mCollectionVp.setScrollble(false);
            }
    }

    /**
     * 管理状态下隐藏管理view
     */
    private void hideManageView() {
        // Used when the current page has no data. It leaves manage mode, and the final INVISIBLE
        // overrides the earlier GONE, so the hidden button keeps its layout space.
        titleBar.getRightTextView().setVisibility(View.GONE);
        mBottomLayoutLl.setVisibility(View.GONE);
        mBottomShadowView.setVisibility(View.GONE);
        isShow = false;
        titleBar.getRightTextView().setText("管理");
        titleBar.getRightTextView().setVisibility(View.INVISIBLE);
        mCollectionVp.setScrollble(false);
    }

    /**
     * 管理状态下显示管理view
     */
    private void showManageView() {
        // Shows the button but still in the non-managing state: bar hidden, label 管理 ("manage"),
        // isShow false. The next tap on the button therefore enters manage mode.
        titleBar.getRightTextView().setVisibility(View.VISIBLE);
        mBottomLayoutLl.setVisibility(View.GONE);
        mBottomShadowView.setVisibility(View.GONE);
        isShow = false;
        titleBar.getRightTextView().setText("管理");
        titleBar.getRightTextView().setVisibility(View.VISIBLE);
        mCollectionVp.setScrollble(false);
    }

    @Override
    public void onWidgetClick(View view) {
        // Both the delete bar and the date bar registered this activity as their click listener in
        // initView.
        switch (view.getId()){
            case R.id.rl_delete:
                SensorsUtils.appClick("我的收藏","一键删除");
                MobclickAgent.onEvent(this, "MyCollect_Delete.Click");
                // Deletion acts only on the fragment of the currently selected page.
                mAdapter.getFragmentAtPosition(mCurrentPage).processDeleteEvent();
                break;
            case  R.id.rl_top_date:
                SensorsUtils.appClick("我的收藏","选择入离日期");
                jumpToSelectDate();
                break;

        }
    }
    private void jumpToSelectDate() { //跳转日历
        // Passes the current dates, the city time zone and the country code; a null mCountry
        // becomes 1.
        HotelCalendarDialog calendarFragment = new HotelCalendarDialog(this);
        calendarFragment.setData(this.mCheckIn, this.mCheckOut, mTimeZone,
                mCountry == null ? 1 : Integer.parseInt(mCountry));
    }

    /**
     * Takes a View visibility constant (VISIBLE, INVISIBLE or GONE), not a boolean.
     */
    public void updateDateViewVisible(int isShow){
        mTopDateRl.setVisibility(isShow);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceive(CalendarChangeEvent event) {
        // Stores the dates both in these fields and in SearchZoneUtil's static fields.
        // showCheckInAndOutTime then reads them back through SearchZoneUtil's getters, so the
        // shown dates follow what those getters return.
        if (event != null) {
            this.mCheckIn = event.mCheckInDate;
            this.mCheckOut = event.mCheckOutDate;
            SearchZoneUtil.sCheckIn = event.mCheckInDate;
            SearchZoneUtil.sCheckOut = event.mCheckOutDate;
            showCheckInAndOutTime();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceive(CountryUpdateEvent event) {
        if (event!=null){
            this.mCountry = event.countryCode;
        }

    }


    /**
     * No threadMode means EventBus's default posting thread. Because this changes view visibility,
     * the event has to be posted from the main thread.
     */
    @Subscribe
    public void onCollectNoDateEvent(CollectNoDateEvent noDateEvent) {
        // Applies whatever tab is selected: true hides the date bar and false shows it.
        if (noDateEvent.mHasNoData){
            mTopDateRl.setVisibility(View.GONE);
        }else {
            mTopDateRl.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onDataFillEvent(DataFillEvent event) {
        // Only the selected page's report counts, so data arriving on background tabs cannot
        // change the title button.
        if (event.position == mCurrentPage) {
            processManageView(event.hasData);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
    private void showCheckInAndOutTime() {//展示入离天数
        // The redraw is posted through a WeakHandler rather than run inline. The fields are
        // reloaded from the shared managers inside the posted task.
        new WeakHandler().post(() -> {
            mTimeZone = CurrentCityManager.getInstance().getTimeZone();
            mCheckIn=SearchZoneUtil.getInstance().getHeadViewArriveDate();
            mCheckOut=SearchZoneUtil.getInstance().getHeadViewLeaveDate();

            // Today and each date are formatted by the same millis2StringYMR in the city zone, so
            // equal strings mean the same calendar day.
            String nowTime = TimeUtils.millis2StringYMR(Calendar.getInstance(TimeUtils.getTimeZone(mTimeZone)).getTimeInMillis());
            Calendar arrivalCalendar = Calendar.getInstance(TimeUtils.getTimeZone(mTimeZone));
            arrivalCalendar.setTimeInMillis(
                    TimeUtils.string2Millis(mCheckIn, TimeUtils.YMR_FORMAT, mTimeZone));
            DateRoomBean dateRoomBean = new DateRoomBean();
            // Calendar.MONTH is zero-based, so 1 is added: a 5 March date has MONTH 2 and shows
            // month 3.
            dateRoomBean.checkInDate =
                    getString(R.string.date_pick_month_day_format, arrivalCalendar.get(Calendar.MONTH) + 1, arrivalCalendar.get(Calendar.DAY_OF_MONTH));
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) and is later used as a one-based
            // index into week_array.
            dateRoomBean.checkInDays = arrivalCalendar.get(Calendar.DAY_OF_WEEK);
            dateRoomBean.hascheckInCurrentDate = nowTime.equals(TimeUtils.millis2StringYMR(arrivalCalendar.getTimeInMillis()));
            Calendar leaveCalendar = Calendar.getInstance(TimeUtils.getTimeZone(mTimeZone));
            leaveCalendar.setTimeInMillis(TimeUtils.string2Millis(mCheckOut, TimeUtils.YMR_FORMAT, mTimeZone));
            dateRoomBean.leaveDate =
                    getString(R.string.date_pick_month_day_format, leaveCalendar.get(Calendar.MONTH) + 1, leaveCalendar.get(Calendar.DAY_OF_MONTH));
            // Night count from CommonUtils.daysDistance over the two parsed check-in and check-out
            // millis, cast to int for the days label.
            dateRoomBean.disDays = (int) CommonUtils.daysDistance(TimeUtils.string2Millis(mCheckIn, TimeUtils.YMR_FORMAT, mTimeZone), TimeUtils.string2Millis(mCheckOut, TimeUtils.YMR_FORMAT, mTimeZone));
            dateRoomBean.leaveDays = leaveCalendar.get(Calendar.DAY_OF_WEEK);
            if (nowTime.equals(TimeUtils.millis2StringYMR(leaveCalendar.getTimeInMillis()))) {
                dateRoomBean.hasleaveCurrentDate = true;
            } else {
                dateRoomBean.hasleaveCurrentDate = false;
            }
            String des = getResources().getString(R.string.date_pick_days, dateRoomBean.disDays);

            SpannableString str = new SpannableString(des);
            // Same bolding as in initView: every character except the first and last is bold.
            str.setSpan(new StyleSpan(Typeface.BOLD), 1, str.length() - 1,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mCheckInDaysTv.setText(str);
            mCheckInDateTv.setText(dateRoomBean.checkInDate);
            mLeaveDateTv.setText(dateRoomBean.leaveDate);
            // Indexed with DAY_OF_WEEK - 1, so the array needs seven names starting at Sunday.
            // Wednesday (4) reads weekDay[3].
            String[] weekDay = getResources().getStringArray(R.array.week_array);
            if (dateRoomBean.hascheckInCurrentDate) {
                // When check-in is today, the tag reads 今天 ("today") plus 入住 ("check-in") instead
                // of the weekday name.
                mCheckInDateTagTv.setText(String.format("今天%s", CHECK_IN));
                mCheckInDateTagTv.setVisibility(View.VISIBLE);
            } else {
                if (dateRoomBean.checkInDays > 0) {
                    mCheckInDateTagTv.setText(String.format("%s%s", weekDay[dateRoomBean.checkInDays - 1], CHECK_IN));
                    mCheckInDateTagTv.setVisibility(View.VISIBLE);
                } else {
                    mCheckInDateTagTv.setVisibility(View.GONE);
                }
            }

            // Check-out follows the same rule: "today" plus 离店 ("check-out") when the leave date
            // is today, otherwise the weekday name plus 离店.
            if (dateRoomBean.hasleaveCurrentDate) {
                mLeaveDateTagTv.setText(String.format("今天%s", CHECK_OUT));
                mLeaveDateTagTv.setVisibility(View.VISIBLE);
            } else {
                if (dateRoomBean.leaveDays > 0) {
                    mLeaveDateTagTv.setText(String.format("%s%s", weekDay[dateRoomBean.leaveDays - 1], CHECK_OUT));
                    mLeaveDateTagTv.setVisibility(View.VISIBLE);

                } else {
                    mLeaveDateTagTv.setVisibility(View.GONE);

                }
            }
        });

    }

}
