/*
 * Exposes methods to the page loaded in a WebView so its JavaScript can open native screens, start
 * Alipay, WeChat Pay or member payment, and show login and share dialogs. Most
 * @JavascriptInterface entry points take a JSON string and the name of a JavaScript callback,
 * switch to the activity's UI thread, parse the JSON and hand off to a native screen, a dialog or
 * an EventBus post. Results go back to the page as "javascript:" URLs built by loadCallBack,
 * postDataToJs or noticeLoginSuccess. The context given to the constructor must be the hosting
 * AppCompatActivity. The share fields collected by checkShareShow persist across calls on the same
 * instance.
 */
package com.beldavik.module.webview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.beldavik.aspect.login.LoginFilter;
import com.beldavik.model.LoginUserInfo;
import com.beldavik.model.WebLoginCalBackBean;
import com.beldavik.model.js_bean.JsPreviewImgModel;
import com.beldavik.module.explore.activity.HotSearchNewActivity;
import com.beldavik.module.explore.activity.SearchResultActivity;
import com.beldavik.module.explore.util.SearchZoneUtil;
import com.beldavik.module.hotel.activity.ImgGalleryActivity;
import com.beldavik.module.member.activity.MyCouponActivity;
import com.beldavik.module.member.activity.ShareCardPosterActivity;
import com.beldavik.module.member.widget.LoginDialog;
import com.beldavik.pay.alipay.AliPay;
import com.beldavik.pay.ui.PaymentCenterActivity;
import com.beldavik.pay.wxpay.WXPay;
import com.beldavik.pay.wxpay.WXPayCallback;
import com.beldavik.util.H5ProtocolUtils;
import com.beldavik.util.LogUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.WeakHandler;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.umeng.share.UmShareDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {

    protected Context context;
    protected WebView webView;
    /**
     * Same object as context, kept as an activity for runOnUiThread, finish and starting screens.
     */
    private AppCompatActivity mActivity;
    /**
     * Created on the first checkShareShow call and reused, so title, description and image can
     * arrive in separate calls.
     */
    WebShareEvent shareEvent;

    public JsBridge(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
        // The cast throws ClassCastException if the context is not an AppCompatActivity, so the
        // bridge can only be built from such an activity.
        mActivity = (AppCompatActivity) context;
    }


    /**
     * 去搜索列表页
     *
     * @param param
     */
    @JavascriptInterface
    public void appHotelList(String param) {
        // WebView calls @JavascriptInterface methods on a background thread, so the work is posted
        // to the UI thread before any screen is started.
        mActivity.runOnUiThread(() -> gotoSearchResultList(param));
    }

    /**
     * Requires "type", "param" and "searchContent" in the JSON; "checkIn" and "checkOut" are
     * optional and fall back to the dates held by SearchZoneUtil. Any parse or launch exception is
     * caught and only printed, so the page gets no feedback on failure.
     */
    private void gotoSearchResultList(String param) {
        JSONObject object;
        int type;
        String checkIn, checkOut, searchValue, searchType;
        try {
            object = new JSONObject(param);
            type = object.getInt("type");
            checkIn = object.has("checkIn") ? object.getString("checkIn") : SearchZoneUtil.getInstance().getHeadViewArriveDate();
            checkOut = object.has("checkOut") ? object.getString("checkOut") : SearchZoneUtil.getInstance().getHeadViewLeaveDate();
            searchValue = object.getString("param");
            searchType = object.getString("searchContent");
            SearchResultActivity.startActivityToSearchResult(mActivity, checkIn, checkOut, type, searchValue, searchType);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置页面标题
     *
     * @param param
     */
    @JavascriptInterface
    public void appChangeNavTitle(String param, String funcName) {
        // funcName is ignored; no callback is sent back to the page.
        mActivity.runOnUiThread(() -> handleChangeNavTitle(param));
    }

    /**
     * Two-argument overload so the page can pass a callback name as with the other methods; the
     * name is ignored and both versions run the same search.
     */
    @JavascriptInterface
    public void appHotelList(String param, String funcName) {
        mActivity.runOnUiThread(() -> gotoSearchResultList(param));
    }

    private void handleChangeNavTitle(String param) {
        try {
            JSONObject object = new JSONObject(param);
            String title = object.getString("title");
            // An empty title posts nothing, leaving the current title unchanged.
            if (!TextUtils.isEmpty(title)) {
                EventBus.getDefault().post(new WebViewEvent<>(WebViewEvent.REFRESH_FLAG_CHANGE_TITLE, title));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 原生分享分享
     */
    @JavascriptInterface
    public void appShare(String param, String funcName) {
        // All four share fields must be present; if any is missing, the page callback receives
        // {"state":0} and no dialog opens. Empty values are allowed and are replaced with defaults
        // in showShareDialog.
        mActivity.runOnUiThread(() -> {
            try {
                JSONObject shareObject = new JSONObject(param);
                String title = shareObject.getString("shareTitle");
                String content = shareObject.getString("shareContent");
                String imageUrl = shareObject.getString("shareImgUrl");
                String url = shareObject.getString("shareUrl");
                showShareDialog(title, content, imageUrl, url, funcName);
            } catch (JSONException e) {
                loadCallBack(funcName, "{\"state\":0}");
                e.printStackTrace();
            }
        });
    }

    @JavascriptInterface
    public void appShareCard(String param, String funcName) {
        mActivity.runOnUiThread(() -> handleShareCard(param));
    }

    /**
     * 点击微信支付
     *
     * @param param
     */
    @JavascriptInterface
    public void appWXpay(String param, String funcName) {
        mActivity.runOnUiThread(() -> handleWxPay(param, funcName));
    }


    @JavascriptInterface
    public void appLogin(String param, String funcName) {
        // Both "pagePosition" and "loginEntrance" are required; if either is missing the dialog is
        // not shown and funcName is never called.
        mActivity.runOnUiThread(() -> {
            JSONObject object;
            String pagePosition, loginEntrance;
            try {
                object = new JSONObject(param);
                pagePosition = object.getString("pagePosition");
                loginEntrance = object.getString("loginEntrance");
                showLoginDialog(pagePosition, loginEntrance, funcName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    @JavascriptInterface
    public void appAlipay(String param, String funcName) {
        mActivity.runOnUiThread(() -> handleAliPayParam(param, funcName));
    }

    /**
     * 跳转产品详情页
     *
     * @param param
     * @param functionName
     */
    @JavascriptInterface
    public void appProductDetail(String param, String functionName) {
        mActivity.runOnUiThread(() -> {
            JSONObject object;
            try {
                object = new JSONObject(param);
                int productType = object.getInt("type");
                long id = object.getLong("id");
                // The type and id are passed through unchecked; which screen opens is decided
                // inside H5ProtocolUtils.
                H5ProtocolUtils.handleProductDetailJump(context, productType, id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 页面返回
     *
     * @param param
     * @param functionName
     */
    @JavascriptInterface
    public void appNavigatorBack(String param, String functionName) {
        // Closes the whole hosting activity rather than navigating back within the WebView
        // history.
        mActivity.runOnUiThread(() -> mActivity.finish());
    }

    /**
     * 预览图片
     *
     * @param param
     * @param functionName
     */
    @JavascriptInterface
    public void appPreviewImg(String param, String functionName) {
        mActivity.runOnUiThread(() -> handlePreviewImg(param));
    }

    private void handlePreviewImg(String param) {
        // Gson returns null for an empty or null input string, which the check below treats the
        // same as an empty image list.
        JsPreviewImgModel jsPreviewImgModel = new Gson().fromJson(param, JsPreviewImgModel.class);
        if (jsPreviewImgModel == null || jsPreviewImgModel.getImgs() == null || jsPreviewImgModel.getImgs().size() <= 0) {
            ToastUtils.showShort("无法预览该图片");
            return;
        }
        // An index outside the list is reset to the first image; e.g. index 5 with three images
        // becomes 0.
        if (jsPreviewImgModel.getIndex() < 0 || jsPreviewImgModel.getIndex() >= jsPreviewImgModel.getImgs().size()) {
            jsPreviewImgModel.setIndex(0);
        }
        // The gallery receives a 1-based position: index 0 is passed as 1, index 2 as 3.
        ImgGalleryActivity.startActivityGallery(mActivity, jsPreviewImgModel.getImgs(),
                jsPreviewImgModel.getIndex() + 1);
    }

    /**
     * nativeType
     *
     * @param param
     * @param functionName
     */
    @JavascriptInterface
    public void appNativePage(final String param, String functionName) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleNativeType(param);
            }
        });

    }

    private void handleNativeType(String param) {
        try {
            JSONObject object = new JSONObject(param);
            int type = object.getInt("type");
            // Only types 1 and 2 open a screen; any other type is silently ignored.
            if (type == 1) {
                HotSearchNewActivity.startActivityToNewHot(mActivity, "", "");
            } else if (type == 2) { //优惠券
                MyCouponActivity.startActivity(mActivity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付宝支付
     *
     * @param param 支付参数 JSON
     */
    private void handleAliPayParam(String param, String functionName) {
        JSONObject object;
        try {
            object = new JSONObject(param);
            String url = object.getString("createGetUrl");
            String orderNo = object.getString("orderNo");
            // The Handler is created inside the UI-thread runnable, so it binds to the main
            // looper. Any message it receives triggers the callback with the order number,
            // whatever the payment outcome, so the page has to check the order state itself.
            AliPay.getInstance().pay(mActivity, url, new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    loadCallBack(functionName, orderNo);
                    return false;
                }
            }));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 购买会员
     *
     * @param param
     */
    @JavascriptInterface
    public void appMemberBuy(String param, String functionName) {
        mActivity.runOnUiThread(() -> handleMemberBuy(param));
    }

    /**
     * Maps the page's member order onto the key set PaymentCenterActivity expects. "price" goes in
     * as "realPrice", payType is fixed to "member" and member_from to 1, and serverTime and
     * requestTime are both the current time in milliseconds. "memberTitle" is optional and
     * defaults to an empty string; every other field is required, and a missing one shows a toast
     * instead of opening the payment screen.
     */
    private void handleMemberBuy(String param) {
        JSONObject object;
        String orderNo;
        long realPrice, createTime;
        int level;
        String title;
        try {
            object = new JSONObject(param);
            orderNo = object.getString("orderNo");
            realPrice = object.getLong("price");
            level = object.getInt("level");
            createTime = object.getLong("createTime");
            title = object.has("memberTitle") ? object.getString("memberTitle") : "";

            Map<String, String> info = new HashMap<>();
            info.put("orderNo", orderNo);
            info.put("realPrice", String.valueOf(realPrice));
            info.put("serverTime", TimeUtils.getNowMills() + "");
            info.put("createTime", String.valueOf(createTime));
            info.put("payType", "member");
            info.put("member_from", String.valueOf(1));
            info.put("requestTime", TimeUtils.getNowMills() + "");
            info.put("memberTitle", title);
            info.put("memberLevel", String.valueOf(level));
            PaymentCenterActivity.startPaymentCenterActivity(mActivity, info);
        } catch (JSONException e) {
            ToastUtils.showShort("参数错误");
            e.printStackTrace();
        }

    }


    /**
     * 接收js的数据
     * 异步
     *
     * @param info
     */
    @JavascriptInterface
    public void showInfoFromJs(final String info) {
        // Takes no callback name; the data reaches the rest of the app only through the EventBus
        // events posted by pointMall.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pointMall(info);
            }
        });
    }

    /**
     * 积分商城相关
     */
    @LoginFilter(pageName = "网页")
    public void pointMall(String data) {

        // The cookie-sync event is posted before the point-mall data event, so subscribers handle
        // the sync first.
        EventBus.getDefault().post(new WebViewEvent<>(WebViewEvent.REFRESH_FLAG_SYN_COOKIES));

        ToastUtils.showShort("登录成功");
        EventBus.getDefault().post(new WebViewEvent<>(WebViewEvent.REFRESH_FLAG_PRESENTER_GET_POINT_MALL, data));

    }


    @JavascriptInterface
    public void toLogin(final String pagePosition, final String loginEntrance) {

        // Unlike appLogin, this takes the two values as separate arguments, registers no failure
        // listener, and reports success by calling the page's fixed getAPPData function instead of
        // a named callback.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> loginInfo = new HashMap<>();
                loginInfo.put("login_entrance", loginEntrance);
                loginInfo.put("page_positon", pagePosition);
                LoginDialog loginDialog = new LoginDialog(mActivity, loginInfo);
                loginDialog.setOnLoginSuccess(new LoginDialog.OnLoginSuccess() {
                    @Override
                    public void onNext(LoginUserInfo loginUserInfo) {
                        noticeLoginSuccess(loginUserInfo.isNewUser(), loginUserInfo.getToken());

                    }
                });
                loginDialog.show();
            }
        });
    }


    /**
     * Builds a call such as functionName('a','b') from the arguments, quoting each in single
     * quotes. Empty arguments are left out entirely, and no arguments gives functionName(). An
     * empty function name only logs and runs nothing.
     */
    public void postDataToJs(String functionName, final String... args) {
        if (!TextUtils.isEmpty(functionName)) {
            // Posted to the main looper so it can be called from any thread; loadUrl on a WebView
            // must run on the UI thread.
            new WeakHandler(Looper.getMainLooper()).post(() -> {
                StringBuilder jsBuilder = new StringBuilder();
                jsBuilder.append(functionName + "(");
                if (args != null && args.length > 0) {
                    int len = args.length;
                    int i = 0;
                    for (String arg : args) {
                        if (!TextUtils.isEmpty(arg)) {
                            jsBuilder.append("'");
                            jsBuilder.append(arg);
                            jsBuilder.append("'");
                            if (i < len - 1) {
                                jsBuilder.append(",");
                            }
                        }
                        i++;
                    }
                }
                jsBuilder.append(")");

                String url = "javascript:" + jsBuilder.toString();
                // The URL is passed to JSHookAop and then loaded into the WebView; both calls get
                // the same string.
                JSHookAop.loadUrl(webView, url);
                webView.loadUrl(url);
            });
        } else {
            LogUtils.d("js function's name is empty");
        }
    }


    /**
     * Runs on the caller's thread, unlike postDataToJs. The data is wrapped in single quotes, so
     * an order number "A1" becomes javascript:cb('A1') and empty data gives cb(''). An empty
     * function name sends nothing.
     */
    private void loadCallBack(String functionName, String data) {
        if (!TextUtils.isEmpty(functionName)) {
            String url = "javascript:" + functionName + "('" +
                    (TextUtils.isEmpty(data) ? "" : data) + "')";

            JSHookAop.loadUrl(webView, url);
            webView.loadUrl(url);
        }
    }

    /**
     * 通知登录成功
     */
    private void noticeLoginSuccess(boolean isNewUser, String token) {
        // Sends e.g. getAPPData('true','abc','discount') for a new user with token "abc"; the
        // boolean is passed as text.
        String url = "javascript:getAPPData('" + String.valueOf(isNewUser) + "','" + token + "','discount')";
        JSHookAop.loadUrl(webView, url);
        webView.loadUrl(url);
    }


    /**
     * On success, cookies are synced first and the callback then receives the JSON of
     * WebLoginCalBackBean(1, 1 or 0 for a new user, token). On failure it receives
     * WebLoginCalBackBean(0, 0, ""), so the page always gets a result whichever way the dialog
     * ends.
     */
    void showLoginDialog(String pagePosition, String loginEntrance, String funcName) {
        Map<String, String> loginInfo = new HashMap<>();
        loginInfo.put("login_entrance", loginEntrance);
        loginInfo.put("page_positon", pagePosition);
        LoginDialog loginDialog = new LoginDialog(mActivity, loginInfo);
        loginDialog.setOnLoginSuccess(loginUserInfo -> {
            Gson gson = new Gson();
            EventBus.getDefault().post(new WebViewEvent<>(WebViewEvent.REFRESH_FLAG_SYN_COOKIES));
            loadCallBack(funcName, gson.toJson(new WebLoginCalBackBean(1, loginUserInfo.isNewUser() ? 1 : 0, loginUserInfo.getToken())));
        });

        loginDialog.setLoginFailListener(() -> {
            Gson gson = new Gson();
            loadCallBack(funcName, gson.toJson(new WebLoginCalBackBean(0, 0, "")));
        });
        loginDialog.show();
    }

    /**
     * Empty title and content fall back to fixed default text, and an empty URL falls back to the
     * page currently shown. The dialog's completion callback bumps the share count through
     * EventBus and then tells the page {"state":1}.
     */
    private void showShareDialog(String title, String content, String iconUrl, String url, String funcName) {
        String dialogTitle = TextUtils.isEmpty(title) ? "星野出行" : title;
        String dialogContent = TextUtils.isEmpty(content) ? "下载星野出行APP优惠酒店随心订，更多社区玩乐等你来！" : content;
        String imageUrl = TextUtils.isEmpty(iconUrl) ? "" : iconUrl;
        String shareurl = TextUtils.isEmpty(url) ? webView.getUrl() : url;
        UmShareDialog shareDialog = new UmShareDialog(context, () -> {
            EventBus.getDefault().post(new WebViewEvent<>(WebViewEvent.REFRESH_FLAG_PRESENTER_ADD_SHARE_COUNT));
            loadCallBack(funcName, "{\"state\":1}");
        });
        shareDialog.setShareInfo(mActivity, shareurl, dialogTitle, dialogContent, imageUrl);
        shareDialog.show();
    }

    @JavascriptInterface
    public void checkShareShow(String key, String value) {
        if (shareEvent == null) {
            shareEvent = new WebShareEvent();
        }

        if ("lysharetitle".equals(key)) {
            shareEvent.title = value;
        }
        if ("lysharedesc".equals(key)) {
            shareEvent.content = value;
        }
        // Only the image key can post the event, and only if title and description are already
        // non-empty. The page must therefore send the image last, and the same shareEvent object
        // is reposted on each later image call.
        if ("lyshareimage".equals(key)) {
            shareEvent.imageUrl = value;
            if (shareEvent != null && !TextUtils.isEmpty(shareEvent.title) && !TextUtils.isEmpty(shareEvent.content)) {
                EventBus.getDefault().post(shareEvent);
            }
        }
    }

    private void handleShareCard(String param) {
        JSONObject object;
        // All eight fields, including level, are required; if any is missing the card dialog is
        // not shown.
        String codeImage, desc, nickName, shareContent, shareImgUrl, shareTitle, shareUrl;
        int level;
        try {
            object = new JSONObject(param);
            codeImage = object.getString("codeImage");
            desc = object.getString("desc");
            level = object.getInt("level");
            nickName = object.getString("nickName");
            shareContent = object.getString("shareContent");
            shareImgUrl = object.getString("shareImgUrl");
            shareTitle = object.getString("shareTitle");
            shareUrl = object.getString("shareUrl");
            showShareCard(codeImage, desc, level, nickName, shareContent, shareImgUrl, shareTitle, shareUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showShareCard(String codeImage, String desc, int level, String nickName, String shareContent, String shareImgUrl,
                               String shareTitle, String shareUrl) {
        // No completion callback is given, so sharing the card sends nothing back to the page and
        // does not bump the share count.
        UmShareDialog shareDialog = new UmShareDialog(context, null);
        shareDialog.setShareInfo(mActivity, shareUrl, shareTitle, shareContent, shareImgUrl);
        // Choosing the generate-picture option opens the poster screen with the user's nickname,
        // description, level and code image instead of sharing directly.
        shareDialog.setShareOptListener(() -> ShareCardPosterActivity.startShareCardPosterActivity(mActivity,
                nickName, desc, level, codeImage));
        shareDialog.setShowGeneratePic(true);
        shareDialog.show();
    }

    /**
     * 微信支付
     */
    private void handleWxPay(String param, String funcName) {
        JSONObject object;
        try {
            object = new JSONObject(param);
            // The seven WeChat fields are copied under the same key names the page sent; "orderNo"
            // is required as well but kept apart for the callback.
            Map<String, String> wcJsMap = new HashMap<>();
            wcJsMap.put("appid", object.getString("appid"));
            wcJsMap.put("partnerid", object.getString("partnerid"));
            wcJsMap.put("prepayid", object.getString("prepayid"));
            wcJsMap.put("package", object.getString("package"));
            wcJsMap.put("noncestr", object.getString("noncestr"));
            wcJsMap.put("timestamp", object.getString("timestamp"));
            wcJsMap.put("sign", object.getString("sign"));
            String orderNo = object.getString("orderNo");
            WXPay wxPay = WXPay.getInstance(mActivity);
            // The callback is set before payment starts and sends the order number back on any
            // response, success or not.
            wxPay.setCallback(new WXPayCallback() {
                @Override
                public void wxPayCallback(BaseResp resp) {
                    loadCallBack(funcName, orderNo);
                }
            });
            if (wxPay.isWXAppInstalled()) {
                wxPay.wxpay(wcJsMap);
            } else {
                // When WeChat is missing, only a toast is shown and the page callback is never
                // called.
                ToastUtils.showShort("您还没安装微信，请下载安装完成支付");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
