/*
 * Lists saved travellers for selection when hosted by SelectCommonInformationActivity. A confirm
 * button returns the checked entries, and two entry points open UserTravelInfoInputDialog to add a
 * new one. doBusiness loads the list through the presenter and registers a local broadcast
 * receiver; on BROADCAST_REFRESH the receiver reloads the list, and onDestroy unregisters it.
 * showLinkList switches between the list with its bottom bar and an empty view. With any other
 * host activity, the add and confirm clicks do nothing.
 */
package com.beldavik.module.member.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.beldavik.R;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.model.AddressBean;
import com.beldavik.model.member.InvoiceBean;
import com.beldavik.model.member.LinkMeBean;
import com.beldavik.module.explore.widget.dialog.UserTravelInfoInputDialog;
import com.beldavik.module.member.activity.SelectCommonInformationActivity;
import com.beldavik.module.member.adapter.InformationDetailFastAddAdapter;
import com.beldavik.module.member.presenter.CommonInformationDetailPresenter;
import com.beldavik.module.member.view.ICommonInformationDetailView;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CommonInformationDetailFastAddFragment extends MvpBaseFragment<ICommonInformationDetailView, CommonInformationDetailPresenter>
        implements ICommonInformationDetailView, UserTravelInfoInputDialog.AddSuccess {

    private InformationDetailFastAddAdapter mAdapter;

    private RelativeLayout mBottom ;
    private RelativeLayout mEmptyData ;
    private Button mOperation ;
    private RelativeLayout mTravelFastAdd ;

    private SuperRecyclerView mRecyclerView;


    public static CommonInformationDetailFastAddFragment newInstance() {
        return new CommonInformationDetailFastAddFragment();
    }

    @Override
    public void doBusiness() {
        getPresenter().getSelectLinkListData() ;

        // The receiver is registered after the first load request and stays registered until
        // onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_REFRESH);
        LocalBroadcastManager.getInstance(baseActivity).registerReceiver(mRefreshBroadcastReceiver, intentFilter);
    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {
        MobclickAgent.onEvent(getActivity(), "HBChooseTraveler.Brow");
        mRecyclerView = (SuperRecyclerView) findView(R.id.recyclerview);
        // The list itself never scrolls. With nested scrolling also off, scrolling is left to
        // whatever contains it. Refresh and load-more are disabled because the whole list arrives
        // in one response.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(baseActivity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setFocusable(false);
        mRecyclerView.setRefreshEnabled(false);
        mRecyclerView.setLoadMoreEnabled(false);
        mAdapter = new InformationDetailFastAddAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);

        mBottom = (RelativeLayout) findView(R.id.bottom);
        mEmptyData = (RelativeLayout) findView(R.id.no_data_view);
        mOperation = (Button) findView(R.id.operation);
        // The three views registered here are the ids handled in onWidgetClick.
        mOperation.setOnClickListener(this);
        findView(R.id.operation_empty_data_add).setOnClickListener(this);
        mTravelFastAdd = (RelativeLayout) findView(R.id.travel_fast_add) ;
        mTravelFastAdd.setOnClickListener(this);

        mOperation.setText(R.string.information_operation_select_ok);
    }

    @Override
    public void onCompleted(int type) {
        // Ends any refresh or load-more state and the base loading view once a request finishes.
        mRecyclerView.completeRefresh();
        mRecyclerView.completeLoadMore();
        loadComplete();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters the receiver registered in doBusiness, so reload broadcasts stop reaching a
        // destroyed fragment.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mRefreshBroadcastReceiver);
    }

    @Override
    public void onError(Throwable e, int type) {
        loadError(e);
    }

    @Override
    public void onSelect(long addNewId) {
        // Called back by the add dialog with the new traveller's id. The id is stored on the
        // activity only while fewer than its maximum are selected. For example, with a max of 2
        // and 2 already selected, nothing is recorded.
        if (mAdapter != null) {
            if (getActivity() instanceof SelectCommonInformationActivity) {
                SelectCommonInformationActivity activity = ((SelectCommonInformationActivity) getActivity());
                if (mAdapter.getmSelectNum() < activity.getMax()) {
                    activity.mAddNewId = addNewId;
                }
            }
        }
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.operation_empty_data_add:
            case R.id.travel_fast_add:
                if (getActivity() instanceof SelectCommonInformationActivity) {
                    MobclickAgent.onEvent(getActivity(), "HBCT_NewTraveler.Click");
                    SenCheUtils.appClickCustomize("酒店选择常用旅客_点击新增旅客");
                    // The third argument is true when the hotel is not abroad. No existing
                    // traveller is passed, so the dialog opens for a new entry.
                    UserTravelInfoInputDialog mEditDialog = new UserTravelInfoInputDialog(getContext(), null,
                            !((SelectCommonInformationActivity) getActivity()).isAbroadHotel());
                    mEditDialog.setListener(this);
                    mEditDialog.show();
                }
                break;
            case R.id.operation:
                if (baseActivity instanceof SelectCommonInformationActivity) {
                    // Collects only checked LinkMeBean items from the adapter's mixed object list.
                    // Other item types are skipped.
                    List<Object> datas = mAdapter.getmObject();
                    List<LinkMeBean> data = new ArrayList<LinkMeBean>();
                    for (Object d : datas) {
                        if (d instanceof LinkMeBean) {
                            LinkMeBean linkMeBean = (LinkMeBean) d;
                            if (linkMeBean.isChecked) {
                                data.add(linkMeBean);
                            }
                        }
                    }
                    // An empty selection shows a toast instead of returning to the activity.
                    if (data.size() > 0) {
                        ((SelectCommonInformationActivity) baseActivity).returnTravels(data);
                    } else {
                        ToastUtils.showShort("请选择入住人");
                    }
                    // The confirm click is tracked whether or not anything was selected.
                    SenCheUtils.appClickCustomize("酒店选择常用旅客_点击选好了");
                }
                break;
        }
    }

    @Override
    public void showAddressList(List<AddressBean> data) {
    }

    @Override
    public void showInvoiceList(List<InvoiceBean> data) {
    }

    @Override
    public void showLinkList(List<LinkMeBean> data) {
        // The full list arrives in one response, so the footer is set to show there is no more.
        mRecyclerView.setNoMore(true);
        List<LinkMeBean> newLinks = null;
        if (getActivity() instanceof SelectCommonInformationActivity) {
            newLinks = ((SelectCommonInformationActivity) getActivity()).getNewLinkList();
        }
        // The list shows if either the server data or the activity's new links are non-empty. For
        // example, no saved travellers plus one newly added link still shows the list. newLinks
        // only decides visibility; the adapter receives data alone.
        if ((data != null && data.size() > 0) || (newLinks != null && newLinks.size() > 0)) {
            mBottom.setVisibility(View.VISIBLE);
            mEmptyData.setVisibility(View.GONE);
            // The confirm button is shown only when the activity has a non-empty title. Otherwise
            // its visibility stays as the layout set it.
            if (baseActivity instanceof SelectCommonInformationActivity && !TextUtils.isEmpty(((SelectCommonInformationActivity) baseActivity).getLinkMeTitle())) {
                mOperation.setVisibility(View.VISIBLE);
            }
            mAdapter.setLinkData(data);
        } else {
            mBottom.setVisibility(View.GONE);
            mEmptyData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showProgress(int type) {
        loading();
    }

    @NonNull
    @Override
    public CommonInformationDetailPresenter createPresenter() {
        return new CommonInformationDetailPresenter(baseActivity);
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_common_traveller_fast_add;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * The public action that other code broadcasts locally to make this fragment reload its list.
     */
    public static final String BROADCAST_REFRESH = "action.refreshCommondInformation";

    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reports the received broadcast to the Sensors Analytics SDK before handling it.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);

            String action = intent.getAction();
            // Objects.equals also copes with an intent that has no action.
            if (Objects.equals(action, BROADCAST_REFRESH)) {
                getPresenter().getSelectLinkListData();
            }
        }
    };
}
