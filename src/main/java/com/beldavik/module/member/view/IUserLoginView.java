/*
 * Callbacks for a login view: the logged-in user's info, and a no-argument signal for the
 * verify-code step.
 */
package com.beldavik.module.member.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.LoginUserInfo;

public interface IUserLoginView extends MvpView {
    void onLogin(LoginUserInfo loginUserInfo);

    void onVerifyCode();
}
