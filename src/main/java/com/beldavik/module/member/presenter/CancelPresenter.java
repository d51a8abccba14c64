/*
 * Presenter that calls the account cancellation endpoint and, on success, asks the view to log the
 * user out.
 */
package com.beldavik.module.member.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.module.member.view.ICancelView;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

public class CancelPresenter extends MvpBasePresenter<ICancelView> {
    private Context mContext;

    public CancelPresenter(Context mContext) {
        this.mContext = mContext;
    }

    public void cancelOrder(){
        getView().showProgress(2);
        RxUtils.request(this, RetrofitClient.create_M().cancellation(), new RxCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                // A non-zero code only shows a toast with the server message, and the view
                // receives no onError.
                if(!(result.getCode()==0)){
                    ToastUtils.showShort(result.getMsg());
                }else {
                    getView().getLoginOut();
                }
            }

            @Override
            public void onFail(Throwable e) {
                // A network failure shows a toast and also notifies the view, building a fresh
                // error object for each.
                ToastUtils.showShort(createNetworkError(e).getMessage());
                getView().onError(createNetworkError(e), 2);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(2);

            }
        });
    }
}
