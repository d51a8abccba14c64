package com.beldavik.travel;

import static com.beldavik.LocalServerRule.waitUntil;

import android.text.TextUtils;

import com.beldavik.db.UserCenter;
import com.beldavik.model.LoginUserInfo;
import com.beldavik.module.member.presenter.UserLoginPresenter;
import com.beldavik.module.member.view.IUserLoginView;

import org.robolectric.RuntimeEnvironment;

import localserver.LocalServer;

/**
 * Logs a user in through the presenter the login screen uses, like LocalServerRule.login, but keeps
 * the view alive until the answers arrive: the presenter holds its view only weakly, so a collected
 * view makes the answer callbacks fail on the network thread.
 */
public final class Users {
    private Users() {
    }

    public static void login(String mobile) {
        UserLoginPresenter presenter = new UserLoginPresenter(RuntimeEnvironment.getApplication());
        final boolean[] codeSent = new boolean[1];
        final boolean[] loggedIn = new boolean[1];
        IUserLoginView view = new IUserLoginView() {
            @Override public void onLogin(LoginUserInfo loginUserInfo) { loggedIn[0] = true; }
            @Override public void onVerifyCode() { codeSent[0] = true; }
            @Override public void showProgress(int type) { }
            @Override public void onCompleted(int type) { }
            @Override public void onError(Throwable e, int type) { throw new AssertionError(e); }
        };
        presenter.attachView(view);
        presenter.getSmsCodeLogin(mobile, "86");
        waitUntil(() -> codeSent[0]);
        presenter.login(mobile, LocalServer.smsCode(mobile));
        // UserCenter is a static singleton that may still hold the user of an earlier test: wait for this login's answer
        waitUntil(() -> loggedIn[0] && !TextUtils.isEmpty(UserCenter.getInstance(RuntimeEnvironment.getApplication()).getUserInfo()));
        java.lang.ref.Reference.reachabilityFence(view);
    }
}
