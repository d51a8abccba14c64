/*
 * Shows one leisure order's details and chooses the bottom action bar from the order status.
 * doBusiness asks the presenter for the order, and onGetPlayOrderDetailSuccess stores the bean and
 * the two timestamps, fills the adapter and sets up the price text, the bottom bar and the invoice
 * listener. For status 101, which the code treats as awaiting payment, a Handler loop ticks once a
 * second to refresh the countdown and fetches the order again once the deadline passes. The order
 * is also fetched again whenever an OrderListUpdateEvent arrives on the main thread.
 */
package com.beldavik.module.member.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.PlayOrderBean;
import com.beldavik.model.event.MemberPayResultEvent;
import com.beldavik.module.destination.activity.NonTicketActivity;
import com.beldavik.module.explore.template.utils.UiUtils;
import com.beldavik.module.hotel.widget.dialog.BottomDialogView;
import com.beldavik.module.member.adapter.PlayOrderDetailAdapter;
import com.beldavik.module.member.event.OrderListUpdateEvent;
import com.beldavik.module.member.presenter.PlayOrderDetailPresenter;
import com.beldavik.module.member.view.IPlayOrderDetailView;
import com.beldavik.pay.ui.PaymentCenterActivity;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.LogUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.ToastUtils;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 玩乐订单详情
 *
 */

public class PlayOrderDetailActivity extends MvpBaseActivity<IPlayOrderDetailView, PlayOrderDetailPresenter> implements IPlayOrderDetailView, Handler.Callback {

    /**
     * What value the Handler countdown messages carry; handleMessage ignores any other what value.
     */
    private static final int MSG_MAIN_UPDATE = 0x101;

    private SuperRecyclerView mHouseRlv;
    private PlayOrderDetailAdapter mOrderDetailAdapter;
    private String mOrderId;
    private PlayOrderBean mPlayOrderBean;
    private TextView mPayOrderText;
    private TextView mOrderPriceText;
    private TextView mOrderCouponText;
    private LinearLayout mBookHotelLayout;
    private RelativeLayout mOrderToPayLayout;
    private LinearLayout mOrderVoucherLayout;
    /**
     * Server clock value from the last detail response; countdowns use it with mRequestTime to
     * correct for skew between the server and device clocks.
     */
    private long mServerTime;
    /**
     * Local time passed back with the response, used as the point where mServerTime was valid.
     */
    private long mRequestTime;
    /**
     * Starts true and becomes false only in startHandlerLoop, so the expiry branch in
     * handleMessage runs at most once per started loop.
     */
    boolean isLoopStopped = true;
    //付款时间到了
    boolean isPayTimeUp = false;

