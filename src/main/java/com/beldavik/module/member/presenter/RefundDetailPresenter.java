/*
 * Loads the details of one refund application by its id and passes them to the attached view,
 * using tag 3 for progress, errors and completion. A zero result code delivers the data through
 * onRefundDetail. Any other code becomes an error message via handleErrorCode, and a network
 * failure goes through createNetworkError.
 */
package com.beldavik.module.member.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.RefundDetailBean;
import com.beldavik.module.member.view.IRefundDetailView;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.Map;

public class RefundDetailPresenter extends MvpBasePresenter<IRefundDetailView> {

    private Context mContext;

    public RefundDetailPresenter(Context context) {
        mContext = context;
    }

    /*-------------------------------获取订单退改状态接口 start-------------------------------*/

    /**
     * 获取退款详情接口
     * id  申请ID
     */
    public void refundDetail(String params) {
        getView().showProgress(3);
        Map<String, Object> params1 = new HashMap<>();
        // The argument is sent under the key "id", which is the application id, not an order id.
        params1.put("id", params);
        RxUtils.request(this, RetrofitClient.create_M().refundDetail(params1), new RxCallback<BaseResult<RefundDetailBean, Errors>>() {
            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 3);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(3);

            }

            @Override
            public void onSuccess(BaseResult<RefundDetailBean, Errors> result) {
                if (result.getCode() == 0) {
                    getView().onRefundDetail(result.getData());
                } else {
                    // This is the only place mContext is used, as the third argument to
                    // handleErrorCode.
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 3);
                }
            }
        });
    }

    /*-------------------------------获取订单退改状态接口 end-------------------------------*/
}
