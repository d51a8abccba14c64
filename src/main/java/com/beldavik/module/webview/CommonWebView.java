package com.beldavik.module.webview;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beldavik.module.common.activity.WebMessageActivity;
import com.beldavik.util.LogUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's H5 container: a WebView with JavaScript, DOM storage and the "androidObj" bridge
 * (JsBridge) in place. Resource URLs carrying the H5 markers (H5_TASK_MYCOUPON, ...) go to
 * H5UrlProtocolUtils, links to other apps (tel:, weixin:, alipays: ...) open those apps, and a
 * failed main page posts WebViewEvent REFRESH_FLAG_WEBVIEW_ERROR for the host to show its error
 * view. With setOpenNewWeb, links to other pages open in a new WebMessageActivity.
 */
public class CommonWebView extends WebView {
    public static final String JS_BRIDGE_NAME = "androidObj";

    private boolean mOpenNewWeb;

    public CommonWebView(Context context) {
        super(context);
        init(context);
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init(Context context) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setTextZoom(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (isInEditMode()) {
            return;
        }
        addJavascriptInterface(new JsBridge(context, this), JS_BRIDGE_NAME);
        setWebViewClient(new CommonWebViewClient());
    }

    /**
     * Links to other pages open in a new WebMessageActivity instead of this view (used by the
     * points mall tab, which keeps its home page).
     */
    public void setOpenNewWeb() {
        mOpenNewWeb = true;
    }

    private class CommonWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            if (url.startsWith("http://") || url.startsWith("https://")) {
                if (mOpenNewWeb && !TextUtils.equals(url, view.getUrl())) {
                    WebMessageActivity.startActivity(getContext(), url, "", false, false, true, true);
                    return true;
                }
                return false;
            }
            if (url.startsWith("file://") || url.startsWith("javascript:") || url.startsWith("about:")) {
                return false;
            }
            // tel:, mailto:, weixin://, alipays:// ... belong to other apps.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogUtils.e("CommonWebView", "no app for " + url);
            }
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            if (!TextUtils.isEmpty(url) && url.contains("H5_")) {
                H5UrlProtocolUtils.getInstance().jumpH5UrlProtocol(url, view);
            }
        }

        /**
         * Called for main-page errors only (newer systems forward them here from the
         * WebResourceRequest variant).
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            EventBus.getDefault().post(new WebViewEvent<>(WebViewEvent.REFRESH_FLAG_WEBVIEW_ERROR));
        }
    }
}
