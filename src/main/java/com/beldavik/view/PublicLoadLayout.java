/*
 * Wraps a caller's page in a view that switches between three regions from a shared parent layout:
 * a loading panel with a Lottie animation, an error or empty panel with icon, tip text and reload
 * text, and the content container. Callers build it with createPage, call loading, then end with
 * finish or one of the error or empty methods, each of which stops the animation through
 * stopLoading and toggles visibility. Taps on the error panel go to retryClickListener. When
 * offline, it shows loading for a second through the handler. Otherwise it calls the registered
 * RefreshData.
 */
package com.beldavik.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.beldavik.R;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.util.NetworkUtils;
import com.beldavik.util.ShadowDrawable;
import com.beldavik.util.WeakHandler;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 功能：进度条布局
 */
public class PublicLoadLayout extends RelativeLayout {


    /**
     * Stays null until setRefreshData is called; while null, an online retry tap only records the
     * click.
     */
    private RefreshData mRefreshData;

    private RelativeLayout mLoadingRl;
    private LottieAnimationView mLoadingImage;
    private LinearLayout content;
    private RelativeLayout netErrorRl;
    private ImageView netErrorIv;
    private TextView netErrorTipTv;
    private TextView netErrorReloadTv;
    private View mRootLoadLayout;
    /**
     * Tip text shown by dataError.
     */
    private String mDefaultTextTabNoDataTextUrl = "暂无数据";
    /**
     * Created in init and used only to post showNetErrorRunnable; its queue is cleared in
     * onDetachedFromWindow.
     */
    private WeakHandler mHandler;

    public PublicLoadLayout(Context context) {
        this(context, null);
    }

    /**
     * Both constructors inflate the parent layout at once, so every child reference is set before
     * any public method runs.
     */
    public PublicLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Must run after inflation, since each id lookup targets children of base_parent_layout; one
     * listener serves both the whole error panel and the reload text.
     */
    private void findView() {
        content = findViewById(R.id.content);
        mRootLoadLayout = findViewById(R.id.public_load_layout);
        mLoadingRl = findViewById(R.id.public_load_layout_loading);
        mLoadingImage = findViewById(R.id.iv_loading);
        netErrorRl = findViewById(R.id.net_error);
        netErrorIv = findViewById(R.id.net_error_iv);
        netErrorTipTv = findViewById(R.id.net_error_tip_tv);
        netErrorReloadTv = findViewById(R.id.net_error_reload_tv);
        netErrorRl.setOnClickListener(retryClickListener);
        netErrorReloadTv.setOnClickListener(retryClickListener);

        // Gives the loading panel a ShadowDrawable background with a white fill; the numeric
        // arguments are passed to ShadowDrawable unchanged.
        ShadowDrawable.setShadowDrawable(mLoadingRl, Color.parseColor("#ffffff"), 16, Color.parseColor("#1A000000"), 20, 0, 0);
    }

    /**
     * Content becomes visible at once, before any call to loading.
     */
    public static PublicLoadLayout createPage(Context context, int contentId) {
        PublicLoadLayout loadLayout = new PublicLoadLayout(context);
        loadLayout.addContent(contentId);
        return loadLayout;
    }

    public static PublicLoadLayout createPage(Context context, View contentView) {
        PublicLoadLayout loadLayout = new PublicLoadLayout(context);
        loadLayout.addContent(contentView);
        return loadLayout;
    }

    private void init(Context context) {
        // Passing this as the root attaches the layout's children directly to this view.
        inflate(context, R.layout.base_parent_layout, this);
        mHandler = new WeakHandler();
        findView();
    }

    /**
     * Inflating with content as the root appends the layout, so a second call adds another copy
     * rather than replacing the first.
     */
    public void addContent(int contentId) {
        inflate(getContext(), contentId, content);
        content.setVisibility(View.VISIBLE);
    }

    public void addContent(View contentView) {
        content.addView(contentView);
        content.setVisibility(View.VISIBLE);
    }

    public void setErrorBackgroundColor(int color) {
        netErrorRl.setBackgroundColor(color);
    }

    private void pauseAnim() {
        if (mLoadingImage != null) {
            mLoadingImage.cancelAnimation();
        }
    }

    private void startAnim() {
        if (mLoadingImage != null) {
            mLoadingImage.playAnimation();
        }
    }

    private void stopLoading() {
        pauseAnim();
        mLoadingRl.setVisibility(View.GONE);
    }

