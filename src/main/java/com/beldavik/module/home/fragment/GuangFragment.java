/*
 * Shows a hotel browsing feed with two tabs, a guest photo/comment list and a hot/themed hotel
 * list, both drawn in one RefreshLayout through an EmptyAdapter whose header holds a banner, the
 * tab buttons and inline filter bars. Taps, sort and theme dialogs, EventBus city and calendar
 * events, pull-to-refresh and load-more set the page, sort, city and label fields and then call
 * the presenter. The GuangView callbacks below take the results, pass them to GuangManager and
 * update the footer's no-more state. Scrolling fades the header, posts TabColorEvent and swaps the
 * inline filter bars for pinned copies at the top. EventBus registration starts in initView and
 * ends in onDestroy.
 */
package com.beldavik.module.home.fragment;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.aspect.login.LoginFilter;
import com.beldavik.base.MvpLazyBaseFragment;
import com.beldavik.model.BaseGuangHotResult;
import com.beldavik.model.FilterSortBean;
import com.beldavik.model.PushClickDetailbean;
import com.beldavik.model.SearchHistoryBean;
import com.beldavik.model.SearchResultModel;
import com.beldavik.model.event.HotelCollectionEvent;
import com.beldavik.model.event.TabColorEvent;
import com.beldavik.model.home.HomeBannerBean;
import com.beldavik.model.home.HomeCommentBean;
import com.beldavik.module.app.event.CommonCityListTypeEvent;
import com.beldavik.module.destination.adapter.EmptyAdapter;
import com.beldavik.module.explore.event.CalendarChangeEvent;
import com.beldavik.module.explore.template.model.JsonUtils;
import com.beldavik.module.explore.util.SearchZoneUtil;
import com.beldavik.module.destination.activity.GuangSearchCityListActivity;
import com.beldavik.module.home.dialog.GuangThemeDialog;
import com.beldavik.module.home.dialog.SortFilterDialog;
import com.beldavik.module.home.presenter.GuangPresenter;
import com.beldavik.module.home.util.GuangManager;
import com.beldavik.module.home.view.GuangView;
import com.beldavik.module.home.widget.GuangHotFilterView;
import com.beldavik.module.home.widget.GuangPhotoFilterView;
import com.beldavik.module.member.event.RefreshFlagEvent;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.ColorUtil;
import com.beldavik.util.CurrentCityManager;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.LyJumpRuleUtils;
import com.beldavik.util.NetworkUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.WeakHandler;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.RefreshLayout;
import com.beldavik.view.SmartRefreshFooter;
import com.beldavik.view.SmartRefreshIndexHeader;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.pricecalendar.hotel.HotelCalendarDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.adapter.OnPageChangeListenerAdapter;
import com.zhpan.bannerview.utils.BannerUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 酒店-逛逛
 */
public class GuangFragment extends MvpLazyBaseFragment<GuangView, GuangPresenter> implements RefreshLayout.OnRefreshLoadMoreListener, GuangView {
    /**
     * Hosts the lists for both tabs, not just photos; GuangManager switches what the shared
     * adapter shows, and every result callback finishes this layout's refresh and load-more
     * states.
     */
    private RefreshLayout mPhotoRecyclerView;
    /**
     * Banner pages are created and torn down as the photo filter bar scrolls past the top, so
     * getChildCount() == 0 is used elsewhere to mean the banner is currently torn down.
     */
    private BannerViewPager<HomeBannerBean.ElementsBean, ImageResourceViewHolder> mViewPager;
    private ImageView mGuangBg;
    private ImageView mBannerPlace;
    private View mHeadView;
    private EmptyAdapter mEmptyAdapter;
    /**
     * Created in doBusiness and replaced in getBannerList; the page listener, click listener and
     * scroll logic all index into it, so they rely on doBusiness having run.
     */
    private List<HomeBannerBean.ElementsBean> mBannerList;
    // 当前展示页面 0：图片消息列表，1：攻略/热门/主题列表
    private int mCurrentPage = 0;
    // 点击筛选菜单消息列表 0:推荐排序 1:最新发布 2:最新入住
    private int mCurrentFilter;
    private RadioButton mShowPhotoBtn;
    private RadioButton mPopularityThemeBtn;
    private TextView mTvShowPhoto;
    private TextView mShowPhotoBg;
    private TextView mTvPopularityTheme;
    private TextView mPopularityThemeBg;
    private ImageView mTabBg;
    /**
     * Inline photo-tab filter bar inside the list header; every label change is also applied to
     * mTopPhotoHide so the two copies always read the same.
     */
    private GuangPhotoFilterView mPhotoFilter;
    private GuangHotFilterView mHotFilter;
    /**
     * Pinned copy of the photo filter bar, shown only while the inline bar is scrolled under the
     * top header; it shares click ids with the inline bar.
     */
    private GuangPhotoFilterView mTopPhotoHide;
    /**
     * Pinned copy of the hot filter bar, kept in step with mHotFilter the same way.
     */
    private GuangHotFilterView mTopHotHide;
    // 攻略/热门/主题列表筛选数据条件
    private List<FilterSortBean> mHotSortList;
    /**
     * Theme options for GuangThemeDialog, filled by showAttachments; while it is null or empty the
     * theme button only shows a retry toast.
     */
    private List<String> mHotLabelList;
    // 展示图片tab页面当前page
    private int mCommentPage = 1;
    // 展示图片列表sort
    private int mCommentSort = 1;
    // 是否是加载更多数据
    private boolean isLoadMore = false;
    //攻略/热门/主题列表筛选数据条件
    private int mHotPage = 1;
    /**
     * Sort value sent with hot-list requests: the position returned by SortFilterDialog, or 1
     * (综合排序) / 2 (距离优先) chosen from the city in initData and in the city event handler.
     */
    private int mHotSort = 1;
    /**
     * Selected theme labels, passed into each new GuangThemeDialog so earlier picks are
     * preselected; cleared whenever the city changes.
     */
    private List<String> mHotLabelSelectList = new ArrayList<>();
    /**
     * Comma-joined form of mHotLabelSelectList sent to getHotList; for example ["A", "B"] becomes
     * "A,B", and "" means no theme filter.
     */
    private String mHotLabel = "";

