/*
 * Loads an order's details and payment options for the order detail view. getOrderDetail is the
 * entry point. When a location with a city name is supplied, it first resolves the city to an id
 * through getCurrentCity and adds that id to the detail request. Otherwise it falls back to
 * getOrderDetailData, which uses only the order number and policy flag. Both paths stamp the
 * returned order with the server time and the local receipt time, and route code 600110 to
 * emptyLightTravel. getPayChannelList loads the payment channels, and updatePayWay sends a channel
 * change without acting on the reply.
 */
package com.beldavik.module.member.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.LocationBean;
import com.beldavik.model.OrderDetailModel;
import com.beldavik.model.PayChannelBean;
import com.beldavik.module.member.view.IOrderDetailView;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderDetailPresenter extends MvpBasePresenter<IOrderDetailView> {
    private Context mContext;

    public OrderDetailPresenter(Context context){
        this.mContext=context;
    }

    //查询订单详情
    //location数据
    public void getOrderDetail(String orderNo,int needPolicy, LocationBean location){
        // A null location or an empty city name skips the city lookup and uses the simpler
        // request. The return stops the location-based chain from also running.
        if (location == null || TextUtils.isEmpty(location.cityName)) {
            getOrderDetailData(orderNo, needPolicy);
            return;
        }
        if (isViewAttached()) {
            getView().showProgress(1);
        }
        // Declared final because the flatMap lambda below adds currentCityId to this same map
        // before sending it.
        final Map<String, String> body = new HashMap<>();
        body.put("orderNo", orderNo);
        body.put("needPolicy", needPolicy+"");

        // The coordinates are joined with a comma, so latitude 30.5 and longitude 114.3 become
        // "30.5,114.3".
        String location_str = location.latitude + "," + location.longitude;
        body.put("location", location_str);
        // Chains two calls: the city lookup runs first on IO, its result feeds the detail request
        // in flatMap, and the final result is observed on the main thread.
        Subscription subscription = RetrofitClient.create_M()
                .getCurrentCity(location.cityName)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(currentCityBeanBaseResult -> {
                    // If the city lookup returns a non-zero code or no data, currentCityId is
                    // simply omitted and the detail request is still sent.
                    if (currentCityBeanBaseResult != null && currentCityBeanBaseResult.getCode() == 0) {
                        if (currentCityBeanBaseResult.data != null) {
                            body.put("currentCityId", String.valueOf(currentCityBeanBaseResult.data.getId()));
                        }
                    }
                    return RetrofitClient.create_M().getOrderDetail(body);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<OrderDetailModel, Errors>>() {
                    @Override
                    public void onCompleted() {
                       // Each view callback in this path is guarded by isViewAttached, because the
                       // view may detach while the two chained requests are in flight.
                       if(isViewAttached()){
                           getView().onCompleted(1);
                       }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(isViewAttached()){
                            getView().onError(createNetworkError(e), 1);
                        }
                    }

                    @Override
                    public void onNext(BaseResult<OrderDetailModel, Errors> model) {
                        int code = model.getCode();
                        if (code == 0) {
                            OrderDetailModel orderDetailBean = model.getData();
                            // The server time from the response and the local time at receipt are
                            // written into orderResult, so the view gets both clocks with the
                            // model.
                            orderDetailBean.orderResult.serverTime = model.getServerTime();
                            orderDetailBean.orderResult.requestTime = TimeUtils.getNowMills();
                            getView().onGetOrderDetailDataSuccess(orderDetailBean);
                        } else {
                            // Code 600110 goes to emptyLightTravel with the server message. This
                            // path has no separate -9999 branch, so -9999 reaches onGetFail.
                            if (600110 == code) {//轻游订单是空的
                                if(isViewAttached()){
                                    getView().emptyLightTravel(model.getMsg());
                                }

                            } else {
                                if(isViewAttached()){
                                    getView().onGetFail(handleErrorCode(model.getCode(), model.getMsg(), mContext));
                                }
                            }
                        }
                    }
                });

        // The subscription is passed to the base presenter's addSubscription, because this path
        // subscribes directly instead of going through RxUtils.request.
        addSubscription(subscription);
    }

    /**
     * Sends only orderNo and needPolicy as strings, so needPolicy 1 is sent as "1". Progress,
     * error and completion all use the tag 1.
     */
    public void getOrderDetailData(String orderNo, int needPolicy) {
        getView().showProgress(1);
        Map<String, String> map = new HashMap<>();
        map.put("orderNo", orderNo);
        map.put("needPolicy", needPolicy + "");//needPolicy 是否需要请求保单信息

        Observable<BaseResult<OrderDetailModel, Errors>> observable = RetrofitClient.create_M().getOrderDetail(map);
        RxUtils.request(this, observable, new RxCallback<BaseResult<OrderDetailModel, Errors>>() {
            @Override
            public void onSuccess(BaseResult<OrderDetailModel, Errors> orderDetailBeanBaseResult) {
                int code = orderDetailBeanBaseResult.getCode();
                if (code == 0) {
                    OrderDetailModel orderDetailBean = orderDetailBeanBaseResult.getData();
                    orderDetailBean.orderResult.serverTime = orderDetailBeanBaseResult.getServerTime();
                    orderDetailBean.orderResult.requestTime = TimeUtils.getNowMills();
                    getView().onGetOrderDetailDataSuccess(orderDetailBean);
                } else {
                    if (600110 == code) {//轻游订单是空的
                        getView().emptyLightTravel(orderDetailBeanBaseResult.getMsg());
                    } else if (-9999 == code) {
                        getView().onError(new Throwable("\u670d\u52a1\u5668\u5f00\u5c0f\u5dee\u5566\uff0c\u5ba2\u5b98\u60a8\u7a0d\u7b49\u518d\u8bd5\u54c8~"), 1);
                    } else {
                        getView().onGetFail(handleErrorCode(orderDetailBeanBaseResult.getCode(), orderDetailBeanBaseResult.getMsg(), mContext));
                    }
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

    //获取支付方式
    public void getPayChannelList () {
        // No progress is shown for this request. A non-zero code and a network failure both end in
        // the same onGetChannelError call.
        Observable<BaseResult<List<PayChannelBean>,Errors>> observable =RetrofitClient.create_M().getPayChannelList();

        RxUtils.request(this, observable, new RxCallback<BaseResult<List<PayChannelBean>,Errors>>() {
            @Override
            public void onSuccess(BaseResult<List<PayChannelBean>,Errors> payChannleBeanBaseResult) {
                int code = payChannleBeanBaseResult.getCode();
                if(code == 0){
                    // The channel list is passed along with the server time and the local time at
                    // receipt.
                    getView().onGetPayChannelList(payChannleBeanBaseResult.data,payChannleBeanBaseResult.getServerTime(),TimeUtils.getNowMills());
                }else {
                    getView().onGetChannelError();
                }
            }

            @Override
            public void onFail(Throwable e) {
                getView().onGetChannelError();            }

            @Override
            public void onFinished() {
            }
        });
    }

    //修改支付方式
    public void updatePayWay(String orderNo,String channelId) {
        // Posts orderNo and channelId. All three callbacks below are empty, so the view hears
        // nothing about the result.
        Map<String,String> map = new HashMap<>();
        map.put("orderNo",orderNo);
        map.put("channelId",channelId);

        Observable<BaseResult> observable = RetrofitClient.create_M().updatePayWay(map);

        RxUtils.request(this, observable, new RxCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult updatePayWayBeanBaseResult) {

            }

            @Override
            public void onFail(Throwable e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
