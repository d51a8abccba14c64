/*
 * Shows one of four list kinds on a user detail page, chosen by the travel_type argument: picture
 * travels (0 own, 2 another user's) or light travels (1 own, 3 another user's). doBusiness creates
 * the matching adapter and requests page 1, and onLoadMore asks for the next page number. The
 * presenter answers through the show methods for a first page and the add methods for later pages.
 * For types 2 and 3 a positive user id selects the other-user request; otherwise the own-list
 * request is used. isLoadMore keeps paging off the full-page loading state and lets onError roll
 * back the page.
 */
package com.beldavik.module.member.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.model.TravelDetailBean;
import com.beldavik.model.member.LightTravelListBean;
import com.beldavik.module.journey.manager.DealViewScrollManager;
import com.beldavik.module.member.activity.UserInfoDetailActivity;
import com.beldavik.module.member.adapter.UserInfoLightTravelListAdapter;
import com.beldavik.module.member.adapter.UserInfoTravelListAdapter;
import com.beldavik.module.member.event.RefreshFlagEvent;
import com.beldavik.module.member.presenter.UserInfoTravelListPresenter;
import com.beldavik.module.member.view.IUserInfoTravelListView;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.scrollablelayoutlib.ScrollableHelper;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：个人详情页列表（两个大的分支 mTravelType为0/2 -> mTravelType为1/3）
 *
 */
public class UserTravelListFragment extends MvpBaseFragment<IUserInfoTravelListView, UserInfoTravelListPresenter> implements IUserInfoTravelListView, SuperRecyclerView2.LoadingListener, ScrollableHelper.ScrollableContainer {

    /**
     * Values of travel_type: the 0/2 pair uses UserInfoTravelListAdapter and the 1/3 pair uses
     * UserInfoLightTravelListAdapter.
     */
    public final static int TYPE_TRAVEL = 0;
    public final static int TYPE_LIGHT_TRAVEL = 1;

    /**
     * Other-user variants: they hide the operation view and send userId when it is positive.
     */
    public final static int TYPE_OTHER_TRAVEL = 2;
    public final static int TYPE_OTHER_LIGHT_TRAVEL = 3;

    /**
     * Bundle key for the user id, written by newInstance and read in initData.
     */
    public final static String TRAVEL_USER_ID = "TRAVEL_USER_ID";
    private int mTravelType = TYPE_TRAVEL;
    private SuperRecyclerView2 mRecyclerView;
    /**
     * Operation view, shown only for TYPE_LIGHT_TRAVEL.
     */
    private View mOpration;
    private UserInfoTravelListAdapter mTravelAdapter;
    private UserInfoLightTravelListAdapter mLightTravelAdapter;

    /**
     * Page size "ps" and 1-based page number "pn"; mPn rises in onLoadMore and falls back when
     * that request fails.
     */
    private int mPs = 10;
    private int mPn = 1;

    /**
     * True while a load-more request runs; it keeps showProgress from showing the full-page
     * loading state and tells onError to undo the page increment.
     */
    private boolean isLoadMore;
    private boolean isRefresh;
    /**
     * 0 means no user; the other-user types fall back to the own-list requests unless this is
     * positive.
     */
    private long mUserId = 0;

    /**
     * Created only for the picture-travel types; it moves the host's add-travel icon while the
     * list scrolls and is released in onDestroy.
     */
    private DealViewScrollManager mDealViewScrollManager;

