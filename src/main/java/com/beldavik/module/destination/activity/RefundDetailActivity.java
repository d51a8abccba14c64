/*
 * Shows the refund details of one order. startActivity puts the order id in the bundle under
 * ORDER_NO, initData reads it back, and initView looks up every view. doBusiness asks
 * RefundDetailPresenter for the detail, and the presenter answers through onRefundDetail, which
 * fills the header, fee rows, guest list and refund timeline. Loading, completion and errors are
 * handed to the base class's loading, loadComplete and loadError.
 */
package com.beldavik.module.destination.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.RefundDetailBean;
import com.beldavik.module.member.adapter.TripManAdapter;
import com.beldavik.module.member.presenter.RefundDetailPresenter;
import com.beldavik.module.member.view.IRefundDetailView;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.view.timeline.TimelineLayout;

import java.text.SimpleDateFormat;

public class RefundDetailActivity extends MvpBaseActivity<IRefundDetailView, RefundDetailPresenter>
        implements IRefundDetailView {
    /**
     * Receives the refund log entries at the end of onRefundDetail.
     */
    private TimelineLayout   mTimelineLayout;
    /**
     * Order id read under ORDER_NO; it is the only input the presenter request takes.
     */
    private String           mOrderId;
    private TextView         mOrderTitle;
    private TextView         mName;
    private TextView         mTravelDate;
    private TextView         mNumTv;
    private TextView         mNum;
    private TextView         mRefundDate;
    private TextView         mRefundMoney;
    /**
     * Four fixed fee rows, each a name and an amount, filled by position from changeDetail.
     */
    private TextView         numTv1, numTv2, numTv3, numTv4;
    private TextView         moneyTv1, moneyTv2, moneyTv3, moneyTv4;
    /**
     * Matching discount rows, each a discount type label and an amount shown with a leading minus
     * sign.
     */
    private TextView         disnumTv1, disnumTv2, disnumTv3, disnumTv4;
    private TextView         dismoneyTv1, dismoneyTv2, dismoneyTv3, dismoneyTv4;
    /**
     * Discount section, hidden when the first fee entry has a discount of exactly zero.
     */
    private LinearLayout     mDisLayout;
    private TextView         mRefundReasonValue;
    private TextView         mRefundReason;
    private RecyclerView     recyclerView;
    /**
     * Last detail received, kept after onRefundDetail has filled the views.
     */
    private RefundDetailBean refundDetailBean;

    public static void startActivity(Context mContext, String orderId) {
        Intent intent = new Intent(mContext, RefundDetailActivity.class);
        Bundle bundle = new Bundle();
        // The bundle carries only the order id, under the key that initData reads.
        bundle.putString("ORDER_NO", orderId);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_refund_detail;
    }

    @NonNull
    @Override
    public RefundDetailPresenter createPresenter() {
        return new RefundDetailPresenter(currentActivity);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mOrderId = savedInstanceState.getString("ORDER_NO");
    }

    @Override
    public void initView(Bundle savedInstanceState, View mContentView) {
        titleBar.setCenterTextView("退款详情");
        mTimelineLayout = findViewById(R.id.timeline_layout);
        mOrderTitle = findView(R.id.tv_order_title);
        mName = findView(R.id.name_tv);
        mTravelDate = findView(R.id.traveldate_tv);
        mNumTv = findView(R.id.num_tv);
        mNum = findView(R.id.num);
        mRefundDate = findView(R.id.refunddate_tv);
        mRefundMoney = findView(R.id.refundmoney_tv);
        numTv1 = findViewById(R.id.detail_item_name1);
        moneyTv1 = findViewById(R.id.detail_item_money1);
        numTv2 = findViewById(R.id.detail_item_name2);
        moneyTv2 = findViewById(R.id.detail_item_money2);
        numTv3 = findViewById(R.id.detail_item_name3);
        moneyTv3 = findViewById(R.id.detail_item_money3);
        numTv4 = findViewById(R.id.detail_item_name4);
        moneyTv4 = findViewById(R.id.detail_item_money4);
        disnumTv1 = findViewById(R.id.detail_item_disname1);
        dismoneyTv1 = findViewById(R.id.detail_item_dismoney1);
        disnumTv2 = findViewById(R.id.detail_item_disname2);
        dismoneyTv2 = findViewById(R.id.detail_item_dismoney2);
        disnumTv3 = findViewById(R.id.detail_item_disname3);
        dismoneyTv3 = findViewById(R.id.detail_item_dismoney3);
        disnumTv4 = findViewById(R.id.detail_item_disname4);
        dismoneyTv4 = findViewById(R.id.detail_item_dismoney4);
        mDisLayout = findViewById(R.id.dis_layout);
        mRefundReasonValue = findViewById(R.id.refund_reason_value_tv);
        mRefundReason = findViewById(R.id.refund_reason_tv);
        // onRefundDetail looks up the same refund_list view again when it sets up the guest list.
        recyclerView = findViewById(R.id.refund_list);
    }

    @Override
    public void doBusiness() {
        // A single request is made; all display work waits for onRefundDetail.
        getPresenter().refundDetail(mOrderId);
    }

    @Override
    public void onWidgetClick(View view) {
    }

    @Override
    public void showProgress(int loadType) {
        loading();
    }

    @Override
    public void onCompleted(int loadType) {
        loadComplete();
    }

    @Override
    public void onError(Throwable e, int loadType) {
        loadError(e);
    }

    @Override
    public void onRefundDetail(RefundDetailBean detail) {
        refundDetailBean = detail;
        mOrderTitle.setText(refundDetailBean.productName);
        // The reason value is set in both branches. The reason detail is set only when
        // reasonContent is non-empty; otherwise that view keeps whatever text it had.
        if (null != refundDetailBean.reasonContent && !TextUtils.isEmpty(refundDetailBean.reasonContent)) {
            mRefundReasonValue.setText(refundDetailBean.reasonValue);
            mRefundReason.setText(refundDetailBean.reasonContent);
        } else {
            mRefundReasonValue.setText(refundDetailBean.reasonValue);
        }
        // The travel date is shown as year.month.day in the record's own time zone; the refund
        // date uses a separate formatter.
        mTravelDate.setText(TimeUtils.millis2String(refundDetailBean.travelDate, new SimpleDateFormat("yyyy.MM.dd"),
                refundDetailBean.timeZone));
        mRefundDate.setText(TimeUtils.millis2StringYMROther(refundDetailBean.refundDate));
        mNumTv.setText(refundDetailBean.refundCountName);
        // The count and the unit name are joined with no separator.
        mNum.setText(refundDetailBean.refundCount + refundDetailBean.productUnitName);
        // Amounts arrive in hundredths and are divided by 100.0 before formatting, so 12550
        // becomes 125.5 before doubleToString.
        mRefundMoney.setText("¥ " + CommonUtils.doubleToString(refundDetailBean.refundMoney / 100.0));
        mName.setText(refundDetailBean.goodName);
        if (refundDetailBean.changeDetail != null && refundDetailBean.changeDetail.size() > 0) {
            // Entries map to rows by index: index 0 to row 1, indexes 1 and 2 to rows 2 and 3, and
            // every later index to row 4. With five entries, row 4 ends up showing the fifth.
            for (int i = 0; i < refundDetailBean.changeDetail.size(); i++) {
                if (i == 0) {
                    numTv1.setText("" + refundDetailBean.changeDetail.get(i).name);
                    moneyTv1.setText("¥ " + CommonUtils.doubleToString(refundDetailBean.changeDetail.get(i).value / 100.0));
                    // Only the first entry decides the whole discount section, and a disValue of
                    // exactly 0 hides it. Otherwise the type label shows when disType is set, and
                    // the amount shows only when disValue is positive. A negative value keeps the
                    // section but hides the amount.
                    if (refundDetailBean.changeDetail.get(i).disValue == 0) {
                        mDisLayout.setVisibility(View.GONE);
                    } else {
                        if (refundDetailBean.changeDetail.get(i).disType != null) {
                            disnumTv1.setText("" + refundDetailBean.changeDetail.get(i).disType);
                        } else {
                            disnumTv1.setVisibility(View.GONE);
                        }
                        if (refundDetailBean.changeDetail.get(i).disValue > 0) {
                            dismoneyTv1.setText("- ¥ " + CommonUtils.doubleToString(refundDetailBean.changeDetail.get(i).disValue / 100.0));
                            dismoneyTv1.setVisibility(View.VISIBLE);
                        } else {
                            dismoneyTv1.setVisibility(View.GONE);
                        }
                    }
                } else if (i == 1) {
                    // Rows 2 to 4 are made visible here. Their discount label is set and shown
                    // only when disType is non-null; otherwise it keeps its previous state.
                    numTv2.setText("" + refundDetailBean.changeDetail.get(i).name);
                    numTv2.setVisibility(View.VISIBLE);
                    moneyTv2.setText("¥ " + CommonUtils.doubleToString(refundDetailBean.changeDetail.get(i).value / 100.0));
                    moneyTv2.setVisibility(View.VISIBLE);
                    if (refundDetailBean.changeDetail.get(i).disType != null) {
                        disnumTv2.setText("" + refundDetailBean.changeDetail.get(i).disType);
                        disnumTv2.setVisibility(View.VISIBLE);
                    }
                    // A positive discount prints as "- ¥ " plus the amount, so 500 becomes 5.0
                    // before doubleToString. Zero or a negative value hides the amount.
                    if (refundDetailBean.changeDetail.get(i).disValue > 0) {
                        dismoneyTv2.setText("- ¥ " + CommonUtils.doubleToString(refundDetailBean.changeDetail.get(i).disValue / 100.0));
                        dismoneyTv2.setVisibility(View.VISIBLE);
                    } else {
                        dismoneyTv2.setVisibility(View.GONE);
                    }
                } else if (i == 2) {
                    numTv3.setText("" + refundDetailBean.changeDetail.get(i).name);
                    numTv3.setVisibility(View.VISIBLE);
                    moneyTv3.setText("¥ " + CommonUtils.doubleToString(refundDetailBean.changeDetail.get(i).value / 100.0));
                    moneyTv3.setVisibility(View.VISIBLE);
                    if (refundDetailBean.changeDetail.get(i).disType != null) {
                        disnumTv3.setText("" + refundDetailBean.changeDetail.get(i).disType);
                        disnumTv3.setVisibility(View.VISIBLE);
                    }
                    if (refundDetailBean.changeDetail.get(i).disValue > 0) {
                        dismoneyTv3.setText("- ¥ " + CommonUtils.doubleToString(refundDetailBean.changeDetail.get(i).disValue / 100.0));
                        dismoneyTv3.setVisibility(View.VISIBLE);
                    } else {
                        dismoneyTv3.setVisibility(View.GONE);
                    }
                } else {
                    numTv4.setText("" + refundDetailBean.changeDetail.get(i).name);
                    numTv4.setVisibility(View.VISIBLE);
                    moneyTv4.setText("¥ " + CommonUtils.doubleToString(refundDetailBean.changeDetail.get(i).value / 100.0));
                    moneyTv4.setVisibility(View.VISIBLE);
                    if (refundDetailBean.changeDetail.get(i).disType != null) {
                        disnumTv4.setText("" + refundDetailBean.changeDetail.get(i).disType);
                        disnumTv4.setVisibility(View.VISIBLE);
                    }
                    if (refundDetailBean.changeDetail.get(i).disValue > 0) {
                        dismoneyTv4.setText("- ¥ " + CommonUtils.doubleToString(refundDetailBean.changeDetail.get(i).disValue / 100.0));
                        dismoneyTv4.setVisibility(View.VISIBLE);
                    } else {
                        dismoneyTv4.setVisibility(View.GONE);
                    }
                }
            }
        }

        // A needTouristInfoWay of 1 hides the guest list. Any other value attaches a
        // TripManAdapter to the same refund_list view. Guests are passed in only when guestResults
        // is non-null; otherwise the adapter gets no data here.
        if (refundDetailBean.needTouristInfoWay == 1) {
            recyclerView.setVisibility(View.GONE);
        } else {
            RecyclerView listView = findViewById(R.id.refund_list);
            listView.setLayoutManager(new LinearLayoutManager(this));
            TripManAdapter tripManAdapter = new TripManAdapter(this);
            listView.setAdapter(tripManAdapter);
            // 设置游客信息
            if (refundDetailBean.guestResults != null) {
                tripManAdapter.setDatas(refundDetailBean.guestResults);
            }
        }

        // 设置退款流程
        mTimelineLayout.setTimeLineInfo(refundDetailBean.changeLogResults);
    }

}
