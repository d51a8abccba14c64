/*
 * Serves the order entry screen with two requests. One fetches a main order and reduces it to the
 * order number of its first tour order. The other places the order and sorts the outcome into
 * three cases: success, codes whose message the view shows itself, and general errors. The fetch
 * reports under id 1 and placement under id 2, so the view can tell the two requests apart in
 * onError and onCompleted.
 */
package com.beldavik.module.destination.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.BaseResultExp;
import com.beldavik.model.Errors;
import com.beldavik.model.play.MainOrderBean;
import com.beldavik.module.destination.view.IPlayOrderInputView;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.Map;

public class PlayOrderInputPresenter extends MvpBasePresenter<IPlayOrderInputView> {

    private Context mContext;

    public PlayOrderInputPresenter(Context context) {
        mContext = context;
    }

    /**
     * 获取提交订单产品信息
     */
    public void getPlayOrderDetail(String mainOrderNo) {
        Map<String, String> parameterMap = new HashMap<>();
        parameterMap.put("mainOrderNo", mainOrderNo);

        RxUtils.request(this, RetrofitClient.create_M().getMainOrderDetail(parameterMap),
                new RxCallback<BaseResultExp<MainOrderBean, Errors>>() {
                    @Override
                    public void onSuccess(BaseResultExp<MainOrderBean, Errors> bean) {
                        if (bean.getCode() == 0) {
                            String originOrderNo = null;
                            // Only the first tour order's number is used. With a null or empty
                            // list, the view receives null.
                            if (bean.data.tourOrderList != null && bean.data.tourOrderList.size() > 0) {
                                originOrderNo = bean.data.tourOrderList.get(0).orderNo;
                            }
                            getView().onGetPlayOrderDetailSuccess(originOrderNo);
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
     * 下单
     */
    public void placePlayOrder(Map<String, Object> parameterMap) {
        // Id 2 keeps the placement indicator and its errors apart from the detail fetch, which
        // reports under id 1.
        getView().showProgress(2);
        RxUtils.request(this, RetrofitClient.create_M().placePlayOrder(parameterMap), new RxCallback<BaseResult<String, Errors>>() {
            @Override
            public void onSuccess(BaseResult<String, Errors> bean) {
                int code = bean.getCode();
                if (0 == code) {
                    // On success, the string data from the result is passed straight to
                    // placeOrderSuccess.
                    getView().placeOrderSuccess(bean.data);
                } else if ((680101 <= code && code <= 680110) || 680122 == code || 680124 == code) { //特殊情况，交给界面提示
                    getView().onShowMessage(code, bean.getMsg());
                } else {
                    // Every other nonzero code is reported under id 2, the same id as the network
                    // failure path below.
                    getView().onError(new Throwable(handleErrorCode(bean.getCode(), bean.getMsg(), mContext)), 2);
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
