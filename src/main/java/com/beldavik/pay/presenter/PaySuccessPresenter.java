/*
 * Loads data for the payment-success screen through the MVP base presenter: the order's details
 * and a list of recommended products. Both requests go through RxUtils.request with this
 * presenter. Results go to the attached IPaySuccessView with tag 1 for order details and 0 for
 * recommendations, so the view can tell which progress and error belong to which call. Non-zero
 * result codes are translated by the inherited handleErrorCode, and transport failures by
 * createNetworkError.
 */
package com.beldavik.pay.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.OrderDetailModel;
import com.beldavik.model.PersonDataBean;
import com.beldavik.model.play.PlayBaseSearchResult;
import com.beldavik.model.play.PlaySearchProductBean;
import com.beldavik.pay.view.IPaySuccessView;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaySuccessPresenter extends MvpBasePresenter<IPaySuccessView> {

    /**
     * Holds the application context rather than the one passed in, so the presenter does not keep
     * an Activity alive.
     */
    private Context mContext;

    public PaySuccessPresenter(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * 获取订单详情数据
     */
    public void getOrderDetailData(String orderNo) {
        // getView() is called here and in every callback without a null check, so a view must be
        // attached before either request starts and while its callbacks run.
        getView().showProgress(1);

        Map<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        params.put("needPolicy", String.valueOf(2));
        RxUtils.request(this,
                RetrofitClient.create_M().getOrderDetail(params),
                new RxCallback<BaseResult<OrderDetailModel, Errors>>() {

                    @Override
                    public void onFail(Throwable networkError) {
                        getView().onError(createNetworkError(networkError), 1);
                    }

                    @Override
                    public void onFinished() {
                        getView().onCompleted(1);
                    }

                    @Override
                    public void onSuccess(BaseResult<OrderDetailModel, Errors> handResult) {
                        if (handResult.getCode() == 0) {
                            // Before the model is passed on, the response's server time and the
                            // local arrival time from TimeUtils.getNowMills are written onto
                            // orderResult, so both are available to whoever reads the order.
                            handResult.getData().orderResult.serverTime = handResult.getServerTime();
                            handResult.getData().orderResult.requestTime = TimeUtils.getNowMills();
                            getView().onGetOrderDetailDataSuccess(handResult.getData());
                        } else {
                            getView().onError(new Throwable(handleErrorCode(handResult.getCode(), handResult.getMsg(), mContext)), 1);
                        }
                    }
                });
    }

    public void getRecommendProducts(long cityId, long productId, String orderNo, String travelTime) {
        getView().showProgress(0);

        // The params map is typed Map<String, Object>, but every value put is a String; cityId and
        // productId are sent as decimal text.
        Map<String, Object> params = new HashMap<>();
        params.put("cityId", String.valueOf(cityId));
        params.put("productId", String.valueOf(productId));
        params.put("orderNo", orderNo);
        params.put("travelTime", travelTime);
        RxUtils.request(this,
                RetrofitClient.create_M().getPayRecommendProduct(params),
                new RxCallback<PlayBaseSearchResult<List<PlaySearchProductBean>, PlayBaseSearchResult.PlaySearchConditionBean, List<PersonDataBean>, Errors>>() {

                    @Override
                    public void onFail(Throwable e) {
                        getView().onError(createNetworkError(e), 0);
                    }

                    @Override
                    public void onFinished() {
                        getView().onCompleted(0);
                    }

                    @Override
                    public void onSuccess(PlayBaseSearchResult<List<PlaySearchProductBean>, PlayBaseSearchResult.PlaySearchConditionBean, List<PersonDataBean>, Errors> handResult) {
                        if (handResult.getCode() == 0) {
                            getView().onGetRecommendProductSuccess(handResult.getData());
                        } else {
                            getView().onError(new Throwable(handleErrorCode(handResult.getCode(), handResult.getMsg(), mContext)), 0);
                        }
                    }
                });
    }

}
