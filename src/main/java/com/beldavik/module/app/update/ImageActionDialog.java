/*
 * Shows a full-width promotional image dialog. Tapping the image either opens a new-customer gift
 * web page with share data, or parses the stored link as a jump rule and routes through it. Every
 * close path ends in the overridden dismiss, which records an analytics close event for the kind
 * of dialog shown. onCreate wires the views and listeners and registers the dialog as its own show
 * listener. onShow then loads the background image at the screen width minus 60 dp, resizes the
 * image view to keep the bitmap's aspect ratio, plays the loading GIF once and fades the image in
 * after it.
 */
package com.beldavik.module.app.update;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.beldavik.GlideApp;
import com.beldavik.R;
import com.beldavik.model.PushClickDetailbean;
import com.beldavik.model.WebShareInfo;
import com.beldavik.module.common.activity.WebMessageActivity;
import com.beldavik.module.explore.template.model.JsonUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.LyJumpRuleUtils;
import com.beldavik.util.ScreenUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.OpenImageView;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ImageActionDialog extends Dialog implements DialogInterface.OnShowListener {

    /**
     * Poster view that receives the loaded bitmap, is resized in onShow, and doubles as the main
     * action button.
     */
    private OpenImageView mBtnUpdate;
    private ShowInfo mShowInfo;
    private Context mContext;
    /**
     * Taken from mLoading's drawable in onCreate and stopped there; it plays once when the image
     * arrives, and its duration delays the fade-in.
     */
    private GifDrawable mGifDrawable;
    private GifImageView mLoading;

    public ImageActionDialog(@NonNull Context context, ShowInfo showInfo) {
        super(context, R.style.TransDialogStyle);
        mShowInfo = showInfo;
        mContext = context;
    }



    /**
     * Data for one dialog; isNewGif decides which click branch and which close event run.
     */
    public static class ShowInfo {
        private String bgUrl;
        private String linkUrl;
        private String schemeCode;
        private boolean isNewGif; //是否是新客礼 分享

        private String sharePicUrl;//新人礼分享的图片


        /**
         * New-customer gift form: isNewGif is always true here and schemeCode stays null.
         */
        public ShowInfo(String linkUrl, String sharePicUrl, String bgUrl) {
            this.linkUrl = linkUrl;
            this.sharePicUrl = sharePicUrl;
            this.bgUrl = bgUrl;
            this.isNewGif = true;
        }

        /**
         * Operational form: sharePicUrl stays null, and linkUrl is expected to hold jump-rule JSON
         * when isNewGif is false.
         */
        public ShowInfo(String linkUrl, String bgUrl, String schemeCode, boolean isNewGif) {
            this.linkUrl = linkUrl;
            this.schemeCode = schemeCode;
            this.bgUrl = bgUrl;
            this.isNewGif = isNewGif;
        }

    }

    @Override
    public void dismiss() {
        // Poster taps also call this method, so a tap logs its click event followed by a close
        // event.
        super.dismiss();
        if (mShowInfo != null && mShowInfo.isNewGif) {
            SensorsUtils.appClick("首页弹窗", "关闭新客礼包弹窗");
        } else {
            SensorsUtils.appClick("首页弹窗", "关闭运营弹窗");
            SensorsUtils.operationPopClick(mShowInfo.schemeCode,"关闭运营弹窗");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image_action);
        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // onShow sizes the image from the full screen width minus 60 dp, so the window itself is
        // stretched to match the screen width.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);

        mLoading = (GifImageView) findViewById(R.id.loading_gif);
        // The layout's loading view must hold a GifDrawable for this cast; stopping it keeps it
        // still until the image has loaded.
        mGifDrawable = (GifDrawable) mLoading.getDrawable();
        mGifDrawable.stop();
        mBtnUpdate = (OpenImageView) window.findViewById(R.id.poster_img1);
        mBtnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShowInfo.isNewGif) {
                    SensorsUtils.appClick("首页弹窗", "点击立即领取");
                    WebShareInfo webShareInfo = new WebShareInfo();
                    webShareInfo.picUrl = mShowInfo.sharePicUrl;
                    webShareInfo.url = mShowInfo.linkUrl;
                    webShareInfo.msgTitle = "请收下这份新客专享礼券";
                    webShareInfo.msgBody = "可与会员折扣、促销活动叠加使用，官方渠道预订享低价保障！";
                    // The share content is built from sharePicUrl and linkUrl, while the title and
                    // body are fixed strings.
                    WebMessageActivity.startActivity(getContext(), mShowInfo.linkUrl, "示例会员新人礼包", false, webShareInfo);
                } else {
                    try {
                        SensorsUtils.appClick("首页弹窗", "点击运营弹窗");
                        SensorsUtils.operationPopClick(mShowInfo.schemeCode,"点击运营弹窗");
                        // Here linkUrl carries JSON for a jump rule rather than a plain URL. An
                        // empty link or a null parse result skips navigation, and any exception is
                        // only printed, so the dialog still closes below.
                        if (!TextUtils.isEmpty(mShowInfo.linkUrl)) {
                            PushClickDetailbean pushClickDetailbean = JsonUtils.fromJson(mShowInfo.linkUrl, PushClickDetailbean.class);
                            if (pushClickDetailbean != null) {
                                LyJumpRuleUtils.gotoPushDetail(pushClickDetailbean, mContext, LyJumpRuleUtils.BANNER_JUMP);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs after both branches, so the dialog closes whether or not navigation
                // happened.
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        findViewById(R.id.root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Back is consumed here and closes through dismiss; returning false leaves every other key
        // to default handling.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        // Image loading waits for onShow, so the GIF and the fade play only once the dialog is
        // visible.
        setOnShowListener(this);
    }
    @Override
    public void onShow(DialogInterface dialog) {
        // Two 30 dp side margins are removed: a 1080 px screen at density 3 gives 1080 - 180 = 900
        // px.
        int dialogImageWidth = ScreenUtils.getScreenWidth() - UIsUtils.dipToPx(30 + 30);
        String webpUrl = LyGlideUtils.resetWebpUrl(mShowInfo.bgUrl);
        try {
            // Loaded as a Bitmap so its size can drive the layout. One default drawable covers
            // placeholder, error and null-URL fallback, a half-size thumbnail is requested first,
            // and only the decoded resource is disk-cached.
            GlideApp.with(mBtnUpdate.getContext())
                    .asBitmap()
                    .load(webpUrl)
                    .thumbnail(0.5f)
                    .error(R.drawable.ic_huazhu_default)
                    .placeholder(R.drawable.ic_huazhu_default)
                    .fallback(R.drawable.ic_huazhu_default)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(new SimpleTarget<Bitmap>(dialogImageWidth, Target.SIZE_ORIGINAL) {
                        @Override
                        public void onResourceReady(@NonNull final Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            int picWidth = bitmap.getWidth();
                            int picHeight = bitmap.getHeight();
                            // Keeps the aspect ratio: a 600x800 bitmap at width 900 gives 900 *
                            // 800 / 600 = 1200 px. Multiplying first avoids losing precision in
                            // the integer division.
                            int height = dialogImageWidth * picHeight / picWidth;
                            ViewGroup.LayoutParams params = mBtnUpdate.getLayoutParams();
                            params.height = height;
                            params.width = dialogImageWidth;
                            mBtnUpdate.setLayoutParams(params);
                            mBtnUpdate.setCurrentBitmap(bitmap);
                            mBtnUpdate.setScaleType(ImageView.ScaleType.FIT_XY);
                            // ObjectAnimator drives the switchingPercent property to 1 over 200 ms
                            // through OpenImageView's matching setter, revealing the bitmap handed
                            // over by setCurrentBitmap.
                            ObjectAnimator alpha = ObjectAnimator.ofFloat(mBtnUpdate, "switchingPercent", 1);
                            alpha.setDuration(200);
                            alpha.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    // After the fade, the bitmap becomes the view's regular image
                                    // content.
                                    mBtnUpdate.setImageBitmap(bitmap);
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {

                                }
                            });
                            // The GIF plays once and the fade starts after its duration in
                            // milliseconds, so the image appears as the loading animation ends.
                            mGifDrawable.setLoopCount(1);
                            mGifDrawable.start();
                            alpha.setStartDelay(mGifDrawable.getDuration());
                            alpha.start();
                        }
                    });
        } catch (Exception e) {
            // Failures while setting up the request are only printed, and the dialog stays open.
            e.printStackTrace();
        }
    }


}
