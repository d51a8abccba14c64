/*
 * Shows a room sub-type as a bottom sheet 76% of the screen tall. Banner, info, service and policy
 * sections are filled from a LayoutInfoModel, and a footer changes with a mode value. Callers set
 * the mode with setFromType, then call setDataShow, which stores both models, fills the sections,
 * picks the footer state and shows the dialog. In mode 1 the footer offers a link to the hotel
 * detail screen. In any other mode it shows the price and a booking button, which opens the
 * order-filling screen with the model's RoomOrderModel and reports the booking to Umeng and
 * Sensors Data analytics.
 */
package com.beldavik.module.hotel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beldavik.R;
import com.beldavik.aspect.login.LoginFilter;
import com.beldavik.model.LayoutInfoModel;
import com.beldavik.model.RoomOrderModel;
import com.beldavik.model.RoomTypeBean;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.explore.widget.RoomTypeView;
import com.beldavik.module.hotel.activity.FillOrderActivity;
import com.beldavik.module.hotel.widget.LayoutBannerView;
import com.beldavik.module.hotel.widget.LayoutInfoView;
import com.beldavik.module.hotel.widget.LayoutPolicyView;
import com.beldavik.module.hotel.widget.LayoutServiceView;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.ClickUtils;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 房型子类弹框
 */
