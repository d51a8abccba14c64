/*
 * Hosts the explore home page: a pull-to-refresh list whose adapter gets a header view
 * (check-in/check-out dates and search text) and a footer. initData relies on initView having
 * already found the list view, and most later calls rely on the header created in initData. Home
 * data arrives from the presenter through onLoadHomepageData, which fills hotel start prices,
 * drops empty templates, decides about the gift icon and HongbaoRecommendDlg, then hands the
 * entity to the adapter; a failed request falls back to a cached JSON copy. Date and search
 * changes from the date picker, EventBus events and onResume all funnel into updateSelectDate, and
 * the isChooseDate flag makes the next onResume keep freshly picked dates. A top bar slides in or
 * out while the list scrolls, depending on where the header's date text sits on screen.
 */
package com.beldavik.module.explore.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.LyApp;
import com.beldavik.R;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.db.UserCenter;
import com.beldavik.model.CityLocationBean;
import com.beldavik.model.HomeDataBean;
import com.beldavik.model.LocationBean;
import com.beldavik.module.app.event.RequestUpgradeEvent;
import com.beldavik.module.app.update.HongbaoRecommendDlg;
import com.beldavik.module.common.activity.DatePickActivity;
import com.beldavik.module.explore.activity.HotSearchNewActivity;
import com.beldavik.module.explore.adapter.ExploreAdapter;
import com.beldavik.module.explore.event.CalendarChangeEvent;
import com.beldavik.module.explore.event.JumpToHotelSearch;
import com.beldavik.module.explore.event.SearchKeyEvent;
import com.beldavik.module.explore.presenter.MainPresenter;
import com.beldavik.module.explore.template.model.CityExploreTemplate;
import com.beldavik.module.explore.template.model.CityStoryTemplate;
import com.beldavik.module.explore.template.model.HotelStoryTemplate;
import com.beldavik.module.explore.template.model.JsonUtils;
import com.beldavik.module.explore.template.model.Template;
import com.beldavik.module.explore.template.model.TimeAccompanyTemplate;
import com.beldavik.module.explore.template.model.TripHomeTemplate;
import com.beldavik.module.explore.template.model.WildLifeTemplate;
import com.beldavik.module.explore.util.SearchZoneUtil;
import com.beldavik.module.explore.view.IMainView;
import com.beldavik.module.explore.widget.HomeHeadView;
import com.beldavik.module.member.event.RefreshFlagEvent;
import com.beldavik.util.CommSharedPreferencesUtil;
import com.beldavik.util.LogUtils;
import com.beldavik.util.SPUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.StringUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.titlebar.AppUtils;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;
import com.superrecycleview.superlibrary.recycleview.LvyAnimRefreshHeader;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * fragment of explore
 */
