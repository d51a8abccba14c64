/*
 * Binds an IUserLoginView through MvpBasePresenter and runs the SMS-code request and phone login
 * with RxUtils.request, using tag 2 for progress, errors and completion throughout. Server error
 * codes become messages through handleErrorCode, and network failures become errors through
 * createNetworkError. On a successful login it stores the level and user info in UserCenter,
 * clears hotel browsing history, hands the user to the view, tracks the result against the page
 * fields held by LoginActivity, and binds push.
 */
package com.beldavik.module.member.presenter;

import android.content.Context;

import com.beldavik.LyApp;
import com.beldavik.base.MvpBasePresenter;
import com.beldavik.db.UserCenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.im.push.receiver.PushUtil;
import com.beldavik.model.BaseAttachmentsResult;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.LoginUserInfo;
import com.beldavik.module.explore.util.BrowseRecentlyUtil;
import com.beldavik.module.member.activity.LoginActivity;
import com.beldavik.module.member.view.IUserLoginView;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;
import com.beldavik.util.sensors.SensorsUtils;

import java.util.HashMap;
import java.util.Map;

public class UserLoginPresenter extends MvpBasePresenter<IUserLoginView> {

    /**
     * Application context, used for UserCenter and handleErrorCode, so no Activity reference is
     * held.
     */
    private Context mContext;

    public UserLoginPresenter(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Code 0 calls onVerifyCode on the view; any other code becomes an error with text from
     * handleErrorCode, under the same tag 2 as network failures.
     */
    public void getSmsCodeLogin(String phone, String type) {

        getView().showProgress(2);

        RxUtils.request(this, RetrofitClient.create_M().getSmsCode(phone, type), new RxCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                if (result.getCode() == 0) {
                    getView().onVerifyCode();
                } else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 2);
                }
            }

            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 2);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(2);
            }
        });
    }

    /**
     * Sends pwd as captcha beside mobile; unlike UserLoginDialogPresenter, it adds no entrance or
     * page fields and always tracks with LoginActivity.loginPage and loginPage_sub.
     */
    public void login(String phone, String pwd) {
        getView().showProgress(2);

        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("captcha", pwd);

        RxUtils.request(this, RetrofitClient.create_M().login(params), new RxCallback<BaseAttachmentsResult<LoginUserInfo, Errors>>() {

            @Override
            public void onSuccess(BaseAttachmentsResult<LoginUserInfo, Errors> result) {
                if (result.getCode() == 0) {
                    // Same success order as the dialog: accept the policy, store the level,
                    // attach newUser/token, store the info, clear history, notify, track, bind push.
                    LyApp.getInstance().agreePolicy();

                    // The level goes into UserCenter on its own, before the attachment step, and
                    // only for non-null data.
                    LoginUserInfo data = result.getData();
                    if (data != null) {
                        int level = data.getLevel();
                        UserCenter.getInstance(mContext).setUserInfoLevel(level);
                    }
                    LoginUserInfo userInfo = result.getData();
                    if (result.getAttachments() != null && userInfo != null){
                        // Attachments are applied only when data is present, before the info is
                        // stored, so the stored copy includes them.
                        userInfo.setNewUser(result.getAttachments().newUser);
                        userInfo.setToken(result.getAttachments().token);
                    }
                    String info = LoginUserInfo.parselistWithGson(data);
                    UserCenter.getInstance(mContext).setUserInfo(info);

                    // Cleared on every successful login, with no view check as in the dialog
                    // variant.
                    BrowseRecentlyUtil.getInstance().clearHotelIdHistory();

                    getView().onLogin(userInfo);

                    //埋点
                    SensorsUtils.loginEvent(true, "-", LoginActivity.loginPage, LoginActivity.loginPage_sub);

                    //外部推送
                    PushUtil.bindPush();
                } else {
                    // Failure tracking records the raw server message, while the view gets the
                    // handled text.
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 2);

                    //埋点
                    SensorsUtils.loginEvent(false, result.getMsg(), LoginActivity.loginPage, LoginActivity.loginPage_sub);
                }
            }

            @Override
            public void onFail(Throwable e) {
                // Network failures are tracked with the exception message as the reason.
                getView().onError(createNetworkError(e), 2);

                //埋点
                SensorsUtils.loginEvent(false, e.getMessage(), LoginActivity.loginPage, LoginActivity.loginPage_sub);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(2);
            }
        });


    }

}