    /**
     * Content stays hidden when an error or empty panel is showing and becomes visible otherwise;
     * root padding is cleared in both cases.
     */
    public void finish() {
        stopLoading();
        if (netErrorRl.getVisibility() == View.VISIBLE) {
            getContentView().setVisibility(View.GONE);
        } else {
            getContentView().setVisibility(View.VISIBLE);
        }
        mRootLoadLayout.setPadding(0,0,0,0);
    }

    /**
     * 数据为空，不显示图标
     */
    public void dataNull(@StringRes int resNoData) {
        if (getContext() == null) {
            return;
        }
        // Passing 0 as the icon makes the two-argument version hide the image view.
        dataNull(resNoData, 0);
    }

    /**
     * 数据为空展位图
     */
    public void dataNull(@StringRes int resNoData, @DrawableRes int resId) {
        if (getContext() == null) {
            return;
        }
        // Brings back the root if a caller had hidden it.
        if (mRootLoadLayout.getVisibility() == View.GONE) {
            mRootLoadLayout.setVisibility(View.VISIBLE);
        }

        stopLoading();
        netErrorRl.setVisibility(View.VISIBLE);

        //显示数据为空布局
        netErrorReloadTv.setVisibility(View.GONE);

        // 0 means no drawable, so the image view is hidden instead of set.
        if (resId == 0) {
            //隐藏图标
            netErrorIv.setVisibility(View.GONE);
        } else {
            //显示图标
            if (netErrorIv.getVisibility() != View.VISIBLE) {
                netErrorIv.setVisibility(View.VISIBLE);
            }
            //设置图标
            netErrorIv.setImageResource(resId);
        }

        // getString throws Resources.NotFoundException if resNoData is not a valid string
        // resource.
        netErrorTipTv.setText(getContext().getString(resNoData));
        // Tip text color is not set here, so it keeps whatever an earlier dataError or
        // showCustomView call left on it.
        netErrorRl.setBackgroundColor(getResources().getColor(R.color.cFF000000));
        getContentView().setVisibility(View.GONE);
    }

    /**
     * 数据为空
     */
    public void dataError() {
        // Icon visibility is not touched, so after dataNull(res, 0) the no-data image is set but
        // stays hidden.
        stopLoading();
        netErrorReloadTv.setVisibility(View.GONE);
        netErrorRl.setVisibility(View.VISIBLE);
        //显示数据为空布局
        netErrorIv.setImageResource(R.drawable.img_data_null);
        netErrorRl.setBackgroundColor(Color.TRANSPARENT);
        netErrorTipTv.setTextColor(getResources().getColor(R.color.cF4F4F4));
        getContentView().setVisibility(View.GONE);
        netErrorTipTv.setText(mDefaultTextTabNoDataTextUrl);
    }


    /**
     * 按钮显示点击重试
     *
     * @param isRetry 是否显示内容区域
     */
    public void netError(boolean isRetry) {
        // The one-argument form always shows the error icon.
        netError(isRetry, true);
    }

