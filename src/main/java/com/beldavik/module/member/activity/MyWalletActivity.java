/*
 * Shows the wallet balance and a paged list of wallet entries grouped under year header rows, with
 * a dialog that explains the usage rule. doBusiness asks the presenter for page pn, and onLoadMore
 * increments pn and asks again. The presenter answers through getWallet, which resets the list on
 * page 1 and appends on later pages. mAllList collects all pages plus the inserted header rows and
 * is handed to the adapter in full each time.
 */
package com.beldavik.module.member.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.member.WalletAttachmentBean;
import com.beldavik.model.member.WalletBean;
import com.beldavik.module.member.adapter.WalletDetailAdapter;
import com.beldavik.module.member.presenter.MyWalletPresenter;
import com.beldavik.module.member.view.IMyWalletView;
import com.beldavik.util.CommonUtils;
import com.beldavik.view.dialog.ConfirmDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;

public class MyWalletActivity extends MvpBaseActivity<IMyWalletView, MyWalletPresenter> implements IMyWalletView,
        OnLoadMoreListener {

    private TextView mMoneyTv;
    private WalletDetailAdapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;
    private LinearLayout mEmptyLl;
    private String mWalletRule;
    /**
     * Page number sent to the presenter, starting at 1. Page 1 also resets the list, balance and
     * rule text.
     */
    private int pn = 1;

    private ArrayList<WalletBean> mAllList = new ArrayList<>();

    /**
     * Shows mWalletRule, which is filled in only once page 1 has arrived.
     */
    private void showDiaLog() {
        ConfirmDialog dialog = new ConfirmDialog(currentActivity);
        dialog.setTitle("使用规则");
        dialog.setMessage(mWalletRule);
        dialog.setNoBold(true);
        dialog.setNoOnclickListener("我知道了", () -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, MyWalletActivity.class);
        context.startActivity(starter);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_my_wallet;
    }

    @NonNull
    @Override
    public MyWalletPresenter createPresenter() {
        return new MyWalletPresenter(currentActivity);
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        titleBar.setCenterTextView("余额明细");
        findView(R.id.question_tv).setOnClickListener(this);
        mMoneyTv = findViewById(R.id.money_tv);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        // Pull-to-refresh is turned off, so only load-more paging is used.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(this);

        RecyclerView recyclerView = findViewById(R.id.score_rlv);
        mEmptyLl = findViewById(R.id.empty_ll);
        recyclerView.setLayoutManager(new LinearLayoutManager(currentActivity));
        mAdapter = new WalletDetailAdapter(currentActivity);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void doBusiness() {
        getPresenter().getWalletInfo(pn);
    }


    @Override
    public void getWallet(ArrayList<WalletBean> walletBeans, WalletAttachmentBean attachmentBean) {
        mRefreshLayout.finishLoadMore();
        // Only page 1 sets the balance and rule. walletAmount is divided by 100 and formatted with
        // two decimals, e.g. 12345 shows as 123.45.
        if (pn == 1) {
            mAllList.clear();
            String s = CommonUtils.doubleDownToString(attachmentBean.walletAmount / 100.0, "0.00");
            mMoneyTv.setText(s);
            mWalletRule = attachmentBean.walletRule;
        }
        // A page with fewer than 20 entries, or none, is treated as the last one, so load-more is
        // switched off.
        if (null == walletBeans || walletBeans.size() < 20) {
            mRefreshLayout.setEnableLoadMore(false);
            mRefreshLayout.setNoMoreData(true);
        }
        if (null == walletBeans || walletBeans.isEmpty()) {
            // The empty view is shown only when the first page is empty; an empty later page
            // leaves the list as it is.
            if (pn == 1) {
                mEmptyLl.setVisibility(View.VISIBLE);
            }
        } else {
            mEmptyLl.setVisibility(View.GONE);
            ArrayList<WalletBean> list = new ArrayList<>();
            // Starts from the year of the last row already shown, so a page that continues the
            // same year does not repeat its header. "0" forces a header before the very first
            // entry.
            String lastCumulativeYear = "0";
            if (!mAllList.isEmpty()) {
                lastCumulativeYear = mAllList.get(mAllList.size() - 1).getYearStr();
            }
            for (WalletBean walletBean : walletBeans) {
                String yearStr = walletBean.getYearStr();
                // Example: entries A1 and A2 from year A and B1 from year B become the rows header
                // A, A1, A2, header B, B1.
                if (!yearStr.equals(lastCumulativeYear)) {
                    WalletBean yearWallet = new WalletBean();
                    yearWallet.isYear = true;
                    yearWallet.yearStr = yearStr;
                    list.add(yearWallet);
                    lastCumulativeYear = yearStr;
                }
                list.add(walletBean);
            }

            mAllList.addAll(list);
            // The whole accumulated list is passed each time, not just the new rows.
            mAdapter.setDatas(mAllList);
        }
    }

    @Override
    public void onWidgetClick(View view) {
        if (R.id.question_tv == view.getId()) {
            showDiaLog();
        }
    }

    @Override
    public void showProgress(int code) {
        // The full-screen loading indicator is shown only for page 1. Later pages rely on the
        // refresh layout's load-more state.
        if (pn == 1) {
            loading();
        }
    }

    @Override
    public void onError(Throwable e, int code) {
        // Ends the load-more state so the layout can accept another load-more attempt.
        mRefreshLayout.finishLoadMore();
        loadComplete();
    }

    @Override
    public void onCompleted(int code) {
        loadComplete();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Moves to the next page and reuses doBusiness to request it.
        pn++;
        doBusiness();
    }
}