    /**
     * Check-in and check-out dates start from SearchZoneUtil's head-view dates and are replaced by
     * each CalendarChangeEvent; they feed the hot bar labels and the calendar dialog.
     */
    private String mCheckIn;
    private String mCheckOut;
    /**
     * City sent with both list requests; it is overwritten by initData, showAttachments, the first
     * item of a hot first page and city-change events, so the latest writer wins.
     */
    private String mCityId;
    private String mCityName;
    /**
     * Time zone handed to the calendar dialog; taken from click history, the current city, a city
     * event or the first hot-list item.
     */
    private int mTimeZone;

    /**
     * True while the header is transparent enough for white tab text; the partly scrolled branches
     * compare against it so that a TabColorEvent is posted only when the mode changes there.
     */
    private boolean isLight = true;
    /**
     * Makes doBusiness run its loading once; while it is true, showProgress and onCompleted always
     * use the photo skeleton, and the first onCompleted clears it.
     */
    private boolean isFirstLoad = true;

    /**
     * Its on-screen y position is what drives the header background alpha in setScrollListener.
     */
    private View mViewBaseLine;
    /**
     * Header background whose colour is blended from transparent to white as the list scrolls.
     */
    private View mHeadBg;
    private View mTopShadow;

    /**
     * Owns the adapter's content for both tabs (data, empty, error and skeleton states); it is
     * created in initView before any request can be made.
     */
    private GuangManager mGuangManager;

    /**
     * Reused buffers for getLocationOnScreen; index 1 holds the y coordinate in pixels that each
     * threshold check reads.
     */
    private int[] mPhotoLocation = new int[2];
    private int[] mHotLocation = new int[2];
    private int[] mTopLocation = new int[2];
    /**
     * Kept in a field so the result callbacks can hide it when a first page comes back empty and
     * show it again on the next result.
     */
    private SmartRefreshFooter mLvyAnimRefreshFooter;

    /**
     * Kept after the theme dialog is built so getRecommendSize can push a match count into it.
     */
    private GuangThemeDialog mGuangThemeDialog;
    private WeakHandler mHandler;
    /**
     * Country id taken from the first item of either list; jumpToSelectDate parses it as an int
     * and uses 1 while it is null.
     */
    private String mCountry;
    /**
     * Set by every sort, theme, city or date change; the next list result consumes it and scrolls
     * the list so the inline filter bar lands just under the header.
     */
    private boolean isFilter = false;
    /**
     * Set by pull-to-refresh so the result callbacks report a refresh with the item count; onError
     * clears it.
     */
    private boolean isRefresh = false;

    private boolean mIsPrepare;

    public static GuangFragment newInstance() {
        return new GuangFragment();
    }

    /**
     * Empty on purpose for the base class hook; the real setup is the private initData() called
     * from doBusiness after the views exist.
     */
    @Override
    public void initData(Bundle bundle) {
    }

