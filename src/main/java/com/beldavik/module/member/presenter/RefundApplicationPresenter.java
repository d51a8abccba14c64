/*
 * Drives a refund-application screen through three server calls: loading the application details
 * for an order, computing the refund amount, and submitting the refund. Each call starts progress
 * on the attached view with an integer tag and runs through RxUtils.request with this presenter as
 * owner. It then ends with onCompleted carrying the same tag, so the view can pair the start and
 * end of each request. Network failures go to onError through createNetworkError. A non-zero
 * server code goes to onError for the detail and compute calls, while the refund call reports
 * server problems by toast.
 */
package com.beldavik.module.member.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.RefundApplicationBean;
import com.beldavik.model.RefundComputeBean;
import com.beldavik.module.member.view.IRefundApplicationView;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.Map;

public class RefundApplicationPresenter extends MvpBasePresenter<IRefundApplicationView> {
    /**
     * Used only as the third argument to handleErrorCode when a server error code is turned into a
     * message.
     */
    private Context mContext;

    public RefundApplicationPresenter(Context context) {
        mContext = context;
    }

    /*---------------------------------获取申请详情接口 start----------------------------------*/

    /**
     * 获取申请详情接口
     */
    public void refundDetail(String params) {
        // Tag 1 marks the detail load, and the same tag is passed to onError and onCompleted
        // below.
        getView().showProgress(1);
        Map<String, Object> params1 = new HashMap<>();
        // The single argument is sent as the order id; for example, refundDetail("123") sends
        // {orderId=123}.
        params1.put("orderId", params);
        RxUtils.request(this, RetrofitClient.create_M().refundApplication(params1), new RxCallback<BaseResult<RefundApplicationBean, Errors>>() {
            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 1);
            }

            @Override
            public void onSuccess(BaseResult<RefundApplicationBean, Errors> result) {
                if (result.getCode() == 0) {
                    getView().onRefundDetail(result.getData());
                } else {
                    // handleErrorCode gets the code, the server message and mContext, and the text
                    // it returns becomes the Throwable's message.
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 1);
                }
            }

            @Override
            public void onFinished() {
                getView().onCompleted(1);
            }
        });
    }

    /*---------------------------------获取申请详情接口 end----------------------------------*/

    /*---------------------------------计算退款金额接口 start----------------------------------*/

    /**
     * 计算退款金额接口
     */
    public void refundCompute(Map<String, Object> params) {
        getView().showProgress(2);

        // The caller builds the whole parameter map, and it is forwarded unchanged.
        RxUtils.request(this, RetrofitClient.create_M().refundCompute(params), new RxCallback<BaseResult<RefundComputeBean, Errors>>() {
            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 2);
            }

            @Override
            public void onSuccess(BaseResult<RefundComputeBean, Errors> result) {
                if (result.getCode() == 0) {
                    getView().onRefundrefundCompute(result.getData());
                } else {
                    // Unlike the detail call, the server message is wrapped as-is, without
                    // handleErrorCode.
                    getView().onError(new Throwable(result.getMsg()), 2);
                }
            }

            @Override
            public void onFinished() {
                getView().onCompleted(2);
            }
        });
    }

    /*---------------------------------计算退款金额接口 end----------------------------------*/


    /*---------------------------------退款接口 start----------------------------------*/

    /**
     * 退款接口
     */
    public void refund(Map<String, Object> params) {

        // Tag 2 is shared with refundCompute, so the tag alone does not tell the view which of the
        // two requests started or finished.
        getView().showProgress(2);

        RxUtils.request(this, RetrofitClient.create_M().refund(params), new RxCallback<BaseResult<String, Errors>>() {
            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 2);
            }

            @Override
            public void onSuccess(BaseResult<String, Errors> result) {
                if (result.getCode() == 0) {
                    // If the code is zero but the data is null, the view hears nothing beyond
                    // onCompleted.
                    if (result.getData() != null) {
                        getView().onRefundSuccess(result.getData());
                    }
                } else if (result.getCode() == 680025) {
                    //手续费超过实付金额
                    ToastUtils.showShort("手续费超过实付金额，无法申请退款，请重新选择退款数量");
                } else {
                    // Any other non-zero code shows the server message as a toast, and onError is
                    // not called for server errors in this method.
                    ToastUtils.showShort(result.getMsg());
                }
            }

            @Override
            public void onFinished() {
                getView().onCompleted(2);
            }
        });
    }

    /*---------------------------------退款接口 end----------------------------------*/

}
