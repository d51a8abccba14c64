/*
 * Requests payment parameters for several kinds of orders and polls order status, reporting each
 * outcome to an IOrderPayView. Every public method follows the same pattern: call showProgress(2),
 * build a string map of request fields, issue the matching RetrofitClient call on the io
 * scheduler, and handle the reply on the Android main thread. Code 0 passes the data map on, some
 * methods send specific codes to dedicated view calls, and any other code becomes onError with the
 * server message. Transport failures go through toUserError instead. The view may be null; each
 * view call is then skipped, though the request is still sent.
 */
package com.beldavik.pay.presenter;

import android.content.Context;

import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.pay.view.IOrderPayView;
import com.beldavik.util.LogUtils;
import com.beldavik.util.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderPayPresenter {


    /**
     * The context argument is accepted but not stored.
     */
    public OrderPayPresenter(Context context) {
    }


    /**
     * Turns any transport error into a Throwable for the user. The original message is only
     * logged, and the text depends only on whether NetworkUtils reports a connection: a
     * go-to-settings message when offline, a retry prompt otherwise. A null error is allowed and
     * just skips the log.
     */
    protected Throwable toUserError(Throwable errors) {
        String userErrorString;
        if (errors != null ) {
            LogUtils.e("errors: " + errors.getMessage());
        }
        if (!NetworkUtils.isConnected()) {
            userErrorString = "您的网络断开啦，快去系统设置调整下吧~";
        }else{
            userErrorString = "网络环境有点差呀，重试下吧~";
        }

        return new Throwable(userErrorString);
    }




    /**
     *  获取 orderPay data
     */
    public void getOrderPay(String orderNo ,int channelId,final IOrderPayView payView) {
        // Every method here passes the same tag 2 to showProgress, onCompleted and onError, so the
        // view cannot tell these requests apart by tag.
        if (payView != null) {
            payView.showProgress(2);
        }

        Map<String,String> param = new HashMap<>();
        param.put("orderNo",orderNo);
        // channelId is sent as decimal text, for example 3 becomes "3", because the parameter map
        // holds only strings.
        param.put("channelId",String.valueOf(channelId));
        // Subscribes on Schedulers.io() and observes on the main thread, so the view methods below
        // run on the UI thread.
        RetrofitClient.create_M().getOrderPay(param)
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
                            // The raw Throwable is replaced before the view sees it, so its own
                            // message reaches only the log.
                            payView.onError(toUserError(networkError), 2);
                        }
                    }

                    @Override
                    public void onNext(BaseResult<Map<String, String>, Errors> handResult) {
                        // Codes are matched in order. 0 delivers the data map with the channelId
                        // this call was made for, 600207 calls showLowStocks, and 600139 passes
                        // the server message to onNotToPay. Any other code becomes onError with
                        // that message; for example, code 500 with msg "x" reaches the view as
                        // onError(new Throwable("x"), 2).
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

    /**
     *  获取 orderPay data
     */
    public void getMemberOrderPay(String orderNo, int channelId, final IOrderPayView payView) {
        // Same flow as getOrderPay against getMemberOrderPay, but with no special codes: anything
        // other than 0 goes to onError with the server message, including 600207 and 600139.
        if (payView != null) {
            payView.showProgress(2);
        }

        Map<String, String> param = new HashMap<>();
        param.put("orderNo", orderNo);
        param.put("channelId", String.valueOf(channelId));
        RetrofitClient.create_M().getMemberOrderPay(param)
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
                            payView.onError(toUserError(networkError), 2);
                        }
                    }

                    @Override
                    public void onNext(BaseResult<Map<String, String>, Errors> handResult) {
                        if (handResult.getCode() == 0) {
                            if (payView != null) {
                                payView.onOrderPay(handResult.getData(),channelId);
                            }
                        } else {
                            if (payView != null) {
                                payView.onError(new Throwable(handResult.getMsg()), 2);
                            }
                        }
                    }
                });
    }

    /**
     *  获取 orderPay data
     */
    public void getBreakfastOrderPay(String orderNo, int channelId, final IOrderPayView payView) {
        // Breakfast-order counterpart with the same two-way split as getMemberOrderPay: code 0
        // goes to onOrderPay, every other code to onError.
        if (payView != null) {
            payView.showProgress(2);
        }

        Map<String, String> param = new HashMap<>();
        param.put("orderNo", orderNo);
        param.put("channelId", String.valueOf(channelId));
        RetrofitClient.create_M().getBreakfastOrderPay(param)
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
                            payView.onError(toUserError(networkError), 2);
                        }
                    }

                    @Override
                    public void onNext(BaseResult<Map<String, String>, Errors> handResult) {
                        int code = handResult.getCode();
                        if (code == 0) {
                            if (payView != null) {
                                payView.onOrderPay(handResult.getData(),channelId);
                            }
                        } else {
                            if (payView != null) {
                                payView.onError(new Throwable(handResult.getMsg()), 2);
                            }
                        }
                    }
                });
    }



    /**
     *  获取亲子体验订单 orderPay data
     */
    public void getPlayOrderPay(String orderNo, int channelId, final IOrderPayView payView) {
        // Same request shape as getOrderPay against getPlayOrderPay. Stock code 600207 is not
        // special here and falls through to onError.
        if (payView != null) {
            payView.showProgress(2);
        }

        Map<String,String> param = new HashMap<>();
        param.put("orderNo",orderNo);
        param.put("channelId",String.valueOf(channelId));
        RetrofitClient.create_M().getPlayOrderPay(param)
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
                        } else if (code == 680141 || code ==680142) {
                            if (payView != null) {
                                payView.onNotToPay(handResult.getMsg());
                            }
                        }  else{
                            if (payView != null) {
                                payView.onError(new Throwable(handResult.getMsg()), 2);
                            }
                        }

                    }
                });
    }


    /**
     * 根据订单 查询订单状态
     */
    public void queryOrderState(String orderNo, final IOrderPayView payView) {
        // Sends only orderNo, with no channel. Success goes to onQueryState rather than
        // onOrderPay, and the shared tag 2 is reused here as well.
        if (payView != null) {
            payView.showProgress(2);
        }

        Map<String,String> param = new HashMap<>();
        param.put("orderNo",orderNo);
        RetrofitClient.create_M().queryOrderState(param)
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
                            payView.onError(toUserError(networkError), 2);
                        }
                    }

                    @Override
                    public void onNext(BaseResult<Map<String, String>, Errors> handResult) {
                        // 600207 is the only special code here; 600139 and every other non-zero
                        // code end in onError.
                        int code = handResult.getCode();
                        if(code == 0) {
                            if (payView != null) {
                                payView.onQueryState(handResult.getData());
                            }
                        }else if(600207 == code ){//库存
                            if (payView != null) {
                                payView.showLowStocks();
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