    /**
     * Picks the starting city: the first click-history entry if there is one, otherwise the
     * current city. Only the fallback path sets the hot sort, using 1 (综合排序) when the city id is
     * "0" and 2 (距离优先) otherwise. A history hit leaves mHotSort at 1 with an empty sort label.
     * Needs initView to have bound the four filter bars and created mGuangManager.
     */
    private void initData() {
        mPhotoFilter.setRecommendOrderTv();
        mTopPhotoHide.setRecommendOrderTv();
        mHotFilter.setRecommendOrderTv("");
        mTopHotHide.setRecommendOrderTv("");
        ArrayList<SearchHistoryBean> clickGuangHistory = SearchZoneUtil.getClickGuangHistory();
        if (clickGuangHistory != null && clickGuangHistory.size() > 0) {
            mCityId = clickGuangHistory.get(0).id;
            mCityName = clickGuangHistory.get(0).showName;
            mTimeZone = clickGuangHistory.get(0).timeZone;
        } else {
            mCityId = String.valueOf(CurrentCityManager.getInstance().getCityId());
            mCityName = CurrentCityManager.getInstance().getCityName();
            mTimeZone = CurrentCityManager.getInstance().getTimeZone();
            if ("0".equals(mCityId)) {
                mHotFilter.setRecommendOrderTv("综合排序");
                mTopHotHide.setRecommendOrderTv("综合排序");
                mHotSort = 1;
            } else {
                mHotFilter.setRecommendOrderTv("距离优先");
                mTopHotHide.setRecommendOrderTv("距离优先");
                mHotSort = 2;
            }
        }
        // A city with no name is shown as 全部城市 on all four bars.
        if (TextUtils.isEmpty(mCityName)) {
            mCityName = "全部城市";
        }
        mPhotoFilter.setCityTv(mCityName);
        mTopPhotoHide.setCityTv(mCityName);
        mHotFilter.setCityTv(mCityName);
        mTopHotHide.setCityTv(mCityName);
        mGuangManager.setSearchData(2, mCityId);
        // Dates are read here rather than at field init so the bars show the search dates current
        // when the tab first loads.
        mCheckIn = SearchZoneUtil.getInstance().getHeadViewArriveDate();
        mCheckOut = SearchZoneUtil.getInstance().getHeadViewLeaveDate();
        mHotFilter.setCheckTv(mCheckIn, mCheckOut);
        mTopHotHide.setCheckTv(mCheckIn, mCheckOut);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void initView(Bundle savedInstanceState, View contentView) {
        // Paired with the unregister in onDestroy; the @Subscribe handlers below receive events
        // only between the two calls.
        EventBusUtils.register(this);
        initDetailsLoadingDialog();
        mGuangBg = contentView.findViewById(R.id.iv_guang_bg);
        mHeadBg = contentView.findViewById(R.id.head_tag_bg);
        mTopShadow = contentView.findViewById(R.id.view_banner_top_shadow);

        mTopPhotoHide = contentView.findViewById(R.id.view_top_photo_hide);
        mTopPhotoHide.findViewById(R.id.tv_photo_city).setOnClickListener(this);
        mTopPhotoHide.findViewById(R.id.tv_photo_newest).setOnClickListener(this);
        mTopPhotoHide.findViewById(R.id.tv_photo_recent_check).setOnClickListener(this);
        mTopPhotoHide.findViewById(R.id.tv_photo_recommend).setOnClickListener(this);
        mTopPhotoHide.findViewById(R.id.ll_photo_city).setOnClickListener(this);

        mTopHotHide = contentView.findViewById(R.id.view_top_hot_hide);
        mTopHotHide.findViewById(R.id.tv_hot_city).setOnClickListener(this);
        mTopHotHide.findViewById(R.id.tv_hot_theme).setOnClickListener(this);
        mTopHotHide.findViewById(R.id.tv_hot_recommend).setOnClickListener(this);
        mTopHotHide.findViewById(R.id.ll_hot_check_date).setOnClickListener(this);
        mTopHotHide.findViewById(R.id.rl_hot_city).setOnClickListener(this);

        mPhotoRecyclerView = contentView.findViewById(R.id.recycler_view_photo);
        mPhotoRecyclerView.setEnableRefresh(true);
        mPhotoRecyclerView.setEnableLoadMore(true);
        mPhotoRecyclerView.setOnRefreshLoadMoreListener(this);
        mPhotoRecyclerView.setRefreshHeader(new SmartRefreshIndexHeader(getActivity()));
        mLvyAnimRefreshFooter = new SmartRefreshFooter(getActivity(), null);
        mLvyAnimRefreshFooter.setFooterBgColor(ContextCompat.getColor(getContext(), R.color.cFFF3F3F3));
        mPhotoRecyclerView.setRefreshFooter(mLvyAnimRefreshFooter);
        // Recomputes header colour, pinned bars and banner on every scroll step; setScrollListener
        // reads on-screen positions rather than summing dy.
        mPhotoRecyclerView.getContentRv().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy>0 向上滑   dy<0 向下滑
                setScrollListener(dy);
            }
        });
        mPhotoRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mEmptyAdapter = new EmptyAdapter(getActivity());
        mPhotoRecyclerView.setAdapter(mEmptyAdapter);

        // Inflated against the list's parent only for layout params and not attached, then added
        // as an adapter header so the banner, tabs and inline filters scroll with the list
        // content.
        mHeadView = getLayoutInflater().inflate(R.layout.view_guang_top, (ViewGroup) mPhotoRecyclerView.getParent(), false);
        mEmptyAdapter.addHeaderView(mHeadView);
        mViewBaseLine = mHeadView.findViewById(R.id.view_baseline);
        mViewPager = mHeadView.findViewById(R.id.banner_view);
        mBannerPlace = mHeadView.findViewById(R.id.iv_banner_place);
        mShowPhotoBtn = mHeadView.findViewById(R.id.btn_show_photo);
        mShowPhotoBtn.setOnClickListener(this::onWidgetClick);
        mShowPhotoBg = mHeadView.findViewById(R.id.tv_show_photo_bg);
        mTvPopularityTheme = mHeadView.findViewById(R.id.tv_popularity_theme);
        mTvShowPhoto = mHeadView.findViewById(R.id.tv_show_photo);
        mPopularityThemeBtn = mHeadView.findViewById(R.id.btn_popularity_theme);
        mPopularityThemeBtn.setOnClickListener(this::onWidgetClick);
        mPopularityThemeBg = mHeadView.findViewById(R.id.tv_popularity_theme_bg);
        mTabBg = mHeadView.findViewById(R.id.iv_guang_tab);
        mPhotoFilter = mHeadView.findViewById(R.id.view_photo_filter);
        mPhotoFilter.findViewById(R.id.tv_photo_city).setOnClickListener(this);
        mPhotoFilter.findViewById(R.id.tv_photo_newest).setOnClickListener(this);
        mPhotoFilter.findViewById(R.id.tv_photo_recent_check).setOnClickListener(this);
        mPhotoFilter.findViewById(R.id.tv_photo_recommend).setOnClickListener(this);
        mPhotoFilter.findViewById(R.id.ll_photo_city).setOnClickListener(this);

        mHotFilter = mHeadView.findViewById(R.id.view_hot_filter);
        mHotFilter.findViewById(R.id.tv_hot_city).setOnClickListener(this);
        mHotFilter.findViewById(R.id.tv_hot_theme).setOnClickListener(this);
        mHotFilter.findViewById(R.id.tv_hot_recommend).setOnClickListener(this);
        mHotFilter.findViewById(R.id.ll_hot_check_date).setOnClickListener(this);
        mHotFilter.findViewById(R.id.rl_hot_city).setOnClickListener(this);

        mGuangManager = new GuangManager(getContext());
        // Starts the adapter in photo mode to match mCurrentPage = 0.
        mGuangManager.initPhotoRecycler(mEmptyAdapter);
        // updateInfo calls goToLogin, which reloads the hot list; storeStatus forwards a collect
        // or uncollect to the presenter, and the outcome is shown in getCollectAction.
        mGuangManager.setCollectListener(new GuangManager.ICollectListener() {
            @Override
            public void updateInfo() {
                goToLogin();
            }

            @Override
            public void storeStatus(String pitId, int isCollected) {
                getPresenter().updateCollection(pitId, isCollected);
            }
        });
        // The retry action checks the network first and shows a toast while offline; otherwise it
        // reloads the advice and the first page of whichever tab is showing.
        mGuangManager.setReloadListener(() -> {
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showShort("您的网络断开啦，快去系统设置调整下吧~");
            } else {
                // 网络环境OK
                getPresenter().getAdviceInfo();
                getShowDate();
            }
        });

        // Banner settings: no looping, autoplay every 5000 ms, with 8dp page margin and 8dp reveal
        // width so the neighbouring pages peek in.
        mViewPager.setPageStyle(2)
                .setIndicatorVisibility(View.INVISIBLE)
                .setPageMargin(BannerUtils.dp2px(8))
                .setRevealWidth(BannerUtils.dp2px(8))
                .setInterval(5000)
                .setCanLoop(false)
                .setAutoPlay(true)
                .setOnPageChangeListener(new OnPageChangeListenerAdapter() {
                    @Override
                    public void onPageSelected(int position) {
                        // Guards against the list being shorter than the pager, for example after
                        // getBannerListFail clears it to size 0, when any position returns here.
                        if (position >= mBannerList.size()) {
                            return;
                        }
                        // The page background is a blurred copy of the selected banner image.
                        LyGlideUtils.loadBlur(mBannerList.get(position).getImgUrl(), mGuangBg);
                    }
                })
                .setHolderCreator(() -> new ImageResourceViewHolder(getContext()))
                .setOnPageClickListener(position -> {
                    SenCheUtils.appClick("-", "逛逛tab", "点击编辑精选运营位");
                    // The link is a JSON string parsed into PushClickDetailbean; a parse or
                    // navigation exception is caught and only shows a format-error toast, while an
                    // empty link shows a not-configured toast.
                    String link = mBannerList.get(position).getLink();
                    try {
                        if (!TextUtils.isEmpty(link)) {
                            SensorsUtils.getInstance().updateOrderSourceName("酒店-逛逛tab-编辑精选运营位");
                            LyJumpRuleUtils.gotoPushDetail(
                                    JsonUtils.fromJson(link, PushClickDetailbean.class),
                                    getContext(),
                                    LyJumpRuleUtils.BANNER_JUMP, LyJumpRuleUtils.JUMP_SOURCE_GUANG, position);
                        } else {
                            ToastUtils.showShort("尚未配置链接");
                        }
                    } catch (Exception e) {
                        ToastUtils.showShort("数据格式错误，无法跳转.");
                    }
                });
        SenCheUtils.appViewFragmentScreen("酒店-逛逛tab", this);
    }

    /**
     * Loads only on the first call that happens while the fragment is visible; later calls return
     * at once because isFirstLoad stays false after the first onCompleted. mBannerList is created
     * before initData and the requests because the callbacks read it.
     */
    @Override
    public void doBusiness() {
        if (!isFirstLoad) {
            return;
        }
        if (!userVisible) {
            return;
        }
        mBannerList = new ArrayList<>();
        initData();
        // 获取推荐语
        getPresenter().getAdviceInfo();
        // 获取入住列表
        getCommentPageOneDate();
    }

    @Override
    public void getCommentList(List<HomeCommentBean> updateList, int totalSize) {
        // Reports the refresh with the item count, using 0 for a null list.
        if (isRefresh) {
            SensorsUtils.pageRefresh(ActivityUtils.getActivityName(getContext().getClass()), (updateList == null ? 0 : updateList.size()));
        }
        mPhotoRecyclerView.finishRefresh();
        mLvyAnimRefreshFooter.setVisibility(View.VISIBLE);
        mPhotoRecyclerView.getSmartRefreshLayout().closeHeaderOrFooter();
        // The no-more flag is reset before each decision below so a previous no-more state does
        // not carry over.
        mPhotoRecyclerView.getSmartRefreshLayout().resetNoMoreData();
        if (mCommentPage == 1) {
            // Rebuilds the banner if setScrollListener tore it down while the filter bar was
            // pinned, so a first page reload shows it again.
            if (mBannerList.size() > 0 && mViewPager.getChildCount() == 0) {
                mViewPager.setVisibility(View.VISIBLE);
                mViewPager.create(mBannerList);
                mViewPager.startLoop();
            }
            if (updateList != null && updateList.size() > 0) {
                // Country id from the first item, kept for the calendar dialog.
                mCountry = String.valueOf(updateList.get(0).getCountryId());
                mGuangManager.setPhotoData(updateList, mEmptyAdapter);
                if (updateList.size() > 19) {
                    mPhotoRecyclerView.setNoMoreData(false);
                } else {
                    mPhotoRecyclerView.setNoMoreData(true);
                }
            } else {
                mPhotoRecyclerView.setNoMoreData(true);
                mLvyAnimRefreshFooter.setVisibility(View.GONE);
                mGuangManager.setPhotoNoData(mEmptyAdapter);
                mTopPhotoHide.setVisibility(View.GONE);
            }
        } else {
            // Later pages are appended only while the server total is above the items already
            // held. Example: total 45, holding 40, 5 arrive, so they are added and load-more stays
            // on; if the next page comes back empty with the total at 45, the sizes are equal and
            // load-more ends. Any other case leaves the flag as reset.
            if (updateList != null && updateList.size() > 0 && totalSize > mGuangManager.getPhotoListSize()) {
                mGuangManager.addPhotoData(updateList);
                mPhotoRecyclerView.setNoMoreData(false);
            } else if (totalSize == mGuangManager.getPhotoListSize()) {
                mPhotoRecyclerView.setNoMoreData(true);
            }
        }
        mPhotoRecyclerView.finishLoadMore();
        // Runs after layout so the screen position reflects the new rows. A bar y above 84dp means
        // the inline bar is under the header, so the pinned copy shows.
        mPhotoFilter.post(() -> {
            mPhotoFilter.getLocationOnScreen(mPhotoLocation);
            if (mPhotoLocation[1] - SizeUtils.dp2px(84) < 0) {
                mTopPhotoHide.setVisibility(View.VISIBLE);
            } else {
                mTopPhotoHide.setVisibility(View.GONE);
            }
            // After a filter change, scrolls so the inline bar sits just under the header: y minus
            // 40dp when the footer is visible, otherwise y minus 88dp. Example at 3x density: y =
            // -200px gives scrollBy(0, -200 - 264) = -464, which moves the bar back into view; the
            // pinned copy is then hidden.
            if (isFilter) {
                isFilter = false;
                if (mTopPhotoHide.getVisibility() == View.VISIBLE) {
                    int scrollDistance;
                    if (mLvyAnimRefreshFooter.getLocalVisibleRect(new Rect())) {
                        scrollDistance = mPhotoLocation[1] - SizeUtils.dp2px(40);
                    } else {
                        scrollDistance = mPhotoLocation[1] - SizeUtils.dp2px(88);
                    }
                    mPhotoRecyclerView.getContentRv().scrollBy(0, scrollDistance);
                    mTopPhotoHide.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void getRecommendList(List<SearchResultModel> updateList, int totalSize) {
        if (isRefresh) {
            SensorsUtils.pageRefresh(ActivityUtils.getActivityName(ActivityUtils.getTopActivity().getClass()), (updateList == null ? 0 : updateList.size()));
        }
        mPhotoRecyclerView.finishRefresh();
        mLvyAnimRefreshFooter.setVisibility(View.VISIBLE);
        mPhotoRecyclerView.getSmartRefreshLayout().closeHeaderOrFooter();
        mPhotoRecyclerView.getSmartRefreshLayout().resetNoMoreData();
        if (mHotPage == 1) {
            if (updateList != null && updateList.size() > 0) {
                // Reports the list view with whether the shown city equals the current city;
                // mCityName must be non-null at this point.
                SensorsUtils.hotelListBrow("逛逛", mCityName.equals(CurrentCityManager.getInstance().getCurrentCity().getCityName()), updateList.size(), "-");
                mCityId = String.valueOf(updateList.get(0).getCity());
                mCityName = updateList.get(0).getCityName();
                // Integer.parseInt throws NumberFormatException if the item's time zone is not a
                // plain integer string.
                mTimeZone = Integer.parseInt(updateList.get(0).getTimeZone());
                mCountry = String.valueOf(updateList.get(0).getCountry());
                mGuangManager.setHotData(updateList, mEmptyAdapter);
                if (updateList.size() > 9) {
                    mPhotoRecyclerView.setNoMoreData(false);
                } else {
                    mPhotoRecyclerView.setNoMoreData(true);
                }
            } else {
                mPhotoRecyclerView.setNoMoreData(true);
                mLvyAnimRefreshFooter.setVisibility(View.GONE);
                mGuangManager.setHotNoData(mEmptyAdapter);
                mTopHotHide.setVisibility(View.GONE);
            }

        } else {
            // Unlike the photo tab, there is no total check here: any non-empty later page keeps
            // load-more on, and only an empty page ends it.
            if (updateList != null && updateList.size() > 0) {
                mGuangManager.addHotData(updateList);
                mPhotoRecyclerView.setNoMoreData(false);
            } else {
                mPhotoRecyclerView.setNoMoreData(true);
            }
        }
        mPhotoRecyclerView.finishLoadMore();
        // Same pinned-bar and post-filter scroll logic as the photo tab, measured on the hot
        // filter bar.
        mHotFilter.post(() -> {
            mHotFilter.getLocationOnScreen(mHotLocation);
            if (mHotLocation[1] - SizeUtils.dp2px(84) < 0) {
                mTopHotHide.setVisibility(View.VISIBLE);
            } else {
                mTopHotHide.setVisibility(View.GONE);
            }
            if (isFilter) {
                isFilter = false;
                if (mTopHotHide.getVisibility() == View.VISIBLE) {
                    int scrollDistance;
                    if (mLvyAnimRefreshFooter.getLocalVisibleRect(new Rect())) {
                        scrollDistance = mHotLocation[1] - SizeUtils.dp2px(40);
                    } else {
                        scrollDistance = mHotLocation[1] - SizeUtils.dp2px(88);
                    }
                    mPhotoRecyclerView.getContentRv().scrollBy(0, scrollDistance);
                    mTopHotHide.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void getRecommendSize(int totalSize) {
        if (mGuangThemeDialog != null) {
            mGuangThemeDialog.setFilterSize(totalSize);
        }
    }

    @Override
    public void showAttachments(BaseGuangHotResult.AttachmentsBean result) {
        mHotLabelList = result.getOuterLabels();
        mHotSortList = result.getSort();
        mCityId = result.getCityId();
        mCityName = result.getCityName();
        mPhotoFilter.setCityTv(mCityName);
        mTopPhotoHide.setCityTv(mCityName);
        mHotFilter.setCityTv(mCityName);
        mTopHotHide.setCityTv(mCityName);
    }

    @Override
    public void showProgress(int requestTag) {
        if (isFirstLoad) {
            mGuangManager.getmPhotoSkeleton().show();
            return;
        }
        if (requestTag != 2
                || isLoadMore
                || !userVisible) {
            return;
        }

        if (mCurrentPage == 0) {
            mGuangManager.getmPhotoSkeleton().show();
        } else {
            mGuangManager.getmHotSkeleton().show();
        }
    }

    @Override
    public void onError(Throwable error, int requestTag) {
        mPhotoRecyclerView.finishRefresh();
        if (requestTag == 2 && !isLoadMore && userVisible) {
            dismissProgressHUD(requestTag);
        }
        mGuangManager.setError(error.getMessage(), mEmptyAdapter);
        mPhotoRecyclerView.setEnableLoadMore(false);
        mPhotoRecyclerView.setScrollTop();
        isRefresh = false;
    }

    @Override
    public void onCompleted(int requestTag) {
        if (isFirstLoad) {
            isFirstLoad = false;
            mGuangManager.getmPhotoSkeleton().hide();
            return;
        }
        if (requestTag != 2
                || isLoadMore
                || !userVisible) {
            return;
        }
        if (mCurrentPage == 0) {
            mGuangManager.getmPhotoSkeleton().hide();
        } else {
            mGuangManager.getmHotSkeleton().hide();
        }
    }

    @Override
    public void getBannerList(List<HomeBannerBean.ElementsBean> bannerList) {
        if (bannerList != null && bannerList.size() > 0) {
            mBannerPlace.setVisibility(View.GONE);
            mViewPager.setVisibility(View.VISIBLE);
            mBannerList.clear();
            mBannerList = bannerList;
            mViewPager.create(mBannerList);
            LyGlideUtils.loadBlur(mBannerList.get(0).getImgUrl(), mGuangBg);
        } else {
            mBannerList.clear();
            mViewPager.setVisibility(View.INVISIBLE);
            mBannerPlace.setVisibility(View.VISIBLE);
            mBannerPlace.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.bg_guang_banner_place));
            mGuangBg.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.bg_guang));
        }
    }

    @Override
    public void getBannerListFail() {
        mBannerList.clear();
        mViewPager.setVisibility(View.INVISIBLE);
        mBannerPlace.setVisibility(View.VISIBLE);
        mBannerPlace.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.bg_guang_banner_place));
        mGuangBg.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.bg_guang));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    @NonNull
    public GuangPresenter createPresenter() {
        return new GuangPresenter(getContext());
    }

    /**
     * 逛逛页面，收藏行为成功的回调，提示收藏结果
     */
    @Override
    public void getCollectAction(int storeStatus) {
        // Status 1 means collected; any other value shows the cancelled toast.
        if (storeStatus == 1) {
            ToastUtils.showShort("收藏成功");
        } else {
            ToastUtils.showShort("已取消收藏");
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_guang;
    }

    /**
     * Runs only while visible. offset is 104dp in px, and alpha = (offset - baselineY) / offset.
     * Example at 3x density: offset 312px and baseline y 156 give alpha 0.5, a half-white header
     * with white text. A y below 0 gives solid white, dark text and no shadow. A y above offset
     * gives a transparent header, and a white-text event is posted on every such scroll step.
     */
    private void setScrollListener(int dy) {
        if (!userVisible) {
            return;
        }
        mViewBaseLine.getLocationOnScreen(mTopLocation);
        int offset = UIsUtils.dipToPx(104);
        float tempAlpha = (UIsUtils.dipToPx(104) - mTopLocation[1]) * 1.0f / UIsUtils.dipToPx(104);
        if (mTopLocation[1] <= offset) {
            if (mTopLocation[1] >= 0 && tempAlpha >= 0) {
                mHeadBg.setBackground(ColorUtil.getNewColorDrawableByStartEndColor(mActivity, tempAlpha
                        , R.color.transparent, R.color.white));
                if (!isLight) {
                    isLight = true;
                    // 白色字体
                    EventBusUtils.post(new TabColorEvent(true));
                }
                mTopShadow.setVisibility(View.VISIBLE);
            } else {
                mHeadBg.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white));
                if (isLight) {
                    isLight = false;
                    // 黑色字体
                    EventBusUtils.post(new TabColorEvent(false));
                }
                mTopShadow.setVisibility(View.GONE);
            }
        } else {
            mHeadBg.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.transparent));
            isLight = true;
            // 白色字体
            EventBusUtils.post(new TabColorEvent(true));
            mTopShadow.setVisibility(View.GONE);
        }

        // Then handles only the current tab's pinned bar and hides the other tab's. The threshold
        // here is 88dp, while the result callbacks use 84dp.
        if (mCurrentPage == 0) {
            mPhotoFilter.getLocationOnScreen(mPhotoLocation);
            mTopHotHide.setVisibility(View.GONE);
            if (mPhotoLocation[1] - SizeUtils.dp2px(88) < 0) {
                mTopPhotoHide.setVisibility(View.VISIBLE);
                // While the photo bar is pinned, the banner stops autoplay and its pages are
                // removed; they are recreated from mBannerList once the bar scrolls back down.
                if (mBannerList.size() > 0 && mViewPager.getChildCount() > 0) {
                    mViewPager.stopLoop();
                    mViewPager.removeAllViews();
                }
            } else {
                mTopPhotoHide.setVisibility(View.GONE);
                if (mBannerList.size() > 0 && mViewPager.getChildCount() == 0) {
                    mViewPager.setVisibility(View.VISIBLE);
                    mViewPager.create(mBannerList);
                    mViewPager.startLoop();
                }
            }
        } else {
            mHotFilter.getLocationOnScreen(mHotLocation);
            mTopPhotoHide.setVisibility(View.GONE);
            if (mHotLocation[1] - SizeUtils.dp2px(88) < 0) {
                mTopHotHide.setVisibility(View.VISIBLE);
            } else {
                mTopHotHide.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 登录成功回调
     */
    @LoginFilter
    public void goToLogin() {
        getRecommedData();
    }

    @Override
    @SensorsDataInstrumented
    public void onWidgetClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_show_photo) {
            if (mCurrentPage != 0) {
                mCurrentPage = 0;
                mHotFilter.setVisibility(View.GONE);
                mPhotoFilter.setVisibility(View.VISIBLE);
                mShowPhotoBtn.setChecked(true);
                mTvShowPhoto.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mShowPhotoBg.setVisibility(View.VISIBLE);
                mPopularityThemeBtn.setChecked(false);
                mTvPopularityTheme.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mPopularityThemeBg.setVisibility(View.INVISIBLE);
                mTabBg.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bg_home_guang_tab_left));
                SenCheUtils.appClickCustomize("酒店", "-", "逛逛tab", "点击住客晒单tab");
                SensorsUtils.getInstance().updateMainFragmentName("酒店-逛一逛-住客晒单");
                getCommentPageOneDate();
            }
        } else if (viewId == R.id.btn_popularity_theme) {
            if (mCurrentPage != 1) {
                mCurrentPage = 1;
                mHotFilter.setVisibility(View.VISIBLE);
                mPhotoFilter.setVisibility(View.GONE);
                mShowPhotoBtn.setChecked(false);
                mTvShowPhoto.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mShowPhotoBg.setVisibility(View.INVISIBLE);
                mPopularityThemeBtn.setChecked(true);
                mTvPopularityTheme.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mPopularityThemeBg.setVisibility(View.VISIBLE);
                mTabBg.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bg_home_guang_tab_right));
                SenCheUtils.appClickCustomize("酒店", "-", "逛逛tab", "点击打卡人气主题tab");
                SensorsUtils.getInstance().updateMainFragmentName("酒店-逛一逛-打卡人气主题");
                getRecommedData();
            }
        } else if (viewId == R.id.tv_photo_newest) {
            if (mCurrentFilter != 1) {
                mCurrentFilter = 1;
                mPhotoFilter.setNewestTv();
                mTopPhotoHide.setNewestTv();
                mCommentSort = 3;
                isFilter = true;
                getCommentPageOneDate();
                SensorsUtils.hotelConditionScreen("酒店-逛逛tab-看看住客晒单", "排序", "排序", "最新发布");
            }
        } else if (viewId == R.id.tv_photo_recent_check) {
            if (mCurrentFilter != 2) {
                mCurrentFilter = 2;
                mPhotoFilter.setRecentCheckTv();
                mTopPhotoHide.setRecentCheckTv();
                mCommentSort = 2;
                isFilter = true;
                getCommentPageOneDate();
                SensorsUtils.hotelConditionScreen("酒店-逛逛tab-看看住客晒单", "排序", "排序", "最新入住");
            }
        } else if (viewId == R.id.tv_photo_recommend) {
            if (mCurrentFilter != 0) {
                mCurrentFilter = 0;
                mPhotoFilter.setRecommendOrderTv();
                mTopPhotoHide.setRecommendOrderTv();
                mCommentSort = 1;
                isFilter = true;
                getCommentPageOneDate();
                SensorsUtils.hotelConditionScreen("酒店-逛逛tab-看看住客晒单", "排序", "排序", "推荐");
            }
        } else if (viewId == R.id.tv_photo_city || viewId == R.id.ll_photo_city) {
            GuangSearchCityListActivity.startActivityToNewHot(getContext()
                    , SearchZoneUtil.getInstance().getHeadViewArriveDate()
                    , SearchZoneUtil.getInstance().getHeadViewLeaveDate());
        } else if (viewId == R.id.rl_hot_city || viewId == R.id.tv_hot_city) {
            GuangSearchCityListActivity.startActivityToNewHot(getContext()
                    , SearchZoneUtil.getInstance().getHeadViewArriveDate()
                    , SearchZoneUtil.getInstance().getHeadViewLeaveDate());
        } else if (viewId == R.id.tv_hot_recommend) {
            // The sort dialog opens only after showAttachments has loaded sort options. A pick
            // sets the label on both hot bars, stores the position as mHotSort, flags the filter
            // scroll, reloads page 1 and dismisses the dialog.
            if (mHotSortList != null && mHotSortList.size() > 0) {
                SortFilterDialog guangSortDialog = new SortFilterDialog(getContext());
                guangSortDialog.setData(mHotSortList, mHotSort);
                guangSortDialog.setPageSource("酒店-逛逛tab-打卡人气主题");
                guangSortDialog.setOnClickListener(new SortFilterDialog.OnClickListener() {

                    @Override
                    public void updata(String sort, int position) {
                        mHotFilter.setRecommendOrderTv(sort);
                        mTopHotHide.setRecommendOrderTv(sort);
                        mHotSort = position;
                        isFilter = true;
                        getRecommedData();
                        guangSortDialog.dismiss();
                    }

                });
                guangSortDialog.show();
            } else {
                ToastUtils.showShort("请稍后再试！");
            }
        } else if (viewId == R.id.tv_hot_theme) {
            // A new dialog is built on each tap and kept in mGuangThemeDialog for count updates.
            // onGetSizeClick only rebuilds the selection and the label, with no reload.
            // onThemeClick also relabels both bars, flags the filter scroll and reloads page 1.
            if (mHotLabelList != null && mHotLabelList.size() > 0) {
                mGuangThemeDialog = new GuangThemeDialog(getContext(), mHotLabelList, mHotLabelSelectList);
                mGuangThemeDialog.setGuangThemeDialogClickListener(new GuangThemeDialog.GuangThemeDialogClickListener() {
                    @Override
                    public void onGetSizeClick(List<String> filterData) {
                        mHotLabelSelectList.clear();
                        if (filterData != null && filterData.size() > 0) {
                            for (String selectString : filterData) {
                                mHotLabelSelectList.add(selectString);
                            }
                            // Builds the comma-joined label from the first item onward, so a
                            // single pick gives no comma.
                            String mSelectTheme = mHotLabelSelectList.get(0);
                            for (int i = 1; i < mHotLabelSelectList.size(); i++) {
                                mSelectTheme = mSelectTheme + "," + mHotLabelSelectList.get(i);
                            }
                            mHotLabel = mSelectTheme;
                        } else {
                            mHotLabel = "";
                        }
                    }

                    @Override
                    public void onThemeClick(List<String> typeDataList) {
                        mHotLabelSelectList.clear();
                        if (typeDataList != null && typeDataList.size() > 0) {
                            for (String selectString : typeDataList) {
                                mHotLabelSelectList.add(selectString);
                            }
                            String mSelectTheme = mHotLabelSelectList.get(0);
                            for (int i = 1; i < mHotLabelSelectList.size(); i++) {
                                mSelectTheme = mSelectTheme + "," + mHotLabelSelectList.get(i);
                            }
                            mHotLabel = mSelectTheme;
                            SensorsUtils.hotelConditionScreen("酒店-逛逛-打卡人气主题", "酒店主题", "酒店主题", mSelectTheme);
                        } else {
                            mHotLabel = "";
                        }
                        mHotFilter.setThemeTv(mHotLabel);
                        mTopHotHide.setThemeTv(mHotLabel);
                        isFilter = true;
                        getRecommedData();
                    }
                });
                mGuangThemeDialog.show();
            } else {
                ToastUtils.showShort("请稍后再试！");
            }
        } else if (viewId == R.id.ll_hot_check_date) {
            jumpToSelectDate();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Reloads the first page of whichever tab is showing: 0 is photos and any other value is the
     * hot list.
     */
    private void getShowDate() {
        if (mCurrentPage == 0) {
            getCommentPageOneDate();
            return;
        }
        getRecommedData();
    }

    /**
     * Resets paging to 1 and puts the adapter into photo mode before the request, so a page-1
     * result replaces the list instead of appending.
     */
    private void getCommentPageOneDate() {
        mCommentPage = 1;
        mGuangManager.initPhotoRecycler(mEmptyAdapter);
        getPresenter().getPhotoList(mCommentPage, mCommentSort, mCityId, mCityName);
    }

    /**
     * Hot-list counterpart of getCommentPageOneDate, also sending the current theme label.
     */
    private void getRecommedData() {
        mHotPage = 1;
        mGuangManager.initHotRecycler(mEmptyAdapter);
        getPresenter().getHotList(mHotPage, mHotSort, mCityId, mCityName, mHotLabel);
    }

    /**
     * Sets up the calendar dialog with the current dates, time zone and country, using country 1
     * when no list has supplied one yet.
     */
    private void jumpToSelectDate() {
        HotelCalendarDialog hotelCalendarDialog = new HotelCalendarDialog(getContext());
        hotelCalendarDialog.setData(mCheckIn, mCheckOut, mTimeZone
                , mCountry == null ? 1 : Integer.parseInt(mCountry)
        );
        hotelCalendarDialog.setPageSource("酒店-逛逛-打卡人气主题");
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        getShowDate();
        getPresenter().getAdviceInfo();
    }

    @Override
    public void onLoadMore() {
        isLoadMore = true;
        if (mCurrentPage == 0) {
            mCommentPage++;
            getPresenter().getPhotoList(mCommentPage, mCommentSort, mCityId, mCityName);
        } else {
            mHotPage++;
            getPresenter().getHotList(mHotPage, mHotSort, mCityId, mCityName, mHotLabel);
        }
        isLoadMore = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceive(CalendarChangeEvent changeEvent) {
        if (changeEvent != null) {
            SearchZoneUtil.sCheckIn = changeEvent.mCheckInDate;
            SearchZoneUtil.sCheckOut = changeEvent.mCheckOutDate;
            mCheckIn = changeEvent.mCheckInDate;
            mCheckOut = changeEvent.mCheckOutDate;
            mHotFilter.setCheckTv(mCheckIn, mCheckOut);
            mTopHotHide.setCheckTv(mCheckIn, mCheckOut);
            isFilter = true;
            getShowDate();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCommonCityListTypeEvent(CommonCityListTypeEvent eventBean) {
        if (eventBean == null
                || (!TextUtils.isEmpty(mCityName)
                && !TextUtils.isEmpty(eventBean.cityName)
                && mCityName.equals(eventBean.cityName))) {
            return;
        }
        mHotLabel = "";
        mHotFilter.setThemeTv("");
        mTopHotHide.setThemeTv(mHotLabel);
        mHotLabelSelectList.clear();
        mCityId = String.valueOf(eventBean.cityId);
        mCityName = eventBean.cityName;
        mTimeZone = eventBean.timeZone;
        mGuangManager.setSearchData(2, mCityId);
        mPhotoFilter.setCityTv(mCityName);
        mTopPhotoHide.setCityTv(mCityName);
        mHotFilter.setCityTv(mCityName);
        mTopHotHide.setCityTv(mCityName);
        if (eventBean.isLocCity) {
            // 当前定位城市
            mHotFilter.setRecommendOrderTv("距离优先");
            mTopHotHide.setRecommendOrderTv("距离优先");
            mHotSort = 2;
        } else {
            // 非当前定位城市
            mHotFilter.setRecommendOrderTv("综合排序");
            mTopHotHide.setRecommendOrderTv("综合排序");
            mHotSort = 1;
        }
        isFilter = true;
        getShowDate();
    }

    /**
     * 刷新通知事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateListResult(RefreshFlagEvent refreshFlagEvent) {
        if (refreshFlagEvent == null) {
            return;
        }
        int flag = refreshFlagEvent.flag;
        // 重新登录或退出登录后刷新热门列表
        if (flag == RefreshFlagEvent.REFRESH_FLAG_USER_RE_LOGIN
                || flag == RefreshFlagEvent.REFRESH_FLAG_USER_LOGIN_OUT) {
            if (mCurrentPage == 1) {
                getRecommedData();
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectEvent(HotelCollectionEvent eventBean) {
        if (eventBean != null) {
            mGuangManager.updateHotData(eventBean);
        }
    }

    /**
     * 当前页面是否是白色字体模式
     *
     * @return true -- 白色字体 ， false -- 黑色字体
     */
    public boolean isLight() {
        return isLight;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LyGlideUtils.clearDiskCache(getContext());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mIsPrepare = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            SenCheUtils.appViewFragmentScreen("酒店-逛逛tab", this);
        }
    }
}
