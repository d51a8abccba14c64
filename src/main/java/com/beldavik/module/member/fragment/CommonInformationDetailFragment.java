/*
 * Shows one list of saved personal records (contacts or travellers as LinkMeBean, invoices, or
 * addresses), picked by an integer type from the fragment arguments, either to browse and edit
 * them or to select entries and hand them back to a SelectCommonInformationActivity host.
 * newInstance stores the type and an optional invoice list. initData reads them back. initView
 * builds the recycler and adapter, and setData then configures the buttons and adapter mode for
 * that type. doBusiness asks the presenter for data and registers a refresh receiver; the
 * presenter answers through showLinkList, showAddressList or showInvoiceList and the progress
 * callbacks. The operation button either opens an editor or gathers the checked entries, and in
 * play-order mode it groups them by age group against per-group quotas.
 */
package com.beldavik.module.member.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.beldavik.R;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.model.AddressBean;
import com.beldavik.model.member.InvoiceBean;
import com.beldavik.model.member.LinkMeBean;
import com.beldavik.model.play.AgeScopeBean;
import com.beldavik.model.play.PlayOrderTravelUserRequestBean;
import com.beldavik.module.explore.widget.CommonInfoFootView;
import com.beldavik.module.member.activity.AddressActivity;
import com.beldavik.module.member.activity.CommonInformationActivity;
import com.beldavik.module.member.activity.EditInvoiceActivity;
import com.beldavik.module.member.activity.InvoiceActivity;
import com.beldavik.module.member.activity.LinkMeActivity;
import com.beldavik.module.member.activity.SelectCommonInformationActivity;
import com.beldavik.module.member.adapter.InformationDetailAdapter;
import com.beldavik.module.member.presenter.CommonInformationDetailPresenter;
import com.beldavik.module.member.view.ICommonInformationDetailView;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.member.EditMode;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Implements the recycler's pull-to-refresh listener and the presenter's view callbacks, so both
 * user gestures and presenter results end up in this class.
 */
public class CommonInformationDetailFragment extends MvpBaseFragment<ICommonInformationDetailView, CommonInformationDetailPresenter> implements SuperRecyclerView.LoadingListener, ICommonInformationDetailView {
    /**
     * Any local broadcast with this action makes the fragment reload its current list, but only
     * while isFragmentUser is true.
     */
    public static final String BROADCAST_REFRESH = "action.refreshCommondInformation";
    /**
     * Argument key for the invoice list that newInstance stores; it is read back only for
     * TYPE_INVOICE_SELECT.
     */
    public static final String INFORMATION_INIT_INVOICES = "information_init_invoices";
    public static final String INFORMATION_TYPE = "information_type";
    /**
     * The type values below pick the list, the button labels, the adapter mode and the presenter
     * call used by setData, doBusiness, onRefresh, the receiver and onWidgetClick.
     */
    public static final int TYPE_TRAVEL = 1;
    public static final int TYPE_INVOICE = 2;
    public static final int TYPE_TRAVEK_SELECT = 3;
    public static final int TYPE_INVOICE_SELECT = 4;
    public static final int TYPE_ADDRESS = 5;
    public static final int TYPE_ADDRESS_SELECT = 6;
    public static final int TYPE_TRAVEK_SELECT_LINKME = 7;
    public static final int TYPE_TRAVEK_SELECT_PLAY_ORDER = 8;

    /**
     * Defaults to 0, which matches no type constant, so setData, doBusiness and onRefresh do
     * nothing until initData has stored a real type.
     */
    private int mFragmentType = 0;
    private SuperRecyclerView mRecyclerView;
    private InformationDetailAdapter mAdapter;
    private TextView mAddInformation;
    /**
     * Filled only in TYPE_INVOICE_SELECT, from the arguments, and shown without a network fetch on
     * the first load.
     */
    private List<InvoiceBean> mInvoiceList;
    /**
     * Set by onRefresh and cleared in onCompleted. While it is set, showProgress skips the full
     * loading view and the show methods report a page-refresh analytics event.
     */
    private boolean isRefresh;
    /**
     * Set only by onLoadMore and cleared in onCompleted; like isRefresh, it suppresses the full
     * loading view.
     */
    private boolean isLoadMore;
    /**
     * Changed only in showLinkList, and only when the host has a non-empty link title. When it is
     * true, the operation button opens a new-contact editor whatever the type is.
     */
    private boolean isDataEmpty;
    /**
     * Gates refresh broadcasts. doBusiness sets it to true for most types, and setUserVisibleHint
     * overwrites it with the current visibility.
     */
    private boolean isFragmentUser;
    private Button mOperation;
    /**
     * Taken from the host in play-order mode. It supplies the request map for loading and the
     * age-limit rules used when the selection is confirmed.
     */
    private PlayOrderTravelUserRequestBean mLimitBean;

