/*
 * Routes a user into login, trying a carrier one-key login SDK first and falling back to a screen
 * that hosts LoginFragment. startActivityToLogin checks mobile data and phone-state permission and
 * then calls openLoginAuth, which requests the permission, configures and opens the SDK auth page,
 * and sends its results to OneLoginPresenter. Failures and denials call realGotoLogin, which
 * launches this activity with the callback class and a flag in the intent extras. initView reads
 * those extras and adds the fragment, and onStop and onDestroy clean up SDK state.
 */
package com.beldavik.module.member.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.base.MvpPresenter;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.member.fragment.LoginFragment;
import com.beldavik.module.member.presenter.OneLoginPresenter;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.NetworkUtils;
import com.beldavik.util.OneKeyUtils;
import com.beldavik.util.PermissionUtils;
import com.beldavik.util.SPUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.dialog.ConfirmDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class LoginActivity extends MvpBaseActivity {

    /**
     * Intent extra key for the Class to return to after login; the value is read in initView and
     * passed on to LoginFragment.
     */
    public static final String CALLBACK_CLASS = "callback_class";
    public static final String LOGIN_FRAGMENT = "loginFragment";
    public static String loginPage = "-";
    public static String loginPage_sub = "-";

    private Class mCallbackClass;

    /**
     * Set from the FINISH_ONE_LOGIN extra and false when it is absent; onStop uses it to decide
     * whether to close the SDK auth page.
     */
    private boolean isFinishOneLogin;

    /**
     * The grant path opens the SDK auth page. The deny path opens the regular screen with
     * finishOneLogin false.
     */
    private static void openLoginAuth(Context context, Class callbackClass) {
        AndPermission.with(context)
                .permission(Manifest.permission.READ_PHONE_STATE)
                .onGranted(permissions -> {

                    // The theme is set before openLoginAuth so the auth page shows with it; the
                    // config is built from the main activity rather than from context.
                    OneKeyLoginManager.getInstance().setAuthThemeConfig(OneKeyUtils.getUiConfig(ActivityUtils.getMainActivity()));

                    OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
                        @Override
                        public void getOpenLoginAuthStatus(int code, String result) {
                            // Any open status other than 1000 falls back to the regular screen and
                            // asks it to close the SDK page. Status 1000 only records an analytics
                            // event.
                            if (code != 1000) {
                                realGotoLogin(context, true, callbackClass);
                            } else {
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("login_entrance", "一键登录页");
                                    SensorsDataAPI.sharedInstance().track("registerButtonClick", jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, new OneKeyLoginListener() {
                        @Override
                        public void getOneKeyLoginStatus(int code, String result) {

                            // On 1000 the result string is handed to OneLoginPresenter.login for
                            // the server sign-in.
                            if (code == 1000) {

                                MobclickAgent.onEvent(context, "QuickSignIn_Sim.Click");

                                OneLoginPresenter oneLoginPresenter = new OneLoginPresenter(context);
                                oneLoginPresenter.login(result, new OneLoginPresenter.ILoginListener() {
                                    @Override
                                    public void onSuccess() {

                                        Handler handler = new Handler();
                                        // After a 1000 ms delay the stack unwinds to
                                        // callbackClass, and only then is the SDK auth page
                                        // closed.
                                        handler.postDelayed(() -> {
                                            ActivityUtils.finishToActivity(callbackClass, false);
                                            OneKeyLoginManager.getInstance().finishAuthActivity();
                                        }, 1000);
                                    }

                                    @Override
                                    public void onFail(String msg) {
                                        ToastUtils.showShort((msg));
                                        realGotoLogin(context, true, callbackClass);
                                    }
                                });

                            } else if (code == 1011) {
                            } else {
                                // Every code other than 1000 and 1011 shows a toast and falls back
                                // to the regular screen.
                                ToastUtils.showShort(("一键登录失败，请尝试验证码登录"));
                                realGotoLogin(context, true, callbackClass);
                            }
                        }
                    });


                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        // Denial opens the regular screen with finishOneLogin false.
                        realGotoLogin(context, false, callbackClass);
                    }
                }).start();
    }

    /**
     * context must be an Activity, since it is cast for the transition; otherwise a
     * ClassCastException follows. callbackClass travels as a Serializable extra.
     */
    public static void realGotoLogin(Context context, boolean finishOneLogin, Class callbackClass) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("FINISH_ONE_LOGIN", finishOneLogin);
        intent.putExtra(CALLBACK_CLASS, callbackClass);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.pop_enter_anim_350, 0);
    }

    /**
     * Both branches launch the login screen with MainActivity as callback and the close flag set.
     */
    public static void startActivityToLogin(Context context) {
        if (SPUtils.getInstance().getBoolean("SHAN_YAN_STATUS",true)) {
            realGotoLogin(context, true, MainActivity.class);
        } else {
            realGotoLogin(context, true, MainActivity.class);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the exit animation that pairs with pop_enter_anim_350 in realGotoLogin.
        overridePendingTransition(0, R.anim.pop_exit_anim_350);
    }

    /**
     * 开始一键登录
     *
     * @param context
     */
    public static void startActivityToLogin(Context context, Class callbackClass) {
        // With mobile data off, the SDK is skipped entirely and the regular screen opens with the
        // flag false.
        if (NetworkUtils.getMobileDataEnabled()) {
            if (PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE)) {
                openLoginAuth(context, callbackClass);
            } else {
                // When permission is not yet granted, an explanatory dialog comes first, and its
                // confirm button starts openLoginAuth, which triggers the system prompt.
                ConfirmDialog confirmDialog = new ConfirmDialog(context);
                confirmDialog.setMessage(context.getString(R.string.request_phone_state_permission_hint));
                confirmDialog.setYesOnclickListener(context.getString(R.string.i_know), () -> openLoginAuth(context, callbackClass));
                confirmDialog.show();
            }
        } else {
            realGotoLogin(context, false, callbackClass);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_login;
    }


    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // A Class is Serializable, so it comes back through getSerializableExtra. It is null when
        // the launcher did not supply it.
        mCallbackClass = (Class) getIntent().getSerializableExtra(CALLBACK_CLASS);
        isFinishOneLogin = getIntent().getBooleanExtra("FINISH_ONE_LOGIN", false);
        FrameLayout frameLayout = (FrameLayout) findView(R.id.lvy_loginfragment);
        frameLayout.setVisibility(View.VISIBLE);
        LoginFragment loginFragment = LoginFragment.newInstance(LOGIN_FRAGMENT, mCallbackClass);
        // Runs the transaction synchronously and does not throw if the activity state has already
        // been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.lvy_loginfragment, loginFragment).commitNowAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the listeners registered with the SDK singleton, which hold references to the
        // launching context.
        OneKeyLoginManager.getInstance().removeAllListener();
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return null;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Once this screen covers the SDK auth page, that page is closed, so that back navigation
        // does not return to it.
        if (isFinishOneLogin) {
            OneKeyLoginManager.getInstance().finishAuthActivity();
        }
    }

    @Override
    public void showProgress(int max) {

    }

    @Override
    public void onCompleted(int function) {

    }

    @Override
    public void onError(Throwable e, int function) {

    }

    @Override
    public void doBusiness() {

    }

}
