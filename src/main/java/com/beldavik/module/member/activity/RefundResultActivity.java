/*
 * Screen shown after a refund for an order, offering two exits: view the refund detail or return
 * to the home tab. The order id arrives in the "ORDER_NO" extra and is read by initData, and both
 * exits are handled in onWidgetClick. It is wired to the travel report presenter, but doBusiness
 * makes no call, and a report success callback simply closes the screen.
 */
package com.beldavik.module.member.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.app.event.ShowHomeTabEvent;
import com.beldavik.module.destination.activity.RefundDetailActivity;
import com.beldavik.module.journey.presenter.TravelReportPresenter;
import com.beldavik.module.journey.view.ITravelReportView;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.Utils;

import org.greenrobot.eventbus.EventBus;

public class RefundResultActivity extends MvpBaseActivity<ITravelReportView, TravelReportPresenter> implements ITravelReportView {

    private String mOrderId;

    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, RefundResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("ORDER_NO", orderId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mOrderId = savedInstanceState.getString("ORDER_NO");
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        titleBar.setCenterTextView("退款结果");
        // The title bar's back button is hidden, so the two links and the system back key are the
        // only ways out.
        titleBar.getLeftImageButton().setVisibility(View.GONE);

        // Clicks on these two views arrive in onWidgetClick, which switches on their ids.
        findView(R.id.refund_info_tv).setOnClickListener(this);
        findView(R.id.back_tv).setOnClickListener(this);
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_refund_result;
    }

    @NonNull
    @Override
    public TravelReportPresenter createPresenter() {
        return new TravelReportPresenter(currentActivity);
    }

    @Override
    public void onBackPressed() {
        // The soft keyboard is hidden after the default back handling has run.
        super.onBackPressed();
        Utils.hideInput(currentActivity);
    }

    @Override
    public void showProgress(int pageNo) {

    }

    @Override
    public void onCompleted(int pageNo) {
    }

    @Override
    public void onError(Throwable ex, int pageNo) {
        // A null throwable is ignored, so no empty toast is shown.
        if (ex != null) {
            ToastUtils.showShort(ex.getMessage());
        }
    }

    @Override
    public void onWidgetClick(View v) {
        switch (v.getId()) {
            case R.id.refund_info_tv:
                // Opens the detail for the stored order id and finishes this screen, so going back
                // from the detail does not return here.
                RefundDetailActivity.startActivity(this, mOrderId);
                finish();
                break;
            case R.id.back_tv:
                // The home tab event is posted first, and then the activity stack is unwound down
                // to MainActivity.
                EventBus.getDefault().post(new ShowHomeTabEvent());
                ActivityUtils.finishToActivity(MainActivity.class, false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onReportSuccess() {
        finish();
    }
}
