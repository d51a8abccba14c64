/*
 * Shows a web page or an inline HTML string in a CommonWebView, framed by a title bar. The bar can
 * be opaque, or transparent and fading in as the page scrolls. The static startActivity overloads
 * pack the URL, title and option flags into a Bundle; initData unpacks it into fields, initView
 * builds the views and listeners, and doBusiness loads the content. Page-side events arrive
 * through EventBus subscribers and WebPresenter callbacks: error display, cookie sync, points-mall
 * URL, recommended hotels, title changes and share data. Those handlers and the click handlers
 * share the share-button state (mWebShareEvent, mWebShareInfo, isShareClick) and the collection
 * state (mCollectionId, isCollection).
 */
package com.beldavik.module.common.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.beldavik.LyApp;
import com.beldavik.LyConfig;
import com.beldavik.R;
import com.beldavik.aspect.login.LoginFilter;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.db.UserCenter;
import com.beldavik.http.H5UrlApi;
import com.beldavik.model.StrategyDetailRecommendHotelBean;
import com.beldavik.model.WebShareInfo;
import com.beldavik.model.play.MultiTypeBean;
import com.beldavik.module.common.presenter.WebPresenter;
import com.beldavik.module.common.view.IWebView;
import com.beldavik.module.explore.widget.dialog.AddShareCountDlg;
import com.beldavik.module.journey.widget.pop.RecommendHotelPop;
import com.beldavik.module.journey.widget.pop.WebViewCollectPop;
import com.beldavik.module.journey.widget.pop.WebviewMorePop;
import com.beldavik.module.member.event.RefreshFlagEvent;
import com.beldavik.module.webview.CommonWebView;
import com.beldavik.module.webview.WebShareEvent;
import com.beldavik.module.webview.WebViewEvent;
import com.beldavik.util.ColorUtil;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.NetworkUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.umeng.analytics.MobclickAgent;
import com.umeng.share.UmShareDialog;

import java.util.HashMap;
import java.util.List;

import okhttp3.Cookie;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description: h5相关内容展示
 */
public class WebMessageActivity extends MvpBaseActivity<IWebView, WebPresenter> implements IWebView, UmShareDialog.IShareListener {

    private CommonWebView mWebView;
    private ProgressBar mProgressBar;
    private TextView mTitleTv;
    private ImageView mBackIv;
    private ImageView mBackHideIv;
    private TextView mDividerTitleTv;
    /**
     * Built on the first non-empty hotel list and then reused, so a later list does not replace
     * the products it already shows.
     */
    RecommendHotelPop recommendHotelPop;
    private String mUrl;
    private String mTitle;
    /**
     * True means the title bar starts transparent and overlays the page; its colour then follows
     * the scroll position in setListener. False gives a white bar with the web view laid out below
     * it.
     */
    private boolean isTitleFlag = false;
    private boolean isHideMore = false;
    /**
     * Set at most once, on the first full load in transparent-title mode while the error view is
     * hidden.
     */
    private boolean isFirstCome=false;
    private RelativeLayout mTitleRl;
    /**
     * From the "share_vis" extra; true starts the share button as INVISIBLE so it still takes up
     * its layout space.
     */
    private boolean isHideIv =false;
    private RelativeLayout mNetErrorRl;
    private TextView mErrorTv;
    private TextView mReloadTv;
    private TextView mCloseTv;
    private String mShareImgUrl;
    /**
     * Starts empty rather than null, but initData overwrites it, possibly with null, whenever the
     * launching bundle has "URL_name".
     */
    private String mShareType = "";
    private String mShareTitle;
    //攻略星球分享的id
    private String mShareId;

    private ImageView mMore;
    /**
     * A non-empty id makes the more button open the collect/share popup and triggers a
     * collect-status query in initView.
     */
    private String mCollectionId;//攻略
    private int mCollectionType;
    private WebViewCollectPop mCollectPop;
    /**
     * Mirrors the server's collect status, where 1 means collected; gotoCollect uses it to choose
     * between collect and cancel.
     */
    private boolean isCollection;
    /**
     * Guards against repeated share taps while share info is being fetched; cleared on tap and set
     * back by each showShareDialog variant and by onCompleted(1).
     */
    private boolean isShareClick = true;
    /**
     * Share data pushed from the page; when set, tapping the share button uses it directly. It is
     * cleared on back navigation and whenever checkShareInfo runs without launcher share info.
     */
    private WebShareEvent mWebShareEvent;
    //分享平台使用
    private WebShareInfo mWebShareInfo;
    /**
     * From the "WEB_SHOW_CLOSE" extra; shows a close button that finishes the activity even when
     * web history exists.
     */
    private boolean isShowClose;
    /**
     * From "IS_SCORE_MALL"; prefixes the page-view report name in onReceivedTitle.
     */
    private boolean isScoreMall;

