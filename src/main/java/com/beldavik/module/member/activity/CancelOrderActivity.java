/*
 * Shows the cancel screen for one order, whose number comes from the launching intent, and submits
 * the cancellation. It renders three fixed notices and collects a free-text reason. A tap on the
 * cancel button checks that a reason was entered, then sends the order number and reason to the
 * presenter. On success it posts two EventBus events and closes itself. While the soft keyboard is
 * shown, it pads the layout and scrolls the content so the input stays visible.
 */
package com.beldavik.module.member.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.module.explore.event.CancelOrderEvent;
import com.beldavik.module.hotel.widget.PolicyView;
import com.beldavik.module.member.event.OrderListUpdateEvent;
import com.beldavik.module.member.presenter.CancelOrderPresenter;
import com.beldavik.module.member.view.ICancelOrderView;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.SoftKeyboardUtil;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.sensors.SensorsUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * description: 取消订单
 *
 */
public class CancelOrderActivity extends MvpBaseActivity<ICancelOrderView, CancelOrderPresenter> implements ICancelOrderView {
    /**
     * Reason input; its raw, untrimmed text is both checked for emptiness and sent to the
     * presenter.
     */
    private EditText mReasionEt;
    private LinearLayout mParentLl;
    /**
     * Read from the "ORDER_NO" extra in initData; used for the cancel request and the success
     * event.
     */
    private String mOrderId;
    /**
     * Rendered in array order by initMustKnow, each numbered from 1.
     */
    String[] cancelNotices = {"取消成功后无法恢复", "已使用的优惠券将全部返还",
            "已支付金额将返还至原支付渠道，最迟将在5个工作日内退款"};

    private ScrollView mViewSl;

    @Override
    public int bindLayout() {
        return R.layout.activity_cancel_order;
    }


    @Override
    public void doBusiness() {

    }

    @Override
    public void initData(Bundle bundle) {
        // The key must match the one written by startActivity.
        mOrderId = bundle.getString("ORDER_NO");
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Clicks on this view reach onWidgetClick.
        findView(R.id.tv_cancel).setOnClickListener(this);
        mParentLl = findView(R.id.ll_parent);
        mViewSl = findView(R.id.sl_view);
        initMustKnow();
        initInput();
        titleBar.setCenterTextView("取消订单");
        titleBar.getButtomLine().setVisibility(View.GONE);
        // Must run after mParentLl and mViewSl are found, because the keyboard callback uses both.
        initSoftKeyboard();

    }

    private void initInput() {
        mReasionEt = findView(R.id.et_reasion);
        mReasionEt.setHint("请填写具体原因");
        mReasionEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                SenCheUtils.appClickCustomize("取消订单_点击输入框");
            }
        });
        TextView maxCountTv = findView(R.id.tv_max);
        mReasionEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the trimmed length, so a value of "  ab " displays "2/100".
                String content = mReasionEt.getText().toString().trim();
                maxCountTv.setText(content.length() + "/100");
            }
        });

        mReasionEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Both analytics calls fire each time the input gains focus.
                    SenCheUtils.appClickCustomize("取消订单_点击输入框");
                    SensorsUtils.appClick("取消订单页", "点击输入框");
                }
            }
        });
    }

    private void initMustKnow() {
        LinearLayout containerLl = findView(R.id.body_layout);
        for (int i = 0; i < cancelNotices.length; i++) {
            PolicyView pv1 = new PolicyView(this);
            pv1.setContent(cancelNotices[i]);
            // The label is the 1-based position, so the third notice gets "3.".
            pv1.setPointView(i + 1 + ".");
            containerLl.addView(pv1);
        }
    }

    /**
     * Static launcher that stores the order number under the key initData reads.
     */
    public static void startActivity(Context context, String orderNo) {
        Intent mIntent = new Intent(context, CancelOrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("ORDER_NO", orderNo);
        mIntent.putExtras(bundle);
        context.startActivity(mIntent);
    }

    @NonNull
    @Override
    public CancelOrderPresenter createPresenter() {
        return new CancelOrderPresenter(this);
    }

    @Override
    public void showProgress(int type) {
        // The type is passed through so that the matching HUD is later dismissed in onError or
        // onCompleted.
        showProgressHUD(type);
    }

    @Override
    public void onError(Throwable e, int type) {
        dismissProgressHUD(type);
        // The throwable's message is shown directly as a toast.
        ToastUtils.showLong(e.getMessage());
    }

    @Override
    public void onCompleted(int type) {
        dismissProgressHUD(type);
    }

    @Override
    public void onCancelOrderSuccess() {
        ToastUtils.showLong("取消成功");
        // Both events are posted before finish, the first carrying the cancelled order id and the
        // second asking order lists to refresh.
        EventBus.getDefault().post(new CancelOrderEvent(mOrderId));
        EventBus.getDefault().post(new OrderListUpdateEvent());
        finish();
    }

    @Override
    public void onWidgetClick(View view) {
        if (view.getId() == R.id.tv_cancel) {
            // Only an empty string is rejected, so a reason made of spaces passes and is sent
            // unchanged.
            if (TextUtils.isEmpty(mReasionEt.getText().toString())) {
                ToastUtils.showLong("请填写取消原因");
                return;
            }
            SensorsUtils.appClick("取消订单页", "点击提交");
            mReasionEt.clearFocus();

            getPresenter().cancelOrder(mOrderId, mReasionEt.getText().toString());
        }
    }

    private void initSoftKeyboard() {

        // The callback receives the keyboard height and whether the keyboard is now visible.
        SoftKeyboardUtil.observeSoftKeyboard(currentActivity, (oldKeyboardHeight, isVisibleForLast) -> {
            if (isVisibleForLast) {

                // 软键盘展开事件
                mParentLl.setPadding(0, SizeUtils.dp2px(15f), 0, oldKeyboardHeight - SizeUtils.dp2px(50));
                // Posting defers the scroll until after the padding change is laid out. fling(0)
                // halts any running fling before scrolling by the keyboard height minus 50dp, so
                // an 800px keyboard at density 3 scrolls 650px.
                mViewSl.post(() -> {
                    mViewSl.fling(0);
                    mViewSl.smoothScrollBy(0, oldKeyboardHeight - SizeUtils.dp2px(50));
                });

            } else {
                // 软键盘隐藏事件
                mParentLl.setPadding(0, SizeUtils.dp2px(15f), 0, 0);

                // On hide, the bottom padding is already removed, so the content is scrolled back
                // to the top.
                mViewSl.post(() -> {
                    mViewSl.fling(0);
                    mViewSl.smoothScrollTo(0, 0);
                });

            }

        });
    }


}