    @Override
    public int bindLayout() {
        return R.layout.activity_play_order_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {
        // Registered here and unregistered in onDestroy so the two @Subscribe handlers below get
        // events only while this screen exists.
        EventBusUtils.register(this);
        findView(R.id.back).setOnClickListener(this);
        //跳转电子凭证
        findView(R.id.ll_jump_voucher).setOnClickListener(this);
        //再次预定
        findView(R.id.tv_book_oncemore1).setOnClickListener(this);
        findView(R.id.tv_book_oncemore2).setOnClickListener(this);
        //支付订单
        mPayOrderText = findView(R.id.tv_pay_order);
        mPayOrderText.setOnClickListener(this);
        findView(R.id.ll_price_detail).setOnClickListener(this);
        //订单价格相关
        mOrderPriceText = findView(R.id.tv_order_price);
        mOrderCouponText = findView(R.id.tv_order_coupon);
        //房型相关
        mHouseRlv = findView(R.id.house_type_rlv);
        mOrderDetailAdapter = new PlayOrderDetailAdapter(this);
        mHouseRlv.setAdapter(mOrderDetailAdapter);
        mHouseRlv.setRefreshEnabled(false);
        mHouseRlv.setLoadMoreEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mHouseRlv.setLayoutManager(linearLayoutManager);
        //底部订单View
        mBookHotelLayout = findView(R.id.ll_book_hotel);
        mOrderToPayLayout = findView(R.id.ll_order_to_pay);
        mOrderVoucherLayout = findView(R.id.ll_order_voucher);
    }

    /**
     * Shows exactly one of the three bottom layouts: 1 shows the voucher bar, 2 shows the pay bar,
     * and any other value shows the book-again bar.
     */
    private void showBottom(int type) {
        if (type == 1) {
            mBookHotelLayout.setVisibility(View.GONE);
            mOrderToPayLayout.setVisibility(View.GONE);
            mOrderVoucherLayout.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            mBookHotelLayout.setVisibility(View.GONE);
            mOrderToPayLayout.setVisibility(View.VISIBLE);
            mOrderVoucherLayout.setVisibility(View.GONE);
        } else {
            mBookHotelLayout.setVisibility(View.VISIBLE);
            mOrderToPayLayout.setVisibility(View.GONE);
            mOrderVoucherLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The key must match the one startActivity writes into the extras bundle.
        mOrderId = savedInstanceState.getString("ORDER_NO");
    }

    @Override
    public void showProgress(int tag) {
        loading();
    }

    @Override
    public void onError(Throwable e, int tag) {
        // Shows the server message as a toast only when it is non-empty, so a failure with no
        // message only reports the load error.
        loadError(e);
        if (!TextUtils.isEmpty(e.getMessage())) {
            ToastUtils.showShort(e.getMessage());
        }
    }

    @Override
    public void onCompleted(int tag) {
        loadComplete();
    }

    @Override
    public void doBusiness() {
        //获取订单详情
        getPresenter().getPlayOrderDetailSon(mOrderId);
    }

    @Override
    public void onWidgetClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_jump_voucher:
                //获取电子凭证
                getPresenter().getCredential(mPlayOrderBean.id);
                break;
            case R.id.tv_book_oncemore1:
            case R.id.tv_book_oncemore2:
                //再次预定
                NonTicketActivity.startActivity(this, mPlayOrderBean.productId);
                break;
            case R.id.tv_pay_order:
                //支付订单
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("orderNo", mPlayOrderBean.mainOrderNo);
                paramMap.put("payType", "play");
                paramMap.put("member_from", String.valueOf(1));
                PaymentCenterActivity.startPaymentCenterActivity(this, paramMap);
                break;
            case R.id.ll_price_detail:
                //价格明细弹窗
                showDetailPop();
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    public PlayOrderDetailPresenter createPresenter() {
        return new PlayOrderDetailPresenter(this);
    }

    /**
     * @param context 上下文
     * @param no      订单号
     */
    public static void startActivity(Context context, String no) {
        Intent intent = new Intent(context, PlayOrderDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("ORDER_NO", no);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onGetPlayOrderDetailSuccess(PlayOrderBean bean, long serverTime, long beginTime) {
        //信息空的判断
        if (bean == null) {
            return;
        }
        //订单信息
        mPlayOrderBean = bean;
        // The adapter gets both timestamps so it can compute the same remaining time that
        // handleMessage does.
        mOrderDetailAdapter.setData(bean, serverTime, beginTime);
        mServerTime = serverTime;
        mRequestTime = beginTime;
        //判断是否显示优惠金额
        if (mPlayOrderBean.discounts > 0) {
            mOrderCouponText.setVisibility(View.VISIBLE);
        } else {
            mOrderCouponText.setVisibility(View.GONE);
        }
        //初始化界面
        switch (mPlayOrderBean.orderStatus) {
            case 101:
                //待付款
                UiUtils.showText(mOrderPriceText, CommonUtils.doubleToString(bean.gatheringPrice / 100, "0.00"));
                if (bean.discounts > 0) {
                    UiUtils.showText(mOrderCouponText, getResources().getString(R.string.favo_money, CommonUtils.doubleToString((double) bean.discounts / 100, "#.##")));
                }
                //前往支付
                showBottom(2);
                // Remaining time is payDeadLine - mServerTime - (now - mRequestTime); with a
                // deadline of 1,000,000, a server time of 940,000 and 20,000 elapsed locally,
                // 40,000 remain. On the first load isPayTimeUp is false, so even an expired order
                // starts the loop, and the loop's first tick handles the expiry; after that
                // refetch isPayTimeUp is true, and timeUp is called directly without starting
                // another loop.
                if (mPlayOrderBean.payDeadLine - mServerTime - (TimeUtils.getNowMills() - mRequestTime) <= 0 && isPayTimeUp) {
                    //订单剩余付款时间倒计时完
                    mOrderDetailAdapter.timeUp();
                } else {
                    //开启倒计时轮询
                    startHandlerLoop();
                }
                break;
            case 401:
                // For status 401, the voucher bar appears only when sendCredentialsFlag is 1;
                // otherwise the book-again bar appears.
                if (mPlayOrderBean.sendCredentialsFlag == 1) {
                    //查看票券
                    showBottom(1);
                } else {
                    showBottom(3);
                }
                break;
            default:
                showBottom(3);
                break;
        }

        //设置发票的监听事件
        mOrderDetailAdapter.setOnInvoiceClickListener(new PlayOrderDetailAdapter.OnInvoiceClickListener() {
            @Override
            public void onInvoiceClick(View view) {
                getPresenter().getInvoiceDetail(String.valueOf(mPlayOrderBean.id));
            }
        });
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceivePayResult(MemberPayResultEvent event) {
        // Only results with from == 0 are handled, and they are only logged; payment success does
        // not reload the order here.
        if (event.from == 0) {
            if (event.status == 0) {
                //支付失败
                LogUtils.e("支付失败");
            } else {
                //支付成功
                LogUtils.e("支付成功");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateListResult(OrderListUpdateEvent event) {
        if (event != null) {
            // Any non-null update event fetches the order again, which runs
            // onGetPlayOrderDetailSuccess again and can restart the countdown.
            getPresenter().getPlayOrderDetailSon(mOrderId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // requestCode is not checked, so any child screen that returns RESULT_OK marks the invoice
        // as done in the adapter.
        if (resultCode == RESULT_OK) {
            mOrderDetailAdapter.setInvoiceOk();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // If the base class no longer holds a handler, the tick stops without posting another.
        if (getHandler() == null) {
            return false;
        }
        if (msg.what == MSG_MAIN_UPDATE) {
            //待支付状态下的倒计时轮询
            if (mPlayOrderBean == null || mPlayOrderBean.orderStatus != 101) {
                return false;
            }
            if (mPlayOrderBean.payDeadLine - mServerTime - (TimeUtils.getNowMills() - mRequestTime) <= 0 && !isLoopStopped) {
                //订单剩余付款时间倒计时完
                clearHandler();
                isLoopStopped = true;
                isPayTimeUp = true;
                getPresenter().getPlayOrderDetailSon(mOrderId);
                mOrderDetailAdapter.timeUp();
                return false;
            }
            //倒计时未完
            mOrderDetailAdapter.notifyData();
            // Each tick posts the next one after 1000 ms, so refreshes happen about once a second
            // while payment is pending.
            getHandler().sendEmptyMessageDelayed(MSG_MAIN_UPDATE, 1000);
        }
        return false;
    }

    /**
     * 开始轮询
     */
    private void startHandlerLoop() {
        // Calls clearHandler, then initHandler(this) so this activity's handleMessage receives the
        // messages, and sends the first tick at once.
        clearHandler();
        initHandler(this);
        isLoopStopped = false;
        getHandler().sendEmptyMessage(MSG_MAIN_UPDATE);
    }

    private void showDetailPop() {
        BottomDialogView bottomDialogView = new BottomDialogView(this);
        // The popup's pay button reuses the pay-button click path, then dismisses the popup.
        bottomDialogView.setPayListener(() -> {
            //支付订单
            onWidgetClick(mPayOrderText);
            bottomDialogView.dismiss();
        });
        // Adds one name/price/count row for each traveller type whose count is above zero, in the
        // order adult, child, senior, infant, other; with 2 adults, 0 children and 1 senior the
        // list holds two rows, adult then senior.
        List<Map<String, Object>> pricePackageList = new ArrayList<>();
        if (mPlayOrderBean.adultNum > 0) {
            Map<String, Object> adultMap = new HashMap<>();
            adultMap.put("name", "成人");
            adultMap.put("price", mPlayOrderBean.price.adultPrice);
            adultMap.put("num", mPlayOrderBean.adultNum);
            pricePackageList.add(adultMap);
        }
        if (mPlayOrderBean.childrenNum > 0) {
            Map<String, Object> childMap = new HashMap<>();
            childMap.put("name", "儿童");
            childMap.put("price", mPlayOrderBean.price.childPrice);
            childMap.put("num", mPlayOrderBean.childrenNum);
            pricePackageList.add(childMap);
        }
        if (mPlayOrderBean.oldManNum > 0) {
            Map<String, Object> oldManMap = new HashMap<>();
            oldManMap.put("name", "老人");
            oldManMap.put("price", mPlayOrderBean.price.oldManPrice);
            oldManMap.put("num", mPlayOrderBean.oldManNum);
            pricePackageList.add(oldManMap);
        }
        if (mPlayOrderBean.babyNum > 0) {
            Map<String, Object> babyMap = new HashMap<>();
            babyMap.put("name", "婴儿");
            babyMap.put("price", mPlayOrderBean.price.babyPrice);
            babyMap.put("num", mPlayOrderBean.babyNum);
            pricePackageList.add(babyMap);
        }
        if (mPlayOrderBean.otherNum > 0) {
            Map<String, Object> otherMap = new HashMap<>();
            // The "other" row is labelled with mainCategoryName instead of a fixed label.
            otherMap.put("name", mPlayOrderBean.mainCategoryName);
            otherMap.put("price", mPlayOrderBean.price.otherPrice);
            otherMap.put("num", mPlayOrderBean.otherNum);
            pricePackageList.add(otherMap);
        }
        bottomDialogView.setBottomData(mPlayOrderBean.productName, mPlayOrderBean.gatheringPrice, mPlayOrderBean.discountInfoList, pricePackageList, mPlayOrderBean.discounts);
        bottomDialogView.show();
    }
}
