/*
 * Presenter that sends three kinds of cancellation (a general order, a souvenir order, a tour
 * order) and reports to ICancelOrderView. Each method shows progress, builds a raw map of
 * parameters and runs the call through RxUtils.request. Code 0 calls onCancelOrderSuccess for all
 * three, code -9998 reports the server message as is, and other codes go through handleErrorCode.
 * Transport failures and completion use the same type that was passed to showProgress.
 */
package com.beldavik.module.member.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.module.member.view.ICancelOrderView;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;
import com.beldavik.util.sensors.SensorsUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 取消订单
 */

public class CancelOrderPresenter extends MvpBasePresenter<ICancelOrderView> {


    private Context mContext;

    public CancelOrderPresenter(Context context) {
        this.mContext = context;
    }

    /**
     * Uses type 1 for progress, transport failure and completion, while server-side errors below
     * are reported with type 2.
     */
    public void cancelOrder(String orderNo, String reason) {
        getView().showProgress(1);
        // A raw Map, so string and integer values can share one parameter map.
        Map params = new HashMap<>();
        params.put("orderNo", orderNo);
        // String concatenation turns a null reason into the text "null" instead of omitting it.
        params.put("reason", "" + reason);
        // Also tags the request with the order source name taken from SensorsUtils.
        params.put("sourcesPosition", SensorsUtils.getOrderSourceName());
        RxUtils.request(this, RetrofitClient.create_M().cancelOrder(params), new RxCallback<BaseResult<String, Errors>>() {
            @Override
            public void onSuccess(BaseResult<String, Errors> result) {
                if (result.getCode() == 0) {
                    getView().onCancelOrderSuccess();
                }else if(-9998==result.getCode()){
                    getView().onError(new Throwable(result.getMsg()), 2);
                }  else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(),result.getMsg(),mContext)), 2);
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


    /**
     * Cancels a souvenir order by its number, sending the reason both as an integer type and as
     * free text.
     */
    public void cancelSouvenirOrder(String data, int reasonId, String reasonStr) {
        getView().showProgress(2);
        Map params = new HashMap<>();
        params.put("souvenirOrderNo",data);
        params.put("reasonType",reasonId);
        params.put("reasonContent",""+reasonStr);
        RxUtils.request(this, RetrofitClient.create_M().cancelSouvenirOrder(params), new RxCallback<BaseResult<String, Errors>>() {
            @Override
            public void onSuccess(BaseResult<String, Errors> result) {
                if (result.getCode() == 0) {
                    getView().onCancelOrderSuccess();
                }else if(-9998==result.getCode()){
                    getView().onError(new Throwable(result.getMsg()), 2);
                }  else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(),result.getMsg(),mContext)), 2);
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
     * This overload, picked by its int argument, cancels a tour order through cancelPlayOrder,
     * keyed by "tourOrderId".
     */
    public void cancelOrder(String orderId, int reasonId, String reasonStr) {
        getView().showProgress(2);
        Map params = new HashMap<>();
        params.put("tourOrderId",orderId);
        params.put("reasonType",reasonId);
        params.put("reasonContent",""+reasonStr);
        RxUtils.request(this, RetrofitClient.create_M().cancelPlayOrder(params), new RxCallback<BaseResult<String, Errors>>() {
            @Override
            public void onSuccess(BaseResult<String, Errors> result) {
                if (result.getCode() == 0) {
                    getView().onCancelOrderSuccess();
                }else if(-9998==result.getCode()){
                    getView().onError(new Throwable(result.getMsg()), 2);
                }  else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(),result.getMsg(),mContext)), 2);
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
}
