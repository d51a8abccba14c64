/*
 * Hosts a PayFailFragment in the layout's result frame and passes it the price, order number,
 * payment type and origin type read from the launching Intent. The activity does no loading of its
 * own, and its click, progress and error callbacks are empty, so all interaction happens in the
 * fragment.
 */
package com.beldavik.pay.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.base.MvpPresenter;
import com.beldavik.util.LogUtils;

public class PayFailActivity extends MvpBaseActivity {

    private FrameLayout lvy_payResultframe;
    private PayFailFragment lvy_payResultfragment;

    @Override
    public int bindLayout() {
        return R.layout.activity_pay_success;
    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        Intent intent = getIntent();
        String price = intent.getStringExtra(PayFailFragment.ARG_PARAM_price);
        String orderNo = intent.getStringExtra(PayFailFragment.ARG_PARAM2_orderNo);
        String payType = intent.getStringExtra(PayFailFragment.ARG_PARAM3_payType);
        // A missing extra gives 0. Only the value 2 changes what the fragment's button does.
        int fromType = intent.getIntExtra(PayFailFragment.ARG_fromType, 0);
        LogUtils.d("price: "+price +" ,orderNo: "+orderNo +" ,payType: "+payType +", romType: "+fromType);
        // This frame id is also used as the fragment container id, and later to find the restored
        // fragment.
        lvy_payResultframe = (FrameLayout) findView(R.id.lvy_payResultfragment);
        // Added immediately and allowing state loss so the fragment exists before initView
        // returns, even after state was saved; it is added only on first creation, and the
        // restored instance is reused on recreation.
        if (savedInstanceState == null) {
            lvy_payResultfragment = PayFailFragment.newInstance(price, orderNo, payType, fromType);
            getSupportFragmentManager().beginTransaction().add(R.id.lvy_payResultfragment,
                    lvy_payResultfragment).commitNowAllowingStateLoss();
        } else {
            // On recreation the fragment manager restores the fragment with its original
            // arguments, so the current Intent extras are not applied to it.
            lvy_payResultfragment = (PayFailFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.lvy_payResultfragment);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void showProgress(int what) {

    }

    @Override
    public void onError(Throwable error, int what) {

    }

    @Override
    public void onCompleted(int what) {

    }

}
