/*
 * Shows the member's cards in a list topped by a member card header, loading the card list and the
 * member data through the presenter and filling each part as its result arrives. doBusiness starts
 * both requests on first load and again on pull-to-refresh. The isRefresh flag, set only by the
 * refresh listener, makes the progress, completion and error callbacks use the refresh spinner and
 * a toast instead of the full-screen loading and error states. Tapping the header opens
 * VipCoreActivity.
 */
package com.beldavik.module.member.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.member.HomeMemberV2Bean;
import com.beldavik.model.member.MyCardBean;
import com.beldavik.module.member.adapter.MyCardAdapter;
import com.beldavik.module.member.presenter.MyCardPresenter;
import com.beldavik.module.member.view.ICardView;
import com.beldavik.module.member.widget.UserInfoView;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

public class MyCardActivity extends MvpBaseActivity<ICardView, MyCardPresenter> implements ICardView {

    private MyCardAdapter mMyCardAdapter;
    /**
     * Set by the pull-to-refresh listener and cleared in onCompleted and onError; while true,
     * loading feedback comes only from the refresh layout.
     */
    private boolean isRefresh;
    private UserInfoView mCardView;
    /**
     * Latest member data from getMemberData, kept so the header can be filled from it.
     */
    private HomeMemberV2Bean mUserInfoBean;
    private SmartRefreshLayout mRefreshLayout;

    @Override
    public int bindLayout() {
        return R.layout.activity_my_card;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MyCardActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {

        titleBar.setCenterTextView("卡包");

        mRefreshLayout = findViewById(R.id.refresh_layout);
        RecyclerView cardRlv = findViewById(R.id.card_rlv);
        // Only pull-down refresh is used; the list has no paging.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener((refreshLayout) -> {
            isRefresh = true;
            doBusiness();
        });

        cardRlv.setLayoutManager(new LinearLayoutManager(currentActivity));
        mMyCardAdapter = new MyCardAdapter(currentActivity);
        cardRlv.setAdapter(mMyCardAdapter);

        // Inflated without a parent and added to the adapter as a header, so it scrolls with the
        // cards above the first item.
        View headerView = View.inflate(currentActivity, R.layout.user_card_layout, null);

        mCardView = headerView.findViewById(R.id.vip_card_rl);

        mMyCardAdapter.addHeaderView(headerView);

        // Fixes the header at 154dp tall with an 8dp gap below it, converted to pixels for the
        // screen density.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(154));
        layoutParams.bottomMargin = SizeUtils.dp2px(8);
        headerView.setLayoutParams(layoutParams);
        // Fills the header with whatever member data is held now; getMemberData refills it when a
        // result arrives.
        mCardView.setData(mUserInfoBean);
        mCardView.setOnClickListener(v -> {
            VipCoreActivity.start(currentActivity, "卡包");
        });
    }

    @Override
    public void doBusiness() {
        getPresenter().getCardList();
        getPresenter().getMemberData();
    }

    @NonNull
    @Override
    public MyCardPresenter createPresenter() {
        return new MyCardPresenter(currentActivity);
    }

    @Override
    public void showProgress(int requestCode) {
        if (!isRefresh) {
            loading();
        }
    }

    @Override
    public void onCompleted(int requestCode) {
        // Only a full-screen loading state opened in showProgress is closed here, while
        // finishRefresh runs in both cases so the spinner always stops.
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
    public void getCardList(ArrayList<MyCardBean> cardList) {
        mMyCardAdapter.setDatas(cardList);
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void getMemberData(HomeMemberV2Bean bean) {
        mUserInfoBean = bean;
        mCardView.setData(bean);
    }
}