    public CommonInformationDetailFragment() {
    }

    /**
     * The list is stored as a Serializable, so callers must pass a serializable List
     * implementation such as ArrayList, or null; a null list is simply read back as null.
     */
    public static CommonInformationDetailFragment newInstance(int type, List<InvoiceBean> initInvoices) {
        CommonInformationDetailFragment fragment = new CommonInformationDetailFragment();
        Bundle args = new Bundle();
        args.putInt(INFORMATION_TYPE, type);
        args.putSerializable(INFORMATION_INIT_INVOICES, (Serializable) initInvoices);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_common_traveller;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        mRecyclerView = findView(R.id.recyclerview);
        // Pull-to-refresh is on and load-more is off, so onRefresh is the only loading gesture;
        // onLoadMore only sets a flag.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
        mRecyclerView.setRefreshEnabled(true);
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setLoadingListener(this);

        // The adapter starts in Normal mode; setData switches it to Edit for the selection types.
        mAdapter = new InformationDetailAdapter(getActivity(), EditMode.Normal);

        // Item taps open the matching editor activity, or, for the return callbacks, hand the
        // chosen address or invoice straight to the host.
        mAdapter.setItemToDetail(new InformationDetailAdapter.OnItemToDetail() {
            @Override
            public void onInvoiceDetail(InvoiceBean bean) {
                EditInvoiceActivity.start(baseActivity, bean);
            }

            @Override
            public void onLinkDetail(LinkMeBean bean) {
                // A host with a non-empty link title passes that title to the editor. Otherwise
                // the delete option is shown only when the host is a CommonInformationActivity.
                if (baseActivity instanceof SelectCommonInformationActivity && !TextUtils.isEmpty(((SelectCommonInformationActivity) baseActivity).getLinkMeTitle())) {
                    LinkMeActivity.start(baseActivity, bean, ((SelectCommonInformationActivity) baseActivity).getLinkMeTitle());
                } else {
                    bean.isShowDelete = baseActivity instanceof CommonInformationActivity;
                    LinkMeActivity.start(baseActivity, bean);
                }
            }

            @Override
            public void onAddressDetail(AddressBean bean) {
                AddressActivity.start(baseActivity, bean);
            }

            // The cast requires the host to be a SelectCommonInformationActivity; any other host
            // throws ClassCastException here.
            @Override
            public void returnAddress(AddressBean bean) {
                ((SelectCommonInformationActivity) baseActivity).returnAddress(bean);
            }

            @Override
            public void returnInVoice(InvoiceBean bean) {
                ((SelectCommonInformationActivity) baseActivity).returnInvoice(bean);
            }
        });


        mRecyclerView.setAdapter(mAdapter);

        mOperation = findView(R.id.operation);
        // The fragment itself is the click listener, and onWidgetClick branches on the operation
        // and add_information view ids.
        mOperation.setOnClickListener(this);
        mAddInformation = findView(R.id.add_information);
        // Must run after the views and adapter exist, because setData changes their text,
        // visibility and mode; it also depends on mFragmentType already being set.
        setData();
    }

