/*
 * Fetches one card's detail by id and passes it to the view. It calls showProgress(1) first, then
 * on code 0 calls getCardDetail with the returned bean. Otherwise it calls onError with a
 * Throwable from handleErrorCode or createNetworkError, and onFinished calls onCompleted(1).
 */
package com.beldavik.module.member.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.member.MyCardDetailBean;
import com.beldavik.module.member.view.IMyCardDetailView;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

public class MyCardDetailPresenter extends MvpBasePresenter<IMyCardDetailView> {

    /**
     * Used only by handleErrorCode when a failure code is turned into error text.
     */
    private Context mContext;

    public MyCardDetailPresenter(Context context) {
        this.mContext = context;
    }

    public void getCardDetail(String id) {
        getView().showProgress(1);

        // id is passed to the request unchanged as a string, and the view method of the same name
        // receives the result.
        RxUtils.request(this,
                RetrofitClient.create_M().getCardDetail(id),
                new RxCallback<BaseResult<MyCardDetailBean, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<MyCardDetailBean, Errors> result) {
                        if (result.getCode() == 0) {
                            getView().getCardDetail(result.data);
                        } else {
                            getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 1);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        getView().onError(createNetworkError(e), 1);
                    }

                    @Override
                    public void onFinished() {
                        getView().onCompleted(1);
                    }
                });
    }
}
