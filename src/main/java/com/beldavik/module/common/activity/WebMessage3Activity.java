/*
 * Shows a web page or raw HTML in an X5 (com.tencent.smtt) WebView, with a title bar, progress bar
 * and network-error layer. initData must run before initView, because initView and setListener
 * read the url it stores. The page talks back to the app by loading resources whose URLs contain
 * marker strings, and onLoadResource maps each marker to an app action: login, hotel detail, home
 * tab, or another instance of this screen. Login state reaches the page as a token cookie synced
 * into the WebView cookie store, or through a JavaScript call after a discount login. Hotel ids
 * from the page go to WebPresenter, whose callbacks end in showRecommendHotelDialog.
 */
package com.beldavik.module.common.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.db.UserCenter;
import com.beldavik.http.H5UrlApi;
import com.beldavik.model.LoginUserInfo;
import com.beldavik.model.StrategyDetailRecommendHotelBean;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.app.event.ShowHomeTabEvent;
import com.beldavik.module.common.presenter.WebPresenter;
import com.beldavik.module.common.view.IWebView;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.journey.widget.pop.RecommendHotelPop;
import com.beldavik.module.member.activity.UserInfoEditActivity;
import com.beldavik.module.member.widget.LoginDialog;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.LogUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.ToastUtils;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import okhttp3.Cookie;

import org.greenrobot.eventbus.EventBus;

/**
 * MVP screen that is its own IWebView, so the WebPresenter it creates reports recommended hotels
 * and errors back to this class.
 */
