/*
 * Prompts the user to turn on notifications in a centred dialog whose body depends on a type set
 * before showing. Type 0 lists three benefit rows and shows the practice text. Any other type
 * shows one action view with a type-specific line. Layout, window size and views are set up in
 * onCreate, which runs on the first show, so setType must be called before show for the body to
 * match. The settings button logs a click and opens notification settings through
 * NotificationSetUtil; the close icon dismisses and then notifies the callback.
 */
package com.beldavik.module.hotel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beldavik.R;
import com.beldavik.module.hotel.widget.NotificationActionView;
import com.beldavik.module.hotel.widget.NotificationItemView;
import com.beldavik.util.NotificationSetUtil;
import com.beldavik.util.ScreenUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 推荐打开通知弹窗
 */
public class NotificationStartDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    /**
     * Optional. Only the close-icon path calls it, not the settings button or an outside tap.
     */
    IDlgCallBack mCallBack;
    private LinearLayout mBodyLayout;

    private TextView mExperienceTv;
    /**
     * 使用的类型  0 首页（默认）   1  支付成功页  2 消息
     */
    private int mType;

    public NotificationStartDialog(@NonNull Context context) {
        super(context, R.style.NoFullTransDialogStyle);
        mContext = context;
    }

    /**
     * Adds three item rows in a fixed order. The second and third get an 18dp top margin; the
     * first keeps its default layout params.
     */
    private void addView() {
        NotificationItemView view1 = new NotificationItemView(mContext);
        view1.setTitleTv("不错过");
        view1.setDescTv("周边玩乐情报、旅行特惠促销");
        view1.setIconIv(R.drawable.notification_msg);
        mBodyLayout.addView(view1);
        NotificationItemView view2 = new NotificationItemView(mContext);
        view2.setTitleTv("领福利");
        view2.setDescTv("会员福利不定期放送，贴心服务");
        view2.setIconIv(R.drawable.notification_fuli);
        mBodyLayout.addView(view2);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.topMargin = SizeUtils.dp2px(18);
        view2.setLayoutParams(layoutParams1);

        NotificationItemView view3 = new NotificationItemView(mContext);
        view3.setTitleTv("行程提醒");
        view3.setDescTv("订单状态、客服消息全掌握");
        view3.setIconIv(R.drawable.notification_note);
        mBodyLayout.addView(view3);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.topMargin = SizeUtils.dp2px(18);
        view3.setLayoutParams(layoutParams2);
    }

    private void initView() {
        mBodyLayout = (LinearLayout) findViewById(R.id.body_layout);
        mExperienceTv = (TextView) findViewById(R.id.tv_practice);
        findViewById(R.id.goto_setting_tv).setOnClickListener(this);
        findViewById(R.id.close_iv).setOnClickListener(this);
        updateView();
    }

    private void updateView() {
        // The body is cleared first so that repeated calls do not stack rows.
        mBodyLayout.removeAllViews();
        if (mType == 0) {
            mExperienceTv.setVisibility(View.VISIBLE);
            addView();
        } else {
            mExperienceTv.setVisibility(View.GONE);
            NotificationActionView about = new NotificationActionView(mContext);
            mBodyLayout.addView(about);
            // For any type other than 0, 1 or 2, the action view is added with no title set.
            if (mType == 1) {
                about.setTitleTv("不错过订单进程、会员权益消息");
            } else if (mType == 2) {
                about.setTitleTv("您将第一时间收到评论、关注、回复提醒");
            }
        }
    }

    /**
     * Logs a close event on every dismiss, including the one after the settings button and after
     * outside taps. Type 0 uses the home-page label and every other type the payment-success
     * label.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (mType == 0) {
            SensorsUtils.appClick("首页弹窗", "关闭推送弹窗");
        } else {
            SensorsUtils.appClick("支付成功页弹窗", "关闭推送弹窗");
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (R.id.goto_setting_tv == v.getId()) {
            if (mType == 0) {
                SensorsUtils.appClick("首页弹窗", "点击去开启");
            } else {
                SensorsUtils.appClick("支付成功页弹窗", "点击去开启");
            }
            NotificationSetUtil.gotoSet(mContext);
            // This dismiss goes through the override above, so a close event is logged right after
            // the open event.
            dismiss();
        } else if (R.id.close_iv == v.getId()) {
            dismiss();
            if (mCallBack != null) {
                mCallBack.cancleDialog();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notification);
        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is the screen width minus 30dp; for example, a 1080 px screen at density 3 gives
        // 990 px.
        lp.width = ScreenUtils.getScreenWidth() - UIsUtils.dipToPx(30);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.dialog_style);
        initView();
    }

    /**
     * 设置回调
     */
    public void setIDlgCallBack(IDlgCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * 设置类型
     */
    public void setType(int type) {
        mType = type;
    }

    public interface IDlgCallBack {
        /**
         * 关闭
         */
        void cancleDialog();
    }
}
