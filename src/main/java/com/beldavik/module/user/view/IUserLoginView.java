/*
 * Callbacks a login view receives after login and after a verification-code step.
 */
package com.beldavik.module.user.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.LoginUserInfo;

public interface IUserLoginView extends MvpView {

    void onLogin(LoginUserInfo map);

    void onVerifyCode();
}
