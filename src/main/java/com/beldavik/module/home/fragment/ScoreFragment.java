/*
 * Shows a stored mall web page in a CommonWebView, with a loading animation, an error panel and a
 * title bar that fades in as the page scrolls. initView reads the URL from SPUtils and adds a time
 * parameter. doBusiness loads that URL, or asks PointMallWebPresenter for it when none is stored;
 * the presenter answers through onGetUrlsSuccess or onGetUrlsFails. The flags isInit and
 * isLoadError are set by the chrome client's progress callback and by WebViewEvent errors, and
 * they decide whether doBusiness loads again. EventBus events resync cookies, reload the page
 * after login or logout, and scroll it to the top.
 */
package com.beldavik.module.home.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.beldavik.R;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.db.UserCenter;
import com.beldavik.model.event.MoveTopEvent;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.common.presenter.PointMallWebPresenter;
import com.beldavik.module.common.view.IPointMallWebView;
import com.beldavik.module.member.event.RefreshFlagEvent;
import com.beldavik.module.webview.CommonWebView;
import com.beldavik.module.webview.WebViewEvent;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.ColorUtil;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.NetworkUtils;
import com.beldavik.util.SPUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.util.List;

import okhttp3.Cookie;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商店
 *
 */
public class ScoreFragment extends MvpBaseFragment<IPointMallWebView, PointMallWebPresenter>
        implements IPointMallWebView {

    private SmartRefreshLayout mRefreshLayout;
    private CommonWebView mWebView;
    private RelativeLayout mLoadingRl;
    private LottieAnimationView mLoadingImage;
    private RelativeLayout mNetErrorRl;
    private TextView mReloadTv;
    private TextView mTitleTv;
    private RelativeLayout mTitleRl;
    private TextView mErrorTipTv;
    private ImageView mNetErrorIv;

    /**
     * Holds the stored URL plus a "t" parameter set to the current time in milliseconds, so each
     * load asks for a new address. It stays empty when nothing is stored.
     */
    private String mUrl;
    /**
     * Becomes true only when a page reaches full progress while isLoadError is clear. While it is
     * true and there is no error, doBusiness returns without loading again.
     */
    private boolean isInit = false; //是否已经init
    //标题
    private boolean isTitleFlag = true;
    /**
     * 网页加载是否出错
     */
    private boolean isLoadError = false;
    /**
     * Mirrors the fragment's hidden state from onHiddenChanged and onResume, and error events are
     * shown only while it is false. It starts true, so errors are ignored until one of those
     * callbacks runs.
     */
    private boolean isHidden = true;

    public static ScoreFragment newInstance() {
        ScoreFragment newFragment = new ScoreFragment();
        return newFragment;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_score;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * The API-level annotation matches View.setOnScrollChangeListener, which setListener uses and
     * which exists only from Android M. Event bus registration comes first here and is undone in
     * onDestroy.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initView(Bundle savedInstanceState, View root) {
        setRetainInstance(false);
        EventBusUtils.register(this);
        initView(root);
        setListener();
        mUrl = SPUtils.getInstance().getString("POINT_MALL_URL_V1", "");
        if (!TextUtils.isEmpty(mUrl)) {
            // A URL that already has a query gets "&t=<millis>", and one without a query gets
            // "?t=<millis>", so the result stays a valid query string.
            if (mUrl.contains("?")) {
                mUrl += "&t=" + System.currentTimeMillis();
            } else {
                mUrl += "?t=" + System.currentTimeMillis();
            }
        }
    }

    /**
     * 移除系统注入的JS接口
     */
    private void fixWebView() {
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
    }

    @Override
    public void doBusiness() {
        // Returns early after a clean load, so showing the fragment again does not reload the
        // page. A failed load, or a new instance, goes on.
        if (isInit && !isLoadError) {
            return;
        }
        // With no connection, the error panel is shown and the WebView is left alone. Both flags
        // stay unchanged, so the reload button tries again.
        if (!NetworkUtils.isConnected()) {
            loadError(new Throwable("您的网络断开啦，快去系统设置调整下吧~"));
            return;
        }
        isLoadError = false;
        loading();
        // With no stored URL, the page loads only later, through onGetUrlsSuccess. Otherwise the
        // stored URL loads at once and the presenter is still asked to fetch the URLs, with false.
        if (TextUtils.isEmpty(mUrl)) {
            getPresenter().getMallUrlsInfo(true);
            return;
        }
        // The Sensors hook receives each URL just before the WebView loads it, and every load in
        // this class repeats this pair.
        JSHookAop.loadUrl(mWebView, mUrl);
        mWebView.loadUrl(mUrl);
        getPresenter().getMallUrlsInfo(false);
    }

    @Override
    public void loadComplete() {
        // The null check covers the time after onDestroy has set mLoadingImage to null.
        if (mLoadingImage != null) {
            mLoadingRl.setVisibility(View.GONE);
            mLoadingImage.cancelAnimation();
        }
        mNetErrorRl.setVisibility(View.GONE);
    }

    @Override
    public void loading() {
        if (mLoadingImage != null) {
            mLoadingRl.setVisibility(View.VISIBLE);
            mLoadingImage.playAnimation();
        }
    }

    @Override
    public void loadError(Throwable e) {
        if (mLoadingImage != null) {
            mLoadingRl.setVisibility(View.GONE);
            mLoadingImage.cancelAnimation();
        }
        mNetErrorRl.setVisibility(View.VISIBLE);
        // A null error is replaced by the default message, so dealErrorUI can always read
        // getMessage.
        dealErrorUI(e == null ? new Throwable("网络环境有点差呀，重试下吧~") : e);
    }

    /**
     * 错误界面的UI设置
     */
    private void dealErrorUI(Throwable e) {
        mErrorTipTv.setText(e.getMessage());
        // Only this exact message text selects img_net_error. Any other message, including a null
        // one, selects img_server_error.
        if ("服务器开小差啦，客官您稍等再试哈~".equals(e.getMessage())) {
            mNetErrorIv.setImageResource(R.drawable.img_net_error);
        } else {
            mNetErrorIv.setImageResource(R.drawable.img_server_error);
        }
    }

    /**
     * The presenter's request callbacks reuse the page's loading, complete and error UI, and the
     * status code is ignored.
     */
    @Override
    public void showProgress(int status) {
        loading();
    }

    @Override
    public void onCompleted(int status) {
        loadComplete();
    }

    @Override
    public void onError(Throwable error, int status) {
        loadError(error);
    }

    private void setListener() {
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At full progress the WebView is shown and loadComplete hides the error panel.
                // isInit is then set to the opposite of isLoadError, so an error reported during
                // this load keeps isInit false and lets the next doBusiness retry.
                if (newProgress >= 100) {
                    mWebView.setVisibility(View.VISIBLE);
                    loadComplete();
                    if (isLoadError) {
                        isInit = false;
                    } else {
                        isInit = true;
                    }
                }

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title)) {
                    // A page whose title equals this text gets a fixed title instead. An empty
                    // title leaves the previous text in place.
                    if ("网页无法打开".equals(title)) {
                        mTitleTv.setText("精选商城");
                    } else {
                        mTitleTv.setText(title);
                    }

                }
            }
        });
        // Pushes the user token cookie into the WebView cookie store as part of setup.
        synCookies();
        /**滚动监听*/
        mWebView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (isTitleFlag) {
                    if (scrollY <= getTitleHeight()) {
                        // scale runs from 0 to 1 over the height of the title bar. For example,
                        // with the title bottom at 200 px, scrollY 50 gives 0.25, a quarter of the
                        // way from transparent to white. Past that point the colours are fully
                        // opaque.
                        float scale = (float) scrollY / getTitleHeight();

                        mTitleRl.setBackground(ColorUtil.getNewColorDrawableByStartEndColor(getContext(), scale, R.color.transparent, R.color.white));
                        mTitleTv.setTextColor(ColorUtil.getNewColorByStartEndColor(getContext(), scale, R.color.transparent, R.color.black_level_one));
                    } else {
                        mTitleRl.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                        mTitleTv.setTextColor(ContextCompat.getColor(getContext(), R.color.black_level_one));
                    }
                }
            }
        });
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads go to another app through ACTION_VIEW. If no app can handle the URI,
                // the exception is swallowed and nothing happens.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
            }
        });
        SensorsDataAPI.sharedInstance().showUpWebView(mWebView, false, true);

    }

    @Override
    public void onWidgetClick(View view) {
        int i = view.getId();
        // Hides the error panel and runs doBusiness again. After an error either isInit is false
        // or isLoadError is true, so doBusiness does not return early.
        if (i == R.id.net_error_reload_tv) {
            mNetErrorRl.setVisibility(View.GONE);
            doBusiness();

        } else if (i == R.id.back_iv) {
            onBackKeyDown();

        }
    }

    private int getTitleHeight() {
        // The bottom edge of the title bar within its parent, used as the scroll distance at which
        // the fade is complete.
        return mTitleRl.getTop() + mTitleRl.getHeight();
    }

    /**
     * Returns true when the WebView used the back press to go back in its history, and false so
     * the caller can handle the key itself.
     */
    public boolean onBackKeyDown() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed and its field nulled. Later calls such as loadCallBack then
        // fail inside their try blocks and do nothing.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        if (mLoadingImage != null) {
            mLoadingImage.cancelAnimation();
            mLoadingImage = null;
        }
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * 同步Cookie
     */
    public void synCookies() {
        //同步cookie
        CookieSyncManager.createInstance(getContext());
        // Only the first cookie from UserCenter is used: its value becomes ows_token on the fixed
        // domain. A null or empty list removes every WebView cookie, not just this one, which is
        // how logout clears the session.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        List<Cookie> cookieList = UserCenter.getInstance(getContext())
                .getCookie();
        if (cookieList == null || cookieList.size() <= 0) {
            cookieManager.removeAllCookie();
        } else {
            Cookie cookie = cookieList.get(0);
            String url = "pointmall.example";
            String value = "ows_token=" + cookie.value();
            String newValue = value + ";domain=" + "pointmall.example";
            cookieManager.setCookie(url, newValue);
        }
        // Asks CookieSyncManager to sync the cookie store, so the change applies to the next
        // request.
        CookieSyncManager.getInstance().sync();
    }

    @NonNull
    @Override
    public PointMallWebPresenter createPresenter() {
        return new PointMallWebPresenter(getContext());
    }

    @Override
    public void onGetUrlsSuccess() {
        // Builds the URL the same way initView does. If the stored value is still empty, mUrl
        // stays empty and is passed to loadUrl as is.
        mUrl = SPUtils.getInstance().getString("POINT_MALL_URL_V1", "");
        if (!TextUtils.isEmpty(mUrl)) {
            if (mUrl.contains("?")) {
                mUrl += "&t=" + System.currentTimeMillis();
            } else {
                mUrl += "?t=" + System.currentTimeMillis();
            }
        }
        JSHookAop.loadUrl(mWebView, mUrl);
        mWebView.loadUrl(mUrl);
    }

    @Override
    public void onGetUrlsFails() {
        // A failed URL fetch shows the default message, and the reload button retries the fetch.
        loadError(new Throwable("网络环境有点差呀，重试下吧~"));
    }

    private void initView(View root) {
        mWebView = (CommonWebView) root.findViewById(R.id.webview);
        mWebView.setOpenNewWeb();
        mRefreshLayout = (SmartRefreshLayout) root.findViewById(R.id.refresh_layout);
        mNetErrorRl = root.findViewById(R.id.net_error);
        mReloadTv = root.findViewById(R.id.net_error_reload_tv);
        mTitleTv = root.findViewById(R.id.title_tv);
        mTitleRl = root.findViewById(R.id.title_rl);
        mReloadTv.setOnClickListener(this);
        mLoadingRl = root.findViewById(R.id.loading_rl);
        mLoadingImage = root.findViewById(R.id.iv_loading);
        mNetErrorIv = root.findViewById(R.id.net_error_iv);
        mErrorTipTv = root.findViewById(R.id.net_error_tip_tv);

        // Reports a screen view to analytics each time the view is built.
        SensorsUtils.appViewFragmentScreen("好物首页", getClass().getName());
    }

    boolean isPendingRefresh = false;

    /**
     * 接收WebView相关事件
     *
     * @param webViewEvent WebViewEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getJsBridgeEvent(WebViewEvent webViewEvent) {
        // Page errors are shown only while the fragment is visible and MainActivity is on top. The
        // message depends on the current connection, and isLoadError makes the next doBusiness
        // load the page again.
        if (webViewEvent != null) {
            if (webViewEvent.mFlag == WebViewEvent.REFRESH_FLAG_WEBVIEW_ERROR) {
                if (!isHidden) {
                    if (ActivityUtils.getTopActivity() != null && ActivityUtils.getTopActivity() instanceof MainActivity) {
                        String msg = "网络环境有点差呀，重试下吧~";
                        if (!NetworkUtils.isConnected()) {
                            msg = "您的网络断开啦，快去系统设置调整下吧~";
                        }
                        isLoadError = true;
                        loadError(new Throwable(msg));
                    }
                }
            } else if (webViewEvent.mFlag == WebViewEvent.REFRESH_FLAG_SYN_COOKIES) {
                synCookies();
            } else if (webViewEvent.mFlag == WebViewEvent.REFRESH_FLAG_JUMP_COUPON_DETAIL) {
                isPendingRefresh = true;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoginSuccess(RefreshFlagEvent event) {
        // On re-login the cookies are synced, the page reloads and onShow is called. On logout the
        // cookies are synced, which clears them when UserCenter has none, the page reloads and the
        // page's logout script runs.
        if (event.flag == RefreshFlagEvent.REFRESH_FLAG_USER_RE_LOGIN) {
            // 这里需要重新加载url
            synCookies();
            mWebView.reload();
            loadCallBack();
        } else if (event.flag == RefreshFlagEvent.REFRESH_FLAG_USER_LOGIN_OUT) {
            synCookies();
            mWebView.reload();
            // 这里需要重新加载url
            logoutCallBack();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment that becomes visible calls the page's onShow script.
        isHidden = hidden;
        if (!hidden) {
            loadCallBack();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes isHidden from the fragment state, because onHiddenChanged is not called when
        // the fragment resumes.
        isHidden = isHidden();
        if (getUserVisibleHint()) {
            loadCallBack();
        }
    }

    /**
     * With no thread mode given, this runs on the thread that posts the event, unlike the two MAIN
     * handlers above.
     */
    @Subscribe
    public void onEventToTop(MoveTopEvent moveToTopEvent) {
        // Only a MoveTopEvent whose position is 4 scrolls this page back to the top.
        if (moveToTopEvent.getPos() == 4) {
            mWebView.scrollTo(0, 0);
        }
    }

    public void loadCallBack() {
        // A "javascript:" URL runs onShow in the current page without navigating away. Any
        // exception, such as a null WebView after onDestroy, is swallowed.
        try {
            JSHookAop.loadUrl(mWebView, "javascript:onShow()");
            mWebView.loadUrl("javascript:onShow()");
        } catch (Exception e) {
        }
    }

    private void logoutCallBack() {
        // Runs the page's logout script in the same way, with failures swallowed.
        try {
            JSHookAop.loadUrl(mWebView, "javascript:logout()");
            mWebView.loadUrl("javascript:logout()");
        } catch (Exception e) {
        }
    }
}
