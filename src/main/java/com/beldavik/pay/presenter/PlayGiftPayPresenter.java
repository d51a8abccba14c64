/*
 * Reuses OrderPayPresenter for gift orders by replacing only getOrderPay, which calls
 * getSouvenirOrderPay here. The member, breakfast, play and status methods, toUserError and the
 * null-view handling are inherited unchanged. The override keeps the parent's reply handling under
 * tag 2: code 0 goes to onOrderPay with the requested channelId, 600207 to showLowStocks, 600139
 * to onNotToPay, and anything else to onError.
 */
package com.beldavik.pay.presenter;

import android.content.Context;

import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.pay.view.IOrderPayView;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlayGiftPayPresenter extends OrderPayPresenter {
    public PlayGiftPayPresenter(Context context) {
        // The parent constructor ignores the context, so nothing is stored.
        super(context);
    }


    /**
     *  获取 Souvenir Order Pay data
     */
    @Override
    public void getOrderPay(String orderNo , int channelId, final IOrderPayView payView) {
        if (payView != null) {
            payView.showProgress(2);
        }

        Map<String,String> param = new HashMap<>();
        param.put("orderNo",orderNo);
        param.put("channelId",String.valueOf(channelId));
        // Only the endpoint differs from the parent method; a caller holding an OrderPayPresenter
        // reference gets this request through dynamic dispatch.
        RetrofitClient.create_M().getSouvenirOrderPay(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<Map<String, String>, Errors>>() {
                    @Override
                    public void onCompleted() {
                        if (payView != null) {
                            payView.onCompleted(2);
                        }
                    }

                    @Override
                    public void onError(Throwable networkError) {
                        if (payView != null) {
                            // Network failures still pass through the inherited toUserError, so
                            // the user sees the same connection messages as in the other order
                            // flows.
                            payView.onError(toUserError(networkError), 2);
                        }
                    }

                    @Override
                    public void onNext(BaseResult<Map<String, String>, Errors> handResult) {
                          int code = handResult.getCode();
                         if(code == 0) {
                             if (payView != null) {
                                 payView.onOrderPay(handResult.getData(),channelId);
                             }

                         }else if(600207 == code ){//库存
                             if (payView != null) {
                                 payView.showLowStocks();
                             }
                         }else if(600139 == code ){//(限制当前支付方式)
                             if (payView != null) {
                                 payView.onNotToPay(handResult.getMsg());
                             }
                         }else{
                             if (payView != null) {
                                 payView.onError(new Throwable(handResult.getMsg()), 2);
                             }
                         }

                    }
                });
    }




}
