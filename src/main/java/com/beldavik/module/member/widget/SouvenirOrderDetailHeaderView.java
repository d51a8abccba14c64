/*
 * Renders the header card of a souvenir order detail screen. setData stores the order model, fills
 * the price, and picks the text colors, card background and status text from the order's status
 * code. The click handler reads that same stored model to open a price breakdown dialog, copy a
 * string resource and offer to open a messaging app, or start a hotel call flow. Calling goes
 * through a confirm dialog and then a permission check, which either opens the dialer or posts an
 * event and asks the host Activity for the call permission. Clicks made before setData only record
 * analytics.
 */
package com.beldavik.module.member.widget;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.model.SouvenirOrderDetailBean;
import com.beldavik.module.explore.event.CallPhoneEvent;
import com.beldavik.module.member.widget.dialog.CallPhoneDialog;
import com.beldavik.module.member.widget.dialog.SouvenirPriceDetailDialog;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.StringUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.dialog.ConfirmDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

/**
 * Inflates its own layout into itself, so it works the same whether built from code or from XML
 * through any of the three constructors.
 */
public class SouvenirOrderDetailHeaderView extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    private LinearLayout mOrderContainerRl;
    private TextView mOrderStatusTv;
    private TextView mOrderTipsTv;
    private TextView mPrice;
    private TextView mPriceHint;
    private TextView mPriceDetail;
    /**
     * Null until setData runs. onClick checks for this, while notifyDataPayTime does not.
     */
    private SouvenirOrderDetailBean mModel;

    public SouvenirOrderDetailHeaderView(Context context) {
        this(context, null);
    }

    public SouvenirOrderDetailHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SouvenirOrderDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Passing attachToRoot as true places the layout's views directly under this view, which
        // is why the findViewById calls below find them on this.
        LayoutInflater.from(getContext()).inflate(R.layout.view_souvenir_order_detail_header, this, true);
        mOrderContainerRl = findViewById(R.id.ll_order_container);
        mOrderStatusTv = findViewById(R.id.tv_order_status);
        mOrderTipsTv = findViewById(R.id.tv_order_tips);
        mPrice = findViewById(R.id.tv_order_price);
        mPriceHint = findViewById(R.id.tv_prive_hint);
        mPriceDetail = findViewById(R.id.tv_order_detail);

        // The price amount and the detail label share one branch in onClick, so tapping either
        // opens the same breakdown dialog.
        findViewById(R.id.tv_contact_hotel).setOnClickListener(this);
        findViewById(R.id.tv_contact_butler).setOnClickListener(this);
        findViewById(R.id.tv_order_detail).setOnClickListener(this);
        findViewById(R.id.tv_order_price).setOnClickListener(this);
    }

    public void setData(SouvenirOrderDetailBean model) {
        this.mModel = model;
        // Amounts are held in hundredths: a gathering price of 12345 is divided by 100.0 into
        // 123.45 before being formatted with the pattern #.##.
        mPrice.setText(CommonUtils.doubleToString(mModel.getGatheringPrice() / 100.0, "#.##"));
        // Each listed code sets the price colors, both text colors, the card background and the
        // status text. Any unlisted code only resets the price colors, leaving the status, tips
        // and background as the layout or an earlier call left them.
        switch (this.mModel.getTourOrderStatusCode()) {
            case 5024:
            case 5025:
                setPriceWhite(true);
                mOrderTipsTv.setTextColor(ContextCompat.getColor(getContext(), R.color.cFFFFFF));
                mOrderStatusTv.setTextColor(ContextCompat.getColor(getContext(), R.color.cFFFFFF));
                mOrderContainerRl.setBackgroundResource(R.drawable.shape_6d8cfa_37abf0_corner_12);
                mOrderStatusTv.setText(("已完成"));
                mOrderTipsTv.setText(("订单已完成，期待您的下次购买"));
                break;
            case 8010:
                setPriceWhite(true);
                mOrderTipsTv.setTextColor(ContextCompat.getColor(getContext(), R.color.cFFFFFF));
                mOrderStatusTv.setTextColor(ContextCompat.getColor(getContext(), R.color.cFFFFFF));
                mOrderContainerRl.setBackgroundResource(R.drawable.shape_00d6b0_16cceb_corner_12);
                mOrderStatusTv.setText("已发货");
                mOrderTipsTv.setText("商品已寄出，您可在订单详情中查看物流单号");
                break;
            case 7010:
                setPriceWhite(true);
                mOrderTipsTv.setTextColor(ContextCompat.getColor(getContext(), R.color.cFFFFFF));
                mOrderStatusTv.setTextColor(ContextCompat.getColor(getContext(), R.color.cFFFFFF));
                mOrderContainerRl.setBackgroundResource(R.drawable.shape_00d6b0_16cceb_corner_12);
                mOrderStatusTv.setText("待发货");
                mOrderTipsTv.setText("您的商品正在打包中，请耐心等待哦");
                break;
            case 1010:
                setPriceWhite(true);
                mOrderTipsTv.setTextColor(ContextCompat.getColor(getContext(), R.color.cFFFFFF));
                mOrderStatusTv.setTextColor(ContextCompat.getColor(getContext(), R.color.cFFFFFF));
                mOrderContainerRl.setBackgroundResource(R.drawable.shape_ffba32_ffc824_corner_12);
                mOrderStatusTv.setText("待付款");
                // Here the tip line shows the payment time instead of a fixed message, which reads
                // mModel, so the field must already be assigned above.
                notifyDataPayTime();
                break;
            case 6014:
            case 6015:
                setPriceWhite(false);
                mOrderTipsTv.setTextColor(ContextCompat.getColor(getContext(), R.color.cFF555555));
                mOrderStatusTv.setTextColor(ContextCompat.getColor(getContext(), R.color.cFF555555));
                mOrderContainerRl.setBackgroundResource(R.drawable.shape_dcdcdc_e1e1e1_corner_12);
                mOrderStatusTv.setText("已取消");
                mOrderTipsTv.setText("订单已取消，期待您的下次购买");
                break;
            default:
                setPriceWhite(false);
                break;
        }
    }

    /**
     * True gives white text and the white-edged border for the colored cards. False gives dark
     * grey text and the grey-edged border for the light card and for unlisted codes.
     */
    private void setPriceWhite(boolean isWhite) {
        if (isWhite) {
            mPriceHint.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            mPrice.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            mPriceDetail.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            mPriceDetail.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_edging_66ffffff_corner_10));
        } else {
            mPriceHint.setTextColor(ContextCompat.getColor(mContext, R.color.cFF555555));
            mPrice.setTextColor(ContextCompat.getColor(mContext, R.color.cFF555555));
            mPriceDetail.setTextColor(ContextCompat.getColor(mContext, R.color.cFF555555));
            mPriceDetail.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_edging_aaaaaa_corner_10));
        }
    }

    /**
     * Public so a caller can refresh the tip line on its own. It must follow setData, since it
     * reads mModel without a null check, and it overwrites the tip whatever the current status.
     */
    public void notifyDataPayTime() {
        mOrderTipsTv.setText(String.format("支付时间：%s", mModel.getStringTime()));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Both exits report the click to the analytics helper, so a tap before setData is still
        // tracked but does nothing else.
        if (mModel == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id.tv_contact_butler:
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // The copied text comes from a string resource, not from the order.
                ClipData cd = ClipData.newPlainText("Label", mContext.getString(R.string.publish_account));
                cmb.setPrimaryClip(cd);
                ConfirmDialog confirmDialog = new ConfirmDialog(mContext);
                confirmDialog.setTitle(mContext.getString(R.string.clip_success));
                confirmDialog.setConfirmLayoutBack(R.drawable.shape_ffffffff_corner_14);
                confirmDialog.setMessage(R.string.continue_clip_success);
                // The yes slot carries the cancel label and no listener, so it runs no action of
                // its own here. The no slot carries the go-to label and launches the app.
                confirmDialog.setYesOnclickListener(R.string.common_dialog_cancel, null);
                confirmDialog.setNoOnclickListener(R.string.goto_wx, new ConfirmDialog.OnNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        getWeChatApi();
                    }
                });
                confirmDialog.show();
                break;
            case R.id.tv_contact_hotel:
                SensorsUtils.appClick("订单详情", "点击联系酒店");
                showContactHotel("4001234567");
                break;
            case R.id.tv_order_detail:
            case R.id.tv_order_price:
                // Unit price and gathering price are both divided by 100.0, like the header
                // amount. The quantity is prefixed with x, so a count of 3 shows as x3.
                new SouvenirPriceDetailDialog(mContext).showData(mModel.getProductName(),
                        String.format("¥ %s", CommonUtils.doubleToString(mModel.getPrice() / 100.0, "#.##")),
                        String.format("x%s", mModel.getNum()), String.format("¥ %s",
                                CommonUtils.doubleToString(mModel.getGatheringPrice() / 100.0, "#.##")));
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void getWeChatApi() {
        try {
            // Starting an explicit component throws ActivityNotFoundException when that package is
            // not installed, and the catch turns this into a toast.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK lets the start work even when mContext is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            mContext.startActivity(intent);
        } catch(ActivityNotFoundException e) {
            ToastUtils.showShort("检查到您手机没有安装微信，请安装后使用该功能");
        }
    }

    private void showContactHotel(String phoneNumber) {
        CallPhoneDialog dialog = new CallPhoneDialog(getContext());
        dialog.setPhoneData(phoneNumber);
        // The number is only processed after the user confirms in the dialog, not when the dialog
        // opens.
        dialog.setCallPhoneListener(() -> {
            getCallPhonePermission(phoneNumber);
        });
        dialog.show();
    }

    private void getCallPhonePermission(String phone) {
        // Numbers that do not start with 400 get a plus sign, so 861234 becomes +861234. Numbers
        // starting with 400 are dialed as given.
        if(!phone.startsWith("400")) {
            phone = "+" + phone;
        }
        // Without the permission, the event carrying the already-prefixed number is posted before
        // the request with code 1001 is made. The request casts getContext() to Activity, so this
        // view must sit in an Activity or the cast fails.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) ==
                PackageManager.PERMISSION_GRANTED) {
            if (!StringUtils.isEmpty(phone)) {
                // ACTION_DIAL opens the dialer with the number filled in rather than placing the
                // call directly.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phone));
                getContext().startActivity(intent);
            }
        } else {
            // 没有该权限，先去获取
            EventBus.getDefault().post(new CallPhoneEvent(phone));
            ((Activity) getContext()).requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1001);
        }
    }
}