    /**
     * Sets, for each type, whether the add-information link shows, the operation button label and
     * whether the adapter is in Edit (selection) mode. The travel type also logs a screen view.
     */
    private void setData() {
        if (TYPE_TRAVEL == mFragmentType) {
            mAddInformation.setVisibility(View.GONE);
            mOperation.setText(R.string.information_operation_add_link);
            SensorsUtils.appViewFragmentScreen("常用旅客列表页", getClass().getName());
        } else if (TYPE_INVOICE == mFragmentType) {
            mAddInformation.setVisibility(View.GONE);
            mOperation.setText(R.string.information_operation_add_invoice);
        } else if (TYPE_TRAVEK_SELECT == mFragmentType) {
            mAddInformation.setVisibility(View.VISIBLE);
            // The link text is replaced only when the host supplies an age-group map; otherwise
            // the layout's own text stays.
            if (getActivity() instanceof SelectCommonInformationActivity && ((SelectCommonInformationActivity) getActivity()).getAgeGroupMap() != null) {
                mAddInformation.setText("添加出行人");
            }
            // Only this type makes the add-information link visible and clickable.
            mAddInformation.setOnClickListener(this);
            mOperation.setText(R.string.information_operation_select_ok);
            mAdapter.setMode(EditMode.Edit);
        } else if (TYPE_INVOICE_SELECT == mFragmentType) {
            mAddInformation.setVisibility(View.GONE);
            mOperation.setText(R.string.information_operation_add_invoice);
            mAdapter.setMode(EditMode.Edit);
        } else if (TYPE_ADDRESS == mFragmentType) {
            mAddInformation.setVisibility(View.GONE);
            mOperation.setText(R.string.information_operation_add_address);
        } else if (TYPE_ADDRESS_SELECT == mFragmentType) {
            mAddInformation.setVisibility(View.GONE);
            mOperation.setText(R.string.information_operation_add_address);
            mAdapter.setMode(EditMode.Edit);
        } else if (TYPE_TRAVEK_SELECT_LINKME == mFragmentType) {
            mAddInformation.setVisibility(View.GONE);
            mOperation.setText(R.string.information_operation_select_ok);
            mAdapter.setMode(EditMode.Edit);
        } else if (TYPE_TRAVEK_SELECT_PLAY_ORDER == mFragmentType) {
            mAddInformation.setVisibility(View.GONE);
            if (getActivity() instanceof SelectCommonInformationActivity) {
                // If the host is not a SelectCommonInformationActivity, mLimitBean stays null, and
                // doBusiness, onRefresh and the receiver then skip loading for this type.
                mLimitBean = ((SelectCommonInformationActivity) getActivity()).getLimitBean();
            }
            mOperation.setText(R.string.information_operation_select_ok);
            mAdapter.setMode(EditMode.Edit);
        }
    }

    @Override
    public void onError(Throwable e, int code) {
        loadError(e);
    }

    @Override
    public void onCompleted(int code) {
        // Both indicators are completed and both flags cleared, whichever gesture started the
        // request, so the next request goes back to showing the full loading view.
        mRecyclerView.completeRefresh();
        mRecyclerView.completeLoadMore();
        isLoadMore = false;
        isRefresh = false;
        loadComplete();
    }

    @Override
    public void showProgress(int code) {
        // Pull-to-refresh has its own indicator, so the full loading view appears only for first
        // loads and broadcast reloads.
        if (!isLoadMore && !isRefresh) {
            loading();
        }
    }

    @Override
    public void doBusiness() {
        if (TYPE_TRAVEL == mFragmentType) {
            isFragmentUser = true;
            getPresenter().getLinkListData();
        } else if (TYPE_INVOICE == mFragmentType) {
            // An explanatory header, 10sp grey text with 1.2x line spacing. Existing headers are
            // removed first so that repeated calls do not stack copies.
            TextView topView = new TextView(baseActivity);
            topView.setText("应国家政策要求，增值税普通发票支持开具电子版和纸质版发票；\n若需增值税专用发票，仅可开具纸质版发票");
            topView.setTextSize(10);
            topView.setLineSpacing(0, 1.2f);
            topView.setTextColor(ContextCompat.getColor(baseActivity, R.color.cFFAAAAAA));
            topView.setPadding(SizeUtils.dp2px(8),
                    SizeUtils.dp2px(10),
                    SizeUtils.dp2px(8),
                    0
            );
            mAdapter.removeAllHeaderView();
            mAdapter.addHeaderView(topView);
            getPresenter().getInvoiceListData();
        } else if (TYPE_TRAVEK_SELECT == mFragmentType || TYPE_TRAVEK_SELECT_LINKME == mFragmentType) {
            isFragmentUser = true;
            getPresenter().getSelectLinkListData();
        } else if (TYPE_INVOICE_SELECT == mFragmentType) {
            isFragmentUser = true;
            // The invoice selection list comes from the arguments rather than the presenter.
            // Refreshes and broadcasts later fetch it through getInvoiceListData instead.
            View topView = View.inflate(getActivity(), R.layout.view_invoice_botoom_explain, null);
            mAdapter.removeAllFooterView();
            mAdapter.addFooterView(topView);
            mAdapter.setInvoiceData(mInvoiceList);
        } else if (TYPE_ADDRESS_SELECT == mFragmentType || TYPE_ADDRESS == mFragmentType) {
            isFragmentUser = true;
            getPresenter().getAddressList();
        } else if (TYPE_TRAVEK_SELECT_PLAY_ORDER == mFragmentType) {
            // Without limit data no request is made and isFragmentUser stays as it was.
            if (mLimitBean != null) {
                isFragmentUser = true;
                getPresenter().getSelectPlayOrderTravelListData(mLimitBean.getRequstMap());
            }

        }

        // Registered for every type at the end of doBusiness and unregistered in onDestroy, so
        // each doBusiness call must be matched by the fragment being destroyed.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_REFRESH);
        LocalBroadcastManager.getInstance(baseActivity).registerReceiver(mRefreshBroadcastReceiver, filter);
    }

