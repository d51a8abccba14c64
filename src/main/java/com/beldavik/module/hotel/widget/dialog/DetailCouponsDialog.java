/*
 * Bottom sheet dialog that lists coupons and lets the user claim each one through a presenter. The
 * constructor attaches this dialog as the presenter's view before building the layout. A claim tap
 * in the adapter calls receiveCoupon with the coupon's hotel id and id. The presenter then calls
 * showProgress and onCompleted or onError to toggle the loading overlay, and getSuccessCoupon to
 * mark the claimed item. setData resizes the window to the coupon count before handing the list to
 * the adapter.
 */
package com.beldavik.module.hotel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.beldavik.R;
import com.beldavik.model.member.CouponModel;
import com.beldavik.module.explore.presenter.HotelDialogCouponPresenter;
import com.beldavik.module.explore.view.IHotelDialogCouponView;
import com.beldavik.module.member.adapter.DetailCouponAdapter;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Objects;

public class DetailCouponsDialog extends Dialog implements View.OnClickListener, IHotelDialogCouponView {

    private Context mContext;
    private DetailCouponAdapter mDetailCouponAdapter;
    private final HotelDialogCouponPresenter mDialogCouponPresenter;
    private RelativeLayout mLayoutLoading;
    private LottieAnimationView mIvLoading;

    public DetailCouponsDialog(@NonNull Context context) {
        super(context, R.style.TransDialogStyle);
        this.mContext = context;
        mDialogCouponPresenter = new HotelDialogCouponPresenter(mContext);
        mDialogCouponPresenter.attachView(this);
        initView();
    }

    private void adjustSizeByData(int couponSize) {
        // 每张券 101dp，另加 110dp；高度限制在屏幕高度的 29%~76% 之间
        int totalHeight = UIsUtils.dipToPx(couponSize * 101 + 110);
        // Example, assuming dipToPx scales by 3 on a 2000 px screen: 3 coupons give 413 dp = 1239
        // px, inside the 580–1520 px range, so it is kept; 5 coupons give 615 dp = 1845 px, which
        // is cut to 1520.
        if (totalHeight > UIsUtils.getScreenHeight() * 0.76) {
            totalHeight = (int) (UIsUtils.getScreenHeight() * 0.76);
        } else if (totalHeight < UIsUtils.getScreenHeight() * 0.29) {
            totalHeight = (int) (UIsUtils.getScreenHeight() * 0.29);
        }
        Window dialogWindow = this.getWindow();
        // Throws NullPointerException at once if the dialog has no window, before setLayout is
        // reached.
        Objects.requireNonNull(dialogWindow);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, totalHeight);
    }

    private void initView() {
        super.setContentView(R.layout.dialog_coupons_layout);
        // 返回键不可取消
        setCancelable(false);
        //点击外部可消失
        setCanceledOnTouchOutside(true);

        //获取窗口对象及参数对象
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The starting height is the 76% upper bound, so the sheet opens at its tallest until
        // setData shrinks it to fit.
        params.height = (int) (UIsUtils.getScreenHeight() * 0.76);
        //设置窗口宽高
        dialogWindow.setAttributes(params);
        dialogWindow.setWindowAnimations(R.style.pop_bottom_anim);
        ImageView ivCloseIv = findViewById(R.id.close_iv);
        mLayoutLoading = findViewById(R.id.layout_loading);
        mIvLoading = findViewById(R.id.iv_loading);
        ivCloseIv.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        RecyclerView couponsRlv = findViewById(R.id.coupons_rlv);
        couponsRlv.setLayoutManager(new LinearLayoutManager(mContext));
        // Each claim tap goes to the presenter; its success callback getSuccessCoupon later
        // updates the matching adapter item by coupon id.
        mDetailCouponAdapter = new DetailCouponAdapter(mContext, couponModel -> mDialogCouponPresenter.receiveCoupon(couponModel.hotelId, couponModel.id));
        couponsRlv.setAdapter(mDetailCouponAdapter);
    }

    @Override
    public void getSuccessCoupon(long couponId) {
        // Only the coupon id comes back, so the adapter finds the item to update by id.
        mDetailCouponAdapter.updateItemId(couponId);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.see_detail_tv) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCompleted(int type) {
        // Completion and failure both hide the overlay and stop the animation that showProgress
        // started; the request type is not examined.
        mLayoutLoading.setVisibility(View.GONE);
        mIvLoading.cancelAnimation();
    }

    @Override
    public void onError(Throwable e, int type) {
        mLayoutLoading.setVisibility(View.GONE);
        mIvLoading.cancelAnimation();
    }

    public void setData(ArrayList<CouponModel> couponModel) {
        // An empty list returns before resizing or touching the adapter, so earlier contents and
        // size stay. The list must not be null, since isEmpty is called on it directly.
        if (couponModel.isEmpty()) {
            return;
        }
        adjustSizeByData(couponModel.size());
        mDetailCouponAdapter.setData(couponModel);
    }

    @Override
    public void showProgress(int type) {
        mLayoutLoading.setVisibility(View.VISIBLE);
        mIvLoading.playAnimation();
    }
}
