/*
 * Shows one card's details and its order records, fetched by card number through the presenter.
 * The card number is passed by start under the CARD_INFO key and read in initData; doBusiness
 * requests the detail on first load and on pull-to-refresh. getCardDetail fills the name, amount,
 * validity dates and night counts, stores the use rules, and switches between the order list and
 * the empty view. Tapping the night-count text opens a bottom dialog listing the stored rules.
 * isRefresh makes the callbacks use the refresh spinner and a toast instead of full-screen loading
 * and error states.
 */
package com.beldavik.module.member.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.member.MyCardBean;
import com.beldavik.model.member.MyCardDetailBean;
import com.beldavik.module.member.adapter.MyCardDetailAdapter;
import com.beldavik.module.member.adapter.UseRuleAdapter;
import com.beldavik.module.member.presenter.MyCardDetailPresenter;
import com.beldavik.module.member.view.IMyCardDetailView;
import com.beldavik.module.member.widget.dialog.BottomDialog;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.List;

public class MyCardDetailActivity extends MvpBaseActivity<IMyCardDetailView, MyCardDetailPresenter> implements IMyCardDetailView {
    private TextView mNameTv, mMoneyTv, mDescTv, mTimeTv, mRecordTv;
    private RecyclerView mRlv;
    private LinearLayout mEmptyLl;
    private SmartRefreshLayout mRefreshLayout;
    private MyCardDetailAdapter mMyCardDetailAdapter;
    private boolean isRefresh;
    private String mCardNo;
    /**
     * Use rules from the last card detail, read each time the dialog opens; null until a detail
     * with a card part arrives.
     */
    private List<MyCardBean.UseRuleBean> mUseRule;
    /**
     * Built on first use in showDialog and reused afterward.
     */
    private BottomDialog mBottomDialog;
    private UseRuleAdapter mUseRuleAdapter;

    @Override
    public int bindLayout() {
        return R.layout.activity_my_card_detail;
    }

    private void showDialog() {
        // The dialog and its rule list are created once; later calls only rebind the data.
        if (mBottomDialog == null) {
            mBottomDialog = new BottomDialog(currentActivity);
            RecyclerView view = new RecyclerView(currentActivity);
            view.setLayoutManager(new LinearLayoutManager(currentActivity));
            mUseRuleAdapter = new UseRuleAdapter(currentActivity);
            view.setAdapter(mUseRuleAdapter);
            mBottomDialog.setView(view);
        }
        // Rebinds on every show so the dialog reflects the rules from the most recent detail.
        mUseRuleAdapter.setDatas(mUseRule);
        mBottomDialog.showDialog();
    }

    public static void start(Context context, String cardNo) {
        Intent intent = new Intent(context, MyCardDetailActivity.class);
        Bundle bundle = new Bundle();
        // This key must match the one read in initData.
        bundle.putString("CARD_INFO", cardNo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // An empty or missing card number closes the screen, since the detail request needs it.
        mCardNo = savedInstanceState.getString("CARD_INFO");
        if (TextUtils.isEmpty(mCardNo)) {
            finish();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        titleBar.setCenterTextView("卡包");

        mNameTv = findViewById(R.id.name_tv);
        mDescTv = findViewById(R.id.desc_tv);
        mMoneyTv = findViewById(R.id.money_tv);
        mRecordTv = findViewById(R.id.record_tv);
        mTimeTv = findViewById(R.id.time_tv);
        mEmptyLl = findViewById(R.id.empty_ll);

        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener((refreshLayout) -> {
            isRefresh = true;
            doBusiness();
        });

        // Clicks go to onWidgetClick, which opens the use-rule dialog for this view.
        mDescTv.setOnClickListener(this);

        mRlv = findViewById(R.id.card_detail_rlv);
        mRlv.setLayoutManager(new LinearLayoutManager(currentActivity));
        mMyCardDetailAdapter = new MyCardDetailAdapter(currentActivity);
        mRlv.setAdapter(mMyCardDetailAdapter);

    }

    @Override
    public void doBusiness() {
        getPresenter().getCardDetail(mCardNo);
    }

    @NonNull
    @Override
    public MyCardDetailPresenter createPresenter() {
        return new MyCardDetailPresenter(currentActivity);
    }

    @Override
    public void showProgress(int requestCode) {
        // A pull-to-refresh already shows its own spinner, so the full-screen loading is skipped.
        if (!isRefresh) {
            loading();
        }
    }

    @Override
    public void onCompleted(int requestCode) {
        // Only a full-screen loading state opened in showProgress is closed here; finishRefresh
        // and clearing the flag run in every case.
        if (!isRefresh) {
            loadComplete();
        }
        mRefreshLayout.finishRefresh();
        isRefresh = false;
    }

    @Override
    public void onError(Throwable throwable, int requestCode) {
        // A first load shows the error state; a failed refresh keeps the current content and only
        // shows the message.
        if (!isRefresh) {
            loadError(throwable);
        } else {
            ToastUtils.showShort(throwable.getMessage());
        }
        mRefreshLayout.finishRefresh();
        isRefresh = false;
    }

    @Override
    public void getCardDetail(MyCardDetailBean bean) {
        // A null result shows the no-data state and returns before any view is changed.
        if (bean == null) {
            loadNoData();
            return;
        }
        // Without a card part, the card fields and stored rules keep their previous values, while
        // the order list below is still updated.
        if (bean.card != null) {
            mUseRule = bean.card.useRule;
            mNameTv.setText(bean.card.cardName);
            // The amount is divided by 100 before formatting with the #.## pattern, so for example
            // 12345 gives 123.45.
            String money = CommonUtils.doubleToString((double) bean.card.discountAmount / 100, "#.##");
            mMoneyTv.setText(money);

            // Both validity timestamps are shown in the yyyy.MM.dd pattern and joined into one
            // range line.
            SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
            String timeStart = TimeUtils.millis2String(bean.card.usableStartDate, format);
            String timeEnd = TimeUtils.millis2String(bean.card.usableEndDate, format);

            mTimeTv.setText("有效期:" + timeStart + " 至 " + timeEnd);

            // Shows the used and remaining night counts; tapping this text opens the use rules.
            mDescTv.setText("您已入住" + bean.card.usedCount + "晚,还可以入住" + bean.card.usableCount + "晚");
        }
        List<MyCardDetailBean.CardOrderBean> order = bean.order;
        // A missing or empty order list shows the empty view instead of the list, and the record
        // title gets a transparent rather than white background.
        if (order != null && !order.isEmpty()) {
            mEmptyLl.setVisibility(View.GONE);
            mRlv.setVisibility(View.VISIBLE);
            mMyCardDetailAdapter.setDatas(bean.order);

            mRecordTv.setBackgroundColor(ContextCompat.getColor(currentActivity, R.color.colorWhite));
        } else {
            mEmptyLl.setVisibility(View.VISIBLE);
            mRlv.setVisibility(View.GONE);

            mRecordTv.setBackgroundColor(ContextCompat.getColor(currentActivity, R.color.transparent));
        }
    }

    @Override
    public void onWidgetClick(View view) {
        // Only the night-count text is registered for clicks in initView; the id check keeps any
        // other view from opening the dialog.
        if (R.id.desc_tv == view.getId()) {
            showDialog();
        }
    }
}
