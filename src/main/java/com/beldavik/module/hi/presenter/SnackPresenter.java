/*
 * Submits a snack appointment using a parameter map the caller builds. It shows progress with tag
 * 2 and sends the request through RxUtils.request. A code of 0 passes the returned string to
 * orderSuccess. Other codes reach onError with text from handleErrorCode, and transport failures
 * go through createNetworkError.
 */
package com.beldavik.module.hi.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.module.hi.view.SnackView;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;

public class SnackPresenter extends MvpBasePresenter<SnackView> {
    private Context mContext;

    public SnackPresenter(Context mContext) {
        this.mContext = mContext;
    }

    //预约零食
    public void orderSnack(HashMap<String, Object> map) {
        getView().showProgress(2);
        // The caller's map is sent unchanged, so the caller decides every request key.
        RxUtils.request(this, RetrofitClient.create_M().appointmentSnack(map), new RxCallback<BaseResult<String, Errors>>() {
            @Override
            public void onSuccess(BaseResult<String, Errors> result) {
                if (result.getCode() == 0) {
                    getView().orderSuccess(result.getData());
                } else {
                    // The same tag 2 as showProgress is passed, so the view can match the error to
                    // this request.
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 2);
                }
            }

            @Override
            public void onFinished() {
                getView().onCompleted(2);
            }

            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 2);
            }
        });
    }
}