    /**
     * Repeats the onRefresh branches but does not set isRefresh, so a broadcast reload shows the
     * full loading view and logs no page-refresh event.
     */
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Analytics hook, called before any handling of the intent.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (Objects.equals(intent.getAction(), BROADCAST_REFRESH)) {
                if (isFragmentUser) {
                    if (TYPE_TRAVEL == mFragmentType) {
                        getPresenter().getLinkListData();
                    } else if (TYPE_INVOICE == mFragmentType) {
                        getPresenter().getInvoiceListData();
                    } else if (TYPE_TRAVEK_SELECT == mFragmentType || TYPE_TRAVEK_SELECT_LINKME == mFragmentType) {
                        getPresenter().getSelectLinkListData();
                    } else if (TYPE_INVOICE_SELECT == mFragmentType) {
                        getPresenter().getInvoiceListData();
                    } else if (TYPE_ADDRESS_SELECT == mFragmentType || TYPE_ADDRESS == mFragmentType) {
                        getPresenter().getAddressList();
                    } else if (TYPE_TRAVEK_SELECT_PLAY_ORDER == mFragmentType) {
                        if (mLimitBean != null) {
                            getPresenter().getSelectPlayOrderTravelListData(mLimitBean.getRequstMap());
                        }
                    } else if (TYPE_TRAVEK_SELECT_PLAY_ORDER == mFragmentType && mLimitBean != null) {
                        getPresenter().getSelectPlayOrderTravelListData(mLimitBean.getRequstMap());
                    }
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in doBusiness so the destroyed fragment no longer
        // answers refresh broadcasts.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mRefreshBroadcastReceiver);
    }

    @Override
    public void initData(Bundle bundle) {
        // getInt returns 0 when the key is absent, which leaves the fragment with no active type.
        mFragmentType = bundle.getInt(INFORMATION_TYPE);
        if (TYPE_INVOICE_SELECT == mFragmentType) {
            // Unchecked cast of what newInstance stored; it is null if no list was passed.
            mInvoiceList = (List<InvoiceBean>) bundle.getSerializable(INFORMATION_INIT_INVOICES);
        }
    }

    @NonNull
    @Override
    public CommonInformationDetailPresenter createPresenter() {
        return new CommonInformationDetailPresenter(baseActivity);
    }

    /**
     * The operation button opens an editor in the browse types and confirms the selection in the
     * select types. The add_information link opens the new-contact editor for the traveller select
     * types.
     */
    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.operation:
                // An empty contact list in a titled host takes priority, so the button creates a
                // contact instead of confirming a selection.
                if (isDataEmpty) {
                    if (baseActivity instanceof SelectCommonInformationActivity && !TextUtils.isEmpty(((SelectCommonInformationActivity) baseActivity).getLinkMeTitle())) {
                        LinkMeActivity.start(baseActivity, null, ((SelectCommonInformationActivity) baseActivity).getLinkMeTitle());
                    } else {
                        LinkMeActivity.start(baseActivity, null);
                    }
                } else {
                    if (TYPE_TRAVEL == mFragmentType) {
                        if (baseActivity instanceof SelectCommonInformationActivity && !TextUtils.isEmpty(((SelectCommonInformationActivity) baseActivity).getLinkMeTitle())) {
                            LinkMeActivity.start(baseActivity, null, ((SelectCommonInformationActivity) baseActivity).getLinkMeTitle());
                        } else {
                            LinkMeActivity.start(baseActivity, null);
                        }
                    } else if (TYPE_INVOICE == mFragmentType) {
                        InvoiceActivity.start(baseActivity);
                    } else if (TYPE_INVOICE_SELECT == mFragmentType) {
                        InvoiceActivity.start(baseActivity);
                    } else if (TYPE_ADDRESS_SELECT == mFragmentType || TYPE_ADDRESS == mFragmentType) {
                        AddressActivity.start(baseActivity, null);
                    } else if (TYPE_TRAVEK_SELECT_PLAY_ORDER == mFragmentType) {
                        // When the adapter's isSelect(false) check is true, it is called again
                        // with true and nothing is returned to the host; only otherwise are the
                        // checked travellers grouped.
                        if (mAdapter.isSelect(false)) {
                            mAdapter.isSelect(true);
                        } else {
                            // Non-LinkMeBean items in the adapter list are skipped, and of the
                            // contacts only those with isChecked set are kept, in list order.
                            List<Object> objects = mAdapter.getmObject();
                            List<LinkMeBean> linkMeBeans = new ArrayList<>();
                            // Maps each age-group name to the number of travellers required for
                            // it; travelMap collects the travellers assigned to each group.
                            HashMap<String, Integer> ageMap = mAdapter.getmAgeGroupMap();
                            HashMap<String, List<LinkMeBean>> travelMap = new HashMap<>();
                            for (Object o : objects) {
                                if (o instanceof LinkMeBean) {
                                    LinkMeBean linkMeBean = (LinkMeBean) o;
                                    if (linkMeBean.isChecked) {
                                        linkMeBeans.add(linkMeBean);
                                    }
                                }
                            }
                            // When there is no age map, nothing is returned to the host.
                            if (ageMap != null) {
                                // travelMap is new here, so this always gives each age group an
                                // empty list, and its keys match ageMap exactly.
                                for (String age : ageMap.keySet()) {
                                    if (travelMap.get(age) == null) {
                                        travelMap.put(age, new ArrayList<LinkMeBean>());
                                    } else {
                                        travelMap.get(age).clear();
                                    }
                                }
                                // A single catch-all group: every checked traveller goes into it,
                                // with an optional age-range check and no quota.
                                if (ageMap.containsKey("出行人")) {
                                    for (LinkMeBean linkMeBean : linkMeBeans) {
                                        List<LinkMeBean> adultLists = travelMap.get("出行人");
                                        if (mLimitBean.needLimitGustAge && mLimitBean != null) {
                                            // Only the first age scope is used, and its bounds are
                                            // inclusive. For example, with min 18 and max 60, a
                                            // traveller aged 17 shows the toast and stops the
                                            // selection, so nothing is returned.
                                            if (mLimitBean.ageScopeList != null && mLimitBean.ageScopeList.size() > 0) {
                                                AgeScopeBean ageScopeBean = mLimitBean.ageScopeList.get(0);
                                                if (ageScopeBean.min > linkMeBean.age || ageScopeBean.max < linkMeBean.age) {
                                                    ToastUtils.showShort(String.format("你需要选择%s到%s岁的出行人", ageScopeBean.min, ageScopeBean.max));
                                                    return;
                                                }
                                            }
                                        }
                                        adultLists.add(linkMeBean);
                                    }
                                } else if (mLimitBean.needLimitGustAge) {
                                    boolean isFull = true;
                                    for (LinkMeBean linkMeBean : linkMeBeans) {
                                        List<LinkMeBean> childLists = travelMap.get(linkMeBean.getAgeGroup());
                                        if (childLists != null) {
                                            if ("成人".equals(linkMeBean.getAgeGroup())) {
                                                if (ageMap.get(linkMeBean.getAgeGroup()) > childLists.size()) {
                                                    childLists.add(linkMeBean);
                                                } else {
                                                    isFull = false;
                                                }
                                            } else {
                                                if (ageMap.get(linkMeBean.getAgeGroup()) > childLists.size()) {
                                                    childLists.add(linkMeBean);
                                                } else {
                                                    List<LinkMeBean> adultLists = travelMap.get("成人");
                                                    if (ageMap.get("成人") != null && adultLists != null && ageMap.get("成人") > adultLists.size()) {
                                                        adultLists.add(linkMeBean);
                                                    } else {
                                                        isFull = false;
                                                    }
                                                }
                                            }
                                        } else {
                                            List<LinkMeBean> adultLists = travelMap.get("成人");
                                            if (ageMap.get("成人") != null && adultLists != null && ageMap.get("成人") > adultLists.size()) {
                                                adultLists.add(linkMeBean);
                                            } else {
                                                isFull = false;
                                            }
                                        }
                                    }
                                    // When isFull is false the selection is never returned,
                                    // whatever showErrorToast finds to report.
                                    if (!isFull) {
                                        showErrorToast(ageMap, travelMap);
                                        return;
                                    }
                                } else {
                                    for (LinkMeBean linkMeBean : linkMeBeans) {
                                        List<LinkMeBean> childLists = travelMap.get(linkMeBean.getAgeGroup());
                                        if (childLists != null) {
                                            if ("成人".equals(linkMeBean.getAgeGroup())) {
                                                if (ageMap.get(linkMeBean.getAgeGroup()) > childLists.size()) {
                                                    childLists.add(linkMeBean);
                                                } else {
                                                    List<LinkMeBean> adultLists = getNoEnough(ageMap, travelMap);
                                                    if (adultLists != null) {
                                                        adultLists.add(linkMeBean);
                                                    }
                                                }
                                            } else {
                                                if (ageMap.get(linkMeBean.getAgeGroup()) > childLists.size()) {
                                                    childLists.add(linkMeBean);
                                                } else {
                                                    List<LinkMeBean> adultLists = travelMap.get("成人");
                                                    if (ageMap.get("成人") > adultLists.size()) {
                                                        adultLists.add(linkMeBean);
                                                    } else {
                                                        List<LinkMeBean> lists = getNoEnough(ageMap, travelMap);
                                                        if (lists != null) {
                                                            lists.add(linkMeBean);
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            List<LinkMeBean> adultLists = travelMap.get("成人");
                                            // && binds tighter than ||, so this reads (adult quota
                                            // known and adult list present and full) or adult list
                                            // missing; either way the traveller goes to any group
                                            // with room.
                                            if (ageMap.get("成人") != null && adultLists != null && ageMap.get("成人") <= adultLists.size() || adultLists == null) {
                                                List<LinkMeBean> lists = getNoEnough(ageMap, travelMap);
                                                if (lists != null) {
                                                    lists.add(linkMeBean);
                                                }
                                            } else {
                                                adultLists.add(linkMeBean);
                                            }
                                        }
                                    }
                                }
                                ((SelectCommonInformationActivity) baseActivity).returnTravelMaps(travelMap);
                            }
                        }
                    } else if (TYPE_TRAVEK_SELECT == mFragmentType || TYPE_TRAVEK_SELECT_LINKME == mFragmentType) {
                        // Plain selection: the checked contacts are returned as one list. With
                        // none checked, a toast asks for a choice, using the host's link title
                        // when it has one.
                        if (baseActivity instanceof SelectCommonInformationActivity) {
                            List<Object> objects = mAdapter.getmObject();
                            List<LinkMeBean> linkMeBeans = new ArrayList<>();
                            for (Object o : objects) {
                                if (o instanceof LinkMeBean) {
                                    LinkMeBean linkMeBean = (LinkMeBean) o;
                                    if (linkMeBean.isChecked) {
                                        linkMeBeans.add(linkMeBean);
                                    }
                                }
                            }
                            if (linkMeBeans.size() > 0) {
                                ((SelectCommonInformationActivity) baseActivity).returnTravels(linkMeBeans);
                            } else {
                                if (baseActivity instanceof SelectCommonInformationActivity && !TextUtils.isEmpty(((SelectCommonInformationActivity) baseActivity).getLinkMeTitle())) {
                                    ToastUtils.showShort("请选" + "择" + ((SelectCommonInformationActivity) baseActivity).getLinkMeTitle());
                                } else {
                                    ToastUtils.showShort("请选择入住人");
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.add_information:
                // Only the three traveller select types react; for the other types this click does
                // nothing.
                if (TYPE_TRAVEK_SELECT == mFragmentType || TYPE_TRAVEK_SELECT_LINKME == mFragmentType || TYPE_TRAVEK_SELECT_PLAY_ORDER == mFragmentType) {
                    if (baseActivity instanceof SelectCommonInformationActivity && !TextUtils.isEmpty(((SelectCommonInformationActivity) baseActivity).getLinkMeTitle())) {
                        LinkMeActivity.start(baseActivity, null, ((SelectCommonInformationActivity) baseActivity).getLinkMeTitle());
                    } else {
                        LinkMeActivity.start(baseActivity, null);
                    }
                }

                break;
        }
    }

    /**
     * Returns the list of the first age group still below its quota, in HashMap iteration order,
     * which is not defined, or null when every group is full. This requires travelMap to hold a
     * list for each ageMap key, which the caller guarantees by building travelMap from ageMap's
     * keys.
     */
    private List<LinkMeBean> getNoEnough(HashMap<String, Integer> ageMap, HashMap<String, List<LinkMeBean>> travelMap) {
        Set<Map.Entry<String, Integer>> sets = ageMap.entrySet();
        for (Map.Entry<String, Integer> entry : sets) {
            if (entry.getValue() > travelMap.get(entry.getKey()).size()) {
                return travelMap.get(entry.getKey());
            }
        }
        return null;
    }

    /**
     * Builds one message listing each group's shortfall, quota minus assigned count. The prefix is
     * added only once, and later groups are appended after it. For example, with quotas of 2 and 1
     * and assigned counts of 1 and 0, two shortfalls of 1 are listed. Returns true only when a
     * toast was shown.
     */
    private boolean showErrorToast(HashMap<String, Integer> ageMap, HashMap<String, List<LinkMeBean>> travelMap) {
        StringBuilder builder = new StringBuilder();
        if (ageMap != null) {
            for (String ageGroup : ageMap.keySet()) {
                List<LinkMeBean> currentTravels = travelMap.get(ageGroup);
                int number = 0;
                if (currentTravels != null) {
                    number = currentTravels.size();
                }
                int differentValue = ageMap.get(ageGroup) - number;
                if (differentValue > 0) {
                    if (!builder.toString().startsWith("你还需选择")) {
                        builder.append(String.format("你还需选择%d个%s", differentValue, ageGroup));
                    } else {
                        builder.append(String.format(" %d个%s ", differentValue, ageGroup));
                    }
                }
            }
        }
        String differentMessage = builder.toString();
        if (!TextUtils.isEmpty(differentMessage)) {
            ToastUtils.showShort(differentMessage);
            return true;
        }
        return false;
    }

    /**
     * 当前fragment是否选中
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A fragment reported as not visible ignores refresh broadcasts until it becomes visible
        // again.
        super.setUserVisibleHint(isVisibleToUser);
        isFragmentUser = isVisibleToUser;
    }

    @Override
    public void showLinkList(List<LinkMeBean> linkMeBeans) {
        if (isRefresh) {
            SensorsUtils.pageRefresh(ActivityUtils.getActivityName(getContext().getClass()), linkMeBeans == null ? 0 : linkMeBeans.size());
        }
        // Load-more is already off; marking no more data keeps the recycler from offering further
        // pages.
        mRecyclerView.setNoMore(true);
        if (linkMeBeans != null && linkMeBeans.size() > 0) {
            if (baseActivity instanceof SelectCommonInformationActivity && !TextUtils.isEmpty(((SelectCommonInformationActivity) baseActivity).getLinkMeTitle())) {
                isDataEmpty = false;
                mOperation.setVisibility(View.VISIBLE);
                mOperation.setText(R.string.information_operation_select_ok);
            }
            mAdapter.setLinkData(linkMeBeans);

            // Browse types get a plain 15dp spacer footer. The linkme and play-order selection
            // types get a footer row that opens the new-contact editor.
            if (TYPE_TRAVEK_SELECT_LINKME != mFragmentType && TYPE_TRAVEK_SELECT_PLAY_ORDER != mFragmentType) {
                View view = new View(baseActivity);
                ViewGroup.LayoutParams footViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        SizeUtils.dp2px(15));
                view.setLayoutParams(footViewParams);
                mAdapter.removeAllFooterView();
                mAdapter.addFooterView(view);
            } else {
                CommonInfoFootView view = new CommonInfoFootView(getActivity());
                if (baseActivity instanceof SelectCommonInformationActivity && !TextUtils.isEmpty(((SelectCommonInformationActivity) baseActivity).getLinkMeTitle())) {
                    view.setLeft(String.format("添加%s", ((SelectCommonInformationActivity) baseActivity).getLinkMeTitle()));
                } else {
                    view.setLeft("添加常用联系人");
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (baseActivity instanceof SelectCommonInformationActivity && !TextUtils.isEmpty(((SelectCommonInformationActivity) baseActivity).getLinkMeTitle())) {
                            LinkMeActivity.start(baseActivity, null, ((SelectCommonInformationActivity) baseActivity).getLinkMeTitle());
                        } else {
                            LinkMeActivity.start(baseActivity, null);
                        }
                        // Reports the tap to the analytics SDK after launching the editor.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // Old footers are removed before adding, so repeated loads keep exactly one.
                mAdapter.removeAllFooterView();
                mAdapter.addFooterView(view);
            }
        } else {
            if (baseActivity instanceof SelectCommonInformationActivity && !TextUtils.isEmpty(((SelectCommonInformationActivity) baseActivity).getLinkMeTitle())) {
                isDataEmpty = true;
                mOperation.setVisibility(View.VISIBLE);
                mOperation.setText(String.format("添加%s", ((SelectCommonInformationActivity) baseActivity).getLinkMeTitle()));
                mAddInformation.setVisibility(View.GONE);
            }
            // The string is a key the adapter uses to pick its empty-state display.
            mAdapter.setNoData("linkme_no_data");
        }
    }

    @Override
    public void showAddressList(List<AddressBean> addressBeans) {
        mRecyclerView.setNoMore(true);
        if (isRefresh) {
            SensorsUtils.pageRefresh(ActivityUtils.getActivityName(getContext().getClass()), addressBeans == null ? 0 : addressBeans.size());
        }
        if (addressBeans != null && addressBeans.size() > 0) {
            mAdapter.setAddressData(addressBeans);
            View view = new View(baseActivity);
            ViewGroup.LayoutParams footViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    SizeUtils.dp2px(15));
            view.setLayoutParams(footViewParams);
            mAdapter.removeAllFooterView();
            mAdapter.addFooterView(view);
        } else {
            mAdapter.setNoData("address_no_data");
        }
    }

    @Override
    public void showInvoiceList(List<InvoiceBean> invoiceBeans) {
        mRecyclerView.setNoMore(true);
        if (isRefresh) {
            SensorsUtils.pageRefresh(ActivityUtils.getActivityName(getContext().getClass()), invoiceBeans == null ? 0 : invoiceBeans.size());
        }
        if (invoiceBeans != null && invoiceBeans.size() > 0) {
            mAdapter.setInvoiceData(invoiceBeans);
            View view = new View(baseActivity);
            ViewGroup.LayoutParams footViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    SizeUtils.dp2px(15));
            view.setLayoutParams(footViewParams);
            mAdapter.removeAllFooterView();
            mAdapter.addFooterView(view);
        } else {
            mAdapter.setNoData("invoice_no_data");
        }
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        if (TYPE_TRAVEL == mFragmentType) {
            getPresenter().getLinkListData();
        } else if (TYPE_INVOICE == mFragmentType) {
            getPresenter().getInvoiceListData();
        } else if (TYPE_TRAVEK_SELECT == mFragmentType || TYPE_TRAVEK_SELECT_LINKME == mFragmentType) {
            getPresenter().getSelectLinkListData();
        } else if (TYPE_INVOICE_SELECT == mFragmentType) {
            getPresenter().getInvoiceListData();
        } else if (TYPE_ADDRESS_SELECT == mFragmentType || TYPE_ADDRESS == mFragmentType) {
            getPresenter().getAddressList();
        } else if (TYPE_TRAVEK_SELECT_PLAY_ORDER == mFragmentType) {
            if (mLimitBean != null) {
                getPresenter().getSelectPlayOrderTravelListData(mLimitBean.getRequstMap());
            }
        }
    }

    @Override
    public void onLoadMore() {
        isLoadMore = true;
    }
}
