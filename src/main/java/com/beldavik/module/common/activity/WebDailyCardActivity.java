/*
 * Hosts a web page in a WebView and connects it to native screens. startActivity packs the URL and
 * title as extras, initData reads them, initView picks the title-bar style from the URL, and
 * setListener configures the WebView, its clients and the login cookie. onResume loads the page.
 * The page asks for native actions in two ways: by loading resources whose URLs contain fixed
 * marker strings, which onLoadResource matches, or by calling the androidObj interface.
 * Recommended-hotel lookups go through WebPresenter and come back in onGetStragyRecommendHotel or
 * onError, and both paths end in showRecommendHotelDialog.
 */
package com.beldavik.module.common.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.aspect.login.LoginFilter;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.db.UserCenter;
import com.beldavik.http.H5UrlApi;
import com.beldavik.model.LoginUserInfo;
import com.beldavik.model.StrategyDetailRecommendHotelBean;
import com.beldavik.model.play.MultiTypeBean;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.app.event.ShowHomeTabEvent;
import com.beldavik.module.common.presenter.WebPresenter;
import com.beldavik.module.common.view.IWebView;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.explore.template.model.JsonUtils;
import com.beldavik.module.journey.widget.pop.RecommendHotelPop;
import com.beldavik.module.member.activity.UserInfoEditActivity;
import com.beldavik.module.member.widget.LoginDialog;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.ColorUtil;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.LogUtils;
import com.beldavik.util.NetworkUtils;
import com.beldavik.util.SystemUtil;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the IWebView for WebPresenter. Most IWebView callbacks are empty here; only the
 * recommended-hotel result and the error callback have behavior.
 */
public class WebDailyCardActivity extends MvpBaseActivity<IWebView, WebPresenter> implements IWebView {
    /**
     * Extra keys shared by startActivity, which writes them, and initData, which reads them.
     */
    public static final String URL = "url";
    public static final String URL_TITLE = "title";
    private String mUrl;
    private WebView mWebView;
    private RelativeLayout mNetErrorRl;
    private TextView mErrorTv;
    private TextView mReloadTv;
    private String mTitle;
    private TextView mTitleTv;
    private ImageView mBackIv;
    private RelativeLayout mTitleRl;
    /**
     * True for URLs containing strategyDetail or storeHouse. The title bar then starts transparent
     * and fades in while scrolling, and the progress bar stays hidden.
     */
    private boolean isTitleFlag = false;
    private TextView mDividerTitleTv;
    private ProgressBar mProgressBar;

