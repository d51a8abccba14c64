/*
 * Fetches one page of refund records for a tour order and passes the list to the view. Progress,
 * errors and completion all carry tag 3. A zero code delivers the list, a non-zero code becomes an
 * error through handleErrorCode, and a network failure goes through createNetworkError.
 */
package com.beldavik.module.member.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.RefundListBean;
import com.beldavik.module.member.view.IRefundListView;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RefundListPresenter extends MvpBasePresenter<IRefundListView> {

    private Context mContext;

    public RefundListPresenter(Context context) {
        mContext = context;
    }

    /*----------------------------------分页获取退改列表接口 start----------------------------------*/

    /**
     * 获取列表接口
     * 订单ID参数
     */
    public void refundList(String tourOrderId, int pageNum) {
        getView().showProgress(3);
        Map<String, Object> params = new HashMap<>();
        params.put("tourOrderId", tourOrderId);
        // The page number is sent under "pn" exactly as given. The presenter keeps no page state,
        // so the caller must track the page and move it forward between calls.
        params.put("pn", pageNum);
        RxUtils.request(this, RetrofitClient.create_M().refundList(params), new RxCallback<BaseResult<List<RefundListBean>, Errors>>() {
            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 3);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(3);
            }

            @Override
            public void onSuccess(BaseResult<List<RefundListBean>, Errors> result) {
                if (result.getCode() == 0) {
                    // The list is handed over without a null or size check, so deciding whether
                    // more pages exist is left to the view.
                    getView().onRefundList(result.getData());
                } else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 3);
                }
            }
        });
    }

    /*----------------------------------分页获取退改列表接口 end----------------------------------*/

}
