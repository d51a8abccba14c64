/*
 * Shows a general payment-success screen with the paid amount, a success GIF loaded after a 500 ms
 * delay, and a back button that closes the page. start() puts the amount and order number into the
 * launching Intent's extras under the keys MONEY and ORDER_NO, and a WeakHandler holds the delayed
 * GIF load until onDestroy clears it.
 */
package com.beldavik.pay.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.base.MvpBasePresenter;
import com.beldavik.base.MvpView;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.WeakHandler;

public class PaySuccessCommonActivity extends MvpBaseActivity<MvpView, MvpBasePresenter<MvpView>> implements MvpView {
    private WeakHandler mWeakHandler;
    private String mMoney;
    private String mOrderNo;

    /**
     * The bundle keys here must match the keys initData reads.
     */
    public static void start(Context context, String money, String orderNo) {
        Intent intent = new Intent(context, PaySuccessCommonActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("MONEY", money);
        bundle.putString("ORDER_NO", orderNo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int bindLayout() {
        return R.layout.common_pay_success_view;
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mMoney = savedInstanceState.getString("MONEY");
        mOrderNo = savedInstanceState.getString("ORDER_NO");
        // Must exist before initView posts the delayed GIF load.
        mWeakHandler = new WeakHandler();
    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {
        ImageView orderStatusIv = (ImageView) findView(R.id.huzhu_pay_sueccess_logo);
        TextView orderPriceTv = (TextView) findView(R.id.huzhu_pay_price);
        // back_tv is handled in onWidgetClick, which finishes the page.
        findView(R.id.back_tv).setOnClickListener(this);
        orderPriceTv.setText(getString(R.string.activity_pay_order_jine, "¥" + mMoney));
        // Loads the success GIF 500 ms after setup; the callback is dropped in onDestroy if the
        // page closes first.
        mWeakHandler.postDelayed(() -> LyGlideUtils.loadLocalGifOnce(currentActivity, orderStatusIv,
                R.drawable.gif_huazhu_pay_success),500);
    }

    @Override
    public void onDestroy() {
        // Removes the pending GIF callback; the null check keeps a second call from failing.
        if (mWeakHandler != null) {
            mWeakHandler.removeCallbacksAndMessages(null);
            mWeakHandler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCompleted(int requestId) {

    }

    @Override
    public void onError(Throwable e, int requestId) {

    }

    @Override
    public void showProgress(int type) {

    }

    @NonNull
    @Override
    public MvpBasePresenter<MvpView> createPresenter() {
        // Uses a plain base presenter because this page makes no requests.
        return new MvpBasePresenter<>();
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.back_tv:
                finish();
                break;
            default:
                break;
        }
    }
}