public class LayoutInfoDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private ImageView mCloseIv;
    private TextView mTitleView, mMoneyTv, mUnitTv, mOrderTv;
    private TextView mOrderFullTv;
    private TextView mSeeDetailTv;
    private TextView mOrderNoPriceTv;
    /**
     * Read only inside setDataShow, so setFromType must run before it. It defaults to 0, which
     * selects the booking footer.
     */
    private int mFromType;
    private RelativeLayout mOrderRl;
    private LayoutBannerView mBannerView;
    private LayoutInfoView mInfoView;
    private LayoutServiceView mServiceView;
    private LayoutPolicyView mPolicyLayout;

    /**
     * Stored by setDataShow and read by both click handlers, so a click before the first
     * setDataShow sees null here.
     */
    private LayoutInfoModel mLayoutInfoModel; //子房型的Bean
    private RoomTypeBean mRoomTypeBean; //外层房型转化的Bean

    public LayoutInfoDialog(@NonNull Context context) {
        super(context, R.style.TransDialogStyle);
        mContext = context;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_layoutinfo_layout);
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is a fixed fraction of the screen: a 2000 px screen gives 1520 px, with the int
        // cast dropping any fraction.
        lp.height = (int) (UIsUtils.getScreenHeight() * 0.76);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.pop_bottom_anim);

        mTitleView = (TextView) findViewById(R.id.layout_title_tv);
        mCloseIv = (ImageView) findViewById(R.id.close_iv);
        mOrderNoPriceTv = (TextView) findViewById(R.id.order_no_price_tv);
        mCloseIv.setOnClickListener(view -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        mBannerView = (LayoutBannerView) findViewById(R.id.banner_layout);
        mInfoView = (LayoutInfoView) findViewById(R.id.info_layout);
        mServiceView = (LayoutServiceView) findViewById(R.id.service_layout);
        mPolicyLayout = (LayoutPolicyView) findViewById(R.id.policy_layout);
        mOrderFullTv = (TextView) findViewById(R.id.order_full_tv);
        mMoneyTv = (TextView) findViewById(R.id.money_tv);
        mOrderTv = (TextView) findViewById(R.id.order_tv);
        mOrderTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @LoginFilter(pageName = "酒店详情预定价格")
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Without a model or its order data nothing is opened, but the click is still
                // reported to Sensors Data before returning.
                if (mLayoutInfoModel == null || mLayoutInfoModel.getRoomOrderModel() == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                SenCheUtils.appClickCustomize("酒店详情_报价浮层_点击预订");
                RoomOrderModel mRoomOrderModel = mLayoutInfoModel.getRoomOrderModel();
                // The order screen is started before dismissing. The analytics below read from the
                // local mRoomOrderModel, which stays usable after dismiss.
                FillOrderActivity.startActivityToRoomOrder(mContext, mRoomOrderModel);
                dismiss();

                // ========= 友盟埋点，预约按钮点击  start ========
                Map<String, String> map = new HashMap<>();
                // Ids and breakfast type go through String.valueOf because the event map holds
                // only strings.
                map.put("PriceID", String.valueOf(mRoomOrderModel.getPriceCodeID()));
                map.put("BreakfastType", String.valueOf(mRoomOrderModel.getBreakfastType()));
                map.put("HotelID", String.valueOf(mRoomOrderModel.getHotelId()));
                MobclickAgent.onEvent(mContext, "HotelDetail_Price_Booking.Click", map);
                // ========= 友盟埋点，预约按钮点击  end ==========
                if (ActivityUtils.getSecondActivity() != null) {
                    SensorsUtils.hotelBookClick(mRoomOrderModel.getHotelId(), mRoomOrderModel.getHotelName(),
                            mRoomOrderModel.getRoomID(), mLayoutInfoModel.getLayoutName(), mRoomOrderModel.getCheckIn(), mRoomOrderModel.getCheckOut(),
                            RoomTypeView.getPromotionType(mRoomTypeBean), String.valueOf(mRoomOrderModel.getPriceCodeID()), String.valueOf(mRoomOrderModel.getBreakfastType()), "房间详情");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mUnitTv = (TextView) findViewById(R.id.unit_tv);
        mOrderRl = (RelativeLayout) findViewById(R.id.order_rl);
        mSeeDetailTv = (TextView) findViewById(R.id.see_detail_tv);
        mSeeDetailTv.setOnClickListener(this);
    }

    /**
     * Hides the confirm row and its divider. The ids come from the layout inflated in the
     * constructor, so this can be called any time after construction, before or after setDataShow.
     */
    public void hideBottomStyle() {
        findViewById(R.id.ll_select_ok).setVisibility(View.GONE);
        findViewById(R.id.view_split_line).setVisibility(View.GONE);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the detail link is routed here. It needs setDataShow to have stored
        // mLayoutInfoModel, whose hotel and layout ids are passed on as strings.
        if (v.getId() == R.id.see_detail_tv) {
            HotelDetailActivity.startActivity(mContext, String.valueOf(mLayoutInfoModel.getHotelId()), String.valueOf(mLayoutInfoModel.getLayoutId()));
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * A null layout model returns without storing or showing anything. Otherwise the sections are
     * filled and the dialog is shown at the end. In any mode other than 1, roomTypeBean must be
     * non-null because its no-price flag is read.
     */
    public void setDataShow(LayoutInfoModel layoutInfoModel, RoomTypeBean roomTypeBean) {
        if (layoutInfoModel == null) {
            return;
        }
        mRoomTypeBean = roomTypeBean;
        mLayoutInfoModel = layoutInfoModel;
        mTitleView.setText(layoutInfoModel.getLayoutName());
        mInfoView.setData(layoutInfoModel);
        mServiceView.setData(layoutInfoModel);
        mPolicyLayout.setData(layoutInfoModel, mFromType);

        // Mode 1 passes false as the banner's no-price flag and swaps the booking row for the
        // detail link.
        if (mFromType == 1) {
            mBannerView.setData(layoutInfoModel, false);
            mSeeDetailTv.setVisibility(View.VISIBLE);
            mOrderRl.setVisibility(View.GONE);
        } else {
            mSeeDetailTv.setVisibility(View.GONE);
            mOrderRl.setVisibility(View.VISIBLE);
            mBannerView.setData(layoutInfoModel, roomTypeBean.isNoPrice());
            // Sold out is tested first, so a room with no rooms left shows the full label even
            // when it also has no price. Each of the three branches sets the visibility of all
            // four footer texts and the button state, so a dialog reused for another room keeps no
            // stale footer views.
            if (layoutInfoModel.getRemainNum() < 1) { //没房
                mOrderFullTv.setVisibility(View.VISIBLE);
                mUnitTv.setVisibility(View.GONE);
                mMoneyTv.setVisibility(View.GONE);
                mOrderNoPriceTv.setVisibility(View.GONE);
                mOrderTv.setEnabled(false);
                mOrderTv.setBackgroundResource(R.drawable.shape_f4f4f4_all_corner_100);
                mOrderTv.setTextColor(mContext.getResources().getColor(R.color.cFFAAAAAA));
            } else if (roomTypeBean.isNoPrice()) { //有房无价格
                mUnitTv.setVisibility(View.GONE);
                mMoneyTv.setVisibility(View.GONE);
                mOrderFullTv.setVisibility(View.GONE);
                mOrderNoPriceTv.setVisibility(View.VISIBLE);
                // The disabled button gets the same grey background and grey text as in the
                // sold-out case.
                mOrderTv.setEnabled(false);
                mOrderTv.setBackgroundResource(R.drawable.shape_f4f4f4_all_corner_100);
                mOrderTv.setTextColor(mContext.getResources().getColor(R.color.cFFAAAAAA));
            } else { //显示预定
                mOrderTv.setBackgroundResource(R.drawable.selector_house_button);
                mOrderTv.setTextColor(mContext.getResources().getColor(R.color.cFF333333));
                mOrderFullTv.setVisibility(View.GONE);
                mUnitTv.setVisibility(View.VISIBLE);
                mMoneyTv.setVisibility(View.VISIBLE);
                mOrderNoPriceTv.setVisibility(View.GONE);
                mOrderTv.setEnabled(true);
                // The price is divided by 100 and formatted with at most two decimals; for
                // example, 45800 becomes "458".
                mMoneyTv.setText(CommonUtils.doubleToString(layoutInfoModel.getPrice() / 100L, "#.##"));
                ClickUtils.applyPressedViewAlpha(mOrderTv);
            }

        }

        show();
    }

    public void setFromType(int fromType) {
        mFromType = fromType;
    }
}
