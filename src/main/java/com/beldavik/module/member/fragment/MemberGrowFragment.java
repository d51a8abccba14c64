/*
 * Shows a paged, pull-to-refresh list of member records, requesting growth detail when the level
 * argument is 1 and getMemberProcDetail otherwise. A year header row is inserted wherever an
 * item's year differs from the previous one. Paging state lives in mPn, the page size mPs and
 * mOptYear: refresh resets mPn to 1, load-more increments it, and onError rolls it back after a
 * failed load-more. Both result callbacks share one flow: stop the indicators, mark the end on a
 * short page, build the rows with headers, and replace the data on page 1 or append it on later
 * pages.
 */
package com.beldavik.module.member.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.beldavik.R;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.model.UserBaseInfoBean;
import com.beldavik.model.member.MemberGrowBean;
import com.beldavik.model.member.MemberGrowYearBean;
import com.beldavik.model.member.MemberProcLevelBean;
import com.beldavik.model.member.VipCardBean;
import com.beldavik.model.member.VipCardRightBean;
import com.beldavik.module.member.adapter.MemberGrowDetailAdapter;
import com.beldavik.module.member.presenter.VipCenterPresenter;
import com.beldavik.module.member.view.IVipCenterView;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.NetworkUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MemberGrowFragment extends MvpBaseFragment<IVipCenterView, VipCenterPresenter> implements IVipCenterView, RefreshLayout.OnRefreshLoadMoreListener {

    private RefreshLayout mRecyclerView;

    private MemberGrowDetailAdapter mMemberGrowDetailAdapter;

    /**
     * mPn is the 1-based page number and mPs the fixed page size sent with every request.
     */
    private int mPn = 1, mPs = 10;
    /**
     * Year of the last header row added; "0" means none yet, so the first item of page 1 always
     * gets a header.
     */
    private String mOptYear = "0";
    /**
     * Ensures the full-page loading view appears only for the first request, not on refresh or
     * load-more.
     */
    private boolean isFrist = true;
    /**
     * Set while a pull-to-refresh is in flight and cleared in onCompleted and onError; it drives
     * the refresh analytics and stops onError from decrementing mPn.
     */
    private boolean isRefresh = false;
    private int mLevel;

    /**
     * The level is stored under "LEVEL", and initView reads it back with a default of 1, which
     * selects growth detail.
     */
    public static MemberGrowFragment getFragment(int level) {
        MemberGrowFragment fragment = new MemberGrowFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("LEVEL", level);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initView() {
        mLevel = getArguments().getInt("LEVEL", 1);
        mRecyclerView = findView(R.id.recyclerview);
        findView(R.id.rl_root_bg).setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
    }

    private void setListener() {
        // The refresh_layout view serves as both the refresh control and the list holder for the
        // layout manager and adapter.
        mRecyclerView = findView(R.id.refresh_layout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
        mRecyclerView.setEnableRefresh(true);
        mRecyclerView.setEnableLoadMore(true);//是否启用上拉加载功能
        mRecyclerView.setOnRefreshLoadMoreListener(this);
        mMemberGrowDetailAdapter = new MemberGrowDetailAdapter(getContext());
        mRecyclerView.setAdapter(mMemberGrowDetailAdapter);
    }

    @Override
    public void doBusiness() {
        doRequest();
    }

    /**
     * Both request kinds use the same paging values, and the presenter answers through the
     * matching onGet...DetailData callback.
     */
    private void doRequest() {
        if (mLevel == 1) {
            getPresenter().getMemberGrowDetail(mPn, mPs);
        } else {
            getPresenter().getMemberProcDetail(mPn, mPs);
        }
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page before requesting it. onError rolls the page number back if that
        // request fails.
        mPn = mPn + 1;
        doRequest();
    }

    @Override
    public void onRefresh() {
        // Because mPn returns to 1, the result replaces the adapter data instead of appending to
        // it.
        isRefresh = true;
        mPn = 1;
        doRequest();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {
        initView();
        setListener();
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_refreshlayout_margin_16;
    }

    @NonNull
    @Override
    public VipCenterPresenter createPresenter() {
        return new VipCenterPresenter(getActivity());
    }

    @Override
    public void onCompleted(int id) {
        loadComplete();
        isRefresh = false;
    }

    @Override
    public void showProgress(int id) {
        if (isFrist) {
            loading();
            isFrist = false;
        }
    }

    /**
     * Stops both indicators, then undoes the page step only after a failed load-more: mPn 3 falls
     * back to 2, so the next pull asks for page 3 again, while a failed refresh leaves it at 1. If
     * rows are already shown, only a toast with the message appears; with no rows, it shows the
     * empty state when connected and the error view otherwise.
     */
    @Override
    public void onError(Throwable e, int id) {
        mRecyclerView.finishRefresh();
        mRecyclerView.finishLoadMore();
        if (!isRefresh && mPn > 1) {
            mPn = mPn - 1;
        }
        isRefresh = false;
        if (mMemberGrowDetailAdapter.mData != null && mMemberGrowDetailAdapter.mData.size() > 0) {
            if (!TextUtils.isEmpty(e.getMessage()))
                ToastUtils.showShort(e.getMessage());
        } else {
            if (NetworkUtils.isConnected()) {
                loadLayout.dataNull(R.string.member_grow_no_data, R.drawable.img_data_null);
                loadLayout.setErrorBackgroundColor(getResources().getColor(R.color.cFFFFFF));
            } else {
                loadError(e);
            }
        }
    }

    @Override
    public void onWidgetClick(View v) {

    }

    @Override
    public void onGetAttachments(Map<String, String> attachments) {

    }

    @Override
    public void onGetVipCards(List<VipCardBean> data, long duration) {

    }

    @Override
    public void onGetVipRightsDetail(List<VipCardRightBean> list) {

    }

    /**
     * Page 1 resets mOptYear so headers start over, while later pages continue from the last year,
     * so a page that starts in the same year as the previous page ended gets no repeated header. A
     * page shorter than mPs, e.g. 7 of 10, turns off further load-more. An empty page 1 shows the
     * empty state, and an empty later page adds nothing.
     */
    @Override
    public void onGetMemberGrowDetailData(List<MemberGrowBean> list) {
        if (mPn == 1) {
            mOptYear = "0";
        }
        if (isRefresh) {
            SensorsUtils.pageRefresh(ActivityUtils.getActivityName(getContext().getClass()), list == null ? 0 : list.size());
        }
        mRecyclerView.finishRefresh();
        mRecyclerView.finishLoadMore();
        if (list.size() < mPs) {
            mRecyclerView.setNoMoreData(true);
        }
        if (list.size() > 0) {
            List listTemp = new ArrayList();
            for (MemberGrowBean item : list) {
                // The year is the text before the first hyphen in date, so dates must begin with
                // the year followed by "-".
                String year = item.date.substring(0, item.date.indexOf("-"));
                // Items dated in years A, A and B produce header A, item, item, header B, item.
                if (!year.equals(mOptYear)) {
                    MemberGrowYearBean growYearBean = new MemberGrowYearBean();
                    growYearBean.year = year;
                    mOptYear = year;
                    listTemp.add(growYearBean);
                }
                listTemp.add(item);
            }
            if (mPn == 1) {
                mMemberGrowDetailAdapter.setDatas(listTemp);
            } else {
                mMemberGrowDetailAdapter.addItems(listTemp);
            }
        } else {
            if (mPn == 1) {
                loadLayout.dataNull(R.string.member_grow_no_data, R.drawable.img_data_null);
                loadLayout.setErrorBackgroundColor(getResources().getColor(R.color.cFFFFFF));
            }
        }
    }

    /**
     * Follows the same flow as onGetMemberGrowDetailData for the other record type, sharing
     * mOptYear and the adapter with it.
     */
    @Override
    public void onGetMemberProcDetailData(List<MemberProcLevelBean> list) {
        if (mPn == 1) {
            mOptYear = "0";
        }
        if (isRefresh) {
            SensorsUtils.pageRefresh(ActivityUtils.getActivityName(getContext().getClass()), list == null ? 0 : list.size());
        }
        mRecyclerView.finishRefresh();
        mRecyclerView.finishLoadMore();
        if (list.size() < mPs) {
            mRecyclerView.setNoMoreData(true);
        }
        if (list.size() > 0) {
            List listTemp = new ArrayList();
            for (MemberProcLevelBean item : list) {
                String year = item.date.substring(0, item.date.indexOf("-"));
                if (!year.equals(mOptYear)) {
                    MemberGrowYearBean growYearBean = new MemberGrowYearBean();
                    growYearBean.year = year;
                    mOptYear = year;
                    listTemp.add(growYearBean);
                }
                listTemp.add(item);
            }
            if (mPn == 1) {
                mMemberGrowDetailAdapter.setDatas(listTemp);
            } else {
                mMemberGrowDetailAdapter.addItems(listTemp);
            }
        } else {
            if (mPn == 1) {
                loadLayout.dataNull(R.string.member_grow_no_data, R.drawable.img_data_null);
                loadLayout.setErrorBackgroundColor(getResources().getColor(R.color.cFFFFFF));
            }
        }
    }

    @Override
    public void onGetUserBaseInfo(UserBaseInfoBean baseInfo) {

    }

    @Override
    public void onSuccessReceiveUpgradeGift(int status, int level) {

    }
}
