/*
 * Lets a user request a refund on a tour order: pick a reason, choose what to refund, review the
 * server's quote and submit. doBusiness asks the presenter for the order's refund detail.
 * onRefundDetail then fills the header and builds one of three quantity editors: a selectable
 * guest list, per-category steppers for person units, or a single stepper for other units. Each
 * change in the editor sends a refundCompute request, and onRefundrefundCompute stores the
 * returned quote and shows its amount. The submit button checks the reason, the quote and the
 * minimum-purchase rule before calling refund, and onRefundSuccess hands off to the result screen.
 * The count fields, mIds and mRefundComputeBean are shared by all of these callbacks, so whichever
 * callback ran last decides what gets submitted.
 */
package com.beldavik.module.member.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.RefundApplicationBean;
import com.beldavik.model.RefundComputeBean;
import com.beldavik.module.hotel.widget.AddReduceView;
import com.beldavik.module.hotel.widget.dialog.BottomDialogView;
import com.beldavik.module.member.adapter.GridViewRefundAdapter;
import com.beldavik.module.member.adapter.TripManAdapter;
import com.beldavik.module.member.presenter.RefundApplicationPresenter;
import com.beldavik.module.member.view.IRefundApplicationView;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.ExtGridView;
import com.beldavik.view.Utils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 申请退款
 */
public class RefundApplicationActivity extends MvpBaseActivity<IRefundApplicationView, RefundApplicationPresenter> implements IRefundApplicationView {

    /**
     * Order number from the "ORDER_NO" extra. It is used to load the detail and is sent as
     * tourOrderId on submit.
     */
    private String mOrderId;
    private TextView mOrderTitleTv;
    private TextView mGoodNameTv;
    private TextView mTravelDateTv;
    private TextView mInDateTv;
    /**
     * Refund reason code read from CommonUtils.getRefundTypeList() at the tapped grid position. A
     * value of -1 means no reason has been chosen, and submission is blocked until one is.
     */
    private int mSelectorPosition = -1;
    private TextView mOrderPriceTv;
    private TextView mRemainNumTv;
    /**
     * Reason labels shown in the grid. Their positions line up with the reason-code list read in
     * onItemClick.
     */
    private ArrayList<String> mList;
    private EditText mContentEt;
    private TextView mRefundTv, mRefundNumTv, mRefundNumTv1;
    private RelativeLayout mRefundLayout1, mRefundLayout2, mRefundLayout3;
    private RelativeLayout mAdultLayout, mChildLayout, mOldmenLayout, mBabyLayout;
    /**
     * Refund detail set by onRefundDetail. Submit validation and the price-detail dialog both read
     * it.
     */
    private RefundApplicationBean mRefundApplicationBean;
    private AddReduceView mAddReduceView;
    private AddReduceView mAdultReduceView, mOldmenReduceView, mChildReduceView, mBabyReduceView;
    private TextView mAdultNumTv, mOldManNumTv, mChildrenNumTv, mBabyNumTv, mOtherNumTv;
    /**
     * Minimum count the order must keep after a partial refund, taken from the detail. It stays -1
     * until the detail arrives.
     */
    private int mMinBuyCount = -1;
    /**
     * Latest quote from refundCompute. Its refundAmount and refundServiceCharge go into the submit
     * map, and its detailList fills the price dialog.
     */
    private RefundComputeBean mRefundComputeBean;
    /**
     * One flag per guest row, where true means selected for refund. Every flag starts true, and
     * the list is replaced by the adapter's list on each toggle.
     */
    private List<Boolean> mBoolList = new ArrayList<>();
    private String mProductUnitName = "";
    private TripManAdapter mAdapter;
    /**
     * True once a refund reason has been chosen. It is passed to the price dialog.
     */
    private boolean isRefund = false;
    /**
     * Counts currently chosen for refund in each category. mAllNum is the order's full count and
     * is used to tell a full refund from a partial one.
     */
    private int mAdultNum = 0, mOldManNum = 0, mChildrenNum = 0, mBabyNum = 0, mOtherNum = 0, mAllNum = 0;
    /**
     * Comma-terminated list of guest ids sent as "ids", for example "11,12,".
     */
    private String mIds = "";
    private ExtGridView mGridView;