    /**
     * Reads isShowClose, mTitle, isTitleFlag and isHideIv, so initData must already have filled
     * them. All clicks go to this activity and are dispatched in onWidgetClick.
     */
    private void initView() {
        mWebView = findViewById(R.id.webview);
        mProgressBar = findViewById(R.id.progress_bar);
        mTitleRl = findViewById(R.id.title_rl);
        mBackIv = findViewById(R.id.back_iv);
        mBackHideIv = findViewById(R.id.hide_back_iv);
        mMore = findViewById(R.id.iv_more);

        mTitleTv = findViewById(R.id.title_tv);
        mDividerTitleTv = findViewById(R.id.divider_title);
        mNetErrorRl = findViewById(R.id.net_error);
        mErrorTv = findViewById(R.id.net_error_tip_tv);
        mReloadTv = findViewById(R.id.net_error_reload_tv);
        mCloseTv = findViewById(R.id.tv_close);
        if(isShowClose){
            mCloseTv.setVisibility(View.VISIBLE);
            mCloseTv.setOnClickListener(this);
        }else{
            mCloseTv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mTitle)) {
            mTitleTv.setText(mTitle);
        }
        // In transparent mode the web view is not moved below the bar, so the page draws under it
        // and the bar only becomes opaque through the scroll listener.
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
            // Adding BELOW title_rl to the existing layout params pushes the page under an opaque
            // bar.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
            params.addRule(RelativeLayout.BELOW, R.id.title_rl);
        }

        if(isHideIv){
            mBackHideIv.setVisibility(View.INVISIBLE);
        }else{
            mBackHideIv.setVisibility(View.VISIBLE);
        }
        //先隐藏
        mMore.setVisibility(View.GONE);

        mBackIv.setOnClickListener(this);
        mBackHideIv.setOnClickListener(this);
        mMore.setOnClickListener(this);
        mReloadTv.setOnClickListener(this);
    }

    /**
     * setOnScrollChangeListener on a View exists only from API 23, hence the API level requirement
     * on this method and on initView, which calls it.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void setListener() {
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At full progress the web view is made visible again, having been hidden by the
                // reload button. The page is then probed for share metadata through
                // checkShareInfo, which can run once per finished load.
                if (newProgress >= 100) {
                    mProgressBar.setVisibility(View.GONE);
                    mWebView.setVisibility(View.VISIBLE);
                    if(isTitleFlag && !isFirstCome && mNetErrorRl.getVisibility()==View.GONE){
                        isFirstCome=true;
                    }
                    checkShareInfo();
                } else {
                    // In transparent mode the progress bar stays hidden throughout.
                    if(!isTitleFlag) {
                        mProgressBar.setVisibility(View.VISIBLE);
                        mProgressBar.setProgress(newProgress);
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title)) {
                    // A page whose title is "网页无法打开" (web page cannot be opened) gets the default
                    // app title instead, and no page view is reported for it.
                    if ("网页无法打开".equals(title)) {
                        mTitleTv.setText("山海游记");
                    } else {
                        mTitleTv.setText(title);
                        // Reports a page view named after the page title; in the points mall the
                        // name gets a fixed prefix so those pages group together.
                        if (WebMessageActivity.this.isScoreMall) {
                            SensorsUtils.appViewFragmentScreen("积分商城-" + title, WebMessageActivity.this.getClass().getName());
                        } else {
                            SensorsUtils.appViewFragmentScreen(title, WebMessageActivity.this.getClass().getName());
                        }
                    }
                }
            }
        });

        //同步本地cookies 到webview
        synCookies();
        // Only acts in transparent mode. The blend fraction is scrollY over the bar's bottom edge,
        // for example 75 / 150 = 0.5, which gives a colour halfway from transparent to white. Past
        // the edge the colours are set fully opaque.
        mWebView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (isTitleFlag) {
                    int height = getTitleHeight();
                    if (scrollY <= height) {
                        mTitleRl.setBackground(ColorUtil.getNewColorDrawableByStartEndColor(WebMessageActivity.this, ((float) scrollY) / height,
                                R.color.transparent, R.color.white));
                        mTitleTv.setTextColor(ColorUtil.getNewColorByStartEndColor(WebMessageActivity.this, ((float) scrollY) / height,
                                R.color.transparent, R.color.black_level_one));
                    } else {
                        mTitleRl.setBackgroundColor(ContextCompat.getColor(WebMessageActivity.this, R.color.white));
                        mTitleTv.setTextColor(ContextCompat.getColor(WebMessageActivity.this, R.color.black_level_one));
                    }
                }
            }
        });
        //下载功能
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are handed to whatever app handles an ACTION_VIEW of the URL. If none
                // exists, the exception is caught and nothing happens.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    WebMessageActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
            }
        });
        // 开启神策 WebView 数据打通
        SensorsDataAPI.sharedInstance().showUpWebView(mWebView, false, true);
    }

    /**
     * Bottom edge of the title bar in its parent, in pixels; the scroll distance at which the bar
     * becomes fully opaque.
     */
    private int getTitleHeight() {
        return mTitleRl.getTop() + mTitleRl.getHeight();
    }

    @Override
    @NonNull
    public WebPresenter createPresenter() {
        return new WebPresenter(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_web_message2;
    }

    /**
     * Opens the page with the normal (non-transparent) title bar.
     */
    public static void startActivity(Context mContext, String url, String title) {
        startActivity(mContext, url, title, false);
    }

    /**
     * Shared key names: "url", "title" and "URL_isTitleFlag" are read back in initData; the other
     * overloads add further keys to this same set.
     */
    public static void startActivity(Context mContext, String url, String title, boolean isTitleFlag) {
        Intent intent = new Intent(mContext, WebMessageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putBoolean("URL_isTitleFlag", isTitleFlag);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * The only launcher that puts "HIDE_MORE" explicitly; initData already defaults that key to
     * true when it is absent.
     */
    public static void startActivityHideMore(Context mContext, String url, String title, boolean isTitleFlag, WebShareInfo shareInfo) {
        Intent intent = new Intent(mContext, WebMessageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putBoolean("URL_isTitleFlag", isTitleFlag);
        //支持分享
        bundle.putParcelable("share_info", shareInfo);
        bundle.putBoolean("HIDE_MORE", true);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    @Override
    public void initData(Bundle bundle) {
        //获取参数
        mUrl = bundle.getString("url");
        mTitle = bundle.getString("title");
        isTitleFlag = bundle.getBoolean("URL_isTitleFlag");
        isHideMore = bundle.getBoolean("HIDE_MORE",true);
        isHideIv = bundle.getBoolean("share_vis");
        mCollectionId = bundle.getString("ID_COLLECTION");
        mCollectionType = bundle.getInt("COLLECTION_TYPE");
        mWebShareInfo = bundle.getParcelable("share_info");
        isShowClose = bundle.getBoolean("WEB_SHOW_CLOSE",false);
        isScoreMall = bundle.getBoolean("IS_SCORE_MALL",false);

        if (TextUtils.isEmpty(mTitle)) {
            mTitle = "山海游记";
        }
        // The three share fields are read only when "URL_name" is present, so launchers without it
        // leave mShareTitle and mShareImgUrl null. Showing the share dialog then falls back to the
        // default title and no image.
        if (bundle.containsKey("URL_name")) {
            mShareTitle = bundle.getString("URL_name");
            mShareImgUrl = bundle.getString("URL_imgurl");
            mShareType = bundle.getString("share_type");
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        // Registration is matched by the unregister in onDestroy; events posted before this call
        // are not received.
        EventBusUtils.register(this);
        initView();
        setListener();
        // The collection status arrives later in onQueryCollectStatusSuccess, so isCollection
        // stays false until then.
        if(!TextUtils.isEmpty(mCollectionId)){
            mMore.setVisibility(View.VISIBLE);
            this.getPresenter().requestCollectStatus(mCollectionId);
        }
    }

    @Override
    public void doBusiness() {
        // A null or empty URL is normalised to empty; it is not an http or file URL, so it falls
        // through to loadData and shows a blank page.
        if (TextUtils.isEmpty(mUrl)) {
            mUrl = "";
        }
        //加载URL
        if (isNetUrl() || mUrl.startsWith("file://")) {
            String loadUrl = mUrl;
            if (isNetUrl()) {
                // Appends a millisecond timestamp so each load bypasses cached copies, for example
                // "detail?id=5" becomes "detail?id=5&t=<millis>" and "detail" becomes
                // "detail?t=<millis>". file URLs are left unchanged.
                if (mUrl.contains("?")) {
                    loadUrl += "&t=" + System.currentTimeMillis();
                } else {
                    loadUrl += "?t=" + System.currentTimeMillis();
                }
            }
            JSHookAop.loadUrl(mWebView, loadUrl);
            mWebView.loadUrl(loadUrl);
        } else {
            JSHookAop.loadData(mWebView, mUrl, "text/html; charset=UTF-8", null);
            mWebView.loadData(mUrl, "text/html; charset=UTF-8", null);
        }
    }

    /**
     * Handles commands raised from the page's JS bridge, on the main thread because each case
     * touches views or starts UI work.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getJsBridgeEvent(WebViewEvent event) {
        if (event != null) {
            switch (event.mFlag) {
                case WebViewEvent.REFRESH_FLAG_WEBVIEW_ERROR://去加载错误界面
                    mNetErrorRl.setVisibility(View.VISIBLE);
                    // The error text distinguishes a connected but failing network from no
                    // connection at all. The error view stays up until the reload button hides it.
                    if (NetworkUtils.isConnected()) {
                        mErrorTv.setText("网络环境有点差呀，重试下吧~");
                    } else {
                        mErrorTv.setText("您的网络断开啦，快去系统设置调整下吧~");
                    }
                    break;
                case WebViewEvent.REFRESH_FLAG_SYN_COOKIES://添加cookie
                    synCookies();
                    break;
                case WebViewEvent.REFRESH_FLAG_PRESENTER_GET_POINT_MALL:
                    // The event payload must be a String user id here, and a String hotel-id URL
                    // in the hotel case below; any other type throws ClassCastException at these
                    // casts.
                    String userId = (String) event.mData; //积分商城唯一标识
                    getPresenter().getPointMall(userId);
                    break;
                case WebViewEvent.REFRESH_FLAG_PRESENTER_ADD_SHARE_COUNT:
                    getPresenter().addShareCount();
                    break;
                case WebViewEvent.REFRESH_FLAG_PRESENTER_GET_STRAGY_HOTELIDS://获取攻略推荐酒店
                    getPresenter().getStrategyProduct(1, getStragyHotelIds((String) event.mData));
                    break;
                case WebViewEvent.REFRESH_FLAG_SHOW_TITLE:
                    if (WebViewEvent.TAG_GONE.equals(event.mData)) {
                        mTitleTv.setVisibility(View.GONE);
                    } else {
                        mTitleTv.setVisibility(View.VISIBLE);
                    }
                    break;
                case WebViewEvent.REFRESH_FLAG_JUMP_COUPON_DETAIL:  //去强制刷新
                    // Takes effect in onResume: the page is reloaded once when the user returns to
                    // this activity.
                    needReload = true;
                    break;
                case WebViewEvent.REFRESH_FLAG_JUMP_STORE_DETAIL://发布星球攻略
                    HashMap map = (HashMap) event.mData;
                    // Opens a new instance of this activity for the story URL in transparent mode,
                    // carrying over the current share title, image and type.
                    WebMessageActivity.startActivity(this, H5UrlApi.buildStoryUrl(map), "文章详情", true, mShareTitle, mShareImgUrl, mShareType);
                    break;
                case WebViewEvent.REFRESH_FLAG_CHANGE_TITLE:
                    CharSequence title = (CharSequence) event.mData;
                    mTitleTv.setText(title);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Copies the login token from UserCenter into the web view's cookie store. Only the value of
     * the first stored cookie is used, written as ows_token for a fixed domain. With no stored
     * cookies all web view cookies are removed, so pages see a logged-out state.
     */
    public void synCookies() {
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        List<Cookie> cookies = UserCenter.getInstance(this).getCookie();
        if (cookies != null && cookies.size() > 0) {
            String cookieOwsTokenValue = cookies.get(0).value();
            cookieManager.setCookie("webhost.example", "ows_token=" + cookieOwsTokenValue + ";domain=webhost.example");
        } else {
            cookieManager.removeAllCookie();//本地无cookie时清空webview的cookie
        }
        // Forces the cookie store to be written before the next load so the page request carries
        // the new token.
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public void getCollectSuccess(int status) {
        // Status 1 means collected; any other value is treated as not collected, and the toast
        // follows the same rule.
        this.isCollection=status==1;
        showCollectionToast(status);
    }

    @Override
    public void onQueryCollectStatusSuccess(MultiTypeBean detailBean) {
        // Keeps the whole bean because gotoMoreShare builds its share card from its title,
        // subtitle and cover.
        this.isCollection=detailBean.getStoreStatus()==1;
        this.mMaterialDetailBean=detailBean;
    }

    private MultiTypeBean mMaterialDetailBean;

    //是否需要刷新界面
    boolean needReload=false;

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before reloading so the reload happens only once per forced-refresh event.
        if(needReload){
            needReload=false;
            doBusiness();
        }
    }

    public void showCollectionToast(float status) {
        if (status == 1) {
            ToastUtils.showShort(R.string.play_gift_collection_success);
        } else  {
            ToastUtils.showShort(R.string.play_gift_collection_cancel);
        }
    }

    @Override
    public void onCompleted(int flag) {
        // Flag 1 re-enables the share button, since the share tap disables it until a dialog opens
        // or the presenter completes.
        if (flag == 1) {
            isShareClick = true;
        }
    }

    @Override
    public void showProgress(int flag) {

    }

    @Override
    public void onError(Throwable e, int flag) {
        // Flag 2 is routed to the hotel dialog with no products, which ends in the "no recommended
        // hotels" toast.
        if (flag == 2) {
            showRecommendHotelDialog(null);
        }
    }

    @Override
    public void showPointMallUrl(String pointMallUrl) {
        // When there is no history to go back to, history is cleared before loading the mall URL.
        // With history present, the mall page is pushed on top and back returns to the previous
        // page.
        if (!mWebView.canGoBack()) {
            mWebView.clearHistory();
        }
        JSHookAop.loadUrl(mWebView, pointMallUrl);
        mWebView.loadUrl(pointMallUrl);
    }

    @Override
    public void onAddShareCountSuccess(int shareCount) {
        // A count of 0 shows nothing; any other value opens the dialog showing it.
        if (shareCount != 0) {
            new AddShareCountDlg(this, shareCount).show();
        }
    }

    /**
     * Only runs when no WebShareInfo came with the launch intent. It hides the share button and
     * forgets earlier page share data, then after 500 ms runs JS that reads the three share meta
     * tags and passes each tag's content to androidObj.checkShareShow. The button reappears only
     * when onLyShareWebEvent receives a WebShareEvent.
     */
    private void checkShareInfo() {
        if (mWebShareInfo == null) {
            mWebShareEvent = null;
            mBackHideIv.setVisibility(View.GONE);
            try{
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have been destroyed during the delay; onDestroy nulls
                        // mWebView, so this check skips the script.
                        if (mWebView != null) {
                            JSHookAop.loadUrl(mWebView,"javascript:window.androidObj.checkShareShow(\"lysharetitle\",document.querySelector('meta[name=\"lysharetitle\"]').getAttribute('content'));");
                            mWebView.loadUrl("javascript:window.androidObj.checkShareShow(\"lysharetitle\",document.querySelector('meta[name=\"lysharetitle\"]').getAttribute('content'));");
                            JSHookAop.loadUrl(mWebView,"javascript:window.androidObj.checkShareShow(\"lysharedesc\",document.querySelector('meta[name=\"lysharedesc\"]').getAttribute('content'));");
                            mWebView.loadUrl("javascript:window.androidObj.checkShareShow(\"lysharedesc\",document.querySelector('meta[name=\"lysharedesc\"]').getAttribute('content'));");
                            JSHookAop.loadUrl(mWebView,"javascript:window.androidObj.checkShareShow(\"lyshareimage\",document.querySelector('meta[name=\"lyshareimage\"]').getAttribute('content'));");
                            mWebView.loadUrl("javascript:window.androidObj.checkShareShow(\"lyshareimage\",document.querySelector('meta[name=\"lyshareimage\"]').getAttribute('content'));");
                        }
                    }
                }, 500);
            }catch (Exception e){
            }
        }
    }

    @Override
    public void onGetStoryInfo(String shareImgUrl, String shareTitle, String shareSubTitle) {
        mShareImgUrl = shareImgUrl;
        mShareTitle = shareTitle;
        // The share link is built from mShareId, set by the share tap just before it asked the
        // presenter for story info.
        String url = LyConfig.BASE_URL_H5_COMMON + "storeHouseDetail?id=" + mShareId;
        String content = "我在山海游记发现一篇" + shareSubTitle + "的故事，快来围观吧！";
        showShareDialog(content, url);
    }

    @Override
    public void onGetStrategyInfo(String shareImgUrl, String shareTitle, String shareSubTitle) {
        mShareImgUrl = shareImgUrl;
        mShareTitle = shareTitle;
        String url = LyConfig.BASE_URL_H5_COMMON + "strategyDetail?id=" + mShareId;
        // Strategy shares put the subtitle plus a fixed hashtag in the share text, whereas story
        // shares wrap the subtitle in a fixed sentence.
        String title = shareSubTitle + "#山海游记APP为你解锁旅行全攻略#";
        showShareDialog(title, url);
    }

    //显示攻略推荐的酒店
    @Override
    public void onGetStragyRecommendHotel(List<StrategyDetailRecommendHotelBean> products) {
        showRecommendHotelDialog(products);
    }

    private void showRecommendHotelDialog(List<StrategyDetailRecommendHotelBean> products) {
        // The tap is reported to analytics before the product check, so it is counted even when
        // the no-hotels toast is shown.
        SenCheUtils.appClickCustomize("攻略详情_推荐酒店");
        if (products != null && products.size() > 0) {
            if (recommendHotelPop == null) {
                recommendHotelPop = new RecommendHotelPop(this, products);
            }
            // Showing is skipped while the popup is already visible, so repeated events do not
            // stack popups.
            if (!recommendHotelPop.isShowing()) {
                recommendHotelPop.showPopFormBottom(getWindow().getDecorView().getRootView());
            }
        } else {
            ToastUtils.showShort("暂无推荐酒店");
        }
    }

    /**
     * 获取攻略推荐产品ids 字符串
     */
    private String getStragyHotelIds(String url) {
        //去掉前面字符串
        return url.substring(url.lastIndexOf("IDS_") + 4);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoginSuccess(RefreshFlagEvent event) {
        // After a re-login the token cookie is refreshed and the original URL reloaded without a
        // cache-busting timestamp, except for URLs containing "aPPdiscount", which are left as
        // they are.
        if (event != null && event.flag == RefreshFlagEvent.REFRESH_FLAG_USER_RE_LOGIN) {
            //重新加载
            if (!mUrl.contains("aPPdiscount")) {
                synCookies();
                ToastUtils.showShort("登录成功");
                JSHookAop.loadUrl(mWebView, mUrl);
                mWebView.loadUrl(mUrl);
            }
        }
    }

    private boolean isNetUrl() {
        // Any URL starting with "http" matches the first test, "https" included.
        return mUrl.startsWith("http") || mUrl.startsWith("https");
    }

    @Override
    public void onShareSuccess() {
        getPresenter().addShareCount();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the web history first, as doBack does; the page's share data is dropped
        // because it belonged to the page being left.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebShareEvent = null;
            mBackHideIv.setVisibility(View.GONE);
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLyShareWebEvent(WebShareEvent event) {
        // Page-supplied share data; making the button visible here undoes the hiding done by
        // checkShareInfo and the back handlers.
        mWebShareEvent = event;
        mBackHideIv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            // Reload starts first; the error view is then hidden, and the web view stays hidden
            // until onProgressChanged reaches 100.
            case R.id.net_error_reload_tv:// 重新加载
                doBusiness();
                //隐藏错误界面
                mNetErrorRl.setVisibility(View.GONE);
                //加载完成前先隐藏webview
                mWebView.setVisibility(View.GONE);
                break;
            case R.id.iv_more:
                // With a collection id, the button toggles a single reused collect/share popup and
                // returns early. Otherwise a new generic more-popup is built on every tap.
                if(!TextUtils.isEmpty(mCollectionId)){
                    if(mCollectPop==null){
                        mCollectPop = new WebViewCollectPop(this, new WebViewCollectPop.IMoreListener() {
                            @Override
                            public void clickShare() {
                                gotoMoreShare();
                                mCollectPop.dismiss();
                            }

                            @Override
                            public void clickCollect() {
                                gotoCollect();
                                mCollectPop.dismiss();
                            }
                        });
                    }
                    if(mCollectPop.isShowing()){
                        mCollectPop.dismiss();
                    }else{
                        // The popup is told the current collect state just before showing, so it
                        // reflects the latest isCollection.
                        mCollectPop.setIsCollect(isCollection);
                        mCollectPop.showPop(mMore, -SizeUtils.dp2px(20));
                    }
                    return;
                }
                WebviewMorePop pop = new WebviewMorePop(this);
                pop.showPop(mMore, -SizeUtils.dp2px(20));
                break;
            case R.id.back_iv:
                doBack();
                break;
            case R.id.hide_back_iv:
                // Share sources are tried in order: data pushed by the page, then launcher
                // WebShareInfo, then an id parsed from the URL and fetched through the presenter,
                // then a generic promotional text with the URL itself.
                if (mWebShareEvent != null) {
                    showShareDialog(mUrl, mWebShareEvent.title, mWebShareEvent.content, mWebShareEvent.imageUrl);
                } else {
                    if (isShareClick) {
                        isShareClick = false;
                        SenCheUtils.appClickCustomize("攻略详情_点击分享");
                        MobclickAgent.onEvent(currentActivity, "TravelStrategyDetail_Share.Click", mShareTitle);
                        if (mWebShareInfo != null) {
                            showShareDialogByShareInfo();
                        } else {
                            if (!TextUtils.isEmpty(mUrl) && mUrl.length() > 0) {
                                //判断是否含有攻略星球
                                if (mUrl.contains("story") && mUrl.contains("=")) {
                                    //攻略星球
                                    mShareId = mUrl.substring(mUrl.lastIndexOf("=") + 1, mUrl.length());
                                    getPresenter().getShareInfo(mShareId);
                                } else if (mUrl.contains("strategy") && mUrl.contains("=")) {
                                    //城市目的地攻略
                                    mShareId = mUrl.substring(mUrl.lastIndexOf("=") + 1, mUrl.length());
                                    getPresenter().getStrategyInfo(mShareId);
                                } else {
                                    showShareDialog("下载山海游记APP优惠酒店随心订，更多社区玩乐等你来！", mUrl);

                                }
                            }
                        }
                    }
                }
                break;
            case R.id.tv_close:
                finish();
                break;
        }
    }

    /**
     * The title argument becomes the share description; the share title is the app name prefix
     * plus mShareTitle, or the default name when mShareTitle is empty.
     */
    private void showShareDialog(String title, String shareUrl) {
        isShareClick = true;
        String shareTitle = TextUtils.isEmpty(mShareTitle) ? "山海游记" : mShareTitle;
        UmShareDialog dialog = new UmShareDialog(this, this);
        dialog.setShareInfo(WebMessageActivity.this, shareUrl, "山海游记 | "
                + shareTitle, title, mShareImgUrl);
        dialog.show();
        dialog.setShareDataReportListener(((methodName, platformName) -> SensorsUtils.shareEvent("活动详情页", "-", mShareTitle, platformName)));
    }

    private void showShareDialogByShareInfo() {
        String title = "下载山海游记APP优惠酒店随心订，更多社区玩乐等你来！";
        // The launcher's message body replaces the default promotional text when present. A
        // picture URL is preferred, with the bundled drawable id used only when no picture URL is
        // given.
        if (!TextUtils.isEmpty(mWebShareInfo.msgBody) && mWebShareInfo.msgBody.length() > 0) {
            title = mWebShareInfo.msgBody;
        }
        isShareClick = true;
        UmShareDialog dialog = new UmShareDialog(this, this);
        if(!TextUtils.isEmpty(mWebShareInfo.picUrl)){
            dialog.setShareInfo(WebMessageActivity.this, mWebShareInfo.url, "山海游记 | "
                    + mWebShareInfo.msgTitle, title, mWebShareInfo.picUrl);
        }else {
            dialog.setShareInfo(WebMessageActivity.this, mWebShareInfo.url, "山海游记 | "
                    + mWebShareInfo.msgTitle, title, mWebShareInfo.drawableId);
        }

        dialog.show();
        dialog.setShareDataReportListener(((methodName, platformName) -> SensorsUtils.shareEvent("活动详情页", "-", mShareTitle, platformName)));
    }

    /**
     * Share for data pushed by the page; the content and image come from the WebShareEvent, while
     * the analytics report still uses mShareTitle.
     */
    private void showShareDialog(String shareUrl, String title, String content, String imageUrl) {
        isShareClick = true;
        String shareTitle = TextUtils.isEmpty(title) ? "山海游记" : title;
        UmShareDialog dialog = new UmShareDialog(this, this);
        dialog.setShareInfo(WebMessageActivity.this, shareUrl, "山海游记 | "
                + shareTitle, content, imageUrl);
        dialog.show();
        dialog.setShareDataReportListener(((methodName, platformName) -> SensorsUtils.shareEvent("活动详情页", "-", mShareTitle, platformName)));
    }

    /**
     * Does nothing until the collect-status query has returned a bean; share success adds to the
     * share count through the presenter.
     */
    private void gotoMoreShare() {
        //分享成功后添加分享次数
        if(mMaterialDetailBean != null){
            UmShareDialog umShareDialog=new UmShareDialog(this, () -> getPresenter().addShareCount());
          umShareDialog.setShareInfo(this,mUrl,mMaterialDetailBean.getTitle(),mMaterialDetailBean.getSubTitle(),mMaterialDetailBean.getCoverUrl());
          umShareDialog.show();
        }
    }

    /**
     * Annotated with LoginFilter. Reached from gotoCollect only when no user info is stored; it
     * queries the collect status rather than changing it.
     */
    @LoginFilter
    private void loginToRequestCollect() {
        getPresenter().requestCollectStatus(mCollectionId);
    }

    private void gotoCollect() {
        if (!TextUtils.isEmpty(UserCenter.getInstance(LyApp.getInstance().getApplicationContext()).getUserInfo())) {
            //修改收藏状态
            int actionType = isCollection?2:1;
            getPresenter().collectProduct(mCollectionId, mCollectionType, actionType);
        }else{
            loginToRequestCollect();
        }
        MobclickAgent.onEvent(currentActivity, "Material_Collect.Click");
    }

    /**
     * Used by the bar's back button with the same rule as the hardware key: go back in web history
     * if possible, otherwise close.
     */
    private void doBack() {
        if (mWebView.canGoBack()) {
            mWebShareEvent = null;
            mBackHideIv.setVisibility(View.GONE);
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The web view's children are removed and the view destroyed, then the field is nulled so
        // delayed callbacks such as the share-meta probe see null and skip.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    //移除存在漏洞的 searchBoxJavaBridge_ 接口
    private void fixWebView() {
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
    }

    /**
     * Collection launcher: sets share_vis to true, so the share button starts invisible, and
     * passes the id and type that enable the collect popup.
     */
    public static void startActivity(Context mContext, String url, String title, boolean isTitleFlag, String collectionId, int collectionType) {
        Intent intent = new Intent(mContext, WebMessageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putBoolean("URL_isTitleFlag", isTitleFlag);
        bundle.putBoolean("share_vis", true);
        bundle.putString("ID_COLLECTION", collectionId);
        bundle.putInt("COLLECTION_TYPE", collectionType);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * Puts "URL_name" without "URL_imgurl" or "share_type", so initData sets the share image and
     * type to null.
     */
    public static void startActivity(Context mContext, String url, String title, String shareName, boolean isTitleFlag) {
        Intent intent = new Intent(mContext, WebMessageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putString("URL_name", shareName);
        bundle.putBoolean("URL_isTitleFlag", isTitleFlag);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    public static void startActivity(Context mContext, String url, String title, boolean isTitleFlag, boolean isShareVisible) {
        Intent intent = new Intent(mContext, WebMessageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putBoolean("URL_isTitleFlag", isTitleFlag);
        bundle.putBoolean("share_vis", isShareVisible);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    public static void startActivity(Context mContext, String url, String title, boolean isTitleFlag, boolean isShareVisible,boolean isShowClose){
        Intent intent = new Intent(mContext, WebMessageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putBoolean("URL_isTitleFlag", isTitleFlag);
        bundle.putBoolean("share_vis", isShareVisible);
        bundle.putBoolean("WEB_SHOW_CLOSE",isShowClose);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * Like the close-button launcher, and also marks the page as the points mall for page-view
     * reports.
     */
    public static void startActivity(Context mContext, String url, String title, boolean isTitleFlag, boolean isShareVisible,boolean isShowClose,boolean isPointMall){
        Intent intent = new Intent(mContext, WebMessageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putBoolean("URL_isTitleFlag", isTitleFlag);
        bundle.putBoolean("share_vis", isShareVisible);
        bundle.putBoolean("WEB_SHOW_CLOSE",isShowClose);
        bundle.putBoolean("IS_SCORE_MALL",isPointMall);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * Launcher used for story detail pages; all three share fields are set so initData reads them.
     */
    public static void startActivity(Context mContext, String url, String title, boolean isTitleFlag, String shareName, String shareImgUrl, String shareType) {
        Intent intent = new Intent(mContext, WebMessageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putBoolean("URL_isTitleFlag", isTitleFlag);
        bundle.putString("URL_name", shareName);
        bundle.putString("URL_imgurl", shareImgUrl);
        bundle.putString("share_type", shareType);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * Supplies launcher share info, which makes checkShareInfo skip its meta-tag probe and makes
     * the share tap use showShareDialogByShareInfo.
     */
    public static void startActivity(Context mContext, String url, String title, boolean isTitleFlag, WebShareInfo info) {
        Intent intent = new Intent(mContext, WebMessageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putBoolean("URL_isTitleFlag", isTitleFlag);
        //支持分享
        bundle.putParcelable("share_info", info);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }
}
