/*
 * A bottom sheet that shows a share poster built from a PlaySharePosterBean. Everything is filled
 * in once, in the constructor: a fixed background image, the product image and a QR image are
 * loaded through LyGlideUtils, and the name, price and sales count are set as text. The save
 * button captures the poster layout as a bitmap and stores it under a fixed name. On success it
 * shows a toast and closes. On failure it shows a different toast and stays open so the user can
 * try again.
 */
package com.beldavik.module.destination.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.beldavik.R;
import com.beldavik.model.play.PlaySharePosterBean;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.animationUtils.utils.BitmapUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 玩乐分享海报弹窗
 */
public class PlaySharePosterDialog extends Dialog {

    private Context mContext;
    private PlaySharePosterBean mPlaySharePosterBean;
    /**
     * The name passed to BitmapUtil when saving, so each save uses the same name.
     */
    private String mPosterName = "poster";
    /**
     * The poster background always comes from this fixed address, not from the bean.
     */
    private String mBgUrl = "http://static.poster-cdn.example/cdn/zh/wx_micro_software/wanle/poster-bg.png";

    public PlaySharePosterDialog(@NonNull Context context, PlaySharePosterBean playSharePosterBean) {
        super(context, R.style.TransDialogStyle);
        this.mContext = context;
        // The bean must be set before initView, which reads it at once. A null bean throws during
        // construction.
        this.mPlaySharePosterBean = playSharePosterBean;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_play_gift_share_poster);
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.pop_bottom_anim);
        ImageView bg = findViewById(R.id.play_gift_poster_bg);
        LyGlideUtils.loadUrl(mBgUrl, bg, R.drawable.ic_huazhu_default_corner);
        ImageView imgView = findViewById(R.id.play_gift_poster_img);
        LyGlideUtils.loadUrl(mPlaySharePosterBean.getProductImgUrl(), imgView, R.drawable.ic_huazhu_default_corner);
        ImageView qrcodeView = findViewById(R.id.play_gift_poster_qr);
        // Only the part before the first "?" is loaded. For example, "q.png?a=1" becomes "q.png",
        // and a URL without "?" is used whole. A null QR code value throws here.
        LyGlideUtils.loadUrl(mPlaySharePosterBean.getQrCode().split("\\?")[0], qrcodeView, R.drawable.ic_huazhu_default_corner);
        TextView titleView = findViewById(R.id.play_gift_poster_title);
        titleView.setText(mPlaySharePosterBean.getProductName());
        TextView priceView = findViewById(R.id.play_gift_poster_price);
        // The price is stored in hundredths. For example, 12990 / 100d gives 129.9, which is then
        // formatted with the "#.##" pattern.
        priceView.setText(CommonUtils.doubleToString(mPlaySharePosterBean.getProductPrice() / 100d, "#.##"));
        TextView numView = findViewById(R.id.play_gift_poster_num);
        // Counts above 999 are capped: 1500 uses the "plus" template with 999. Exactly 999 still
        // uses the normal template with the real count.
        if (mPlaySharePosterBean.getSellNum() > 999) {
            numView.setText(mContext.getResources().getString(R.string.scenic_sell_num_9999_plus, 999));
        } else {
            numView.setText(mContext.getResources().getString(R.string.scenic_sell_num_tips, mPlaySharePosterBean.getSellNum()));
        }
        View dismissView = findViewById(R.id.play_gift_poster_close);
        dismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        ConstraintLayout posterLayout = findViewById(R.id.cl_poster_save);
        View saveView = findViewById(R.id.play_gift_poster_save);
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The snapshot captures whatever the layout is drawing at the moment of the click,
                // so a save before the images finish loading stores whatever is shown in their
                // place.
                Bitmap bp = BitmapUtil.getViewBp(posterLayout);
                boolean saveSuc = BitmapUtil.saveBitmapSuccess(mContext, bp, mPosterName);
                if (saveSuc) {
                    ToastUtils.showShort(mContext.getString(R.string.play_gift_poster_success));
                    dismiss();
                } else {
                    ToastUtils.showShort(mContext.getString(R.string.play_gift_poster_fail));
                }
                // The click is reported to tracking on both the success and failure paths, after
                // the toast.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
