package com.beldavik.member;

import android.text.TextUtils;

import com.beldavik.LocalServerRule;
import com.beldavik.db.UserCenter;
import com.beldavik.model.LoginUserInfo;
import com.beldavik.module.member.presenter.UserLoginPresenter;
import com.beldavik.module.member.view.IUserLoginView;

import org.robolectric.RuntimeEnvironment;

import localserver.LocalServer;

/**
 * Logs in through the presenter the login screens use, with the SMS code the server sent. Unlike
 * LocalServerRule.login it keeps the view alive while the answers arrive: presenters hold their
 * view weakly, so an anonymous view can be collected before the answer comes back.
 */
final class Session {
    private Session() {
    }

    static void login(String mobile) {
        UserLoginPresenter presenter = new UserLoginPresenter(RuntimeEnvironment.getApplication());
        final boolean[] codeSent = new boolean[1];
        IUserLoginView view = new IUserLoginView() {
            @Override public void onLogin(LoginUserInfo loginUserInfo) { }
            @Override public void onVerifyCode() { codeSent[0] = true; }
            @Override public void showProgress(int type) { }
            @Override public void onCompleted(int type) { }
            @Override public void onError(Throwable e, int type) { throw new AssertionError(e); }
        };
        presenter.attachView(view);
        presenter.getSmsCodeLogin(mobile, "86");
        LocalServerRule.waitUntil(() -> codeSent[0]);
        presenter.login(mobile, LocalServer.smsCode(mobile));
        LocalServerRule.waitUntil(() -> !TextUtils.isEmpty(UserCenter.getInstance(RuntimeEnvironment.getApplication()).getUserInfo()));
        presenter.detachView();
        // logging in accepts the policy, which starts the analytics SDK; its crash handler ends the
        // whole test JVM (exit 10) on any uncaught exception: report the exception instead
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            System.err.println("Uncaught on " + t.getName());
            e.printStackTrace();
        });
        java.lang.ref.Reference.reachabilityFence(view);
    }
}