    /**
     * 按钮显示点击重试
     *
     * @param visibleContent 是否显示内容区域
     */
    public void netError(boolean visibleContent, boolean visibleErrorIv) {

        // Tip text is left unchanged, and content may stay visible beneath the error panel when
        // visibleContent is true.
        stopLoading();

        netErrorReloadTv.setVisibility(View.VISIBLE);
        netErrorRl.setVisibility(View.VISIBLE);
        //显示默认服务器错误图标
        netErrorIv.setImageResource(R.drawable.img_server_error);
        netErrorIv.setVisibility(visibleErrorIv ? View.VISIBLE : View.GONE);
        getContentView().setVisibility(visibleContent ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示重试
     */
    public void showServerErrorView(@DrawableRes int iconRes, String notice) {
        // Shows the reload text, so the user can retry through retryClickListener.
        stopLoading();
        netErrorRl.setVisibility(View.VISIBLE);
        netErrorIv.setImageResource(iconRes);
        netErrorIv.setVisibility(View.VISIBLE);
        netErrorReloadTv.setVisibility(View.VISIBLE);
        netErrorTipTv.setText(notice);

        getContentView().setVisibility(View.GONE);
    }


    /**
     * 显示自定义提示
     */
    public void showCustomView(@DrawableRes int iconRes, String notice) {
        // The reload text is hidden, but taps on the panel itself still reach retryClickListener.
        stopLoading();
        netErrorRl.setVisibility(View.VISIBLE);
        if (iconRes == 0) {
            netErrorIv.setVisibility(GONE);
        } else {
            if (netErrorIv.getVisibility() != View.VISIBLE) {
                netErrorIv.setVisibility(View.VISIBLE);
            }
            netErrorIv.setImageResource(iconRes);
        }
        netErrorReloadTv.setVisibility(View.GONE);
        int color = getResources().getColor(R.color.cFFAAAAAA);
        netErrorTipTv.setTextColor(color);
        netErrorTipTv.setText(notice);

        getContentView().setVisibility(View.GONE);
    }

    public View getContentView() {
        return content;
    }

    /**
     * 显示等待数据条转圈圈
     */
    public void loading(boolean visibleContent) {
        // With visibleContent true, existing content stays visible while the loading panel shows
        // over it.
        netErrorRl.setVisibility(View.GONE);
        getContentView().setVisibility(visibleContent ? View.VISIBLE : View.GONE);
        mLoadingRl.setVisibility(View.VISIBLE);
        startAnim();
    }

    /**
     * Styles the reload text as a 190 by 40 dp bold 16 sp centered button; bgColor is applied as
     * its text color and background as its drawable. stopLoading is not called, so the loading
     * panel keeps its current state.
     */
    public void showNoData(int imgResId, int background, String text, String tip, int bgColor) {
        mRootLoadLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.cF8F8F8));
        netErrorRl.setVisibility(VISIBLE);
        netErrorIv.setImageResource(imgResId);
        netErrorIv.setVisibility(VISIBLE);
        // Stores the image id as a tag so callers can read it through getNetErrorIv.
        netErrorIv.setTag(imgResId);
        netErrorTipTv.setText(tip);
        netErrorReloadTv.setBackgroundResource(background);
        netErrorReloadTv.setText(text);
        netErrorReloadTv.setTextColor(bgColor);
        netErrorReloadTv.setWidth(UIsUtils.dipToPx(190));
        netErrorReloadTv.setHeight(UIsUtils.dipToPx(40));
        netErrorReloadTv.setGravity(Gravity.CENTER);
        netErrorReloadTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        netErrorReloadTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        getContentView().setVisibility(GONE);
    }

    public ImageView getNetErrorIv() {
        return netErrorIv;
    }

    /**
     * Posted by the offline branch of the retry listener; after the delay it swaps the loading
     * panel back for the error panel.
     */
    final Runnable showNetErrorRunnable = new Runnable() {
        @Override
        public void run() {
            stopLoading();
            netErrorRl.setVisibility(View.VISIBLE);
            // Drops copies still queued: two taps within a second post twice, and the first run
            // removes the second.
            mHandler.removeCallbacks(showNetErrorRunnable);
        }
    };


    View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            //网络是否可用
            if (!NetworkUtils.isConnected()) {//网络不可用
                //显示加载布局
                mLoadingRl.setVisibility(VISIBLE);
                // Offline taps show loading for one second as feedback without calling
                // RefreshData.
                startAnim();
                netErrorRl.setVisibility(View.GONE);
                mHandler.postDelayed(showNetErrorRunnable, 1000);
                // Tracking runs on both exit paths, so the early return repeats it.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (mRefreshData != null) {
                // Acts only while the error panel is showing.
                if (netErrorRl.getVisibility() == View.VISIBLE) {
                    // The panel changes below run after refreshData returns, so a refresh that
                    // synchronously calls finish or an error method is followed by these
                    // visibility changes.
                    mRefreshData.refreshData();
                    //隐藏异常布局
                    netErrorRl.setVisibility(View.GONE);
                    // In HotelDetailActivity the content is shown directly instead of the loading
                    // panel.
                    if (v.getContext() instanceof HotelDetailActivity) {
                        getContentView().setVisibility(View.VISIBLE);
                    } else {
                        //显示加载布局
                        mLoadingRl.setVisibility(VISIBLE);
                        startAnim();
                    }

                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * 刷新接口
     */
    public interface RefreshData {
        /**
         * Called on a retry tap only when the network is connected and the error panel is visible.
         */
        void refreshData();
    }

    /**
     * set 设置 数据刷新的 接口
     */

    public void setRefreshData(RefreshData refreshData) {
        // Replaces any earlier callback; passing null turns online retries into tracking only.
        mRefreshData = refreshData;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping the animation and clearing the handler means showNetErrorRunnable cannot run
        // once the view has left the window.
        pauseAnim();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDetachedFromWindow();
    }
}
