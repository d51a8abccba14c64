/*
 * Shows a paged list of hotels under a header view that holds ads, a loading skeleton and an
 * inline filter bar, inside a pull-to-refresh layout. One request bean is the shared state:
 * refresh, load-more, filter changes and EventBus events (city type, calendar, login state) change
 * it and ask the presenter for hotels. The presenter answers through showHotels, addHotels,
 * showAttachments and onError. Each scroll rechecks where the header sits on screen, which sets
 * the header background alpha, the tab colour events and a sticky copy of the filter bar that
 * fades in and out. setFiltData keeps both filter bars in step with the bean.
 */
package com.beldavik.module.home.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.base.MvpLazyBaseFragment;
import com.beldavik.model.BaseSearchResult;
import com.beldavik.model.RequestHotelMustLiveBean;
import com.beldavik.model.SearchResultModel;
import com.beldavik.model.event.HotelCollectionEvent;
import com.beldavik.model.event.TabColorEvent;
import com.beldavik.module.app.AdvertiseListBean;
import com.beldavik.module.app.event.LiveCityListTypeEvent;
import com.beldavik.module.explore.event.CalendarChangeEvent;
import com.beldavik.module.home.adapter.HotelMustLiveAdapter;
import com.beldavik.module.home.presenter.HotelMustLiveFragmentPresenter;
import com.beldavik.module.home.view.IHomeMustLiveView;
import com.beldavik.module.home.widget.HotelMustLiveFilterView;
import com.beldavik.module.home.widget.HotelMustLiveHeadView;
import com.beldavik.module.member.event.RefreshFlagEvent;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.ColorUtil;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.CurrentCityManager;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.NetworkUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.RefreshLayout;
import com.beldavik.view.SmartRefreshIndexHeader;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeMustLiveFragment extends MvpLazyBaseFragment<IHomeMustLiveView, HotelMustLiveFragmentPresenter> implements IHomeMustLiveView, RefreshLayout.OnRefreshLoadMoreListener, HotelMustLiveFilterView.OnRefreshFilter {

    private HotelMustLiveAdapter mAdapter;
    private HotelMustLiveFilterView mTopFilterView;
    private HotelMustLiveHeadView mHeadView;
    private View mHeadBg, mColorBg;
    /**
     * Every hotel query sends this same instance, so page number (pn), page size (ps), dates, city
     * and filters set by one handler carry over to all later requests.
     */
    private RequestHotelMustLiveBean mRequstBean = new RequestHotelMustLiveBean();
    private RefreshLayout mRefreshLayout;
    /**
     * Set only by pull-to-refresh so that showHotels can report a page-refresh event; onCompleted
     * and onError clear it.
     */
    private boolean isRefresh;
    /**
     * isTopShow records whether the sticky filter bar is showing, so the fade runs only when that
     * state flips; mIsPrepare is set in onActivityCreated and gates the first load.
     */
    private boolean isTopShow, mIsPrepare;
    private boolean isFirstLoad = true;
    /**
     * Marks the next showHotels result as coming from a filter, city, date or login change, so the
     * list is repositioned once and the flag is cleared.
     */
    private boolean isFilter = false;
    /**
     * Last tab colour state posted; TabColorEvent is sent only when this flips, not on every
     * scroll frame.
     */
    private boolean isLight = true;
    /**
     * Reused [x, y] buffers for getLocationOnScreen, so the scroll callback allocates no arrays.
     */
    private int[] mTopTitleLocation = new int[2];
    private int[] mTopLocation = new int[2];


    /**
     * Builds the adapter and header and attaches them to the list in mRefreshLayout, which
     * initView must already have set.
     */
    private void initTop() {
        mAdapter = new HotelMustLiveAdapter(getActivity());
        mHeadView = new HotelMustLiveHeadView(getActivity());

        // Resetting isFirstLoad lets doBusiness take its first-load branch again, which calls
        // initTop and refetches ads and hotels; offline, only a toast is shown.
        mAdapter.setReloadListener(() -> {
            isFirstLoad = true;
            if (NetworkUtils.isConnected()) {
                doBusiness();
            } else {
                ToastUtils.showShort("您的网络断开啦，快去系统设置调整下吧~");
            }
        });
        mAdapter.addHeaderView(mHeadView);
        mRefreshLayout.getContentRv().setAdapter(mAdapter);

        mHeadView.getFilterView().setOnRefreshFilter(this);

        // Every scroll step recomputes the header effects from on-screen positions rather than
        // from accumulated dy.
        mRefreshLayout.getContentRv().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                setTopListener();
            }
        });



        SenCheUtils.appViewFragmentScreen("酒店-必住tab",getClass().getName());

    }

    /**
     * The sticky top bar and the header's bar are two views over one bean; both are refreshed so
     * they never show different filters.
     */
    private void setFiltData() {
        mTopFilterView.setFilterData(mRequstBean);
        mHeadView.getFilterView().setFilterData(mRequstBean);
    }

    private void setTopListener() {
        mHeadView.getBaseLine().getLocationOnScreen(mTopLocation);
        // The colour backing view stays visible until the baseline has moved more than sp2px(4)
        // above the top of the screen.
        if (mTopLocation[1] > -SizeUtils.sp2px(4)) {
            mColorBg.setVisibility(View.VISIBLE);
        } else {
            mColorBg.setVisibility(View.GONE);
        }
        // The alpha rises linearly as the baseline nears the top. With dp2px(128) = 384 px, y =
        // 384 gives 0, y = 192 gives 0.5 and y = 0 gives 1; a negative y gives more than 1 and
        // falls to the solid white branch.
        float alpha = (SizeUtils.dp2px(128) - mTopLocation[1]) * 1f / SizeUtils.dp2px(128);
        // A baseline lower than 128 dp would give a negative alpha, so it is clamped to 0.
        alpha = alpha <= 0 ? 0 : alpha;

        if (alpha < 1) {
            mHeadBg.setBackground(ColorUtil.getNewColorDrawableByStartEndColor(activity, alpha, R.color.transparent, R.color.white));
        } else {
            mHeadBg.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        }
        // Past 0.9 the header is treated as white and the tabs switch to dark; falling back to 0.9
        // or below switches them back.
        if (alpha > 0.9f) {
            if (isLight) {
                isLight = false;
                EventBusUtils.post(new TabColorEvent(false));
            }
        } else {
            if (!isLight) {
                isLight = true;
                EventBusUtils.post(new TabColorEvent(true));
            }
        }
        mHeadView.getFilterView().getLocationOnScreen(mTopTitleLocation);
        // The sticky bar appears once the header's own filter bar has scrolled above 88 dp from
        // the top of the screen.
        if (mTopTitleLocation[1] - SizeUtils.dp2px(88) < 0) {
            if (isTopShow == false) {
                isTopShow = true;
                showAndHiddenAnimation(mTopFilterView, View.VISIBLE);
            }
        } else {
            if (isTopShow == true) {
                isTopShow = false;
                showAndHiddenAnimation(mTopFilterView, View.GONE);
            }
        }
    }

    /**
     * @Description: 渐变动画
     */
    private void showAndHiddenAnimation(View view, int type) {
        // Visibility is set before the 150 ms fade starts; clearing the animation when it ends
        // drops the filled-after alpha, so the visibility alone decides what stays shown.
        float fromX = 0.0f;
        float toX = 0.0f;
        if (type == View.VISIBLE) {
            //动画从不可见到可见
            view.setVisibility(View.VISIBLE);
            fromX = 0.0f;
            toX = 1.0f;
        } else if (type == View.GONE) {
            //隐藏动画
            view.setVisibility(View.INVISIBLE);
            fromX = 1.0f;
            toX = 0.0f;
        }
        AlphaAnimation alphaAnimation = new AlphaAnimation(fromX, toX);
        alphaAnimation.setDuration(150);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.setAnimation(alphaAnimation);
        alphaAnimation.start();
    }


    /**
     * Appends a later page. Paging stops when the pages loaded so far cover the total: pn 3 with
     * ps 20 gives 60, which is at least a total of 55.
     */
    @Override
    public void addHotels(List<SearchResultModel> datas, int totalSize) {
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
        if (datas == null || mRequstBean.pn * mRequstBean.ps >= totalSize) {
            mRefreshLayout.setNoMoreData(true);
        }
        mAdapter.addData(datas);
    }

    @Override
    public void doBusiness() {
        // The first-load branch runs once and only after onActivityCreated has set mIsPrepare;
        // later calls only update the analytics page name while the page is visible.
        if (isFirstLoad && mIsPrepare) {
            initTop();
            getPresenter().getAdviceInfo();
            getPresenter().getHotels(mRequstBean);
            setFiltData();
            isFirstLoad = false;
        }
        if (userVisible) {
            SensorsUtils.getInstance().updateMainFragmentName("酒店-必住");
        }
    }


    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_home_hotel_must_live;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Paired with the unregister in onDestroy; the @Subscribe handlers below depend on it.
        EventBusUtils.register(this);
        mRefreshLayout = findView(R.id.refresh_layout);
        mRefreshLayout.getContentRv().setLayoutManager(new LinearLayoutManager(getActivity()));
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mRefreshLayout.setRefreshHeader(new SmartRefreshIndexHeader(getActivity()));
        mTopFilterView = findView(R.id.filter_top_view);
        mTopFilterView.setIsTop(true);
        mHeadBg = findView(R.id.head_tag_bg);
        mColorBg = findView(R.id.color_bg);
        mTopFilterView.setOnRefreshFilter(this);
        // Seeds the time zone from the current city before the first query; showHotels and city
        // events overwrite it later.
        mRequstBean.timeZone = CurrentCityManager.getInstance().getTimeZone();

    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void showProgress(int code) {

    }

    @Override
    public void onError(Throwable t, int code) {
        // Errors are ignored while the page is not visible to the user.
        if (userVisible) {
            isRefresh = false;
            mRefreshLayout.finishLoadMore();
            mRefreshLayout.finishRefresh();
            mHeadView.getmSkeleton().hide();
            // For code 1 an empty list shows the adapter's error page and a list with data keeps
            // it with a toast; any other code only stops the spinners.
            if (code == 1) {
                if (!mAdapter.isHaveData()) {
                    mAdapter.setError("LIST_ERROR_DATA", t.getMessage());
                } else {
                    ToastUtils.showShort(t.getMessage());
                }
            }
            mColorBg.setVisibility(View.VISIBLE);
            // Load-more stays off until a later showHotels turns it back on.
            mRefreshLayout.setEnableLoadMore(false);
            mRefreshLayout.setScrollTop();
        }
    }

    @Override
    public void onCompleted(int code) {
        isRefresh = false;
    }

    @Override
    public void showHotels(List<SearchResultModel> datas, int totalSize) {
        // Replaces the list with a fresh result set; the old items are cleared even when the new
        // result is empty.
        if (isRefresh) {
            SensorsUtils.pageRefresh(ActivityUtils.getActivityName(ActivityUtils.getTopActivity().getClass()), datas == null ? 0 : datas.size());
        }
        if (mRequstBean.pn == 1) {
            SensorsUtils.hotelListBrow("必住", false, datas == null ? 0 : datas.size(), "-");
        }
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.getSmartRefreshLayout().closeHeaderOrFooter();
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
        mAdapter.getDatas().clear();
        if (null != datas && datas.size() > 0) {
            mHeadView.getmSkeleton().hide();
            // Country and time zone are taken from the first hotel and stored back into the
            // request for later queries; the time zone keeps its whole hours (5.5 gives GMT+5), as
            // the app's zones are whole hours. parseDouble throws on a null or non-numeric value.
            mRequstBean.mCountry = CommonUtils.doubleToString(Double.parseDouble(datas.get(0).getCountry()), "#.##");
            mRequstBean.timeZone = (int) Double.parseDouble(datas.get(0).getTimeZone());
            // The no-more-data check uses the same pn × ps against the total as addHotels.
            if (mRequstBean.pn * mRequstBean.ps >= totalSize) {
                mRefreshLayout.setNoMoreData(true);
            }
            mAdapter.showData(datas);
        } else {
            // An empty result shows the no-data page and turns load-more off.
            mAdapter.setNoData("LIST_NO_DATA");
            mRefreshLayout.setEnableLoadMore(false);

            // When ishaveDataCurrentCity reports true, the same bean is queried again and the
            // skeleton stays up; otherwise the skeleton is hidden.
            if (mRequstBean.ishaveDataCurrentCity()) {
                getPresenter().getHotels(mRequstBean);
            } else {
                mHeadView.getmSkeleton().hide();
            }

        }
        // The list is repositioned only when the sticky bar is on screen, so the user keeps
        // looking at the filter row.
        if (isFilter) {
            isFilter = false;
            if (mTopFilterView.getVisibility() == View.VISIBLE) {
                if (mAdapter.isFullScreen()) {
                    // Posted so the scroll runs after the adapter has laid out the new data.
                    // Position 1 is the first row after the header view, and the 53 dp offset
                    // leaves room for the sticky bar.
                    mRefreshLayout.getContentRv().post(new Runnable() {
                        @Override
                        public void run() {
                            LinearLayoutManager layoutManager = (LinearLayoutManager) mRefreshLayout.getContentRv().getLayoutManager();
                            layoutManager.scrollToPositionWithOffset(1, SizeUtils.dp2px(53));
                        }
                    });
                } else {
                    mRefreshLayout.setScrollTop();
                }
                // Run directly so the header effects match the new position without waiting for a
                // scroll callback.
                setTopListener();
            }
        }
    }

    /**
     * Exposes the tab colour state last posted, so other code can read it without waiting for the
     * next TabColorEvent.
     */
    public boolean isLight() {
        return isLight;
    }

    @Override
    public void showAdvices(AdvertiseListBean bean) {
        mHeadView.showAdvices(bean);
    }

    @Override
    public void showAttachments(BaseSearchResult.AttachmentsBean bean) {
        // Both bars are told that sort options have loaded. If there are no search criteria the
        // bean is left unchanged; otherwise the diamond levels and sort from the server replace
        // the bean's values and both bars are redrawn.
        mHeadView.getFilterView().isLoadSort = true;
        mTopFilterView.isLoadSort = true;
        if (bean.getSearchCriteria() != null) {
            if (null != bean.getSearchCriteria().getBrandAndPrice() && null != bean.getSearchCriteria().getBrandAndPrice().getDiamondLevelInfo()) {
                mRequstBean.diamondLevelBeans = bean.getSearchCriteria().getBrandAndPrice().getDiamondLevelInfo().getDiamondLevel();
            }
            mRequstBean.sort = bean.getSearchCriteria().getSort();
            setFiltData();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mIsPrepare = true;
    }

    @NonNull
    @Override
    public HotelMustLiveFragmentPresenter createPresenter() {
        return new HotelMustLiveFragmentPresenter(getApp());
    }

    @Override
    public void onLoadMore() {
        // pn is raised before the request, so addHotels compares the total against the page just
        // requested.
        mRequstBean.pn++;
        getPresenter().getHotels(mRequstBean);
    }

    @Override
    public void onRefresh() {
        // A refresh reloads the ads too and goes back to page 1 with isHaveData reset to true.
        isRefresh = true;
        getPresenter().getAdviceInfo();
        mRequstBean.pn = 1;
        mRequstBean.isHaveData = true;
        getPresenter().getHotels(mRequstBean);
    }

    @Override
    public void onRefreshFilter() {
        isFilter = true;
        setFiltData();
        getPresenter().getHotels(mRequstBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectEvent(HotelCollectionEvent event) {
        if (event != null) {
            List<Object> datas = mAdapter.getDatas();
            if (datas != null) {
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i) instanceof SearchResultModel) {
                        SearchResultModel model = (SearchResultModel) datas.get(i);
                        if (model.getId().equals(event.getHotelId())) {
                            model.setStoreStatus((int) event.getStatus());
                            model.setMonitoringStatus(event.getMonitoringStatus());
                            mAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCommonCityListTypeEvent(LiveCityListTypeEvent liveCityListTypeEvent) {
        // A city change also resets the sort type to 1 and clears filterSort before querying.
        if (liveCityListTypeEvent != null) {
            isFilter = true;
            mRequstBean.setSearchType(liveCityListTypeEvent.type, liveCityListTypeEvent.cityId);
            mRequstBean.cityName = liveCityListTypeEvent.cityName;
            mRequstBean.timeZone = liveCityListTypeEvent.timeZone;
            mRequstBean.setSortType(1);
            mRequstBean.filterSort = "";
            getPresenter().getHotels(mRequstBean);
            setFiltData();
        }
    }


    /**
     * 日历切换
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceive(CalendarChangeEvent calendarChangeEvent) {
        if (null != calendarChangeEvent) {
            isFilter = true;
            mRequstBean.checkIn = calendarChangeEvent.mCheckInDate;
            mRequstBean.checkOut = calendarChangeEvent.mCheckOutDate;
            // New dates restart at page 1.
            mRequstBean.pn = 1;
            getPresenter().getHotels(mRequstBean);
            setFiltData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateListResult(RefreshFlagEvent refreshFlagEvent) {
        // Ignored until the first load has run, so a login change before then causes no request.
        if (isFirstLoad == false) {
            if (refreshFlagEvent != null) {
                if (refreshFlagEvent.flag == RefreshFlagEvent.REFRESH_FLAG_USER_RE_LOGIN
                        || refreshFlagEvent.flag == RefreshFlagEvent.REFRESH_FLAG_USER_LOGIN_OUT) {

                    isFilter = true;
                    mRequstBean.pn = 1;
                    getPresenter().getHotels(mRequstBean);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }
}
