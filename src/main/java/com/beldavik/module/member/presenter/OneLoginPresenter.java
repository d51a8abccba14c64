/*
 * Performs a one-tap login. It takes a JSON string of carrier credentials, turns it into a form
 * map, posts it to the flashLogin endpoint, and reports the outcome through ILoginListener. The
 * request runs on the IO scheduler and the result arrives on the main thread. On a successful
 * response it records policy consent, stores the user level and the serialized user info in
 * UserCenter, and clears the recent hotel history. It also logs an analytics login event and binds
 * push. onDestroy cancels the request still held in mSubscribe.
 */
package com.beldavik.module.member.presenter;

import android.content.Context;

import com.beldavik.LyApp;
import com.beldavik.db.UserCenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.im.push.receiver.PushUtil;
import com.beldavik.model.BaseAttachmentsResult;
import com.beldavik.model.Errors;
import com.beldavik.model.LoginUserInfo;
import com.beldavik.module.explore.util.BrowseRecentlyUtil;
import com.beldavik.module.member.activity.LoginActivity;
import com.beldavik.util.sensors.SensorsUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OneLoginPresenter {
    /**
     * Holds only the most recent login subscription, because each login call overwrites it, so
     * onDestroy can cancel that one.
     */
    private Subscription mSubscribe;
    private Context mContext;

    public OneLoginPresenter(Context context) {
        mContext = context;
    }

    /**
     * Copies eight fixed keys from the JSON into a string map. optString gives an empty string for
     * any key that is missing.
     */
    private Map<String, String> getOneLoginInfo(String loginInfoJson) {
        Map<String, String> map = new HashMap<>();
        // If the text is not valid JSON, the constructor throws before any put runs. The exception
        // is printed and an empty map is returned.
        try {
            JSONObject loginInfoJSONObject = new JSONObject(loginInfoJson);
            String appId = loginInfoJSONObject.optString("appId");
            String accessToken = loginInfoJSONObject.optString("accessToken");
            String telecom = loginInfoJSONObject.optString("telecom");
            String timestamp = loginInfoJSONObject.optString("timestamp");
            String randoms = loginInfoJSONObject.optString("randoms");
            String version = loginInfoJSONObject.optString("version");
            String sign = loginInfoJSONObject.optString("sign");
            String device = loginInfoJSONObject.optString("device");
            map.put("appId", appId);
            map.put("accessToken", accessToken);
            map.put("randoms", randoms);
            map.put("timestamp", timestamp);
            map.put("sign", sign);
            map.put("telecom", telecom);
            map.put("version", version);
            map.put("device", device);
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    public void login(String loginInfo, final ILoginListener listener) {
        try {
            Map<String, String> map = getOneLoginInfo(loginInfo);

            Observable<BaseAttachmentsResult<LoginUserInfo, Errors>> observable = RetrofitClient.create_M().flashLogin(map);
            // subscribeOn runs the network call on an IO thread, and observeOn delivers onNext and
            // onError on the Android main thread, so the listener and UI work are safe there.
            mSubscribe = observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseAttachmentsResult<LoginUserInfo, Errors>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Network or parsing failures reach the listener as the throwable's
                            // message, which may be null. The same text is logged as a failed
                            // login event.
                            listener.onFail(e.getMessage());
                            SensorsUtils.loginEvent(false,e.getMessage(),LoginActivity.loginPage,LoginActivity.loginPage_sub);

                        }

                        @Override
                        public void onNext(BaseAttachmentsResult<LoginUserInfo, Errors> loginInfoBaseAttachmentsResult) {
                            int code = loginInfoBaseAttachmentsResult.getCode();
                            // Code 0 is the only success case. Any other code sends the server
                            // message to both the listener and analytics.
                            if (code == 0) {
                                LoginUserInfo userInfo = loginInfoBaseAttachmentsResult.getData();
                                LyApp.getInstance().agreePolicy();
                                if (userInfo != null) {
                                    UserCenter.getInstance(mContext).setUserInfoLevel(userInfo.getLevel());
                                }
                                // This reads the same data object again; newUser and token are set
                                // on it before it is serialized below, so the stored copy
                                // includes them.
                                LoginUserInfo userInfoData = loginInfoBaseAttachmentsResult.getData();
                                if (userInfoData != null && loginInfoBaseAttachmentsResult.getAttachments() != null) {
                                    userInfoData.setNewUser(loginInfoBaseAttachmentsResult.getAttachments().newUser);
                                    userInfoData.setToken(loginInfoBaseAttachmentsResult.getAttachments().token);
                                }
                                // Serializes userInfo, the first object read from getData, and
                                // stores the JSON string in UserCenter.
                                String userInfos = LoginUserInfo.parselistWithGson(userInfo);
                                UserCenter.getInstance(mContext).setUserInfo(userInfos);
                                // The hotel history is cleared and onSuccess is called only when
                                // data is present. The analytics event and the push binding below
                                // still run when data is absent.
                                if (userInfoData != null) {
                                    BrowseRecentlyUtil.getInstance().clearHotelIdHistory();
                                    listener.onSuccess();
                                }
                                SensorsUtils.loginEvent(true,"-",LoginActivity.loginPage,LoginActivity.loginPage_sub);
                                PushUtil.bindPush();
                            } else {
                                listener.onFail(loginInfoBaseAttachmentsResult.getMsg());
                                SensorsUtils.loginEvent(false,loginInfoBaseAttachmentsResult.getMsg(),LoginActivity.loginPage,LoginActivity.loginPage_sub);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Call this when the owner is destroyed, so a pending login result does not reach the listener
     * afterwards.
     */
    public void onDestroy(){
        if (mSubscribe != null) {
            mSubscribe.unsubscribe();
        }
    }

    public interface ILoginListener {
        void onSuccess();

        void onFail(String msg);
    }


}
