/*
 * Lets LoginFilter methods run only for a logged-in user. If no user info is stored, the method is
 * held as a ProceedingJoinPoint and shown a login UI instead. The UI is the LoginDialog, or
 * one-key login through OneKeyLoginManager after READ_PHONE_STATE is granted. Each path calls
 * proceed() only from a success callback, often after the advice has returned. finishAuthActivity
 * then closes the one-key page. The aspect is a singleton by default, so mOneLoginPresenter is
 * shared across intercepted calls.
 */
package com.beldavik.aspect.login;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.beldavik.LyApp;
import com.beldavik.db.UserCenter;
import com.beldavik.module.member.activity.LoginActivity;
import com.beldavik.module.member.event.LoginActivityDestroyEvent;
import com.beldavik.module.member.presenter.OneLoginPresenter;
import com.beldavik.module.member.widget.LoginDialog;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.CommSharedPreferencesUtil;
import com.beldavik.util.NetworkUtils;
import com.beldavik.util.OneKeyUtils;
import com.beldavik.util.SPUtils;
import com.beldavik.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MemberSignature;
import org.aspectj.lang.reflect.MethodSignature;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/***********************************************************************************
 * <p>
 * 登录校验切面，未登录时弹出登录
 *
 ***********************************************************************************
 **/
@Aspect
public class LoginFilterAspect {

    /**
     * Matches execution of any method annotated LoginFilter, with any return type and parameters.
     */
    @Pointcut("execution(@com.beldavik.aspect.login.LoginFilter * * (..))")//方法切入点
    public void LoginFilter() {
    }

    @Around("LoginFilter()")
    public void aroundLoginPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        Signature signature = joinPoint.getSignature();
        if (!(signature instanceof MemberSignature)) {
            // Non-member signatures are rejected before the cast to MethodSignature.
            throw new RuntimeException("该注解只能用于方法上");
        }
        MethodSignature methodSignature = (MethodSignature) signature;
        LoginFilter annotation = methodSignature.getMethod().getAnnotation(LoginFilter.class);
        if (null == annotation) {
            // Without the annotation, the advice returns without proceeding or offering login.
            return;
        }

        String loginInfo = UserCenter.getInstance(LyApp.getInstance().getApplicationContext()).getUserInfo();
        // Non-empty stored user info counts as logged in, so the method runs immediately.
        if (!TextUtils.isEmpty(loginInfo)) {
            joinPoint.proceed();
            return;
        }

        // Recorded before any login UI opens, so LoginActivity and the analytics event both see
        // the entrance page.
        if (!TextUtils.isEmpty(annotation.pageName())) {
            LoginActivity.loginPage_sub = annotation.pageName();
            sensorsData(annotation.pageName());
        }

        // Defaults to false, so until the agreement flag is saved as true, the one-key path is
        // never taken.
        boolean isAgree = CommSharedPreferencesUtil.getInstance(LyApp.getInstance()).getBoolean("is_agree_agreement", false);

