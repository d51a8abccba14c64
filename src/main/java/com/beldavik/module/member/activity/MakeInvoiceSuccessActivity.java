/*
 * Shows a fixed confirmation screen after an invoice request succeeds; the back and finish buttons
 * both close it. When the screen is destroyed, it posts a RefreshFlagEvent on the default EventBus
 * so that subscribers elsewhere can refresh.
 */
package com.beldavik.module.member.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.beldavik.R;
import com.beldavik.base.SimpleActivity;
import com.beldavik.module.member.event.RefreshFlagEvent;
import com.beldavik.module.member.presenter.MakeInvoicePresenter;

import org.greenrobot.eventbus.EventBus;

public class MakeInvoiceSuccessActivity extends SimpleActivity {
    @Override
    public int bindLayout() {
        return R.layout.activity_make_invoice_success;
    }

    /**
     * Sends an empty extras bundle; this screen reads no input.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MakeInvoiceSuccessActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        titleBar.setCenterTextView(getString(R.string.make_invoice));
        findViewById(R.id.tv_finish).setOnClickListener(this);
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void onWidgetClick(View view) {
        // Both ids lead to finish, and any other id is ignored.
        switch (view.getId()) {
            case R.id.back:
            case R.id.tv_finish:
                finish();
                break;
        }
    }

    @Override
    public void onError(Throwable e, int from) {

    }

    @Override
    public void onCompleted(int from) {

    }

    @Override
    public void showProgress(int from) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @NonNull
    @Override
    public MakeInvoicePresenter createPresenter() {
        return new MakeInvoicePresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted after super.onDestroy on every destruction, whether it comes from the buttons,
        // system back, or the system tearing the activity down.
        EventBus.getDefault().post(new RefreshFlagEvent(RefreshFlagEvent.REFRESH_FLAG_HI_SNYC_MSG));
    }
}
