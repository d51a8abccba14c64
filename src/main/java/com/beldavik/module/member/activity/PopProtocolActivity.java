/*
 * Shows one web page, such as an agreement, in a com.tencent.smtt WebView inside an activity that
 * slides in and out. initData reads the URL, title and title flag from the launch extras; initView
 * binds the views, and setListener configures the WebView, copies the stored login token into its
 * cookies and loads the URL. While the page loads, a progress bar is shown, the page title can
 * replace the bar title, and a load error reveals a panel whose reload button loads the URL again.
 */
package com.beldavik.module.member.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.base.MvpPresenter;
import com.beldavik.db.UserCenter;
import com.beldavik.util.LogUtils;
import com.beldavik.util.NetworkUtils;
import com.beldavik.util.SystemUtil;
import com.beldavik.view.titlebar.CommonTitleBar;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.List;

import okhttp3.Cookie;

/**
 * 用于协议类的页面展示
 *
 */

public class PopProtocolActivity extends MvpBaseActivity {
    /**
     * Extra keys written by startActivity and read back in initData.
     */
    public static final String URL_TITLE = "title";
    public static final String URL = "url";
    public static final String IsNoChangeTitle = "isNoChangeTitle";
    public static final String SHARE_VIS = "share_vis";

    //android WebView
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private String mUrl;
    private String mTitle;
    private RelativeLayout mNetErrorRl;
    private TextView mErrorTv;
    private boolean isNoChangeTitle = false;

    private TextView mReloadTv;

