/*
 * Fetches the IM token and the IM dispatch host from the IM backend and caches them with SPUtils
 * under "IM_TOKEN" and "IM_DISPATCH_HOST". Each request first removes the cached value, then does
 * its network work on the io scheduler and handles the reply on the Android main thread. An
 * optional callback runs on failure and on every successful reply, so the caller reads the
 * preference afterwards to learn whether a value actually arrived. A single shared instance is
 * created lazily.
 */
package com.beldavik.im.manager;

import android.text.TextUtils;

import com.beldavik.LyApp;
import com.beldavik.db.UserCenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.HostImBean;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.LogUtils;
import com.beldavik.util.SPUtils;
import com.beldavik.util.UMengUtil;
import com.beldavik.util.rxutil.RxCallback;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 获取IM接口数据
 */
public class IMHttpManager {

    private static IMHttpManager instance;

    public static IMHttpManager getInstance() {

        // This is double-checked locking: the second null check inside the lock stops two threads
        // that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (IMHttpManager.class) {
                if (instance == null) {
                    instance = new IMHttpManager();
                }
            }
        }
        return instance;
    }

    public void getIMToken() {
        // Unlike the host overload below, this always sends the request, with no check for a
        // logged-in user.
        getIMToken(null);
    }

    public void requestImHost() {
        // The host is requested only when stored user info is non-empty; otherwise nothing happens
        // and the cached host is left as it was.
        if (!TextUtils.isEmpty(UserCenter.getInstance(LyApp.getInstance().getApplicationContext()).getUserInfo())) {
            requestImHost(null);
        }
    }

    /**
     * 获取IMToken
     */
    public void getIMToken(ITokenCallback tokenCallback) {
        // Because the old token is removed before the request, readers find no token while the
        // request is in flight or after it fails, never a stale one.
        SPUtils.getInstance().remove("IM_TOKEN");
        RetrofitClient.create_IM().getIMToken("pms", UMengUtil.getUserId(ActivityUtils.getTopActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxCallback<BaseResult<String, Errors>>() {
                    @Override
                    public void onFail(Throwable e) {
                        // A failure does not restore the removed token, so after this callback
                        // "IM_TOKEN" is absent.
                        if (tokenCallback != null) {
                            tokenCallback.returnToken();
                        }
                    }

                    @Override
                    public void onFinished() {
                        LogUtils.i("im token-------finish");
                    }

                    @Override
                    public void onSuccess(BaseResult<String, Errors> result) {
                        // A reply with a non-zero code or an empty token stores nothing, but the
                        // callback still runs, as on failure, so a waiting caller is notified.
                        if (result.getCode() == 0 && !TextUtils.isEmpty(result.getData())) {
                            LogUtils.i("im token-------received");
                            SPUtils.getInstance().put("IM_TOKEN", result.getData());
                        }
                        if (tokenCallback != null) {
                            tokenCallback.returnToken();
                        }
                    }
                });
    }

    /**
     * 获取IMHost
     */
    public void requestImHost(IHostCallback hostCallback) {
        // As with the token, the stale host is cleared first, so a failed request leaves no
        // "IM_DISPATCH_HOST" entry.
        SPUtils.getInstance().remove("IM_DISPATCH_HOST");
        HashMap<String, Object> param = new HashMap<>();
        param.put("type", 1);
        param.put("system", "pms");
        RetrofitClient.create_IM().getImHost(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxCallback<BaseResult<HostImBean, Errors>>() {
                    @Override
                    public void onFail(Throwable e) {
                        LogUtils.e("host---fail" + e.getMessage());
                        if (hostCallback != null) {
                            hostCallback.returnHost();
                        }
                    }

                    @Override
                    public void onFinished() {
                        LogUtils.i("host-------finish");
                    }

                    @Override
                    public void onSuccess(BaseResult<HostImBean, Errors> result) {
                        // A reply is stored only when code is 0 and data is present; otherwise the
                        // preference stays empty after the earlier removal.
                        if (result.getCode() == 0 && result.getData() != null) {
                            HostImBean hostBean = result.getData();
                            LogUtils.i("host-------" + hostBean.getDomain());
                            SPUtils.getInstance().put("IM_DISPATCH_HOST", hostBean.getDomain());
                        }
                        // As in the token request, the callback runs on every successful reply,
                        // even when no host was stored.
                        if (hostCallback != null) {
                            hostCallback.returnHost();
                        }
                    }
                });
    }

    /**
     * These callbacks carry no value, so the result has to be read back from SPUtils when they
     * fire.
     */
    public interface ITokenCallback {
        void returnToken();
    }

    public interface IHostCallback {
        void returnHost();
    }

}
