/*
 * Drives the gift order form in three requests: a pre-order check for a product and quantity, the
 * list of payment channels, and creating the order itself. Results and failures go to the view
 * through separate callbacks for each request. Only the pre-order check uses the view's progress
 * and error states. Order creation instead brackets itself with onStartCreateOrder and
 * onCreateOrderSuccess or onCreateOrderFail, and shows server messages as toasts.
 */
package com.beldavik.module.destination.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.PayChannelBean;
import com.beldavik.model.play.PreGiftOrderBean;
import com.beldavik.module.destination.view.IFillHotelGiftOrderView;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FillHotelGiftOrderPresenter extends MvpBasePresenter<IFillHotelGiftOrderView> {
    private Context mContext;

    public FillHotelGiftOrderPresenter(Context context) {
        this.mContext = context;
    }

    /**
     * Shows no progress. The view receives the channels along with the server time and the device
     * time read by TimeUtils.getNowMills when the response arrives.
     */
    public void getPayChannelList() {

        RxUtils.request(this, RetrofitClient.create_M().getPayChannelList(),
                new RxCallback<BaseResult<List<PayChannelBean>, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<List<PayChannelBean>, Errors> result) {
                        if (result.getCode() == 0) {
                            getView().onGetPayChannelList(result.getData(), result.getServerTime(), TimeUtils.getNowMills());
                        } else {
                            // A non-zero code and a network failure both end in onGetChannelError,
                            // so the view cannot tell them apart.
                            getView().onGetChannelError();
                        }
                    }

                    @Override
                    public void onFail(Throwable t) {
                        getView().onGetChannelError();
                    }

                    @Override
                    public void onFinished() {

                    }
                });
    }

    /**
     * All values are sent as strings. The price is passed through as the caller gives it, with no
     * conversion here.
     */
    public void requestCreateOrder(long id, long num, long price, int delivery, long addressId) {
        getView().onStartCreateOrder();
        Map<String, String> params = new HashMap<>();
        params.put("productId", String.valueOf(id));
        params.put("num", String.valueOf(num));
        params.put("totalPrice", String.valueOf(price));
        params.put("deliveryType", String.valueOf(delivery));
        // The address id is sent only for delivery type 2. For any other type, for example 1,
        // addressId is ignored.
        if (delivery == 2) {
            params.put("shippingAddressId", String.valueOf(addressId));
        }
        RxUtils.request(this, RetrofitClient.create_M().createGiftOrder(params),
                new RxCallback<BaseResult<String, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<String, Errors> result) {
                        if (result.getCode() == 0) {
                            // The view gets the returned string together with the server time.
                            getView().onCreateOrderSuccess(result.getData(), result.getServerTime());
                        } else {
                            ToastUtils.showLong(result.getMsg());
                            getView().onCreateOrderFail();
                        }
                    }

                    @Override
                    public void onFail(Throwable t) {
                        ToastUtils.showLong(createNetworkError(t).getMessage());
                        getView().onCreateOrderFail();
                    }

                    // Nothing happens here, so the state opened by onStartCreateOrder is closed
                    // only by onCreateOrderSuccess or onCreateOrderFail.
                    @Override
                    public void onFinished() {

                    }
                });
    }

    /**
     * Sends only the product id and quantity. The response is a PreGiftOrderBean handed to
     * onPreCreateOrderSuccess.
     */
    public void requestPreCreateOrder(long id, long num) {
        getView().showProgress(0);
        Map<String, String> params = new HashMap<>();
        params.put("productId", String.valueOf(id));
        params.put("num", String.valueOf(num));
        RxUtils.request(this, RetrofitClient.create_M().getPreCreateGiftOrder(params),
                new RxCallback<BaseResult<PreGiftOrderBean, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<PreGiftOrderBean, Errors> result) {
                        if (result.getCode() == 0) {
                            getView().onPreCreateOrderSuccess(result.getData());
                        } else {
                            getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 1);
                        }
                    }

                    @Override
                    public void onFail(Throwable t) {
                        getView().onError(createNetworkError(t), 1);
                    }

                    @Override
                    public void onFinished() {
                        getView().onCompleted(1);
                    }
                });
    }
}