        // Any one of these sends the user to the dialog. Examples are mobile data off or
        // SHAN_YAN_STATUS saved as false; that flag defaults to true.
        if (!NetworkUtils.getMobileDataEnabled() || !SPUtils.getInstance().getBoolean("SHAN_YAN_STATUS", true) || !isAgree) {
            showLogin(joinPoint);
        } else {
            getStartLogin(joinPoint, annotation);
        }
    }

    /**
     * Requests READ_PHONE_STATE on the top activity. Granting it continues to one-key login, and
     * denying it falls back to the dialog.
     */
    private void getStartLogin(ProceedingJoinPoint joinPoint, LoginFilter annotation) {
        Activity topActivity = ActivityUtils.getTopActivity();
        // Throws NullPointerException when no activity is on top, before any permission request.
        Objects.requireNonNull(topActivity);
        AndPermission.with(topActivity)
                .permission(Manifest.permission.READ_PHONE_STATE)
                .onGranted(new Action() {
                    @TargetApi(Build.VERSION_CODES.M)
                    @Override
                    public void onAction(List<String> permissions) {
                        oneKeyLogin(joinPoint, annotation);
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        showLogin(joinPoint);
                    }
                })
                .start();
    }

    private void oneKeyLogin(ProceedingJoinPoint joinPoint, LoginFilter annotation) {
        // With no main activity, nothing is shown and the intercepted method never runs.
        if (null == ActivityUtils.getMainActivity()) {
            return;
        }
        // The auth UI's other-login button opens the dialog with isFinish false, so dismissing it
        // leaves the auth page open.
        OneKeyLoginManager.getInstance().setAuthThemeConfig(OneKeyUtils.getDialogUiConfig(ActivityUtils.getMainActivity(), new OneKeyUtils.IOtherListener() {
            @Override
            public void ClickOther() {
                MobclickAgent.onEvent(ActivityUtils.getTopActivity(), "QuickSignInFloat_Others.Click");
                showLogin(joinPoint);
            }
        }));
        // The first listener reports whether the auth page opened; the second reports the user's
        // login attempt on it.
        OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                // Only code 1000 is treated as opened; any other code falls back to the dialog
                // without tracking.
                if (1000 != code) {
                    showLogin(joinPoint);
                    return;
                }
                sensorsData("一键登录页");
                Map<String, String> params = new HashMap<>();
                params.put("PageFrom", annotation.pageName());
                MobclickAgent.onEvent(ActivityUtils.getTopActivity(), "QuickSignInFloat.Brow", params);
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                dealOneKeyLoginResult(code, result,joinPoint);
            }
        });
    }

    /**
     * Kept so finishAuthActivity can destroy the presenter created for the latest one-key login.
     */
    private OneLoginPresenter mOneLoginPresenter;

    /**
     * Code 1000 passes the result to OneLoginPresenter.login. Code 1011 does nothing. Any other
     * code shows a toast and opens the dialog with isFinish true.
     */
    private void dealOneKeyLoginResult(int code, String result, ProceedingJoinPoint joinPoint) {
        if (1000 == code) {
            mOneLoginPresenter = new OneLoginPresenter(ActivityUtils.getTopActivity());
            mOneLoginPresenter.login(result, new OneLoginPresenter.ILoginListener() {
                @Override
                public void onFail(String msg) {
                    ToastUtils.showShort(msg);
                    // isFinish true makes the dialog close the auth page when dismissed.
                    showLogin(joinPoint,true);
                }

                @Override
                public void onSuccess() {
                    try {
                        // proceed runs before finishAuthActivity. If the method throws, the auth
                        // page stays open and the dialog is offered instead.
                        joinPoint.proceed();
                        finishAuthActivity();
                    } catch (Throwable throwable) {
                        showLogin(joinPoint,true);
                    }
                }
            });
            MobclickAgent.onEvent(ActivityUtils.getTopActivity(), "QuickSignInFloat_Sim.Click");
        } else if (1011 != code) {
            ToastUtils.showShort("一键登录失败，请尝试验证码登录");
            showLogin(joinPoint,true);
        }
    }

    /**
     * Destroys the presenter, then posts LoginActivityDestroyEvent, closes the one-key auth page
     * and removes its listeners.
     */
    private void finishAuthActivity() {
        if (null != mOneLoginPresenter) {
            mOneLoginPresenter.onDestroy();
        }
        EventBus.getDefault().post(new LoginActivityDestroyEvent());
        OneKeyLoginManager.getInstance().finishAuthActivity();
        OneKeyLoginManager.getInstance().removeAllListener();
    }

    /**
     * Tracks registerButtonClick with the given entrance name; a JSONException is only printed and
     * the event is not sent.
     */
    private void sensorsData(String name) {
        try {
            JSONObject params = new JSONObject();
            params.put("login_entrance", name);
            SensorsDataAPI.sharedInstance().track("registerButtonClick", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used where the auth page should stay open after the dialog is dismissed.
     */
    private void showLogin(ProceedingJoinPoint joinPoint) {
        showLogin(joinPoint,false);
    }

    /**
     * Hosts the dialog on the top activity. If that is the permission library's
     * PermissionActivity, it uses the second activity instead.
     */
    private void showLogin(ProceedingJoinPoint joinPoint,boolean isFinish) {
        if (null == ActivityUtils.getListTopActivity()) {
            return;
        }
        Log.e("", "33333333333");
        Activity currentActivity;
        if (!(ActivityUtils.getListTopActivity() instanceof PermissionActivity)) {
            currentActivity = ActivityUtils.getListTopActivity();
        } else {
            currentActivity = ActivityUtils.getSecondActivity();
        }
        if (null == currentActivity) {
            // With no host activity, no dialog appears and the intercepted method never runs.
            return;
        }
        Log.e("", "4444444444444");
        LoginDialog dialog = new LoginDialog(currentActivity);
        // Errors from the annotated method are logged here, and the auth page is closed only when
        // it succeeded.
        dialog.setOnLoginSuccess(userInfo -> {
            try {
                joinPoint.proceed();
                finishAuthActivity();//关闭授权页
            } catch (Throwable throwable) {
                Log.e("LoginFilterAspect", "login filtered method failed", throwable);
            }
        });
        // On dismiss, the auth page is closed only for isFinish true; the success path already
        // closes it itself.
        dialog.setCustomDismiss(() ->{
            if(isFinish){
                finishAuthActivity();//关闭授权页
            }
        });
        dialog.show();
    }
}
