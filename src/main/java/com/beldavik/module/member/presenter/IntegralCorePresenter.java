/*
 * Fetches one page of IntegralCoreBean records over Retrofit and hands the result to an attached
 * IIntegralCoreView. The request runs on the RxJava io scheduler and its callbacks are delivered
 * on the Android main thread. Progress, completion and error are all reported with tag 0. Page 1
 * replaces the view's list and any other page is appended. A non-zero result code becomes an
 * error. Every callback first checks isViewAttached, because the view can detach before the
 * response arrives.
 */
package com.beldavik.module.member.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.member.IntegralCoreBean;
import com.beldavik.module.member.view.IIntegralCoreView;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IntegralCorePresenter extends MvpBasePresenter<IIntegralCoreView> {
    private Context context;

    /**
     * The context is kept only to build error text through handleErrorCode when the server returns
     * a non-zero code.
     */
    public IntegralCorePresenter(Context context) {
        this.context = context;
    }

    /**
     * pn is the page number, and the value 1 selects the replace path in onNext. size is passed to
     * the request unchanged.
     */
    public void getIntegralCore(final int pn, int size) {
        if (isViewAttached()) {
            getView().showProgress(0);
        }
        // subscribeOn moves the network call off the main thread, and observeOn brings every
        // callback back to it so the view can be touched directly.
        RetrofitClient.create_M().getIntegralCore(pn, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<List<IntegralCoreBean>, Errors>>() {
                    @Override
                    public void onCompleted() {
                        if (isViewAttached()) {
                            getView().onCompleted(0);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getView().onError(handlerErrorException(e), 0);
                        }
                    }

                    @Override
                    public void onNext(BaseResult<List<IntegralCoreBean>, Errors> resp) {
                        // Code 0 means success. A successful response with null data is dropped
                        // silently, and the view gets neither data nor an error.
                        if (resp.getCode() == 0) {
                            if (isViewAttached() && resp.data != null) {
                                if (1 == pn) {
                                    getView().showFirstDatas(resp.data);
                                } else {
                                    getView().addDatas(resp.data);
                                }
                            }
                        } else {
                            if (isViewAttached()) {
                                // The server's code and message are turned into text by
                                // handleErrorCode, wrapped in a Throwable and sent through the
                                // same onError path as network failures.
                                getView().onError(
                                        new Throwable(handleErrorCode(resp.getCode(), resp.getMsg(), context))
                                        , 0);
                            }
                        }
                    }
                });
    }
}
