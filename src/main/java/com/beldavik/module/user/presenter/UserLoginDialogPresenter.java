/*
 * Runs the login and SMS-code requests for a view passed into each call, checking it for null
 * before each callback. Each request shows progress type 2, runs on an io thread and delivers on
 * the main thread. A reply with code 0 counts as success. Any other code becomes onError with type
 * 1, and a transport failure becomes onError with type 2. Under RxJava 1, onCompleted follows a
 * delivered onNext, so after a non-zero code the view gets onError(1) and then onCompleted(2). A
 * successful login also writes the user's level and a JSON copy of the user into UserCenter.
 */
package com.beldavik.module.user.presenter;

import android.content.Context;

import com.beldavik.db.UserCenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseAttachmentsResult;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.LoginUserInfo;
import com.beldavik.module.user.view.IUserLoginView;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserLoginDialogPresenter {

    private Context context;


    /**
     * Keeps only the application context, so a subscription that outlives the caller does not hold
     * an activity.
     */
    public UserLoginDialogPresenter(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 登录操作
     *
     * @param phone
     * @param password
     * @param iUserLoginView
     */
    public void login(String phone, String password, final IUserLoginView iUserLoginView) {

        if (iUserLoginView != null) {
            iUserLoginView.showProgress(2);
        }

        // The password argument is sent as the captcha field, next to mobile.
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("captcha", password);

        RetrofitClient.create_M().login(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseAttachmentsResult<LoginUserInfo, Errors>>() {
                    @Override
                    public void onCompleted() {
                        if (iUserLoginView != null) {
                            iUserLoginView.onCompleted(2);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (iUserLoginView != null) {
                            iUserLoginView.onError(e, 2);
                        }
                    }

                    @Override
                    public void onNext(BaseAttachmentsResult<LoginUserInfo, Errors> stringLoginUserInfoBaseResult) {
                        // On code 0 the level is stored only when data is non-null, but the JSON
                        // copy is written from whatever data holds.
                        if (stringLoginUserInfoBaseResult.getCode() == 0) {

                            LoginUserInfo vivoLoginUserInfo = stringLoginUserInfoBaseResult .getData();
                            if(vivoLoginUserInfo!=null){
                                UserCenter.getInstance(context).setUserInfoLevel(vivoLoginUserInfo.getLevel());
                            }

                            // This string is produced before newUser and token are set below, so
                            // those values reach the view but not the stored copy.
                            String json = LoginUserInfo.parselistWithGson( vivoLoginUserInfo);
                            UserCenter.getInstance(context).setUserInfo(json);

                            // Same object as vivoLoginUserInfo. Attachments, when present, add the
                            // newUser flag and the token to it before onLogin.
                            LoginUserInfo loginUserInfo = stringLoginUserInfoBaseResult.getData();
                            if (stringLoginUserInfoBaseResult.getAttachments() != null) {
                                loginUserInfo.setNewUser(stringLoginUserInfoBaseResult.
                                        getAttachments().newUser);
                                loginUserInfo.setToken(stringLoginUserInfoBaseResult.getAttachments().token);
                            }
                            if (iUserLoginView != null) {
                                iUserLoginView.onLogin(loginUserInfo);
                            }
                        } else {
                            if (iUserLoginView != null) {
                                // A server-side rejection is reported as type 1, unlike the type 2
                                // used by showProgress. The onCompleted(2) that follows still
                                // reaches the view.
                                iUserLoginView.onError(new Throwable(stringLoginUserInfoBaseResult.getMsg()), 1);
                            }
                        }
                    }
                });
    }

    /**
     * Requests an SMS code for the number and country code. Code 0 calls onVerifyCode, and any
     * other code reports the server message as an error of type 1.
     */
    public void getSmsCodeLogin(String phone, String countryCode, final IUserLoginView iUserLoginView) {

        if (iUserLoginView != null) {
            iUserLoginView.showProgress(2);
        }
        RetrofitClient.create_M().getSmsCode(phone, countryCode).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Observer<BaseResult>() {
                            @Override
                            public void onCompleted() {
                                if (iUserLoginView != null) {
                                    iUserLoginView.onCompleted(2);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (iUserLoginView != null) {
                                    iUserLoginView.onError(e, 2);
                                }
                            }

                            @Override
                            public void onNext(BaseResult baseResult) {
                                if (baseResult.getCode() == 0) {
                                    if (iUserLoginView != null) {
                                        iUserLoginView.onVerifyCode();
                                    }
                                } else {
                                    if (iUserLoginView != null) {
                                        iUserLoginView.onError(new Throwable(baseResult.getMsg()), 1);
                                    }
                                }
                            }
                        }
                );
    }
}