    @NonNull
    @Override
    public WebPresenter createPresenter() {
        // The presenter gets this activity as its view, so results come back through the IWebView
        // methods below.
        return new WebPresenter(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_web_message2;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // initView must run first, because setListener uses mWebView and the other views that
        // initView looks up.
        initView();
        setListener();
    }

    /**
     * Left empty; the page is loaded in onResume instead.
     */
    @Override
    public void doBusiness() {

    }

    /**
     * Also used inside this class to open nested pages in a fresh instance of the same activity,
     * such as the member task page and story pages.
     */
    public static void startActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, WebDailyCardActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(URL, url);
        bundle.putString(URL_TITLE, title);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void initView() {
        mWebView = findViewById(R.id.webview);
        mProgressBar = findViewById(R.id.progress_bar);
        mTitleRl = findViewById(R.id.title_rl);
        mBackIv = findViewById(R.id.back_iv);
        mTitleTv = findViewById(R.id.title_tv);
        mDividerTitleTv = findViewById(R.id.divider_title);
        mNetErrorRl = findViewById(R.id.net_error);
        mErrorTv = findViewById(R.id.net_error_tip_tv);
        mReloadTv = findViewById(R.id.net_error_reload_tv);
        // mUrl is set only in initData. A null URL becomes "" so the contains checks below cannot
        // throw. finish() does not return from this method, so the rest of the setup still runs on
        // the empty string.
        if (mUrl == null) {
            mUrl = "";
            ToastUtils.showShort("参数错误");
            finish();
        }

        // Example: a URL containing "storeHouse?id=5" sets isTitleFlag but keeps the passed title.
        // Only strategyDetail also replaces the title with a fixed string.
        if (mUrl.contains("strategyDetail") || mUrl.contains("storeHouse")) {
            isTitleFlag = true;
        }

        if (mUrl.contains("strategyDetail")) {
            mTitle = "攻略详情";
        }
        if (!TextUtils.isEmpty(mTitle)) {
            mTitleTv.setText(mTitle);
        }

        if (isTitleFlag) {
            mDividerTitleTv.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            mTitleRl.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
            mTitleTv.setTextColor(ContextCompat.getColor(this, R.color.transparent));
        } else {
            mDividerTitleTv.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            mTitleRl.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            mTitleTv.setTextColor(ContextCompat.getColor(this, R.color.black_level_one));
            // Only the opaque style pins the WebView below the title bar. The transparent style
            // adds no BELOW rule, which leaves the fading bar drawn over the page.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, R.id.title_rl);
        }

        mBackIv.setOnClickListener(this);
        mReloadTv.setOnClickListener(this);
    }

    @Override
    public void onWidgetClick(View view) {
        // Branches on the clicked view id. Back goes through onBackPressed; reload retries the
        // request.
        int i = view.getId();
        if (i == R.id.back_iv) {
            onBackPressed();

        } else if (i == R.id.net_error_reload_tv) {
            // Hides both the error overlay and the WebView. onProgressChanged makes the WebView
            // visible again once progress reaches 100.
            doRequest();
            mNetErrorRl.setVisibility(View.GONE);
            mWebView.setVisibility(View.GONE);

        }

    }

    private void doRequest() {
        if (!mUrl.startsWith("http") && !mUrl.startsWith("file://") && !mUrl.startsWith("https")) {
            JSHookAop.loadData(mWebView, mUrl, "text/html; charset=UTF-8", null);
            mWebView.loadData(mUrl, "text/html; charset=UTF-8", null);
        } else {
            JSHookAop.loadUrl(mWebView, mUrl);
            mWebView.loadUrl(mUrl);
        }
    }


    /**
     * setOnScrollChangeListener on View needs API 23, which is why the method is marked for M.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void setListener() {
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setSupportMultipleWindows(false);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setDatabaseEnabled(true);  //开启数据库
        mWebSettings.setDomStorageEnabled(true); //开启缓存
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setGeolocationEnabled(true);
        mWebSettings.setDatabasePath(getDir("databases", Context.MODE_PRIVATE).getPath()); //设置数据库路径
        mWebSettings.setGeolocationDatabasePath(getDir("geolocation", Context.MODE_PRIVATE).getPath());
        mWebSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebSettings.setSavePassword(true);
        mWebSettings.setSaveFormData(true);
        mWebSettings.setDomStorageEnabled(true);
        // The page's JavaScript reaches AndroidtoJs as window.androidObj.
        mWebView.addJavascriptInterface(new AndroidtoJs(), "androidObj");
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        String agent = mWebSettings.getUserAgentString();
        // Keeps the default WebView user agent and appends the app's own suffix after a semicolon.
        mWebSettings.setUserAgentString(agent + ";" + SystemUtil.getUserAgent(this));

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the progress bar is hidden and the WebView is shown in both title modes.
                // Below 100 the bar is updated only in the opaque title mode.
                if (newProgress >= 100) {
                    mProgressBar.setVisibility(View.GONE);
                    mWebView.setVisibility(View.VISIBLE);
                } else {
                    if (!isTitleFlag) {
                        mProgressBar.setVisibility(View.VISIBLE);
                        mProgressBar.setProgress(newProgress);
                    }
                }

            }

        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                LogUtils.e("onLoadResource url  = " + url);
                if (!TextUtils.isEmpty(url)
                        && url.contains("H5_STRATEGY_DETAIL_THUMBS_UP")) {
                    // The marker becomes the page position, and the whole resource URL is sent as
                    // the login entrance.
                    showLoginDialog("H5_STRATEGY_DETAIL_THUMBS_UP", url);
                }

                if (!TextUtils.isEmpty(url)
                        && url.contains("H5_STORE_HOUSE_DETAIL_THUMBS_UP")) {
                    showLoginDialog("H5_STORE_HOUSE_DETAIL_THUMBS_UP", url);
                }

                if (!TextUtils.isEmpty(url)
                        && url.contains("H5_STORE_HOUSE_SEE_HOTEL")) {
                    MobclickAgent.onEvent(WebDailyCardActivity.this, "HotelDetail.Brow", "首页一店故事详情");
                    // The hotel id is the text after the last underscore, as extracted by
                    // getHotelId.
                    startHotelDetail(url);
                }
                if (!TextUtils.isEmpty(url)
                        && url.contains("H5_STRATEGY_COMMODITY_HOTEL")) {
                    MobclickAgent.onEvent(WebDailyCardActivity.this, "HotelDetail.Brow", "攻略推荐酒店");
                    startHotelDetail(url);
                }

                if (!TextUtils.isEmpty(url)
                        && url.contains("H5_TASK_BOOOK_HOTEL")) {
                    CommonUtils.onStatisticsEvent(WebDailyCardActivity.this, "TaskCenter_HotelReservation.Click");
                    jumpToHomeTab();
                }
                if (!TextUtils.isEmpty(url)
                        && url.contains("H5_TASK_IMPROVING_PERSONAL_DATA")) {
                    CommonUtils.onStatisticsEvent(WebDailyCardActivity.this, "TaskCenter_EditInformation.Click");
                    UserInfoEditActivity.start(WebDailyCardActivity.this);
                }
                if (!TextUtils.isEmpty(url)
                        && url.contains("H5_TASK_DAILY_SHARING")) {
                    CommonUtils.onStatisticsEvent(WebDailyCardActivity.this, "TaskCenter_DailySharing.Click");
                    jumpToHomeTab();
                }
                if (!TextUtils.isEmpty(url)
                        && url.contains("H5_STRATEGY_DETAIL_CATEGORY_OPEN")) {
                    mTitleTv.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(url)
                        && url.contains("H5_STRATEGY_DETAIL_CATEGORY_CLOSE")) {
                    mTitleTv.setVisibility(View.VISIBLE);
                }

                if (!TextUtils.isEmpty(url)
                        && url.contains("H5_TASK_DAILY_CLOCK")) {
                    CommonUtils.onStatisticsEvent(WebDailyCardActivity.this, "TaskCenter.Brow", "会员政策页面");
                    // Opens the member task URL in a new instance of this activity, using the
                    // title from string resources.
                    startActivity(WebDailyCardActivity.this,
                            H5UrlApi.buildMemberTaskUrl(),
                            getResources().getString(R.string.str_member_open_gift));
                }

                if (!TextUtils.isEmpty(url)
                        && url.contains("H5_APP_DISCOUNT_UNLOGIN_HOTEL")) {
                    // loginRedBag carries @LoginFilter and passes the stored user's new-user flag
                    // and token back to the page.
                    loginRedBag();
                }
                if (!TextUtils.isEmpty(url)
                        && url.contains("H5_APP_DISCOUNT_BOOOK_HOTEL")) {
                    jumpToHomeTab();
                }

                if (!TextUtils.isEmpty(url)
                        && url.contains("H5_STRATEGY_DETAIL_SHOW_HOTEL_IDS_")) {
                    // Requests page 1 of products for the ids that follow the last "IDS_". The
                    // reply arrives in onGetStragyRecommendHotel, and a failure arrives in
                    // onError.
                    getPresenter().getStrategyProduct(1, getStragyHotelIds(url));
                }

                if (!TextUtils.isEmpty(url)
                        && url.contains("H5_STORE_HOUSE_JUMP_HOTELID")) {
                    jumpStoreDetail(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Shows the overlay on any load error. The message depends only on whether the
                // device reports a network connection.
                mNetErrorRl.setVisibility(View.VISIBLE);
                if (NetworkUtils.isConnected()) {
                    mErrorTv.setText("网络环境有点差呀，重试下吧~");
                } else {
                    mErrorTv.setText("您的网络断开啦，快去系统设置调整下吧~");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                JSHookAop.loadUrl(view, url);
                view.loadUrl(url);
                return true;
            }
        });
        // URLs containing "aPPdiscount" get an empty ows_token value. All other URLs get the
        // stored token.
        if (mUrl.contains("aPPdiscount")) {
            synCookiesRedBag();
        } else {
            synCookies();
        }

        mWebView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Blends the bar from transparent to white, and the title text to dark, over the
                // scroll distance up to the bar's bottom edge. Example: titleTop 150 and scrollY
                // 75 give a fraction of 0.5, which is a half blend. Any scroll past 150 is fully
                // opaque.
                if (isTitleFlag) {
                    int titleTop = getTitleHeight();
                    if (scrollY <= titleTop) {
                        float fraction = (float) scrollY / (float) titleTop;
                        mTitleRl.setBackground(ColorUtil.getNewColorDrawableByStartEndColor(WebDailyCardActivity.this, fraction, R.color.transparent, R.color.white));
                        mTitleTv.setTextColor(ColorUtil.getNewColorByStartEndColor(WebDailyCardActivity.this, fraction, R.color.transparent, R.color.black_level_one));
                    } else {
                        mTitleRl.setBackgroundColor(ContextCompat.getColor(WebDailyCardActivity.this, R.color.white));
                        mTitleTv.setTextColor(ContextCompat.getColor(WebDailyCardActivity.this, R.color.black_level_one));
                    }
                }
            }
        });

        // Registers this WebView with the Sensors Data SDK's web bridge.
        SensorsDataAPI.sharedInstance().showUpWebView(mWebView, false, true);
    }

    /**
     * Returns the value of the first stored cookie, or "" when none is stored. It also creates the
     * CookieSyncManager and turns on cookie acceptance.
     */
    private String getToken() {
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String token = "";
        List<okhttp3.Cookie> cookies = UserCenter.getInstance(this).getCookie();
        if (cookies != null && cookies.size() > 0) {
            okhttp3.Cookie cookie = cookies.get(0);
            token = cookie.value();
        }
        return token;
    }

    public class AndroidtoJs {
        @JavascriptInterface
        public void toLoginCommon(final String pagePosition, final String loginEntrance) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLoginDialog(pagePosition, loginEntrance);
                }
            });
        }
    }

    /**
     * First logs a registerButtonClick analytics event. A JSONException there is only printed, and
     * the dialog still opens. On login success, synCookies writes the new token into the WebView's
     * cookies before mUrl reloads, so the reloaded page sees the user as logged in.
     */
    void showLoginDialog(String pagePosition, String loginEntrance) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("login_entrance", loginEntrance);
            SensorsDataAPI.sharedInstance().track("registerButtonClick", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> map = new HashMap<>();
        map.put("login_entrance", loginEntrance);
        map.put("page_positon", pagePosition);

        LoginDialog loginDialog = new LoginDialog(this, map);
        loginDialog.setOnLoginSuccess(userInfo -> {
            LogUtils.d("setOnLoginSuccess");
            synCookies();
            ToastUtils.showShort("登录成功");

            JSHookAop.loadUrl(mWebView, mUrl);
            mWebView.loadUrl(mUrl);

        });
        loginDialog.show();
    }

    @Override
    public void initData(Bundle bundle) {
        // An empty or missing title falls back to a fixed default string.
        mUrl = bundle.getString(URL);
        mTitle = bundle.getString(URL_TITLE);
        if (TextUtils.isEmpty(mTitle)) {
            mTitle = "云舟出行";
        }
        LogUtils.d("url: " + mUrl);
        LogUtils.d("mTitle: " + mTitle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads the page each time the activity comes to the foreground. This includes the first
        // show and every return from screens this page opened, such as hotel details or the login
        // flow.
        doRequest();
    }

    /**
     * The bar's bottom edge in parent coordinates. The scroll listener uses it as the fade
     * distance.
     */
    private int getTitleHeight() {
        return mTitleRl.getTop() + mTitleRl.getHeight();
    }

    /**
     * Writes the first stored cookie's value as ows_token for the web host. When no cookie is
     * stored, all WebView cookies are removed, so a logged-out user sends no stale token. The
     * getCookie result is not used. sync() flushes the change to storage.
     */
    public void synCookies() {
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        List<okhttp3.Cookie> cookies = UserCenter.getInstance(this).getCookie();
        if (cookies != null && cookies.size() > 0) {
            okhttp3.Cookie cookie = cookies.get(0);
            cookieManager.setCookie("webhost.example", "ows_token=" + cookie.value() + ";domain=webhost.example");
        } else {
            cookieManager.removeAllCookie();
        }
        cookieManager.getCookie("webhost.example");
        CookieSyncManager.getInstance().sync();

    }

    /**
     * Follows the same steps as synCookies. When a stored cookie exists, it writes an ows_token
     * with an empty value instead of the real one.
     */
    public void synCookiesRedBag() {
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        List<okhttp3.Cookie> cookies = UserCenter.getInstance(this).getCookie();
        if (cookies != null && cookies.size() > 0) {
            okhttp3.Cookie cookie = cookies.get(0);
            cookieManager.setCookie("webhost.example", "ows_token=;domain=webhost.example");
        } else {
            cookieManager.removeAllCookie();
        }
        cookieManager.getCookie("webhost.example");
        CookieSyncManager.getInstance().sync();

    }

    /**
     * Does nothing when no user info JSON is stored. Otherwise it parses the JSON into
     * LoginUserInfo and reports it to the page.
     */
    @LoginFilter(pageName = "网页")
    void loginRedBag() {
        String json = UserCenter.getInstance(getApp()).getUserInfo();
        if (!TextUtils.isEmpty(json)) {
            LoginUserInfo userInfo = JsonUtils.fromJson(json, LoginUserInfo.class);
            noticeLoginSuccess(userInfo.isNewUser(), userInfo.getToken());

        }
    }

    private void noticeLoginSuccess(boolean isNewUser, String token) {
        // Example: isNewUser true and token "abc" produce
        // javascript:getAPPData('true','abc','discount'). This calls the page's getAPPData
        // function.
        String url = "javascript:getAPPData('" + isNewUser + "','" + token + "','discount')";
        JSHookAop.loadUrl(mWebView, url);
        mWebView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        // Tears down the WebView before super.onDestroy and drops the reference so the activity no
        // longer holds it.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    /**
     * Returns everything after the last "IDS_", including any query text. Example:
     * "…SHOW_HOTEL_IDS_12,34" gives "12,34". The caller invokes it only when the marker is
     * present, so the index is never -1 here.
     */
    private String getStragyHotelIds(String url) {
        int index = url.lastIndexOf("IDS_");
        String ids = url.substring(index + 4);
        LogUtils.e("ids:" + ids);
        return ids;
    }

    /**
     * A null or empty list shows a short "no recommended hotels" toast instead of the bottom
     * popup.
     */
    private void showRecommendHotelDialog(List<StrategyDetailRecommendHotelBean> beans) {
        if (beans != null && beans.size() > 0) {
            RecommendHotelPop pop = new RecommendHotelPop(this, beans);
            pop.showPopFormBottom(getWindow().getDecorView().getRootView());
        } else {
            ToastUtils.showShort("暂无推荐酒店");
        }
    }

    @Override
    public void showPointMallUrl(String url) {

    }

    @Override
    public void onGetStragyRecommendHotel(List<StrategyDetailRecommendHotelBean> list) {
        showRecommendHotelDialog(list);
    }

    @Override
    public void onAddShareCountSuccess(int count) {

    }

    @Override
    public void onQueryCollectStatusSuccess(MultiTypeBean collectBean) {

    }

    @Override
    public void getCollectSuccess(int num) {

    }

    @Override
    public void onGetStrategyInfo(String strategyId, String strategyTitle, String coverUrl) {

    }

    @Override
    public void onGetStoryInfo(String storyId, String storyTitle, String coverUrl) {
    }

    @Override
    public void onCompleted(int code) {

    }

    @Override
    public void showProgress(int progress) {

    }

    @Override
    public void onError(Throwable e, int code) {


        // Any presenter error is shown the same way as an empty hotel result.
        showRecommendHotelDialog(null);
    }

    /**
     * Posts the home-tab event before finishing back to MainActivity, so the tab switch is queued
     * before this screen and the ones above MainActivity close.
     */
    void jumpToHomeTab() {
        // 切换首页Tab
        EventBus.getDefault().post(new ShowHomeTabEvent());
        // 销毁页面
        ActivityUtils.finishToActivity(MainActivity.class, false);
    }

    /**
     * Returns silently when no id can be extracted. Check-in is today and check-out is one
     * calendar day later, both formatted yyyy-MM-dd. On the last day of a month, Calendar.add
     * rolls check-out into the next month.
     */
    private void startHotelDetail(String hotelUrl) {
        String hotelId = getHotelId(hotelUrl);
        if (TextUtils.isEmpty(hotelId)) {
            return;
        }
        LogUtils.e("hotelId:" + hotelId);

        // 打开酒店
        Calendar calendar = Calendar.getInstance();
        String checkIn = TimeUtils.millis2String(calendar.getTimeInMillis(), new SimpleDateFormat("yyyy-MM-dd"));
        calendar.add(Calendar.DATE, 1);
        String checkOut = TimeUtils.millis2String(calendar.getTimeInMillis(), new SimpleDateFormat("yyyy-MM-dd"));

        openHotelDetail(hotelId, checkIn, checkOut);
    }

    void openHotelDetail(String hotelId, String checkIn, String checkOut) {
        HotelDetailActivity.startActivity(this, hotelId, checkIn, checkOut);
    }

    /**
     * Reuses getHotelId to take the id after the last underscore. It then opens the story URL
     * built with that id under key "id" in a new instance of this activity, with a fixed title.
     */
    private void jumpStoreDetail(String stragyUrl) {
        String storeId = getHotelId(stragyUrl);
        HashMap<String, String> map = new HashMap<>();
        map.put("id", storeId);
        WebDailyCardActivity.startActivity(this, H5UrlApi.buildStoryUrl(map), "文章详情");

    }

    /**
     * Takes the text between the last underscore and the last "?". Example: "…_HOTEL_885?x=1"
     * gives "885", and "…_HOTEL_885" with no "?" also gives "885". When the "?" is not after the
     * underscore, everything after the underscore is returned.
     */
    private String getHotelId(String hotelUrl) {
        int firstIndex = hotelUrl.lastIndexOf("_");
        int endIndex = hotelUrl.lastIndexOf("?");
        if (endIndex > (firstIndex + 1)) {
            return hotelUrl.substring(firstIndex + 1, endIndex);
        }
        return hotelUrl.substring(firstIndex + 1);
    }
}