    /**
     * Factory that stores the type and user id in the arguments read by initData.
     */
    public static UserTravelListFragment newInstance(int travelType, long userId) {
        UserTravelListFragment fragment = new UserTravelListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("travel_type", travelType);
        bundle.putLong(TRAVEL_USER_ID, userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_super_recyclerview_2;
    }

    @Override
    public void initData(Bundle arguments) {
        mTravelType = arguments.getInt("travel_type");
        mUserId = arguments.getLong(TRAVEL_USER_ID);
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        EventBusUtils.register(this);
        // Found here because doBusiness sets its visibility for every type.
        mOpration = findView(R.id.opration);

        mRecyclerView = findView(R.id.super_recycle_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // No adapter is set yet; doBusiness sets one that matches the type.
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setLoadingListener(this);
    }

    @Override
    public void onWidgetClick(View v) {
    }

    @Override
    public void doBusiness() {

        if (mTravelType == TYPE_TRAVEL || mTravelType == TYPE_OTHER_TRAVEL) {
            mOpration.setVisibility(View.GONE);
            mTravelAdapter = new UserInfoTravelListAdapter(getActivity(), mTravelType);
            mRecyclerView.setAdapter(mTravelAdapter);
            mDealViewScrollManager = new DealViewScrollManager(getContext());
            // The listener acts only for TYPE_TRAVEL and only when the host is
            // UserInfoDetailActivity, passing that activity's add-travel icon and the scroll
            // deltas to mDealViewScrollManager.
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (mTravelType == TYPE_TRAVEL) {
                        if (baseActivity instanceof UserInfoDetailActivity) {
                            mDealViewScrollManager.dealRecyclerScroll(recyclerView, ((UserInfoDetailActivity) baseActivity).getmAddTravelIv(), dx, dy);
                        }
                    }
                }
            });
            Map<String, Object> params = new HashMap<>();
            params.put("ps", mPs);
            params.put("pn", mPn);
            // Type 0 requests the own list; type 2 needs a positive user id for the other-user
            // request, e.g. userId 0 falls back to the own list.
            if (mTravelType == TYPE_TRAVEL) {
                getPresenter().getMyPicTravelList(params);
            } else {
                if (mUserId > 0) {
                    params.put("userId", mUserId);
                    getPresenter().getOhterLvtu(params);
                } else {
                    getPresenter().getMyPicTravelList(params);
                }
            }
        } else if (mTravelType == TYPE_LIGHT_TRAVEL || mTravelType == TYPE_OTHER_LIGHT_TRAVEL) {
            mLightTravelAdapter = new UserInfoLightTravelListAdapter(getActivity());
            mRecyclerView.setAdapter(mLightTravelAdapter);
            Map<String, Object> params = new HashMap<>();
            // Light-travel requests also carry "type" 4, on first pages and on later pages alike.
            params.put("type", 4);
            params.put("ps", mPs);
            params.put("pn", mPn);

            if (mTravelType == TYPE_LIGHT_TRAVEL) {
                mOpration.setVisibility(View.VISIBLE);
                getPresenter().getLightTravelList(params);

            } else {
                mOpration.setVisibility(View.GONE);

                if (mUserId > 0) {
                    params.put("userId", mUserId);
                    getPresenter().getOhterLightTravel(params);

                } else {
                    getPresenter().getLightTravelList(params);
                }
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateListResult(RefreshFlagEvent event) {
        if (event != null) {
            if (event.flag == RefreshFlagEvent.REFRESH_FLAG_USER_DETAIL_UGC) {
                // Repeats the first-page setup, which creates a new adapter and adds another
                // scroll listener, with mPn reset to 1.
                mPn = 1;
                doBusiness();
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Set before the request so onError knows to undo the page increment.
        isLoadMore = true;
        if (mTravelType == TYPE_TRAVEL || mTravelType == TYPE_OTHER_TRAVEL) {
            Map<String, Object> params = new HashMap<>();
            params.put("ps", mPs);
            // Pre-increments the page number before sending, e.g. the first load-more asks for
            // page 2; the number is rolled back in onError when the request fails.
            params.put("pn", ++mPn);
            if (mTravelType == TYPE_TRAVEL) {
                getPresenter().getMyPicTravelList(params);
            } else {
                if (mUserId > 0) {
                    params.put("userId", mUserId);
                    getPresenter().getOhterLvtu(params);
                } else {
                    getPresenter().getMyPicTravelList(params);
                }
            }
        } else if (mTravelType == TYPE_LIGHT_TRAVEL || mTravelType == TYPE_OTHER_LIGHT_TRAVEL) {
            Map<String, Object> params = new HashMap<>();
            params.put("type", 4);
            params.put("ps", mPs);
            // Same pre-increment as the picture branch, so each load-more moves the page number up
            // by one here too.
            params.put("pn", ++mPn);

            if (mTravelType == TYPE_LIGHT_TRAVEL) {
                getPresenter().getLightTravelList(params);

            } else {
                if (mUserId > 0) {
                    params.put("userId", mUserId);
                    getPresenter().getOhterLightTravel(params);

                } else {
                    getPresenter().getLightTravelList(params);
                }
            }
        }

    }

    @Override
    public void showMyTravelList(List<TravelDetailBean> list) {
        // First-page picture result: stops both indicators; a null or empty list shows the
        // adapter's no-data state for the given key and hides the no-more footer, while a short
        // page, e.g. 6 of 10, marks the end.
        mRecyclerView.completeRefresh();
        mRecyclerView.completeLoadMore();
        if (list != null) {
            if (list.size() > 0) {
                if (list.size() < mPs) {
                    mRecyclerView.setNoMore(true);
                }
            } else {
                mTravelAdapter.setNoData("user_info_travel_no_data");
                mRecyclerView.hideNoMore();
            }
            // Adds rather than replaces; each doBusiness call creates a new adapter, so the first
            // page lands in an empty one.
            mTravelAdapter.addDatas(list);
        } else {
            mTravelAdapter.setNoData("user_info_travel_no_data");
            mRecyclerView.hideNoMore();
        }
    }

    @Override
    public void addMyTravelList(List<TravelDetailBean> list) {
        // Later pages: a null or empty page marks the end instead of showing the no-data state, so
        // rows already loaded stay visible.
        mRecyclerView.completeRefresh();
        mRecyclerView.completeLoadMore();
        if (list != null) {
            if (list.size() > 0) {
                if (list.size() < mPs) {
                    mRecyclerView.setNoMore(true);
                }
            } else {
                mRecyclerView.setNoMore(true);
            }
            mTravelAdapter.addDatas(list);
        } else {
            mRecyclerView.setNoMore(true);
        }
    }

    @Override
    public void showMyLighTravelList(List<LightTravelListBean> list) {
        // Same rules as showMyTravelList for the light adapter, except that the rows are added
        // before the empty check.
        mRecyclerView.completeRefresh();
        mRecyclerView.completeLoadMore();
        if (list != null) {
            mLightTravelAdapter.addDatas(list);
            if (list.size() > 0) {
                if (list.size() < mPs) {
                    mRecyclerView.setNoMore(true);
                }
            } else {
                mLightTravelAdapter.setNoData("user_info_lighttravel_no_data");
                mRecyclerView.hideNoMore();
            }
        } else {
            mLightTravelAdapter.setNoData("user_info_lighttravel_no_data");
            mRecyclerView.hideNoMore();
        }
    }

    @Override
    public void addMyLighTravelList(List<LightTravelListBean> list) {
        // Mirrors addMyTravelList for the light-travel adapter.
        mRecyclerView.completeRefresh();
        mRecyclerView.completeLoadMore();
        if (list != null) {
            if (list.size() > 0) {
                if (list.size() < mPs) {
                    mRecyclerView.setNoMore(true);
                }
            } else {
                mRecyclerView.setNoMore(true);
            }
            mLightTravelAdapter.addDatas(list);
        } else {
            mRecyclerView.setNoMore(true);
        }
    }

    @Override
    public View getScrollableView() {
        // Supplies the list as this container's scrollable view.
        return mRecyclerView;
    }

    @Override
    public void showProgress(int statusCode) {
        // Shows the full-page loading state only when neither flag is set.
        if (!isLoadMore && !isRefresh) {
            loading();
        }
    }

    @Override
    public void onError(Throwable error, int statusCode) {
        // Undoes the pre-increment from onLoadMore; e.g. a failed request for page 3 leaves mPn at
        // 2, so the next load-more asks for page 3 again.
        if (isLoadMore) {
            mPn--;
            isLoadMore = false;
        }
        // The error goes to loadError, and its message, when one exists, is also shown as a toast.
        loadError(error);
        if (error != null)
            ToastUtils.showShort(error.getMessage());
    }

    @Override
    public void onCompleted(int statusCode) {
        // Both flags reset so the next first-page request shows the loading state again.
        isLoadMore = false;
        isRefresh = false;
        loadComplete();
    }

    @Override
    @NonNull
    public UserInfoTravelListPresenter createPresenter() {
        return new UserInfoTravelListPresenter(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null for the light-travel types, which never create the manager.
        if (mDealViewScrollManager != null) {
            mDealViewScrollManager.onDestory();
        }
        // Matches the register in initView.
        EventBusUtils.unregister(this);
    }
}
