/*
 * Loads the invoice status of one order for the view, with one method for tour orders and one for
 * souvenir orders that differ only in the endpoint called and the id key sent. Each call opens
 * progress id 1. A zero result code goes to onGetDataSuccess, a nonzero code goes to onError with
 * text built by handleErrorCode, and a transport failure goes to onError through
 * createNetworkError. onFinished closes id 1, and both methods share that id and the stored
 * context.
 */
package com.beldavik.module.destination.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.play.PlayInvoiceDetailBean;
import com.beldavik.module.destination.view.IPlayInvoiceDetailView;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 发票详情Presenter
 */

public class PlayInvoiceDetailPresenter extends MvpBasePresenter<IPlayInvoiceDetailView> {
    /**
     * Read only by handleErrorCode, which needs a context to build the error text shown for a
     * nonzero result code.
     */
    private Context mContext;

    public PlayInvoiceDetailPresenter(Context context) {
        mContext = context;
    }

    /**
     * 获取 玩的产品订单的发票信息状态
     */
    public void getInvoiceDetail(String tourOrderId) {
        getView().showProgress(1);
        Map<String, Object> parameterMap = new HashMap<>();
        // The id is turned into text by string concatenation, so a null id is sent as the four
        // characters "null".
        parameterMap.put("tourOrderId", "" + tourOrderId);
        RxUtils.request(this, RetrofitClient.create_M().getInvoiceDetail(parameterMap),
                new RxCallback<BaseResult<PlayInvoiceDetailBean, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<PlayInvoiceDetailBean, Errors> bean) {
                        // Zero is the only code treated as success, so any other value goes to the
                        // error path even if data came back with it.
                        if (bean.getCode() == 0) {
                            getView().onGetDataSuccess(bean.getData());
                        } else {
                            getView().onError(new Throwable(handleErrorCode(bean.getCode(), bean.getMsg(), mContext)), 1);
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
     * 获取 纪念品订单的发票信息状态
     */
    public void getSouvenirInvoiceDetail(String souvenirOrderId) {
        getView().showProgress(1);
        Map<String, Object> parameterMap = new HashMap<>();
        // The key name is the only parameter that differs from getInvoiceDetail.
        parameterMap.put("souvenirOrderId", "" + souvenirOrderId);
        RxUtils.request(this, RetrofitClient.create_M().getSouvenirInvoiceDetail(parameterMap),
                new RxCallback<BaseResult<PlayInvoiceDetailBean, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<PlayInvoiceDetailBean, Errors> bean) {
                        if (bean.getCode() == 0) {
                            getView().onGetDataSuccess(bean.getData());
                        } else {
                            getView().onError(new Throwable(handleErrorCode(bean.getCode(), bean.getMsg(), mContext)), 1);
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
