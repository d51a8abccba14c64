/*
 * A base presenter that keeps a weak reference to its view and collects Rx subscriptions so
 * destroy can cancel them. It also turns server error codes and network failures into user-facing
 * messages. attachView sets the view and clears the destroyed flag, detachView drops the view, and
 * destroy unsubscribes and then sets the flag.
 */
package com.beldavik.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.beldavik.util.ActivityUtils;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.LogUtils;
import com.beldavik.util.NetworkUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 *P层实现 基类
 */

public class MvpBasePresenter<V extends MvpView> implements MvpPresenter<V> {

    public static String sServerErrorMsg = "攻城狮努力升级中，请稍候访问";
    private CompositeSubscription mCompositeSubscription;
    /**
     * The reference is weak so the presenter does not keep the view alive; getView can therefore
     * return null once the view is collected.
     */
    private WeakReference<V> mViewRef;

    private boolean mPresenterDestroyed = false;

    /** 处理错误码*/
    protected String handleErrorCode(int errorCode, String msg,Context context) {
        // Any code not matched below returns msg unchanged.
        String errorStr = msg;
        switch (errorCode) {

            case -9999:
                // The fragment's loadError compares messages against this exact text to pick the
                // network error image.
                errorStr = "服务器开小差啦，客官您稍等再试哈~";
                break;
            // Both codes log the same analytics event, then log the user out.
            case -9997:
            case -9996://用户认证失败（token失效）
                try {
                    JSONObject properties = new JSONObject();
                    properties.put("login_entrance", "token失效");
                    SensorsDataAPI.sharedInstance().track("registerButtonClick", properties);
                }catch (JSONException e) {
                    e.printStackTrace();
                }

                if (context != null) {
                    // With a null context the event is still tracked but no logout happens.
                    // presenters mostly hold the application context, which cannot open the login
                    // screen: the logout goes through the top activity, as in ExceptionHandle
                    CommonUtils.exitLogin(ActivityUtils.getTopActivity());//退出登录
                }

                break;
        }
        return errorStr;
    }


    public void addSubscription(Subscription subscription) {
        // Created lazily on the first subscription.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }

        mCompositeSubscription.add(subscription);
    }

    @Override
    public void attachView(@NonNull V view) {
        mPresenterDestroyed = false;
        mViewRef = new WeakReference<>(view);
    }

    /**
     * Older name of createNetworkError, still called by some presenters.
     */
    protected Throwable handlerErrorException(Throwable e) {
        return createNetworkError(e);
    }

    /**
     * 根据网络连接状态生成对应的网络错误提示
     * @param e throwable
     * @return Throwable
     */
    protected Throwable createNetworkError(Throwable e) {
        // e must not be null. Its type and message are only logged; the returned throwable carries
        // neither.
        LogUtils.e("错误信息...."+e.getMessage());
        Throwable netWorkError;
        // The message depends only on connectivity: one text when offline, another when connected
        // but the request failed.
        if (!NetworkUtils.isConnected()) {
            netWorkError = new Throwable("您的网络断开啦，快去系统设置调整下吧~");
        } else {
            netWorkError = new Throwable("网络环境有点差呀，重试下吧~");
        }
        return netWorkError;
    }

    @Override
    public void destroy() {
        // An RxJava 1 CompositeSubscription, once unsubscribed, cancels anything added later at
        // once. This field is never recreated, so subscriptions added after destroy are cancelled
        // immediately.
        onUnsubscribe();
        mPresenterDestroyed = true;
    }

    @Override
    public void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }
    @UiThread
    public V getView() {
        if (mViewRef == null) {
            return null;
        }
        return mViewRef.get();
    }
    @UiThread
    public boolean isViewAttached() {
        // Returns true only while a view is attached and has not been collected.
        return mViewRef != null && mViewRef.get() != null;
    }

    public void onUnsubscribe() {
        // An empty composite is skipped, so it stays usable for later subscriptions.
        if (mCompositeSubscription != null && mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
    }


}