public class ExploreFragment extends MvpBaseFragment<IMainView, MainPresenter> implements
        SuperRecyclerView.LoadingListener, SimpleBaseAdapter.OnItemClickListener, IMainView,
        HomeHeadView.IChoolseDateListener {
    /**
     * Found in initView; initData attaches the adapter to it, so initView has to run first.
     */
    private SuperRecyclerView mSuperRecyclerView;
    private ExploreAdapter mAdapter;
    /**
     * Mirrors whether the scroll state is idle; onScrolled returns early while this is true, so
     * the bar only animates during an active scroll.
     */
    private boolean isScrollIdle = true;
    HomeHeadView mHeadView;
    TextView mSearchContent;
    /**
     * Top bar that the slide animations show and hide; clicking it opens the date picker, like the
     * header's own date area.
     */
    private View mRlBar;
    private TextView mHomeArriveDate;
    private TextView mHomeLeaveDate;
    ImageView memberGif;

    /**
     * Mark a running slide-in or slide-out so repeated onScrolled calls don't restart it; each
     * start method first cancels the opposite one.
     */
    boolean isInAnim = false;
    boolean isOutAnim = false;
    /**
     * Set whenever the user picks, or goes off to pick, dates; the next onResume clears it and
     * skips its date correction so the chosen dates survive.
     */
    boolean isChooseDate = false;
    /**
     * Request code passed to the date picker and matched again in onActivityResult.
     */
    private static final int CHOOSE_DATE_REQUEST = 10000;

    public static ExploreFragment newInstance(String name) {
        ExploreFragment instance = new ExploreFragment();
        Bundle args = new Bundle();
        instance.setArguments(args);
        return instance;
    }

    /**
     * Builds the adapter, then the header (with this fragment as its date listener) and the
     * footer; the header has to exist before getCheckInDate, getCheckOutDate or updateSelectDate
     * are called.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

        mAdapter = new ExploreAdapter(getActivity());
        mAdapter.setOnItemClickListener(this);
        mSuperRecyclerView.setAdapter(mAdapter);
        mHeadView = new HomeHeadView(getActivity(), this);
        mAdapter.addHeaderView(mHeadView);
        View footerView = View.inflate(getActivity(), R.layout.view_home_foot_view, null);
        mAdapter.addFooterView(footerView);
    }

    /**
     * Both date getters read the header, so they are only valid after initData.
     */
    public String getCheckInDate() {
        return mHeadView.getArriveDate();
    }

    public String getCheckOutDate() {
        return mHeadView.getLeaveDate();
    }

    /**
     * 确定搜索按钮更新日期、城市名称、入住离开时间
     */
    public void updateSelectDate(String startDay, String endDay, String typeName, int type, String typeId) {
        // The bar's two date TextViews and the search text view are passed along, so the header
        // updates them together with its own copy; zone and search type always come from the
        // SearchZoneUtil singleton, not from the arguments.
        mHeadView.setChooseDate(startDay, endDay, mHomeArriveDate, mHomeLeaveDate, mSearchContent, typeName, SearchZoneUtil.getInstance().getSearchZone(), SearchZoneUtil.getInstance().getSearchType(), type, typeId);
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_explore;
    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {
        // initView can run again for a recreated view while the fragment is still registered, and
        // EventBus throws when a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mRlBar = v.findViewById(R.id.rl_bar);
        mRlBar.setOnClickListener(this);
        v.findViewById(R.id.search_no_clear_layout).setOnClickListener(this);
        mHomeArriveDate = (TextView) v.findViewById(R.id.tv_home_arrive_date);
        mHomeLeaveDate = (TextView) v.findViewById(R.id.tv_home_leave_date);

        memberGif = (ImageView) v.findViewById(R.id.iv_gift);
        // The background must be set before it is cast to AnimationDrawable; the frame animation
        // starts at once and keeps running.
        memberGif.setBackgroundResource(R.drawable.hongbao_loading_anim);
        AnimationDrawable animationDrawable = (AnimationDrawable) memberGif.getBackground();
        animationDrawable.start();
        memberGif.setOnClickListener(this);
        adjustGifLocation();
        // Placeholder texts until the first updateSelectDate overwrites both dates.
        mHomeArriveDate.setText(TimeUtils.getTodayMonthDay(getContext()));
        mHomeLeaveDate.setText(TimeUtils.getTomorrowMonthDay(getContext()));

        mSearchContent = (TextView) v.findViewById(R.id.search_tv);
        mSuperRecyclerView = (SuperRecyclerView) v.findViewById(R.id.super_recycle_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSuperRecyclerView.setLayoutManager(linearLayoutManager);
        mSuperRecyclerView.setRefreshEnabled(true);
        // Only pull-to-refresh is used; onLoadMore is left empty.
        mSuperRecyclerView.setLoadMoreEnabled(false);
        mSuperRecyclerView.setLoadingListener(this);
        mSuperRecyclerView.setRefreshProgressStyle(22);
        mSuperRecyclerView.setLoadingMoreProgressStyle(2);
        //默认显示的下拉但箭头
        mSuperRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mSuperRecyclerView.setRefreshHeader(new LvyAnimRefreshHeader(getActivity()));
        mSuperRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is RecyclerView's idle state; any other state counts as scrolling.
                isScrollIdle = (newState == 0);
            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (isScrollIdle) {
                    return;
                }
                // location[1] is the on-screen y of the header's date text. At or above the screen
                // top (for example y = -20) the bar slides in; below it (for example y = 300) the
                // bar slides out.
                int[] location = new int[2];
                mHeadView.getTimeText().getLocationOnScreen(location);
                if (location[1] <= 0) {
                    startInAnimation();
                } else {
                    startOutnAnimation();
                }
            }
        });

    }

    /**
     * Usable height is the screen height minus status and navigation bars, minus 54dp, and the
     * gift icon sits a third of that above the bottom. Example: screen 2000, status 60, navigation
     * 120 gives 1820; at a density where 54dp is 162px that leaves 1658, so bottomMargin is 552.
     */
    private void adjustGifLocation() {
        if (memberGif == null) {
            return;
        }
        //计算屏幕机身横向的分割点
        int statusBarHeight = AppUtils.getStatusBarHeight(getContext());
        int navigationBarHeight = AppUtils.getNavigationBarHeight(getContext());
        int fullscreenHeight = UIsUtils.getScreenHeight() - statusBarHeight - navigationBarHeight;
        int splitHeight = fullscreenHeight - SizeUtils.dp2px(54);

        // The cast requires the gift icon's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams lp = ((RelativeLayout.LayoutParams) memberGif.getLayoutParams());
        lp.bottomMargin = splitHeight / 3;
        memberGif.setLayoutParams(lp);
    }


    /**
     * The bar turns VISIBLE only in onAnimationStart, so between queuing the animation and its
     * start the visibility check doesn't stop a second call; isInAnim covers that window.
     */
    private void startInAnimation() {
        if (isOutAnim) {
            mRlBar.clearAnimation();
            isOutAnim = false;
        }

        if (mRlBar.getVisibility() == View.VISIBLE) {
            return;
        }
        if (isInAnim) {
            return;
        }
        isInAnim = true;
        final Animation mSlideFromBottomAnim = AnimationUtils.loadAnimation(getActivity(),
                R.anim.slide_in_from_top);
        // A 1500 ms duration replaces whatever the animation resource defines.
        mSlideFromBottomAnim.setDuration(1500);
        mSlideFromBottomAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mRlBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isInAnim = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // A handler created here uses the current thread's looper, so the animation starts on a
        // later turn of that loop rather than inside the scroll callback.
        Handler handler = new Handler() {
        };
        handler.post(new Runnable() {

            @Override
            public void run() {
                mRlBar.startAnimation(mSlideFromBottomAnim);
            }
        });
    }


    /**
     * Mirror of startInAnimation, except the bar turns INVISIBLE only when the slide-out ends, so
     * it stays visible during the run and isOutAnim is what blocks restarts.
     */
    private void startOutnAnimation() {
        if (isInAnim) {
            mRlBar.clearAnimation();
            isInAnim = false;
        }

        if (mRlBar.getVisibility() == View.INVISIBLE) {
            return;
        }
        if (isOutAnim) {
            return;
        }
        isOutAnim = true;
        final Animation mSlideFromBottomAnim = AnimationUtils.loadAnimation(getActivity(),
                R.anim.slide_out_from_top);
        mSlideFromBottomAnim.setDuration(1500);
        mSlideFromBottomAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mRlBar.setVisibility(View.INVISIBLE);
                isOutAnim = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        Handler handler = new Handler() {
        };
        handler.post(new Runnable() {

            @Override
            public void run() {
                mRlBar.startAnimation(mSlideFromBottomAnim);
            }
        });
    }


    /**
     * The header is filled from the cached search state before home data is requested, so it shows
     * dates and search text even before the request returns.
     */
    @Override
    public void doBusiness() {
        // 赋值当前搜索缓存值
        updateSelectDate(SearchZoneUtil.getInstance().getCurrentDay(), SearchZoneUtil.getInstance().getTomorrowDay(), SearchZoneUtil.getInstance().getSearchKey(), SearchZoneUtil.getInstance().getType(), SearchZoneUtil.getInstance().getTypeId());
        // group request
        getPresenter().onLoadHomepageData();
        // The city lookup runs only for a known fix; a location with both coordinates zero
        // skips it.
        if (LyApp.getInstance().getLocationBean() != null && (LyApp.getInstance().getLocationBean().latitude != 0 || LyApp.getInstance().getLocationBean().longitude != 0)) {
            getPresenter().onGetCityLocation(LyApp.getInstance().getLocationBean());
        }
    }

    @NonNull
    @Override
    public MainPresenter createPresenter() {
        return new MainPresenter(getApp());
    }

    /**
     * Only the gift icon, the top bar and the search layout are wired to this listener in
     * initView; any other id falls through.
     */
    @Override
    public void onWidgetClick(View v) {

        switch (v.getId()) {
            case R.id.iv_gift:
                showHongbaoRecommend();
                break;
            case R.id.rl_bar:
                choolseDateClick();
                break;
            case R.id.search_no_clear_layout:
                // The hot-search screen starts with the header's current dates.
                HotSearchNewActivity.startActivityToNewHot(getContext(), mHeadView.getArriveDate(), mHeadView.getLeaveDate());
                break;
            default:
                break;
        }

    }

    @Override
    public void choolseDateClick() {
        // The flag is set before leaving, so even a cancelled picker with no result data leaves
        // the current dates alone in the next onResume.
        isChooseDate = true;

        Intent intent = DatePickActivity.getIntentForDatePick(getActivity(), getCheckInDate(), getCheckOutDate(), SearchZoneUtil.getInstance().getSearchZone(), CHOOSE_DATE_REQUEST);
        startActivityForResult(intent, CHOOSE_DATE_REQUEST);

        // Only an enter animation is given; 0 means no exit animation for this screen.
        getActivity().overridePendingTransition(R.anim.pop_enter_anim_350, 0);
    }

    private void showHongbaoRecommend() {
        new HongbaoRecommendDlg(getActivity()).show();
    }


    @Override
    public void onItemClick(View view, int position) {
    }


    /**
     * haspullToRefresh stops showProgress from covering the page with the loading view; the reload
     * starts after a 1000 ms delay.
     */
    @Override
    public void onRefresh() {
        haspullToRefresh = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getPresenter().onLoadHomepageData();
            }
        }, 1000);
    }


    @Override
    public void onLoadMore() {
    }

    @Override
    public void showProgress(int requestTag) {
        // The full-page loading view appears only for loads not started by pull-to-refresh.
        if (!haspullToRefresh) {
            loading();
        }
    }

    @Override
    public void onCompleted(int requestTag) {
        loadComplete();
    }

    /**
     * The cache key is HOME_DATA_CACHE; a non-empty value is parsed and rendered through the
     * normal success path, and only a missing cache shows the error state.
     */
    @Override
    public void onError(Throwable e, int requestTag) {
        // 启动后缓存，向服务器请求失败后，读缓存

        String jsonFromSp = CommSharedPreferencesUtil.getInstance(getActivity()).getString("HOME_DATA_CACHE");
        if (!StringUtils.isEmpty(jsonFromSp)) {
            loadComplete();
            onLoadHomepageData(JsonUtils.fromJson(jsonFromSp, HomeDataBean.class));
        } else {
            loadError();
        }
    }

    @Override
    public void onLoadHomepageData(HomeDataBean mHomeEntity) {
        // Stops both indicators and hides the no-more footer message, since load-more is disabled
        // for this list.
        mSuperRecyclerView.completeRefresh();
        mSuperRecyclerView.completeLoadMore();
        mSuperRecyclerView.setNoMore(true);
        mSuperRecyclerView.hideNoMore();
        // Any exception in prices, filtering or the gift logic is only logged, and the steps after
        // the failing one are skipped; the entity still reaches the adapter at the end.
        try {

            final List<Template> templates = mHomeEntity.modules.templates;
            // Each hotel start price is divided by 100 and truncated toward zero, e.g. 12999.0
            // becomes 129; a hotel without a start price entry is skipped, and a missing item
            // list is left to the empty-template filter.
            for (int i = 0; i < templates.size(); i++) {
                Template template = templates.get(i);
                if (template instanceof TimeAccompanyTemplate) {
                    final List<TimeAccompanyTemplate.TimeAccompany> items = ((TimeAccompanyTemplate) template).items;
                    for (int j = 0; items != null && j < items.size(); j++) {
                        Number startPrice = mHomeEntity.hotelStartPrice.get(items.get(j).hotelId);
                        if (startPrice == null) {
                            continue;
                        }
                        double price = startPrice.doubleValue();
                        int finalPrice = (int) (price / 100);
                        items.get(j).startingPrice = finalPrice;
                    }
                }
            }

            //过滤掉无用的数据
            Iterator<Template> iterator = templates.iterator();
            while (iterator.hasNext()) {
                if (isEmptyTemplate(iterator.next())) {
                    iterator.remove();
                }
            }

            // refresh gif
            if (TextUtils.isEmpty(UserCenter.getInstance(getApp()).getUserInfo())) {
                memberGif.setVisibility(View.VISIBLE);
                if (shouldShowHongBaoInfo()) {
                    showHongbaoRecommend();
                    addRequestCount();
                } else {
                    //不显示红包直接推送事件
                    EventBus.getDefault().post(new RequestUpgradeEvent());
                }
            } else {
                memberGif.setVisibility(View.GONE);
                EventBus.getDefault().post(new RequestUpgradeEvent());
            }
        } catch (Exception e) {
            LogUtils.i("ExploreFragment", "parse hotel price error !");
        }

        mAdapter.setDatas(mHomeEntity);
    }

    /*
    `过滤掉无用的数据
     */
    private boolean isEmptyTemplate(Template template) {
        if (template instanceof CityExploreTemplate) {
            List<CityExploreTemplate.CityExplore> items = ((CityExploreTemplate) template).items;
            if (items == null || items.size() == 0)
                return true;
        }

        if (template instanceof CityStoryTemplate) {
            List<CityStoryTemplate.CityStory> items = ((CityStoryTemplate) template).items;
            if (items == null || items.size() == 0)
                return true;
        }

        if (template instanceof TimeAccompanyTemplate) {
            List<TimeAccompanyTemplate.TimeAccompany> items = ((TimeAccompanyTemplate) template).items;
            if (items == null || items.size() == 0)
                return true;
        }

        if (template instanceof TripHomeTemplate) {
            List<TripHomeTemplate.TripHome> items = ((TripHomeTemplate) template).items;
            if (items == null || items.size() == 0)
                return true;
        }

        if (template instanceof WildLifeTemplate) {
            List<WildLifeTemplate.WildLife> items = ((WildLifeTemplate) template).items;
            if (items == null || items.size() == 0)
                return true;
        }

        if (template instanceof HotelStoryTemplate) {
            List<HotelStoryTemplate.HotelStory> items = ((HotelStoryTemplate) template).items;
            if (items == null || items.size() == 0)
                return true;
        }

        return false;
    }

    /**
     * 是否需要显示红包信息
     *
     * @return
     */
    private boolean shouldShowHongBaoInfo() {

        // A count below 1 means the dialog hasn't been shown on the current day yet.
        int count = getRequestCount();
        return count < 1;
    }

    /**
     * Stores the current day and the incremented count as one string; for example, with a count of
     * 0 for today it writes the current day followed by "&1".
     */
    private void addRequestCount() {
        String currentDe = SearchZoneUtil.getInstance().getCurrentDay() + "&" + (getRequestCount() + 1);
        SPUtils.getInstance().put("hongbaoParam", currentDe);
    }

    /// 获取到RequestCount
    private int getRequestCount() {
        String currentDe = SearchZoneUtil.getInstance().getCurrentDay();
        String v = SPUtils.getInstance().getString("hongbaoParam");
        if (TextUtils.isEmpty(v)) {
            return 0;
        }
        String[] array = v.split("&");
        if (!currentDe.equals(array[0])) {
            return 0;
        }

        if (array != null && array.length == 2) {
            return Integer.parseInt(array[1]);
        } else {
            return 0;
        }
    }

    /**
     * Resets the header to today and tomorrow together with the cached search values.
     */
    @Subscribe
    public void onEventMainThread(JumpToHotelSearch event) {
        // 赋值当前搜索缓存值
        updateSelectDate(SearchZoneUtil.getInstance().getCurrentDay(), SearchZoneUtil.getInstance().getTomorrowDay(), SearchZoneUtil.getInstance().getSearchKey(), SearchZoneUtil.getInstance().getType(), SearchZoneUtil.getInstance().getTypeId());
    }

    /**
     * Each new location fix posted on the bus triggers another city lookup through the presenter.
     */
    @Subscribe
    public void onEventMainThread(LocationBean mLocationBean) {
        getPresenter().onGetCityLocation(mLocationBean);

    }

    /**
     * Only when there is no search history does the located city become the default search zone
     * and the first history entry; existing history, or a null result, leaves the header
     * unchanged.
     */
    @Override
    public void onLoadLocationData(CityLocationBean mCityLocationBean) {
        // 处理搜索的时候
        if (SearchZoneUtil.getSearchHistory() == null) {
            if (mCityLocationBean != null) {
                SearchZoneUtil.getInstance().setDefaultValues(mCityLocationBean.cityName, mCityLocationBean.type, mCityLocationBean.city);
                SearchZoneUtil.getInstance().putSearchHistory(1, mCityLocationBean.cityName, "-1", mCityLocationBean.timeZone, mCityLocationBean.city, mCityLocationBean.type);
                updateSelectDate(SearchZoneUtil.getInstance().getCurrentDay(), SearchZoneUtil.getInstance().getTomorrowDay(), SearchZoneUtil.getInstance().getSearchKey(), SearchZoneUtil.getInstance().getType(), SearchZoneUtil.getInstance().getTypeId());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoginSuccess(RefreshFlagEvent event) {
        // A re-login hides the gift icon and a logout shows it; other flags change nothing.
        if (event != null) {
            if (event.flag == RefreshFlagEvent.REFRESH_FLAG_USER_RE_LOGIN) {
                memberGif.setVisibility(View.GONE);
            } else if (event.flag == RefreshFlagEvent.REFRESH_FLAG_USER_LOGIN_OUT) {
                memberGif.setVisibility(View.VISIBLE);
            }
        }
    }

    //键盘返回监听
    @Subscribe
    public void onSearchKeyEvent(SearchKeyEvent searchKeyEvent) {
        // Keeps the header's dates and updates only the search text and type.
        updateSelectDate(mHeadView.getArriveDate(), mHeadView.getLeaveDate(), SearchZoneUtil.getInstance().getSearchKey(), SearchZoneUtil.getInstance().getType(), SearchZoneUtil.getInstance().getTypeId());
    }


    @Override
    public void onResume() {
        super.onResume();
        // When isChooseDate is set, the flag is cleared and the dates just chosen are kept.
        // Otherwise, wherever compareDate(today, check-in) holds, today replaces the check-in
        // date, and tomorrow replaces the check-out date the same way. The search text is taken
        // from the header so it isn't reset.
        String checkInDate = mHeadView.getArriveDate();
        String checkOutDate = mHeadView.getLeaveDate();

        if (isChooseDate) {
            isChooseDate = false;
            return;
        }
        // 按当前日期校正入住、离开日期
        checkInDate = SearchZoneUtil.compareDate(SearchZoneUtil.getInstance().getCurrentDay(), checkInDate) ? SearchZoneUtil.getInstance().getCurrentDay() : checkInDate;
        checkOutDate = SearchZoneUtil.compareDate(SearchZoneUtil.getInstance().getTomorrowDay(), checkOutDate) ? SearchZoneUtil.getInstance().getTomorrowDay() : checkOutDate;

        updateSelectDate(checkInDate, checkOutDate, mHeadView.getSearchText(), SearchZoneUtil.getInstance().getType(), SearchZoneUtil.getInstance().getTypeId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration happens in initView but is undone only here, which is why initView guards
        // against registering twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored, though isChooseDate is already set from
        // choolseDateClick; otherwise the flag is set again so the onResume that follows keeps the
        // start_date and end_date extras.
        if (data != null && requestCode == CHOOSE_DATE_REQUEST) {
            isChooseDate = true;
            updateSelectDate(data.getStringExtra("start_date"), data.getStringExtra("end_date"), mHeadView.getSearchText(), SearchZoneUtil.getInstance().getType(), SearchZoneUtil.getInstance().getTypeId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCalendarDateChangeEvent(CalendarChangeEvent mCalendarChangeEvent) {
        // Dates changed through the calendar event also set the flag, so the next onResume doesn't
        // correct them.
        if (mCalendarChangeEvent != null) {
            //用户重新选择过时间
            isChooseDate = true;
            updateSelectDate(mCalendarChangeEvent.mCheckInDate, mCalendarChangeEvent.mCheckOutDate, mHeadView.getSearchText(), SearchZoneUtil.getInstance().getType(), SearchZoneUtil.getInstance().getTypeId());
        }

    }


}