public class WebMessage3Activity extends MvpBaseActivity<IWebView, WebPresenter>
        implements IWebView {

    private WebView webView;
    private ProgressBar progressBar;
    public static final String URL = "url";
    public static final String URL_htmlStr = "htmlStr";
    public static final String URL_title = "title";
    private String url;
    private String title;
    private RelativeLayout netErrorRl;
    private TextView reloadTv;
    private RelativeLayout titleRl;
    private ImageView backIv;
    private TextView titleTv;
    private TextView dividerTitleTv;
    /**
     * When true, the title bar overlays the page transparently and fades in with scrolling; it is
     * read by the progress and scroll callbacks.
     */
    private boolean isTitleFlag=false;
    /**
     * Used both from outside and from inside this screen (daily-clock marker, jumpStoreDetail), so
     * each of those pages opens as a new activity on top.
     */
    public static void startActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, WebMessage3Activity.class);
        Bundle bundle = new Bundle();
        bundle.putString(URL, url);
        bundle.putString(URL_title, title);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void initView() {
        webView =  findViewById(R.id.webview);
        progressBar =  findViewById(R.id.progress_bar);
        titleRl=findViewById(R.id.title_rl);
        backIv=findViewById(R.id.back_iv);
        titleTv=findViewById(R.id.title_tv);
        dividerTitleTv=findViewById(R.id.divider_title);
        netErrorRl = findViewById(R.id.net_error);
        reloadTv =  findViewById(R.id.net_error_reload_tv);



        // The checks are case-sensitive substring matches on the whole address, so query text also
        // counts.
        if (url.contains("strategyDetail")||url.contains("storeHouse")){

            isTitleFlag=true;
       }

        if (!TextUtils.isEmpty(title)){
            titleTv.setText(title);
        }
        // Below API 23 the scroll listener is never registered, so a transparent bar could never
        // fade in; the opaque layout is forced instead.
        if (Build.VERSION.SDK_INT < 23) {
            isTitleFlag=false;
        }

        if (isTitleFlag){
            dividerTitleTv.setVisibility(View.GONE);

            // mutate() gives this view its own drawable state, so the alpha change does not reach
            // other views sharing the same background resource.
            titleRl.getBackground().mutate().setAlpha(0);//设置标题栏背景透明
            titleTv.setAlpha(1);
        }else {

            dividerTitleTv.setVisibility(View.VISIBLE);
            titleRl.getBackground().mutate().setAlpha(255);//设置标题栏背景
            titleTv.setAlpha(1);

            // In opaque mode the web view is laid out below the title bar instead of under it; the
            // cast requires the web view's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams lp  = (RelativeLayout.LayoutParams) webView.getLayoutParams();
            lp.addRule(RelativeLayout.BELOW, R.id.title_rl);

        }

        backIv.setOnClickListener(this);
        reloadTv.setOnClickListener(this);
    }

    /**
     * Needed for setOnScrollChangeListener; older devices stop at the SDK check before that call.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void setListener() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true); //显示放大缩小按钮
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setLoadWithOverviewMode(true);
        // 开启 database storage API 功能
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // 开启 Javascript 功能
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setAppCachePath(this.getDir("appcache", 0).getPath());
        webSettings.setDatabasePath(this.getDir("databases", 0).getPath());
        webSettings.setGeolocationDatabasePath(this.getDir("geolocation", 0).getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);// 提高渲染的优先级

        int currentapiVersion = android.os.Build.VERSION.SDK_INT;

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int i) {
                // Only at 100 is the web view made visible again, which the reload path relies on.
                // In overlay mode the title text is hidden so it comes back only through the
                // scroll fade.
                if (i >= 100) {
                    progressBar.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    if (isTitleFlag) {
                        titleTv.setAlpha(0);
                    }
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(i);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Every navigation stays inside this WebView; returning true stops the system from
                // handing the link to another app.
                webView.loadUrl(s);
                return true;
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                // The error layer stays up until the reload button hides it.
                netErrorRl.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadResource(WebView webView, String s) {
                // Each marker check is an independent if, so a URL containing several markers runs
                // every matching action in this order.
                LogUtils.e("onLoadResource url  = " + s);
                if (!TextUtils.isEmpty(s) && s.contains("H5_STRATEGY_DETAIL_THUMBS_UP")) {
                    login();
                }

                if (!TextUtils.isEmpty(s) && s.contains("H5_STORE_HOUSE_DETAIL_THUMBS_UP")) {
                    login();
                }
                if (!TextUtils.isEmpty(s) && s.contains("H5_STORE_HOUSE_SEE_HOTEL")) {
                    startHotelDetail(s);
                }
                if (!TextUtils.isEmpty(s) && s.contains("H5_STRATEGY_COMMODITY_HOTEL")) {
                    startHotelDetail(s);
                }
                if (!TextUtils.isEmpty(s) && s.contains("H5_TASK_BOOOK_HOTEL")) {
                    startHome();
                }
                if (!TextUtils.isEmpty(s) && s.contains("H5_TASK_IMPROVING_PERSONAL_DATA")) {
                    UserInfoEditActivity.start(WebMessage3Activity.this);
                }
                if (!TextUtils.isEmpty(s) && s.contains("H5_TASK_DAILY_SHARING")) {
                    startHome();
                }
                if (!TextUtils.isEmpty(s) && s.contains("H5_STRATEGY_DETAIL_CATEGORY_OPEN")) {
                    titleTv.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(s) && s.contains("H5_STRATEGY_DETAIL_CATEGORY_CLOSE")) {
                    titleTv.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(s) && s.contains("H5_TASK_DAILY_CLOCK")) {
                    startActivity(WebMessage3Activity.this, H5UrlApi.buildMemberTaskUrl(), getResources().getString(R.string.str_member_open_gift));
                }
                if (!TextUtils.isEmpty(s) && s.contains("H5_APP_DISCOUNT_UNLOGIN_HOTEL")) {
                    loginRedBag();
                }
                if (!TextUtils.isEmpty(s) && s.contains("H5_APP_DISCOUNT_BOOOK_HOTEL")) {
                    startHome();
                }
                if (!TextUtils.isEmpty(s) && s.contains("H5_STRATEGY_DETAIL_SHOW_HOTEL_IDS_")) {
                    // For example, a URL ending in H5_STRATEGY_DETAIL_SHOW_HOTEL_IDS_12,34 sends
                    // "12,34"; the answer arrives in onGetStragyRecommendHotel or onError.
                    getPresenter().getStragyProduct(1,getStragyHotelIds(s));
                }
                if (!TextUtils.isEmpty(s) && s.contains("H5_STORE_HOUSE_JUMP_HOTELID")) {
                    jumpStoreDetail(s);
                }
            }
        });

        // Case-sensitive match on the opening address picks which cookie routine runs before the
        // first load.
        if (url.contains("aPPdiscount")){
            synCookiesRedBag();
        }else {
            synCookies();
        }


        if (Build.VERSION.SDK_INT < 23) {
            return;
        }

       webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
           @Override
           public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

               if (isTitleFlag){
                   //滑动距离小于标题栏高度时，头部栏逐渐显示
                   int titleHeight = getTitleHeight();
                   // Worked example: with a title bottom of 200 and scrollY 50, scale is 0.25 and
                   // alpha 63.75 rounds to 64, giving a quarter-opaque white bar and text. Past
                   // 200 both stay fully opaque.
                   if (scrollY <= titleHeight) {
                       float scale = (float) scrollY / titleHeight;
                       float alpha = (255 * scale);
                       titleRl .setBackgroundColor(Color.argb(Math.round(alpha), 255, 255, 255));
                       titleTv.setAlpha(scale);
                   } else {
                       //滑动到标题栏下面设置普通颜色
                       titleRl.setBackgroundColor(Color.argb(255, 255, 255, 255));

                       titleTv.setAlpha( 1);
                   }
               }

           }
       });
    }

    /**
     * Uses the same id parsing as hotel detail, then opens the built story URL in a new instance
     * of this screen.
     */
    private void jumpStoreDetail(String s) {

        String hotelId = getHotelId(s);
        HashMap<String,String> conditionMap=new HashMap<>();

        conditionMap.put("id",hotelId);
        startActivity(this, H5UrlApi.buildStoryUrl(conditionMap), "文章详情");
    }

    /**
     * Bottom edge of the title bar in its parent's coordinates, used as the scroll distance over
     * which the bar fades in.
     */
    private int getTitleHeight() {
        return  titleRl.getTop()+ titleRl.getHeight();
    }

    @Override
    public void onCompleted(int type) {

    }

    @Override
    public void showProgress(int pro) {

    }

    @Override
    public void onError(Throwable e, int requestCode) {
        // Any presenter error goes through the null-list branch, so the user sees the "no
        // recommended hotel" toast.
        showRecommendHotelDialog(null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The bundle must carry the keys written by startActivity; an empty title falls back to a
        // fixed default text.
        url = savedInstanceState.getString(URL);
        title = savedInstanceState.getString(URL_title);
        if(TextUtils.isEmpty(title)) {
            title = "示例应用";
        }
        LogUtils.d("url: " + url);
        LogUtils.d("title: " + title);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_web_message;
    }

    @Override
    protected void initTitleBar() {

    }
    @Override
    public void initView(Bundle bundle, View view) {
        initView();
        setListener();
    }

    @Override
    public void doBusiness() {
        if (url.startsWith("http") || url.startsWith("file://")) {
            webView.loadUrl(url);
        } else {
            webView.loadData(url, "text/html; charset=UTF-8", null);
        }
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()){
            case R.id.back_iv:
                onBackPressed();
                break;
            // Reload starts the load again and hides the web view; onProgressChanged shows it
            // again once progress reaches 100.
            case R.id.net_error_reload_tv:
                doBusiness();
                netErrorRl.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
                break;
                default:
        }
    }

    @Override
    @NonNull
    public WebPresenter createPresenter() {
        return new WebPresenter(this);
    }

    @Override
    protected void onDestroy() {
        // Child views are removed before destroy, and the field is nulled so later callbacks such
        // as noticeLoginSuccess see null and return.
        if(webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }

        super.onDestroy();
    }

    /**
     * 同步cookies
     */
    public void synCookies() {
        // createInstance must come before the getInstance().sync() at the end. The first stored
        // cookie's value becomes an ows_token cookie for the page host; with no stored cookie,
        // every WebView cookie is removed so the page sees a logged-out state.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        List<Cookie> cookie = UserCenter.getInstance(this).getCookie();
        if (null != cookie && cookie.size() > 0) {
            cookieManager.setCookie("webhost.example", "ows_token="+cookie.get(0).value()+";domain=webhost.example");
        } else {
            cookieManager.removeAllCookie();
        }
        String stringCookie = cookieManager.getCookie("webhost.example");
        CookieSyncManager.getInstance().sync();
    }
    /**
     * Follows the same order as synCookies and is chosen for discount pages; with no stored cookie
     * it also removes every WebView cookie.
     */
    public void synCookiesRedBag() {
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        List<Cookie> cookie = UserCenter.getInstance(this).getCookie();
        if (null != cookie && cookie.size() > 0) {
            Cookie cookie1 = cookie.get(0);
            String appInfo = "";
            cookieManager.setCookie("webhost.example", "ows_token="+appInfo+";domain=webhost.example");
        } else {
            cookieManager.removeAllCookie();
        }
        String stringCookie = cookieManager.getCookie("webhost.example");
        CookieSyncManager.getInstance().sync();
    }
    /**
     * Gives the value of the first stored cookie, or an empty string when the list is null or
     * empty.
     */
    private String getToken() {
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        List<Cookie> cookie = UserCenter.getInstance(this).getCookie();
        if (null != cookie && cookie.size() > 0) {
           return  cookie.get(0).value();
        }
        return "";
    }

    /**
     * After a successful login, cookies are synced before the reload so the reloaded page already
     * carries the new token.
     */
    void login() {
        LoginDialog dialog = new LoginDialog(mActivity);
        dialog.setOnLoginSuccess(new LoginDialog.OnLoginSuccess() {
            @Override
            public void onNext(LoginUserInfo userInfo) {
                //登录成功重新sync cookies
                LogUtils.d("setOnLoginSuccess");
                synCookies();
                ToastUtils.showShort("登陆成功");
                webView.loadUrl(url);
            }
        });
        dialog.show();
    }

    /**
     * Unlike login, the page is not reloaded; the new-user flag and token are passed to the page
     * script instead.
     */
    void loginRedBag() {
        LoginDialog dialog = new LoginDialog(mActivity);
        dialog.setOnLoginSuccess(new LoginDialog.OnLoginSuccess() {
            @Override
            public void onNext(LoginUserInfo userInfo) {
                LogUtils.d("setOnLoginSuccess");
                noticeLoginSuccess(userInfo.isNewUser(),userInfo.getToken());
            }
        });
        dialog.show();
    }

    /**
     * Takes the text after the last underscore and returns an empty string when a '?' appears more
     * than one character after it. Example: "/storeHouse/6/6_79" gives "79". In
     * "/storeHouse/6?concern=1" there is no underscore (-1), and '?' at 13 is greater than 0, so
     * the result is "". If neither character appears, the whole input is returned.
     */
    private String getHotelId(String url) {
        String hotelId = "";
        //URL: /storeHouse/6/6_79
        //URL: /storeHouse/6?concern=1
        int urlHotelStart = url.lastIndexOf("_");
        int urlParmesEnd = url.lastIndexOf("?");
        if (urlParmesEnd > urlHotelStart + 1)
            return hotelId;
        hotelId = url.substring(urlHotelStart + 1);


        return hotelId;
    }

    /**
     * An empty id stops here. Otherwise the stay is one night: check-in is today and check-out is
     * tomorrow, both as yyyy-MM-dd in the device's default time zone.
     */
    private void startHotelDetail(String s) {
        String hotelId = getHotelId(s);
        if (TextUtils.isEmpty(hotelId))return;
        LogUtils.e("hotelId:" + hotelId);
        String checkIn = "";
        String checkOut = "";
        Calendar calendar = Calendar.getInstance();
        checkIn = TimeUtils.millis2String(calendar.getTimeInMillis(), new SimpleDateFormat("yyyy-MM-dd"));
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        checkOut = TimeUtils.millis2String(calendar.getTimeInMillis(), new SimpleDateFormat("yyyy-MM-dd"));
        startHotelDetail(hotelId, checkIn, checkOut);
    }
    void startHotelDetail(String hotelId, String checkIn, String checkOut) {
        HotelDetailActivity.startActivity(this, hotelId,checkIn,checkOut);
    }
    /**
     * The home-tab event is posted before the activities above MainActivity are finished through
     * ActivityUtils.
     */
    void startHome() {
        EventBus.getDefault().post(new ShowHomeTabEvent());
        ActivityUtils.finishToActivity(MainActivity.class, false);
    }
    /**
     * The token is given only to a page whose current host passes isCookieHost. Example: true and
     * token abc build javascript:getAPPData('true','abc','discount').
     */
    private void noticeLoginSuccess(boolean userInfo,String  toke) {
        if (webView == null || !isCookieHost(webView.getUrl())) {
            return;
        }
        String url="javascript:getAPPData('"+String.valueOf(userInfo)+"',"+"'"+toke+"'"+",'"+"discount"+"')";
        webView.loadUrl(url);
    }

    /**
     * Matching ignores case and accepts the exact host or any subdomain. The leading dot means a
     * host such as otherwebhost.example does not match, and an empty or host-less address gives
     * false.
     */
    private boolean isCookieHost(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        String host = Uri.parse(pageUrl).getHost();
        return host != null && (host.equalsIgnoreCase("webhost.example")
                || host.toLowerCase().endsWith(".webhost.example"));
    }

    @Override
    public void onGetStragyRecommendHotel(List<StrategyDetailRecommendHotelBean> list) {
        showRecommendHotelDialog(list);
    }
    /**
     * Used on both presenter success and error; a non-empty list opens the pop from the bottom of
     * the window's root view, and a null or empty list only shows a toast.
     */
    private void showRecommendHotelDialog(List<StrategyDetailRecommendHotelBean> list){

        if (list!=null&&list.size()>0){
            RecommendHotelPop recommendHotelPop=new RecommendHotelPop(this,list);

            recommendHotelPop.showPopFormBottom(this.getWindow().getDecorView().getRootView());
        }else {
            ToastUtils.showShort("暂无推荐酒店");
        }

    }
    /**
     * Returns everything after the last "IDS_"; for example, "..._IDS_5,9" gives "5,9". It is
     * called only for URLs that contain the marker, so the index is always found.
     */
    private String getStragyHotelIds(String s) {

        int idStart = s.lastIndexOf("IDS_");
        String substring = s.substring(idStart+4);
        LogUtils.e("ids:" + substring);
        return substring;
    }


}
