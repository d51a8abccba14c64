/*
 * Loads order details and payment channels for the pay center screen and passes them to
 * IPayCenterView. Each public method builds a parameter map and sends one request through RxUtils,
 * with the presenter as the first argument. An RxCallback then routes the result: a response code
 * of 0 delivers the data, any other code becomes a Throwable built from handleErrorCode, and a
 * transport failure becomes createNetworkError. The int passed with onError and onCompleted tells
 * the view which request it is: 0 is used only for the payment channel list and 1 for every order
 * detail request.
 */
package com.beldavik.module.common.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.BaseResultExp;
import com.beldavik.model.Errors;
import com.beldavik.model.OrderDetailModel;
import com.beldavik.model.PayChannelBean;
import com.beldavik.model.member.BreakOrderBean;
import com.beldavik.model.play.MainOrderBean;
import com.beldavik.module.common.view.IPayCenterView;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayCenterPresenter extends MvpBasePresenter<IPayCenterView> {
    private Context mContext;

    public PayCenterPresenter(Context context) {
        // The application context is kept so the presenter never holds an Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Fetches a breakfast order by its number; unlike getOrderDetailData, no progress indicator is
     * shown for this request.
     */
    public void getBreakfastOrderDetail(String orderNo) {
        Map<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        RxUtils.request(this, RetrofitClient.create_M().getBreakDetailOrder(params), new RxCallback<BaseResultExp<BreakOrderBean, Errors>>() {
            @Override
            public void onSuccess(BaseResultExp<BreakOrderBean, Errors> breakOrderBean) {
                if (breakOrderBean.getCode() == 0) {
                    // The bean is stamped with the server time from the response envelope and with
                    // the device time at receipt, so the view gets both clocks together with the
                    // data.
                    breakOrderBean.getData().serverTime = breakOrderBean.getServerTime();
                    breakOrderBean.getData().requestTime = TimeUtils.getNowMills();
                    getView().onGetBreakFastDetail(breakOrderBean.getData());
                } else {
                    getView().onError(new Throwable(handleErrorCode(breakOrderBean.getCode(), breakOrderBean.getMsg(), mContext)), 1);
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
     * needPolicy is sent as its decimal string, so 1 becomes "1". The progress tag 1 pairs with
     * the onCompleted(1) sent when the request finishes.
     */
    public void getOrderDetailData(String orderNo, final int needPolicy) {
        getView().showProgress(1);
        Map<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        params.put("needPolicy", "" + needPolicy);
        RxUtils.request(this, RetrofitClient.create_M().getOrderDetail(params), new RxCallback<BaseResult<OrderDetailModel, Errors>>() {
            @Override
            public void onSuccess(BaseResult<OrderDetailModel, Errors> orderResturnInfoBaseResult) {
                if (orderResturnInfoBaseResult.getCode() == 0) {
                    // Uses the same two timestamps as the breakfast order, but sets them on the
                    // nested orderResult rather than on the top-level model.
                    orderResturnInfoBaseResult.getData().orderResult.serverTime = orderResturnInfoBaseResult.getServerTime();
                    orderResturnInfoBaseResult.getData().orderResult.requestTime = TimeUtils.getNowMills();
                    getView().onGetOrderDetailDataSuccess(orderResturnInfoBaseResult.getData());
                } else {
                    getView().onError(new Throwable(handleErrorCode(orderResturnInfoBaseResult.getCode(), orderResturnInfoBaseResult.getMsg(), mContext)), 1);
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

    public void getPayChannelList() {
        RxUtils.request(this, RetrofitClient.create_M().getPayChannelList(), new RxCallback<BaseResult<List<PayChannelBean>, Errors>>() {
            @Override
            public void onSuccess(BaseResult<List<PayChannelBean>, Errors> userPhoneBaseResult) {
                if (userPhoneBaseResult.getCode() == 0) {
                    // Instead of stamping a bean, the server time and the local receipt time are
                    // passed as separate arguments alongside the raw channel list.
                    getView().onGetPayChannelList(userPhoneBaseResult.data, userPhoneBaseResult.getServerTime(), TimeUtils.getNowMills());
                } else {
                    getView().onError(new Throwable(handleErrorCode(userPhoneBaseResult.getCode(), userPhoneBaseResult.getMsg(), mContext)), 0);
                }
            }

            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 0);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(0);
            }
        });
    }

    public void getPlayOrderDetail(String mainOrderNo) {
        Map<String, String> params = new HashMap<>();
        params.put("mainOrderNo", mainOrderNo);
        RxUtils.request(this, RetrofitClient.create_M().getMainOrderDetail(params), new RxCallback<BaseResultExp<MainOrderBean, Errors>>() {
            @Override
            public void onSuccess(BaseResultExp<MainOrderBean, Errors> baseResultExp) {
                if (baseResultExp.getCode() == 0) {
                    // Only the first entry of tourOrderList is handed to the view, together with
                    // the server time; no local receipt time is passed here.
                    getView().onGetPlayOrderDetailSuccess(baseResultExp.data.tourOrderList.get(0), baseResultExp.getServerTime());
                } else {
                    getView().onError(new Throwable(handleErrorCode(baseResultExp.getCode(), baseResultExp.getMsg(), mContext)), 1);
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
