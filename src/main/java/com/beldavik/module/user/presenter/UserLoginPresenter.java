/*
 * Runs the same login and SMS-code requests as the dialog presenter, but the view comes from
 * MvpBasePresenter. Each callback is skipped when isViewAttached reports false. Each error, from
 * transport or server, is reported with type 2, matching showProgress. It first passes through the
 * inherited handlerErrorException or handleErrorCode. Requests run on an io thread and deliver on
 * the main thread. A successful login writes the user's level and a JSON copy of the user to
 * UserCenter, then hands the user to onLogin.
 */
package com.beldavik.module.user.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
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

public class UserLoginPresenter extends MvpBasePresenter<IUserLoginView> {

    private Context context;


    /**
     * Keeps only the application context, so an in-flight request does not hold the activity it
     * was built with.
     */
    public UserLoginPresenter(Context context){
        this.context = context.getApplicationContext();
    }

    /**
     * 登录操作
     * @param phone
     * @param password

     */
    public void login(String phone,String password) {

        if (isViewAttached()){
            getView().showProgress(2);
        }
        Map<String, String> map= new HashMap<>();
        map.put("mobile",phone);
        // The password argument travels as the captcha field.
        map.put("captcha",password);

        RetrofitClient.create_M().login(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseAttachmentsResult<LoginUserInfo, Errors>>() {
                    @Override
                    public void onCompleted() {
                        if (isViewAttached()){
                            getView().onCompleted(2);
                        }
                    }
                    @Override
                    public void onError(Throwable t) {
                        if (isViewAttached()){
                            // A transport failure goes through handlerErrorException. Under RxJava
                            // 1 no onCompleted follows, so this call is the one the view gets for
                            // closing progress type 2.
                            getView().onError(handlerErrorException(t),2);
                        }
                    }

                    @Override
                    public void onNext(BaseAttachmentsResult<LoginUserInfo, Errors> stringLoginUserInfoBaseResult) {
                        // Code 0 counts as success. The level is stored only for non-null data,
                        // while the JSON copy is written from whatever data holds.
                        if(stringLoginUserInfoBaseResult.getCode() == 0){

                            LoginUserInfo vivoLoginUserInfo = stringLoginUserInfoBaseResult .getData();
                            if(vivoLoginUserInfo!=null){
                                UserCenter.getInstance(context).setUserInfoLevel(vivoLoginUserInfo.getLevel());
                            }

                            String json = LoginUserInfo.parselistWithGson( vivoLoginUserInfo);
                            UserCenter.getInstance(context).setUserInfo(json);
                            // The JSON above was produced before newUser and token are set here,
                            // so those fields reach the view but not the stored string.
                            LoginUserInfo loginUserInfo= stringLoginUserInfoBaseResult.getData();
                            if( stringLoginUserInfoBaseResult.getAttachments() != null ){
                                loginUserInfo.setNewUser(stringLoginUserInfoBaseResult.
                                        getAttachments().newUser);
                                loginUserInfo.setToken(stringLoginUserInfoBaseResult.getAttachments().token);
                            }
                            if (isViewAttached()){
                                getView().onLogin(loginUserInfo);
                            }
                        }else{
                            if (isViewAttached()){
                                // For a non-zero code, handleErrorCode builds the error text from
                                // the code and the message. The onCompleted(2) that follows still
                                // reaches the view.
                                getView().onError(new Throwable(handleErrorCode(stringLoginUserInfoBaseResult.
                                        getCode(),stringLoginUserInfoBaseResult.getMsg(),context)),2);
                            }
                        }
                    }
                });
    }

    /**
     * Asks for an SMS code. Success calls onVerifyCode, which in LoginFragment opens the
     * verification screen.
     */
    public void  getSmsCodeLogin(String phone,String countryCode) {

        if (isViewAttached()){
            getView().showProgress(2);
        }
        RetrofitClient.create_M().getSmsCode(phone,countryCode).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Observer<BaseResult>() {
                            @Override
                            public void onCompleted() {
                                if (isViewAttached()){
                                    getView().onCompleted(2);
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                if (isViewAttached()){
                                    getView().onError(handlerErrorException(t),2);
                                }
                            }

                            @Override
                            public void onNext(BaseResult baseResult) {
                                if (baseResult.getCode() == 0) {
                                    if (isViewAttached()){
                                        getView().onVerifyCode();
                                    }
                                } else {
                                    if (isViewAttached()){
                                        getView().onError(new Throwable(handleErrorCode(baseResult.getCode(),baseResult.getMsg(),context)),2);
                                    }
                                }
                            }
                        }
                );
    }
}