    @Override
    protected void initTitleBar() {
        // Falls back to a fixed default title when no title was passed or it is empty.
        String title = TextUtils.isEmpty(mTitle) || mTitle.length() == 0 ? "云游出行" : mTitle;
        titleBar.setCenterTextView(title);
        // Only the left button and left text act, both as back; other title bar actions are
        // ignored.
        titleBar.setListener((titleBar, type, extra) -> {
            switch (type) {
                case CommonTitleBar.ACTION_LEFT_BUTTON:
                case CommonTitleBar.ACTION_LEFT_TEXT:
                    onBackPressed();
                    break;
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Pairs with the enter animation in startActivity: the page leaves with pop_exit_anim_350
        // and the screen underneath gets no animation.
        overridePendingTransition(0, R.anim.pop_exit_anim_350);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mUrl = savedInstanceState.getString(URL);
        mTitle = savedInstanceState.getString(URL_TITLE);
        // Defaults to false, so page titles replace the bar title unless the flag is set.
        isNoChangeTitle = savedInstanceState.getBoolean(IsNoChangeTitle, false);
    }

    @Override
    public void showProgress(int tag) {

    }

    @Override
    public void onError(Throwable e, int tag) {

    }

    @Override
    public void onCompleted(int tag) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_web_message;
    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {
        initView();
        setListener();
    }

    private void initView() {
        mWebView = findViewById(R.id.webview);
        mProgressBar = findViewById(R.id.progress_bar);
        mNetErrorRl = findViewById(R.id.net_error);
        mErrorTv = findViewById(R.id.net_error_tip_tv);
        mReloadTv = findViewById(R.id.net_error_reload_tv);
        // Clicks reach onWidgetClick, which only handles this reload button.
        mReloadTv.setOnClickListener(this);
    }

    @Override
    public void doBusiness() {
    }

    /**
     * webview配置
     */

    private void setListener() {
        WebSettings writeSettings = mWebView.getSettings();
        writeSettings.setAllowFileAccess(true);
        writeSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        writeSettings.setSupportZoom(true);
        writeSettings.setBuiltInZoomControls(true);
        writeSettings.setUseWideViewPort(true);
        writeSettings.setSupportMultipleWindows(false);
        writeSettings.setLoadWithOverviewMode(true);
        writeSettings.setAppCacheEnabled(true);
        writeSettings.setDatabaseEnabled(true);
        writeSettings.setDomStorageEnabled(true);
        writeSettings.setJavaScriptEnabled(true);
        writeSettings.setGeolocationEnabled(true);
        // Cache, database and geolocation files go in private app dirs created by getDir with mode
        // 0.
        writeSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        writeSettings.setAppCachePath(this.getDir("appcache", 0).getPath());
        writeSettings.setDatabasePath(this.getDir("databases", 0).getPath());
        writeSettings.setGeolocationDatabasePath(this.getDir("geolocation",
                0).getPath());
        writeSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        writeSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        String sUserAgent = writeSettings.getUserAgentString();
        // Appends the app's own user agent string after the WebView default, separated by ";".
        writeSettings.setUserAgentString(sUserAgent + ";" + SystemUtil.getUserAgent(this));

        // Clears the cache, including disk files, before the first load, so the page is not served
        // from an earlier cache.
        mWebView.clearCache(true);

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides and the WebView is shown again, which undoes the hiding
                // done by a reload.
                if (newProgress >= 100) {
                    mProgressBar.setVisibility(View.GONE);
                    mWebView.setVisibility(View.VISIBLE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);

                    mProgressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // When isNoChangeTitle is false, each page title replaces both the title bar text
                // and the activity title.
                if (!isNoChangeTitle) {
                    titleBar.setCenterTextView(title);
                    setTitle(title);
                }
            }

        });

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView webView, String url) {
                LogUtils.d("onLoadResource url  = " + url);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The error panel shows one of two messages, depending on whether the device still
                // reports a network connection.
                mNetErrorRl.setVisibility(View.VISIBLE);
                if (NetworkUtils.isConnected()) {
                    mErrorTv.setText("网络环境有点差呀，重试下吧~");
                } else {
                    mErrorTv.setText("您的网络断开啦，快去系统设置调整下吧~");
                }
            }

            /**
             * 在当前WebView中加载该url
             * @return true表示由此处处理该url
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Every navigation is loaded in this same WebView, and returning true stops the
                // system from opening another app.
                webView.loadUrl(s);
                return true;
            }
        });
        // Cookies are synced before loading so the first request already carries the token.
        synCookies();
        JSHookAop.loadUrl(mWebView, mUrl);
        mWebView.loadUrl(mUrl);
    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return null;
    }

    @Override
    public void onWidgetClick(View v) {
        // Reload hides both the error panel and the WebView; the WebView becomes visible again
        // when progress reaches 100.
        if (R.id.net_error_reload_tv == v.getId()) {
            mNetErrorRl.setVisibility(View.GONE);
            mWebView.setVisibility(View.GONE);
            JSHookAop.loadUrl(mWebView, mUrl);
            mWebView.loadUrl(mUrl);
        }
    }

    public static void startActivity(Context context, String url, String title) {
        // Opens the page without the share button flag.
        startActivity(context, url, title, false);
    }


    /**
     * Copies only the value of the first stored cookie into a token cookie for the app's web
     * domain; with a null or empty list no cookie is set, but sync still runs.
     */
    public void synCookies() {
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        List<Cookie> cookies = UserCenter.getInstance(this).getCookie();
        if (cookies != null && cookies.size() > 0)
            cookieManager.setCookie("travel-app.example", "ows_token=" + cookies.get(0).value() + ";domain=travel-app.example");
        CookieSyncManager.getInstance().sync();
    }

    public static void startActivity(Context context, String url, String title, boolean withShareButton) {
        // context must be an Activity because of the cast used for the enter animation;
        // isNoChangeTitle is always written as false here, so pages opened this way always retitle
        // the bar.
        Intent intent = new Intent(context, PopProtocolActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(URL, url);
        bundle.putString(URL_TITLE, title);
        bundle.putBoolean(IsNoChangeTitle, false);
        bundle.putBoolean(SHARE_VIS, withShareButton);
        intent.putExtras(bundle);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.pop_enter_anim_350, 0);
    }
}
