/*
 * Shows an order's package details in a full-width dialog anchored to the bottom of the screen.
 * The constructor builds the window, wires the close button and caps the detail panel at
 * three-fifths of the screen height. setData then fills the body with one row for each field that
 * is present: package name, travel date, quantity, and a validity range. Each non-null call clears
 * the old rows first, so the same dialog can be refilled with another order.
 */
package com.beldavik.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.beldavik.R;
import com.beldavik.model.PlayOrderBean;
import com.beldavik.module.destination.widget.OrderNotesChildView;
import com.beldavik.util.TimeUtils;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;

/**
 * 套餐详情
 */

public class PayProductDetailDialog extends Dialog {

    /**
     * Outer panel whose height the layout listener caps; the listener swaps in
     * FrameLayout.LayoutParams, which assumes a FrameLayout parent.
     */
    private LinearLayout mDetailLayout;
    /**
     * Holds the rows built by setData; it is emptied before each refill, so rows never pile up
     * across calls.
     */
    private LinearLayout mBodyLayout;
    private Context mContext;

    public PayProductDetailDialog(@NonNull Context context) {
        super(context, R.style.TransDialogStyle);
        mContext = context;
        initView();
    }

    /**
     * Runs from the constructor, so both layouts exist before any setData call.
     */
    private void initView() {
        setContentView(R.layout.dialog_pay_product_detail_layout);
        setCancelable(false);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);

        // The width matches the parent so the sheet spans the screen, and the height wraps the
        // rows.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.pop_bottom_anim);

        mDetailLayout = findViewById(R.id.detail_layout);
        mBodyLayout = findViewById(R.id.body_layout);
        ImageView closeIv = findViewById(R.id.close_iv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Fires on every layout pass. For example, with a screen height of 2000 px the cap is
        // 1200; a panel measured at 1500 gets a fixed 1200-px height, while a 900-px panel is left
        // as is.
        mDetailLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Recomputed on each pass from the current screen height that UIsUtils reports.
                int height = (int) (UIsUtils.getScreenHeight() * 3f / 5);
                if (mDetailLayout.getHeight() > height) {
                    FrameLayout.LayoutParams para = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            height);
                    v.setLayoutParams(para);
                }
            }
        });
    }

    /**
     * A null order returns before removeAllViews, so the rows already shown stay in place.
     */
    public void setData(PlayOrderBean orderBean) {
        if (orderBean == null) {
            return;
        }

        mBodyLayout.removeAllViews();

        if (!TextUtils.isEmpty(orderBean.goodName)) {
            OrderNotesChildView childView = new OrderNotesChildView(mContext);
            childView.setTitle("套餐");
            childView.setDesc(orderBean.goodName);
            childView.setDescFontSize(15f);
            mBodyLayout.addView(childView);
        }

        // A travelDate of zero or less counts as unset, and no date row is added.
        if (orderBean.travelDate > 0) {
            OrderNotesChildView childView = new OrderNotesChildView(mContext);
            childView.setTitle("出行日期");
            // Formats as year.month.day with dots, in the origin city's time zone instead of the
            // device zone.
            childView.setDesc(TimeUtils.millis2String(orderBean.travelDate, new SimpleDateFormat("yyyy.MM.dd"),
                    orderBean.originCityTimeZone));
            childView.setDescFontSize(15f);
            mBodyLayout.addView(childView);
        }

        if (!TextUtils.isEmpty(orderBean.numDesc)) {
            OrderNotesChildView childView = new OrderNotesChildView(mContext);
            childView.setTitle("数量");
            childView.setDesc(orderBean.numDesc);
            childView.setDescFontSize(15f);
            mBodyLayout.addView(childView);
        }

        // The range needs both timestamps and starts from travelDate. If either is zero or less,
        // the row is dropped even when the travel date row is shown.
        if (orderBean.travelDate > 0 && orderBean.deadline > 0) {
            OrderNotesChildView childView = new OrderNotesChildView(mContext);
            childView.setTitle("有效期");
            childView.setDesc(TimeUtils.millis2String(orderBean.travelDate, new SimpleDateFormat("yyyy.MM.dd"),
                    orderBean.originCityTimeZone) + " - " + TimeUtils.millis2String(orderBean.deadline,
                    new SimpleDateFormat("yyyy.MM.dd"), orderBean.originCityTimeZone));
            childView.setDescFontSize(15f);
            mBodyLayout.addView(childView);
        }
    }
}
