/*
 * Shows a small centered loading dialog with no dimming, whose look depends on a type: a shadowed
 * card with a Lottie animation, or only a progress bar for TYPE_LOADING. onCreate applies the
 * stored type on the first show. showDialog stores a new type and reapplies it after each show,
 * since onCreate does not run again.
 */
package com.beldavik.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.beldavik.R;
import com.beldavik.util.ShadowDrawable;

public class DetailsLoadingDialog extends Dialog {

    public DetailsLoadingDialog(@NonNull Context context) {
        this(context, R.style.loading_dialog);
    }

    private RelativeLayout mLoadingRl;
    private ProgressBar mLoadingPb;
    private LottieAnimationView mLoadingIV;
    /**
     * TYPE_SUBMIT is used when show() is called without showDialog.
     */
    private int type = TYPE_SUBMIT;
    public static final int TYPE_LIST = 0;//列表类型加载
    public static final int TYPE_DETAIL = 1;//详情页类型加载
    public static final int TYPE_SUBMIT = 2; //提交类型的加载
    public static final int TYPE_LOADING = 3; //只显示进度条

    public DetailsLoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView below, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = this.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        // A dim amount of 0 leaves the screen behind uncovered.
        window.setDimAmount(0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.getAttributes().gravity = Gravity.CENTER;
        setContentView(R.layout.dialog_detail_loading);
        mLoadingPb = (ProgressBar) findViewById(R.id.loading);
        mLoadingIV = (LottieAnimationView) findViewById(R.id.iv_loading);
        mLoadingRl = (RelativeLayout) findViewById(R.id.public_load_layout_loading);
        ShadowDrawable.setShadowDrawable(mLoadingRl, Color.parseColor("#ffffff"), 16,
                Color.parseColor("#1A000000"),20, 0, 0);
        // TYPE_LIST, TYPE_DETAIL, TYPE_SUBMIT and any unknown value all show the card and play the
        // animation; only TYPE_LOADING hides the card, shows the progress bar and cancels the
        // animation.
        switch (type) {
            case TYPE_LIST:
            default:
                mLoadingRl.setVisibility(View.VISIBLE);
                startAnim();
                break;
            case TYPE_DETAIL:
                mLoadingRl.setVisibility(View.VISIBLE);
                startAnim();
                break;
            case TYPE_SUBMIT:
                mLoadingRl.setVisibility(View.VISIBLE);
                startAnim();
                break;
            case TYPE_LOADING:
                mLoadingRl.setVisibility(View.GONE);
                mLoadingPb.setVisibility(View.VISIBLE);
                pauseAnim();
                break;
        }
        // Back can cancel it, but touches outside cannot.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    private void pauseAnim() {
        if (mLoadingIV != null) {
            mLoadingIV.cancelAnimation();
        }
    }

    private void startAnim() {
        if (mLoadingIV != null) {
            mLoadingIV.playAnimation();
        }
    }

    /**
     * Stores type and then shows. onCreate runs just once, so the type is applied here for later
     * calls too.
     */
    public void showDialog(int type) {
        this.type = type;
        show();
        // Runs after show(), so the views found in onCreate exist even on the first call.
        mLoadingRl.setVisibility(type == TYPE_LOADING ? View.GONE : View.VISIBLE);
        if (type == TYPE_LOADING) {
            mLoadingPb.setVisibility(View.VISIBLE);
            pauseAnim();
        } else {
            startAnim();
        }
    }

}
