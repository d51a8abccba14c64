/*
 * Handles SMS-code requests and phone login for a login dialog, plus a refresh of the stored
 * nickname, without binding itself to one view. Each call takes an IUserLoginView that may be
 * null, and every callback checks it before use. Requests from RetrofitClient.create_M() run on
 * the io scheduler and deliver on the Android main thread, so observer callbacks can touch the
 * view directly. A successful login stores the user level and user info in UserCenter, notifies
 * the view, records a tracking event and binds push, and loadHomeMemberData writes fetched
 * nicknames into that same stored user info.
 */
package com.beldavik.module.member.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.beldavik.LyApp;
import com.beldavik.db.UserCenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.im.push.receiver.PushUtil;
import com.beldavik.model.BaseAttachmentsResult;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.LoginUserInfo;
import com.beldavik.model.member.HomeMemberBean;
import com.beldavik.module.explore.template.model.JsonUtils;
import com.beldavik.module.explore.util.BrowseRecentlyUtil;
import com.beldavik.module.member.activity.LoginActivity;
import com.beldavik.module.member.view.IUserLoginView;
import com.beldavik.util.sensors.SensorsUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserLoginDialogPresenter {

    /**
     * Holds the application context, so the presenter keeps no reference to the calling Activity;
     * it is used only for UserCenter lookups.
     */
    private Context mContext;

    public UserLoginDialogPresenter(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Progress, network errors and completion use tag 2, while a server reply with a non-zero code
     * is reported under tag 1 with the server's message, letting the view tell the two apart.
     */
    public void getSmsCodeLogin(String phone, String type, final IUserLoginView loginView) {

        if (loginView != null) {
            loginView.showProgress(2);
        }

        RetrofitClient.create_M().getSmsCode(phone, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult>() {

                    @Override
                    public void onError(Throwable e) {
                        if (loginView != null) {
                            loginView.onError(e, 2);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (loginView != null) {
                            loginView.onCompleted(2);
                        }
                    }

                    @Override
                    public void onNext(BaseResult result) {
                        // Code 0 calls onVerifyCode; any other code passes the server message
                        // straight through, unlike UserLoginPresenter, which maps it via
                        // handleErrorCode.
                        if (result.getCode() == 0) {
                            if (loginView != null) {
                                loginView.onVerifyCode();
                            }
                        } else {
                            if (loginView != null) {
                                loginView.onError(new Throwable(result.getMsg()), 1);
                            }
                        }
                    }
                });
    }

    /**
     * Fetches member data and copies only its nickName into the user info JSON kept by UserCenter:
     * read, parse to LoginUserInfo, set the name, serialize, write back. Errors and completion are
     * ignored, and nothing changes unless the code is 0 and data is present.
     */
    public void loadHomeMemberData() {
        RetrofitClient.create_M().getHomeMemeber("4")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<HomeMemberBean, Errors>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseResult<HomeMemberBean, Errors> result) {
                        if (result.getCode() == 0) {
                            String json = UserCenter.getInstance(mContext).getUserInfo();
                            LoginUserInfo loginInfo = JsonUtils.fromJson(json, LoginUserInfo.class);
                            if (result.data != null) {
                                loginInfo.setNickName(result.data.nickName);
                                String info = LoginUserInfo.parselistWithGson(loginInfo);
                                UserCenter.getInstance(mContext).setUserInfo(info);
                            }
                        }
                    }
                });
    }

    /**
     * Here pwd is sent as the captcha field next to mobile; extras can add the loginEntrance and
     * pagePosition fields.
     */
    public void login(String phone, String pwd, final Map<String, String> extras, final IUserLoginView loginView) {

        if (loginView != null) {
            loginView.showProgress(2);
        }

        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("captcha", pwd);

        String login_entrance = "";
        String page_positon = "";
        if (extras != null) {
            String login_ent = extras.get("login_entrance");
            // Empty or missing entries are left out of the request instead of being sent as empty
            // strings.
            if (!TextUtils.isEmpty(login_ent)) {
                login_entrance = login_ent;
                params.put("loginEntrance", login_entrance);
            }
            String page_ps = extras.get("page_positon");
            page_positon = page_ps;
            if (!TextUtils.isEmpty(page_ps)) {
                params.put("pagePosition", page_positon);
            }
        }

        // The static LoginActivity page fields are read once, when login starts, and are used only
        // if extras give no entrance.
        String page = LoginActivity.loginPage;
        String page_sub = LoginActivity.loginPage_sub;

        //若页面来源为空，使用登录页记录的来源
        if (TextUtils.isEmpty(login_entrance)) {
            // This fallback overrides both tracking values: with extras holding an empty
            // login_entrance and a page_positon of "list", the request still sends pagePosition
            // "list", but the event records LoginActivity.loginPage and loginPage_sub.
            login_entrance = page;
            page_positon = page_sub;
        }
        // Final copies let the anonymous observer use the chosen tracking values.
        final String page_entrance = login_entrance;
        final String page_position = page_positon;

        RetrofitClient.create_M().login(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseAttachmentsResult<LoginUserInfo, Errors>>() {

                    @Override
                    public void onError(Throwable e) {
                        if (loginView != null) {
                            // The failure event is tracked only inside this null check, so a call
                            // without a view records no failed login for network errors.
                            loginView.onError(e, 2);

                            //埋点
                            SensorsUtils.loginEvent(false, e.getMessage(), page_entrance, page_position);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (loginView != null) {
                            loginView.onCompleted(2);
                        }
                    }

                    @Override
                    public void onNext(BaseAttachmentsResult<LoginUserInfo, Errors> result) {
                        if (result.getCode() == 0) {

                            // On code 0 the policy is marked accepted first, before any user data
                            // is stored.
                            LyApp.getInstance().agreePolicy();

                            LoginUserInfo data = result.getData();
                            if (data != null) {
                                // The level is stored apart from the serialized info, and only
                                // when data is present.
                                int level = data.getLevel();
                                UserCenter.getInstance(mContext).setUserInfoLevel(level);
                            }
                            LoginUserInfo userInfo = result.getData();
                            if (result.getAttachments() != null && userInfo != null){
                                // Attachments are applied only when data is present, before the
                                // info is stored, so the stored copy includes them.
                                userInfo.setNewUser(result.getAttachments().newUser);
                                userInfo.setToken(result.getAttachments().token);
                            }
                            // The user info is stored even when data is null.
                            String info = LoginUserInfo.parselistWithGson(data);
                            UserCenter.getInstance(mContext).setUserInfo(info);

                            // Hotel browsing history is cleared only when a view was passed, while
                            // tracking and push binding run either way.
                            if (loginView != null) {
                                BrowseRecentlyUtil.getInstance().clearHotelIdHistory();
                                loginView.onLogin(userInfo);
                            }

                            //埋点
                            SensorsUtils.loginEvent(true, "-", page_entrance, page_position);

                            //外部推送
                            PushUtil.bindPush();
                        } else {

                            // A non-zero code reports the raw server message under tag 1 and
                            // tracks a failed login whether or not a view exists.
                            if (loginView != null) {
                                loginView.onError(new Throwable(result.getMsg()), 1);
                            }
                            //埋点
                            SensorsUtils.loginEvent(false, result.getMsg(), page_entrance, page_position);
                        }
                    }
                });
    }

}
