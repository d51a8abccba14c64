/*
 * Sends create, read, update and delete requests for a single link record and reports each outcome
 * to an ILinkMeView. All four methods follow the same shape. Each calls showProgress(0) and makes
 * one RxUtils.request through RetrofitClient.create_M(). A result code of 0 goes to a
 * method-specific success callback, and any other code goes to onError with the text from
 * handleErrorCode. Transport failures go to onError through createNetworkError, and onFinished
 * sends onCompleted(0).
 */
package com.beldavik.module.member.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.member.LinkMeBean;
import com.beldavik.module.member.view.ILinkMeView;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;

public class LinkMePresenter extends MvpBasePresenter<ILinkMeView> {
    /**
     * Used only to resolve error text in handleErrorCode.
     */
    private Context mContext;

    public LinkMePresenter(Context context){
        mContext = context;
    }

    /**
     * The server replies with a Long, but only saveSuccess is signalled; the returned value is not
     * passed on to the view.
     */
    public void addLinkData(HashMap<String, Object> paramMap) {
        getView().showProgress(0);
        RxUtils.request(this,
                RetrofitClient.create_M().addLinkData(paramMap),
                new RxCallback<BaseResult<Long, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<Long, Errors> result) {
                        if(0 == result.getCode()){
                            getView().saveSuccess();
                            return;
                        }
                        // A non-zero code is not retried. It goes to onError with tag 0, the same
                        // tag as the progress shown above.
                        getView().onError(new Throwable(handleErrorCode(result.getCode(),result.getMsg(),mContext)),0);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        getView().onError(createNetworkError(e),0);
                    }

                    @Override
                    public void onFinished() {
                        getView().onCompleted(0);
                    }
                }
        );
    }

    /**
     * Declared with a raw BaseResult, so only the code and message are read and any body is
     * ignored; a zero code triggers deleteSuccess.
     */
    public void deleteLinkData(long linkId) {
        getView().showProgress(0);
        RxUtils.request(this,
                RetrofitClient.create_M().deleteLinkData(linkId),
                new RxCallback<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        if(0 == result.getCode()){
                            getView().deleteSuccess();
                            return;
                        }
                        getView().onError(new Throwable(handleErrorCode(result.getCode(),result.getMsg(),mContext)),0);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        getView().onError(createNetworkError(e),0);
                    }

                    @Override
                    public void onFinished() {
                        getView().onCompleted(0);
                    }
                }
        );
    }

    /**
     * Handles the result the same raw way as deleteLinkData: paramMap is sent unchanged, and a
     * zero code triggers updataSuccess with no data.
     */
    public void updataLinkData(HashMap<String, Object> paramMap) {
        getView().showProgress(0);
        RxUtils.request(this,
                RetrofitClient.create_M().updataLinkData(paramMap),
                new RxCallback<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        if(0 == result.getCode()){
                            getView().updataSuccess();
                            return;
                        }
                        getView().onError(new Throwable(handleErrorCode(result.getCode(),result.getMsg(),mContext)),0);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        getView().onError(createNetworkError(e),0);
                    }

                    @Override
                    public void onFinished() {
                        getView().onCompleted(0);
                    }
                }
        );
    }

    /**
     * The only read in this class. On a zero code, result.data goes straight to showLinkMe with no
     * null check, so an empty body still counts as success and reaches the view as null.
     */
    public void getLinkData(long id) {
        getView().showProgress(0);
        RxUtils.request(this,
                RetrofitClient.create_M().getLinkData(id),
                new RxCallback<BaseResult<LinkMeBean, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<LinkMeBean, Errors> result) {
                        if(0 == result.getCode()){
                            getView().showLinkMe(result.data);
                            return;
                        }
                        getView().onError(new Throwable(handleErrorCode(result.getCode(),result.getMsg(),mContext)),0);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        getView().onError(createNetworkError(e),0);
                    }

                    @Override
                    public void onFinished() {
                        getView().onCompleted(0);
                    }
                }
        );
    }
}