    /**
     * Opens this screen with the order number stored under "ORDER_NO", which is the key initData
     * reads.
     */
    public static void startActivity(Context context, String orderNo) {
        Intent intent = new Intent(context, RefundApplicationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("ORDER_NO", orderNo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_refund_application_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Reads the order number under the same "ORDER_NO" key that startActivity writes into the
        // extras.
        mOrderId = savedInstanceState.getString("ORDER_NO");
        mList = CommonUtils.getRefundList();
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        titleBar.setCenterTextView("申请退款");
        mOrderTitleTv = findViewById(R.id.tv_order_title);
        mGoodNameTv = findViewById(R.id.tv_goodname);
        mTravelDateTv = findViewById(R.id.tv_traveldate);
        mInDateTv = findViewById(R.id.tv_indate);
        mRefundTv = findViewById(R.id.tv_pay_order);
        // The submit button is routed to onWidgetClick, where all submit validation happens.
        mRefundTv.setOnClickListener(this);
        mContentEt = findViewById(R.id.content_et);
        mOrderPriceTv = findViewById(R.id.tv_order_price);
        mRemainNumTv = findViewById(R.id.remain_num_tv);
        mRefundNumTv = findViewById(R.id.refund_num1);
        mRefundNumTv1 = findViewById(R.id.refund_num2);
        mGridView = findView(R.id.report_gridview);
        mRefundLayout1 = findView(R.id.refund_layout1);
        mRefundLayout2 = findView(R.id.refund_layout2);
        mRefundLayout3 = findView(R.id.refund_layout3);
        mAdultLayout = findView(R.id.adult_layout);
        mChildLayout = findView(R.id.child_layout);
        mOldmenLayout = findView(R.id.oldmen_layout);
        mBabyLayout = findView(R.id.baby_layout);
        // The price-detail row is also routed to onWidgetClick, which opens the dialog only while
        // a quote is on screen.
        findView(R.id.ll_price_detail).setOnClickListener(this);
        mAdultNumTv = findView(R.id.adult_number);
        mChildrenNumTv = findView(R.id.child_number);
        mOldManNumTv = findView(R.id.oldmen_number);
        mBabyNumTv = findView(R.id.baby_number);
        mOtherNumTv = findView(R.id.other_number);
        final GridViewRefundAdapter gridAdapter = new GridViewRefundAdapter(currentActivity, mList);
        mGridView.setAdapter(gridAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // changeState marks the tapped reason in the grid. The position is then mapped to
                // a reason code, so tapping position 0 stores getRefundTypeList().get(0).
                gridAdapter.changeState(position);
                mSelectorPosition = CommonUtils.getRefundTypeList().get(position);
                // Refreshes isRefund now that a reason code has been set.
                initBottomView();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        mContentEt.addTextChangedListener(getWatcher());
        mAddReduceView = findViewById(R.id.add_reduce_view);
        // Every stepper has a floor of 0, so a category can be reduced to nothing. The listeners
        // treat zero by clearing the price instead of requesting a quote.
        mAddReduceView.setMin(0);
        mAddReduceView.setTextColor(getResources().getColor(R.color.c555555));
        mAdultReduceView = findViewById(R.id.adult_add_reduce_view);
        mAdultReduceView.setMin(0);
        mAdultReduceView.setTextColor(getResources().getColor(R.color.c555555));
        mOldmenReduceView = findViewById(R.id.oldmen_add_reduce_view);
        mOldmenReduceView.setMin(0);
        mOldmenReduceView.setTextColor(getResources().getColor(R.color.c555555));
        mChildReduceView = findViewById(R.id.child_add_reduce_view);
        mChildReduceView.setMin(0);
        mChildReduceView.setTextColor(getResources().getColor(R.color.c555555));
        mBabyReduceView = findViewById(R.id.baby_add_reduce_view);
        mBabyReduceView.setMin(0);
        mBabyReduceView.setTextColor(getResources().getColor(R.color.c555555));
        // Guest list used when the detail asks for guests to be chosen one by one
        // (needTouristInfoWay 2).
        RecyclerView recyclerView = findViewById(R.id.refund_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TripManAdapter(this);
        recyclerView.setAdapter(mAdapter);

    }

    @Override
    public void doBusiness() {
        // Starts the load. The result arrives in onRefundDetail, or in onError if it fails.
        getPresenter().refundDetail(mOrderId);
    }

    /**
     * Builds the watcher for the live character counter under the reason text box.
     */
    @NonNull
    private TextWatcher getWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Input that is empty or only whitespace shows 0 in grey.
                if (TextUtils.isEmpty(mContentEt.getText().toString().trim())) {
                    mRemainNumTv.setText("0");
                    mRemainNumTv.setTextColor(getResources().getColor(R.color.cFFAAAAAA));
                } else {
                    // Otherwise the untrimmed length is shown and turns red at 96 or more. For
                    // example, 95 characters shows grey and 96 shows red.
                    int textNum = mContentEt.getText().toString().length();
                    mRemainNumTv.setText(String.valueOf(textNum));
                    if (textNum >= 96) {
                        mRemainNumTv.setTextColor(getResources().getColor(R.color.cFFFF8080));
                    } else {
                        mRemainNumTv.setTextColor(getResources().getColor(R.color.cFFAAAAAA));
                    }
                }
            }
        };
    }

    /**
     * A reason counts as chosen as soon as mSelectorPosition leaves -1.
     */
    private void initBottomView() {
        isRefund = mSelectorPosition != -1;
    }


    @Override
    public void onWidgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pay_order:
                // The reason is checked first, so a user with no reason sees that message even if
                // nothing is selected.
                if (mSelectorPosition == -1) {
                    ToastUtils.showShort("请选择退款原因");
                    return;
                }
                // A quote is required. "——" is the placeholder written whenever nothing is
                // selected or a type-2 error arrives, so it also blocks submission.
                if (mRefundComputeBean == null || mOrderPriceTv.getText().equals("——")) {
                    ToastUtils.showShort("请选择退款数量");
                    return;
                }
                // For person units, the refund is rejected when the adults plus seniors refunded
                // would leave fewer than mMinBuyCount, unless every person is refunded. For
                // example, with 3 adults, 1 senior, 2 children and a minimum of 2, refunding 3
                // adults gives 3 > 4-2 = 2 and 3 != 6, so it is rejected; refunding all 6 passes.
                if (mRefundApplicationBean.productUnit == 1) {
                    if (mAdultNum + mOldManNum > (mRefundApplicationBean.adultNum + mRefundApplicationBean.oldManNum) - mMinBuyCount &&
                            mAdultNum + mOldManNum + mChildrenNum + mBabyNum != mAllNum) {
                        ToastUtils.showShort("当前商品最少购买" + mMinBuyCount + "人（成人加老人）或全部退款，否则无法申请退款");
                        return;
                    }
                } else {
                    // The same rule applies to other units. With 5 units and a minimum of 2,
                    // refunding 4 gives 4 > 3 and 4 != 5, so it is rejected, while refunding 3 or
                    // 5 is accepted.
                    if (mOtherNum > mAllNum - mMinBuyCount) {
                        if (mOtherNum != mAllNum) {
                            ToastUtils.showShort("当前商品最少购买" + mMinBuyCount + mRefundApplicationBean.productUnitName + "或全部退款，否则无法申请退款");
                            return;
                        }
                    }
                }
                // The quote's amounts are sent back exactly as the server returned them, together
                // with the chosen counts, the ids and the trimmed reason text.
                Map<String, Object> map = new HashMap<>();
                map.put("tourOrderId", mOrderId);
                map.put("adultNum", mAdultNum);
                map.put("oldManNum", mOldManNum);
                map.put("childrenNum", mChildrenNum);
                map.put("babyNum", mBabyNum);
                map.put("otherNum", mOtherNum);
                map.put("ids", mIds);
                map.put("refundAmount", mRefundComputeBean.refundAmount);
                map.put("refundServiceCharge", mRefundComputeBean.refundServiceCharge);
                map.put("reasonContent", mContentEt.getText().toString().trim());
                map.put("reasonType", mSelectorPosition);
                // For package tickets the per-category counts are overwritten with the string "0",
                // so only otherNum and ids describe what is refunded.
                if (mRefundApplicationBean != null && mRefundApplicationBean.packageTicketFlag == 1) {
                    map.put("adultNum", "0");
                    map.put("oldManNum", "0");
                    map.put("childrenNum", "0");
                    map.put("babyNum", "0");
                }
                getPresenter().refund(map);
                break;
            case R.id.ll_price_detail:
                // The price dialog opens only when a quote is shown, not while the placeholder is.
                if (!mOrderPriceTv.getText().equals("——")) {
                    showDetailPop();
                }
                break;
        }
    }

    /**
     * Requests a quote using only the four person counts, with no otherNum or ids. The
     * per-category stepper path uses it, and the answer comes back in onRefundrefundCompute.
     */
    private void sendConnet() {
        Map<String, Object> map = new HashMap<>();
        map.put("tourOrderId", mRefundApplicationBean.tourOrderId);

        map.put("adultNum", mAdultNum);
        map.put("oldManNum", mOldManNum);
        map.put("childrenNum", mChildrenNum);
        map.put("babyNum", mBabyNum);
        getPresenter().refundCompute(map);
    }

    /**
     * Shows a bottom dialog with the product name, the quote's line items and the amount. Its pay
     * button reruns the submit path, with all of its checks, and then dismisses the dialog.
     */
    private void showDetailPop() {
        final BottomDialogView dialog = new BottomDialogView(RefundApplicationActivity.this);
        dialog.setPayListener(new BottomDialogView.IPayClickListener() {
            @Override
            public void onPayClick() {
                onWidgetClick(mRefundTv);
                dialog.dismiss();
            }
        });
        dialog.setRefundBottomData(mRefundApplicationBean.productName,
                mRefundComputeBean.detailList, mRefundComputeBean.refundAmount, isRefund);
        dialog.show();
    }

    @Override
    public void showProgress(int type) {
        showProgressHUD(type);
    }

    @Override
    public void onCompleted(int type) {
        dismissProgressHUD(type);
    }

    /**
     * For type 2, only the price placeholder is restored, which keeps submit blocked. Other types
     * go to loadError. In both cases the throwable's message is shown when one is given.
     */
    @Override
    public void onError(Throwable e, int type) {
        if (type == 2) {
            mOrderPriceTv.setText("——");
        } else {
            loadError(e);
        }
        if (e != null) {
            ToastUtils.showShort(e.getMessage());
        }
    }

    @NonNull
    @Override
    public RefundApplicationPresenter createPresenter() {
        // The presenter is built from currentActivity and reports back through the
        // IRefundApplicationView callbacks this class implements.
        return new RefundApplicationPresenter(currentActivity);
    }

    @Override
    public void onRefundDetail(final RefundApplicationBean refundApplicationBean) {
        mRefundApplicationBean = refundApplicationBean;
        mOrderTitleTv.setText(refundApplicationBean.productName);
        // Dates are formatted as yyyy.MM.dd in the order's own time zone. The validity line joins
        // the begin and end dates with "-".
        mTravelDateTv.setText(TimeUtils.millis2String(refundApplicationBean.travelDate, new SimpleDateFormat("yyyy.MM.dd"), refundApplicationBean.timeZone));
        mInDateTv.setText(TimeUtils.millis2String(refundApplicationBean.beginDate, new SimpleDateFormat("yyyy.MM.dd"),
                refundApplicationBean.timeZone) + "-" + TimeUtils.millis2String(refundApplicationBean.endDate,
                new SimpleDateFormat("yyyy.MM.dd"), refundApplicationBean.timeZone));
        mProductUnitName = refundApplicationBean.productUnitName;
        mMinBuyCount = refundApplicationBean.minBuyCount;
        mGoodNameTv.setText(refundApplicationBean.goodName);
        // needTouristInfoWay 2 means guests are selected individually from the list in
        // refund_layout3.
        if (refundApplicationBean.needTouristInfoWay == 2) {
            mRefundLayout1.setVisibility(View.GONE);
            mRefundLayout3.setVisibility(View.VISIBLE);
            if (refundApplicationBean.productUnit == 1) {
                // Chained assignments seed each category count from the order and sum them into
                // mAllNum. For example, 2+1+1+0 = 4, so everything starts selected.
                mAllNum = (mAdultNum = refundApplicationBean.adultNum) +
                        (mOldManNum = refundApplicationBean.oldManNum) +
                        (mChildrenNum = refundApplicationBean.childrenNum) +
                        (mBabyNum = refundApplicationBean.babyNum);
            } else {
                mOtherNum = mAllNum = refundApplicationBean.otherNum;
            }
            // For package tickets, the category counts are rebuilt by counting guest types 1
            // (adult), 2 (child), 3 (senior) and 4 (baby). The totals come from otherNum, the
            // number of packages.
            if (refundApplicationBean.packageTicketFlag == 1) {
                mAdultNum = mChildrenNum = mOldManNum = mBabyNum = 0;
                for (int i = 0; i < refundApplicationBean.guestResultList.size(); i++) {
                    if (refundApplicationBean.guestResultList.get(i).type == 1) {
                        mAdultNum++;
                    }
                    if (refundApplicationBean.guestResultList.get(i).type == 2) {
                        mChildrenNum++;
                    }
                    if (refundApplicationBean.guestResultList.get(i).type == 3) {
                        mOldManNum++;
                    }
                    if (refundApplicationBean.guestResultList.get(i).type == 4) {
                        mBabyNum++;
                    }
                }
                mOtherNum = mAllNum = refundApplicationBean.otherNum;
            }
            // The count label shows packages for package orders and the number of guests
            // otherwise.
            if (refundApplicationBean.guestResultList != null && refundApplicationBean.guestResultList.size() > 0) {
                if (refundApplicationBean.packageTicketFlag == 1) {
                    mRefundNumTv1.setText(refundApplicationBean.otherNum + mProductUnitName);
                } else {
                    mRefundNumTv1.setText(refundApplicationBean.guestResultList.size() + mProductUnitName);
                }
                // For a full-order cancel, guests are listed without selection flags and no click
                // listener is set. The ids cover every guest.
                if (refundApplicationBean.fullOrderCancel == 1) {
                    for (int i = 0; i < refundApplicationBean.guestResultList.size(); i++) {
                        mIds += refundApplicationBean.guestResultList.get(i).id + ",";
                    }
                    mAdapter.setDatas(refundApplicationBean.guestResultList);
                } else {
                    // For a partial refund, each guest starts selected and its id is added, so the
                    // first quote covers the whole order.
                    for (int i = 0; i < refundApplicationBean.guestResultList.size(); i++) {
                        mBoolList.add(true);
                        mIds += refundApplicationBean.guestResultList.get(i).id + ",";
                    }
                    mAdapter.setDatas(refundApplicationBean.guestResultList, mBoolList);
                    mAdapter.setClickListener(new TripManAdapter.IClickListener() {
                        @Override
                        public void onManChecked(int position) {
                            // The adapter owns the toggled state, so its list is re-read; the flag
                            // at position reflects the click just made.
                            mBoolList = mAdapter.getmBoolList();
                            if (mBoolList.get(position)) {
                                // A newly selected guest raises its category count for person-unit
                                // or package orders, and any type other than 1 to 3 counts as a
                                // baby. Other units raise otherNum. Deselecting reverses the same
                                // counts.
                                if (refundApplicationBean.productUnit == 1 || refundApplicationBean.packageTicketFlag == 1) {
                                    if (refundApplicationBean.guestResultList.get(position).type == 1) {
                                        mAdultNum++;
                                    } else if (refundApplicationBean.guestResultList.get(position).type == 2) {
                                        mChildrenNum++;
                                    } else if (refundApplicationBean.guestResultList.get(position).type == 3) {
                                        mOldManNum++;
                                    } else {
                                        mBabyNum++;
                                    }
                                } else {
                                    mOtherNum++;
                                }
                            } else {
                                if (refundApplicationBean.productUnit == 1 || refundApplicationBean.packageTicketFlag == 1) {
                                    if (refundApplicationBean.guestResultList.get(position).type == 1) {
                                        mAdultNum--;
                                    } else if (refundApplicationBean.guestResultList.get(position).type == 2) {
                                        mChildrenNum--;
                                    } else if (refundApplicationBean.guestResultList.get(position).type == 3) {
                                        mOldManNum--;
                                    } else {
                                        mBabyNum--;
                                    }
                                } else {
                                    mOtherNum--;
                                }
                            }
                            // With nothing left selected, the price shows the placeholder, the
                            // label is cleared and no quote is requested. For package orders that
                            // are not person units this check is skipped, and the package count is
                            // worked out below.
                            if (refundApplicationBean.productUnit == 1) {
                                if (mAdultNum == 0 && mOldManNum == 0 && mChildrenNum == 0 && mBabyNum == 0) {
                                    mOrderPriceTv.setText("——");
                                    mRefundNumTv1.setText("");
                                    return;
                                }
                            } else {
                                if (mOtherNum == 0 && refundApplicationBean.packageTicketFlag != 1) {
                                    mOrderPriceTv.setText("——");
                                    mRefundNumTv1.setText("");
                                    return;
                                }
                            }
                            // The ids are rebuilt from only the rows that are selected now.
                            mIds = "";
                            if (refundApplicationBean.packageTicketFlag == 1) {
                                for (int i = 0; i < mBoolList.size(); i++) {
                                    if (mBoolList.get(i)) {
                                        mIds += refundApplicationBean.guestResultList.get(i).id + ",";
                                    }
                                }
                                // The package count starts from the ordered packages and is capped
                                // by how many whole packages each configured category can fill.
                                // For example, with 2 adults + 1 child per package and 5 packages,
                                // selecting 3 adults and 1 child gives 3/2 = 1 and 1/1 = 1, so the
                                // count is min(5, 1, 1) = 1. A configured category with nothing
                                // selected forces the count to 0.
                                mOtherNum = refundApplicationBean.otherNum;
                                int adultOtherNum = 0, childOtherNum = 0, oldOtherNum = 0, babyOtherNum = 0;
                                if (refundApplicationBean.packageTicketAdultNum > 0 && mAdultNum > 0) {
                                    adultOtherNum = mAdultNum / refundApplicationBean.packageTicketAdultNum;
                                }
                                if (refundApplicationBean.packageTicketChildrenNum > 0 && mChildrenNum > 0) {
                                    childOtherNum = mChildrenNum / refundApplicationBean.packageTicketChildrenNum;
                                }
                                if (refundApplicationBean.packageTicketOldManNum > 0 && mOldManNum > 0) {
                                    oldOtherNum = mOldManNum / refundApplicationBean.packageTicketOldManNum;
                                }
                                if (refundApplicationBean.packageTicketBabyNum > 0 && mBabyNum > 0) {
                                    babyOtherNum = mBabyNum / refundApplicationBean.packageTicketBabyNum;
                                }
                                if (refundApplicationBean.packageTicketAdultNum > 0) {
                                    mOtherNum = mOtherNum < adultOtherNum ? mOtherNum : adultOtherNum;
                                }
                                if (refundApplicationBean.packageTicketChildrenNum > 0) {
                                    mOtherNum = mOtherNum < childOtherNum ? mOtherNum : childOtherNum;
                                }
                                if (refundApplicationBean.packageTicketOldManNum > 0) {
                                    mOtherNum = mOtherNum < oldOtherNum ? mOtherNum : oldOtherNum;
                                }
                                if (refundApplicationBean.packageTicketBabyNum > 0) {
                                    mOtherNum = mOtherNum < babyOtherNum ? mOtherNum : babyOtherNum;
                                }
                                // Zero packages only clears the label; a quote is still requested.
                                if (mOtherNum == 0) {
                                    mRefundNumTv1.setText("");
                                } else {
                                    mRefundNumTv1.setText(mOtherNum + mProductUnitName);
                                }
                            } else {
                                // m counts the selected rows, so the label matches the ids being
                                // sent.
                                int m = 0;
                                for (int i = 0; i < mBoolList.size(); i++) {
                                    if (mBoolList.get(i)) {
                                        mIds += refundApplicationBean.guestResultList.get(i).id + ",";
                                        m++;
                                    }
                                }
                                mRefundNumTv1.setText(m + mProductUnitName);
                            }
                            // The quote request carries person counts or otherNum depending on the
                            // unit. Package orders zero the person counts as strings, the same way
                            // submit does.
                            Map<String, Object> map = new HashMap<>();
                            map.put("tourOrderId", refundApplicationBean.tourOrderId);
                            if (refundApplicationBean.productUnit == 1) {
                                map.put("adultNum", mAdultNum);
                                map.put("oldManNum", mOldManNum);
                                map.put("childrenNum", mChildrenNum);
                                map.put("babyNum", mBabyNum);
                            } else {
                                map.put("otherNum", mOtherNum);
                            }
                            if (refundApplicationBean.packageTicketFlag == 1) {
                                map.put("adultNum", "0");
                                map.put("oldManNum", "0");
                                map.put("childrenNum", "0");
                                map.put("babyNum", "0");
                            }
                            map.put("ids", mIds);
                            getPresenter().refundCompute(map);
                        }
                    });
                }
            }
            // Initial quote for the selection made at load time.
            Map<String, Object> map = new HashMap<>();
            map.put("tourOrderId", refundApplicationBean.tourOrderId);
            if (refundApplicationBean.productUnit == 1) {
                map.put("adultNum", mAdultNum);
                map.put("oldManNum", mOldManNum);
                map.put("childrenNum", mChildrenNum);
                map.put("babyNum", mBabyNum);
            } else {
                map.put("otherNum", mOtherNum);
            }
            map.put("ids", mIds);
            getPresenter().refundCompute(map);
        } else if (refundApplicationBean.productUnit == 1) {
            mRefundLayout1.setVisibility(View.GONE);
            mRefundLayout2.setVisibility(View.VISIBLE);
            mAllNum = (mAdultNum = refundApplicationBean.adultNum) +
                    (mOldManNum = refundApplicationBean.oldManNum) +
                    (mChildrenNum = refundApplicationBean.childrenNum) +
                    (mBabyNum = refundApplicationBean.babyNum);
            // The label starts at the whole order, for example 4 plus the unit name.
            mRefundNumTv.setText(mAllNum + mProductUnitName);
            // For a full-order cancel, fixed counts are shown and the steppers are hidden, because
            // every person is refunded.
            if (refundApplicationBean.fullOrderCancel == 1) {
                if (refundApplicationBean.adultNum > 0) {
                    mAdultLayout.setVisibility(View.VISIBLE);
                    mAdultReduceView.setVisibility(View.GONE);
                    mAdultNumTv.setText(refundApplicationBean.adultNum + "");
                }
                if (refundApplicationBean.childrenNum > 0) {
                    mChildLayout.setVisibility(View.VISIBLE);
                    mChildReduceView.setVisibility(View.GONE);
                    mChildrenNumTv.setText(refundApplicationBean.childrenNum + "");
                }
                if (refundApplicationBean.oldManNum > 0) {
                    mOldmenLayout.setVisibility(View.VISIBLE);
                    mOldmenReduceView.setVisibility(View.GONE);
                    mOldManNumTv.setText(refundApplicationBean.oldManNum + "");
                }
                if (refundApplicationBean.babyNum > 0) {
                    mBabyLayout.setVisibility(View.VISIBLE);
                    mBabyReduceView.setVisibility(View.GONE);
                    mBabyNumTv.setText(refundApplicationBean.babyNum + "");
                }
                sendConnet();
            } else {
                // For a partial refund, each category present in the order gets a stepper that
                // starts at and is capped by the ordered count.
                if (refundApplicationBean.adultNum > 0) {
                    mAdultLayout.setVisibility(View.VISIBLE);
                    mAdultReduceView.setNumEt(refundApplicationBean.adultNum);
                    mAdultReduceView.setMax(refundApplicationBean.adultNum);
                    mAdultReduceView.setTextChangeListener(new AddReduceView.ITextChangeListener() {
                        @Override
                        public void onGetNum(int num) {
                            // A positive value is applied only when the stepper's isTouchChange
                            // flag is set, and the flag is then cleared. Zero is always applied:
                            // if all categories are zero the price shows the placeholder,
                            // otherwise a quote is requested for the rest.
                            if (num > 0) {
                                if (mAdultReduceView.isTouchChange) {
                                    mAdultNum = num;
                                    mRefundNumTv.setText(mAdultNum + mOldManNum + mChildrenNum + mBabyNum + mProductUnitName);
                                    sendConnet();
                                }
                                mAdultReduceView.isTouchChange = false;
                            } else {
                                mAdultNum = 0;
                                if (mAdultNum == 0 && mOldManNum == 0 && mChildrenNum == 0 && mBabyNum == 0) {
                                    mOrderPriceTv.setText("——");
                                    mRefundNumTv.setText("");
                                } else {
                                    mRefundNumTv.setText(mAdultNum + mOldManNum + mChildrenNum + mBabyNum + mProductUnitName);
                                    sendConnet();
                                }
                            }
                        }

                        @Override
                        public void onGetMax(int max) {
                        }

                        @Override
                        public void onGetMin(int min) {
                        }
                    });
                }
                // The child stepper follows the same rules as the adult one, but for mChildrenNum.
                if (refundApplicationBean.childrenNum > 0) {
                    mChildLayout.setVisibility(View.VISIBLE);
                    mChildReduceView.setNumEt(refundApplicationBean.childrenNum);
                    mChildReduceView.setMax(refundApplicationBean.childrenNum);
                    mChildReduceView.setTextChangeListener(new AddReduceView.ITextChangeListener() {
                        @Override
                        public void onGetNum(int num) {
                            if (num > 0) {
                                if (mChildReduceView.isTouchChange) {
                                    mChildrenNum = num;
                                    mRefundNumTv.setText(mAdultNum + mOldManNum + mChildrenNum + mBabyNum + mProductUnitName);
                                    sendConnet();
                                }
                                mChildReduceView.isTouchChange = false;
                            } else {
                                mChildrenNum = 0;
                                if (mAdultNum == 0 && mOldManNum == 0 && mChildrenNum == 0 && mBabyNum == 0) {
                                    mOrderPriceTv.setText("——");
                                    mRefundNumTv.setText("");
                                } else {
                                    mRefundNumTv.setText(mAdultNum + mOldManNum + mChildrenNum + mBabyNum + mProductUnitName);
                                    sendConnet();
                                }
                            }
                        }

                        @Override
                        public void onGetMax(int max) {
                        }

                        @Override
                        public void onGetMin(int min) {
                        }
                    });
                }
                // The senior stepper follows the same rules, but for mOldManNum.
                if (refundApplicationBean.oldManNum > 0) {
                    mOldmenLayout.setVisibility(View.VISIBLE);
                    mOldmenReduceView.setNumEt(refundApplicationBean.oldManNum);
                    mOldmenReduceView.setMax(refundApplicationBean.oldManNum);
                    mOldmenReduceView.setTextChangeListener(new AddReduceView.ITextChangeListener() {
                        @Override
                        public void onGetNum(int num) {
                            if (num > 0) {
                                if (mOldmenReduceView.isTouchChange) {
                                    mOldManNum = num;
                                    mRefundNumTv.setText(mAdultNum + mOldManNum + mChildrenNum + mBabyNum + mProductUnitName);
                                    sendConnet();
                                }
                                mOldmenReduceView.isTouchChange = false;
                            } else {
                                mOldManNum = 0;
                                if (mAdultNum == 0 && mOldManNum == 0 && mChildrenNum == 0 && mBabyNum == 0) {
                                    mOrderPriceTv.setText("——");
                                    mRefundNumTv.setText("");
                                } else {
                                    mRefundNumTv.setText(mAdultNum + mOldManNum + mChildrenNum + mBabyNum + mProductUnitName);
                                    sendConnet();
                                }
                            }
                        }

                        @Override
                        public void onGetMax(int max) {
                        }

                        @Override
                        public void onGetMin(int min) {
                        }
                    });
                }
                // The baby stepper follows the same rules, but for mBabyNum.
                if (refundApplicationBean.babyNum > 0) {
                    mBabyLayout.setVisibility(View.VISIBLE);
                    mBabyReduceView.setNumEt(refundApplicationBean.babyNum);
                    mBabyReduceView.setMax(refundApplicationBean.babyNum);
                    mBabyReduceView.setTextChangeListener(new AddReduceView.ITextChangeListener() {
                        @Override
                        public void onGetNum(int num) {
                            if (num > 0) {
                                if (mBabyReduceView.isTouchChange) {
                                    mBabyNum = num;
                                    mRefundNumTv.setText(mAdultNum + mOldManNum + mChildrenNum + mBabyNum + mProductUnitName);
                                    sendConnet();
                                }
                                mBabyReduceView.isTouchChange = false;
                            } else {
                                mBabyNum = 0;
                                if (mAdultNum == 0 && mOldManNum == 0 && mChildrenNum == 0 && mBabyNum == 0) {
                                    mOrderPriceTv.setText("——");
                                    mRefundNumTv.setText("");
                                } else {
                                    mRefundNumTv.setText(mAdultNum + mOldManNum + mChildrenNum + mBabyNum + mProductUnitName);
                                    sendConnet();
                                }
                            }
                        }

                        @Override
                        public void onGetMax(int max) {
                        }

                        @Override
                        public void onGetMin(int min) {
                        }
                    });
                }
            }
            // Quote for the initial counts, which at this point are the whole order.
            sendConnet();
        } else {
            // Any other unit uses the single mAddReduceView stepper for otherNum. Layout
            // visibility is left as it is in this branch.
            mAllNum = mOtherNum = refundApplicationBean.otherNum;
            // For a full-order cancel the stepper is hidden and the fixed count is shown.
            if (refundApplicationBean.fullOrderCancel == 1) {
                mAddReduceView.setVisibility(View.GONE);
                mOtherNumTv.setText(refundApplicationBean.otherNum + "");
            } else {
                // The stepper is capped at the ordered total and starts there.
                mAddReduceView.setMax(mAllNum);
                mAddReduceView.setNumEt(refundApplicationBean.otherNum);
                mAddReduceView.setTextChangeListener(new AddReduceView.ITextChangeListener() {
                    @Override
                    public void onGetNum(int num) {
                        // A positive value changed by touch requests a quote with otherNum only.
                        // Zero shows the placeholder without sending a request.
                        if (num > 0) {
                            if (mAddReduceView.isTouchChange) {
                                mOtherNum = num;
                                Map<String, Object> map = new HashMap<>();
                                map.put("tourOrderId", refundApplicationBean.tourOrderId);
                                map.put("otherNum", num);
                                getPresenter().refundCompute(map);
                            }
                            mAddReduceView.isTouchChange = false;
                        } else {
                            mOtherNum = 0;
                            mOrderPriceTv.setText("——");
                        }
                    }

                    @Override
                    public void onGetMax(int max) {
                    }

                    @Override
                    public void onGetMin(int min) {
                    }
                });
            }
            // Initial quote for the full ordered count.
            Map<String, Object> map = new HashMap<>();
            map.put("tourOrderId", refundApplicationBean.tourOrderId);
            map.put("otherNum", refundApplicationBean.otherNum);
            getPresenter().refundCompute(map);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The soft keyboard is hidden after the back action, so it does not stay over the previous
        // screen.
        Utils.hideInput(currentActivity);
    }

    @Override
    public void onRefundrefundCompute(RefundComputeBean bean) {
        // Stores the quote. refundAmount is divided by 100 and formatted with "0.00", so 12345 is
        // shown as "123.45".
        mRefundComputeBean = bean;
        mOrderPriceTv.setText(CommonUtils.doubleToString((double) bean.refundAmount / 100, "0.00"));
    }

    @Override
    public void onRefundSuccess(String message) {
        // Opens the result screen with the server's message and finishes this one, so going back
        // does not return to the filled-in form.
        RefundResultActivity.start(currentActivity, message);
        finish();
    }
}
