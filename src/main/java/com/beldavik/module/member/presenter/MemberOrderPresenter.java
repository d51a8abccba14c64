/*
 * Requests a member's unpaid orders and places new member orders, reporting both to the
 * MemberOrderCallback given at construction. Each method turns its int arguments into a string map
 * and sends it through RxUtils.request with this presenter. A code-0 response goes to the matching
 * success callback together with the server's timestamp. A non-zero code or a transport failure
 * goes to onError.
 */
package com.beldavik.module.member.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.member.MemberNoPayOrderBean;
import com.beldavik.model.member.MemberPlaceOrderBean;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会员下单
 */
public class MemberOrderPresenter extends MvpBasePresenter {
    MemberOrderCallback orderCallback;
    private Context mContext;

    public interface MemberOrderCallback {
        void onGetNoPayMemberOrder(List<MemberNoPayOrderBean> data, long mCurrentTimeStamp);
        void onGetPlaceOrderData(MemberPlaceOrderBean data, long mCurrentTimeStamp);
        void onError(Throwable t);
    }

    public MemberOrderPresenter(MemberOrderCallback orderCallback, Context context) {
        this.orderCallback = orderCallback;
        // Only the application context is kept, so this presenter does not hold on to a
        // shorter-lived Context such as an activity.
        mContext = context.getApplicationContext();
    }

    public void getMemberNoPayOrder(int goodsType, int buyMemberLevel) {
        Map<String,String> params= new HashMap<>();
        // Parameters go as decimal strings; for example goodsType 2 and buyMemberLevel 3 produce
        // the entries goodsType=2 and buyMemberLevel=3.
        params.put("goodsType",String.valueOf(goodsType));
        params.put("buyMemberLevel",String.valueOf(buyMemberLevel));
        RxUtils.request(this, RetrofitClient.create_M().getNoPayMemberData(params),
                new RxCallback<BaseResult<List<MemberNoPayOrderBean>, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<List<MemberNoPayOrderBean>, Errors> response) {
                        if (response.getCode() == 0) {
                            orderCallback.onGetNoPayMemberOrder(response.data, response.getServerTime());
                        } else {
                            // A server-side failure is wrapped in a Throwable built from what
                            // handleErrorCode returns for the code and message, so the callback
                            // receives server errors and network errors through the same onError.
                            orderCallback.onError(new Throwable(handleErrorCode(response.getCode(), response.getMsg(), mContext)));
                        }
                    }
                    @Override
                    public void onFail(Throwable e) {
                        orderCallback.onError(createNetworkError(e));
                    }

                    @Override
                    public void onFinished() {

                    }});
    }

    public void placeMemberOrder(int goodsId, int price) {
        Map<String, String> parmas = new HashMap<>();
        parmas.put("goodsId", String.valueOf(goodsId));
        // price is sent as its int value unchanged, e.g. 1990 becomes the string 1990; no unit
        // conversion happens here.
        parmas.put("price", String.valueOf(price));
        RxUtils.request(this, RetrofitClient.create_M().getPlaceOrderData(parmas),
                new RxCallback<BaseResult<MemberPlaceOrderBean, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<MemberPlaceOrderBean, Errors> response) {
                        if (response.getCode() == 0) {
                            orderCallback.onGetPlaceOrderData(response.data, response.getServerTime());
                        } else {
                            orderCallback.onError(new Throwable(handleErrorCode(response.getCode(), response.getMsg(), mContext)));
                        }
                    }
                    @Override
                    public void onFail(Throwable e) {
                        orderCallback.onError(createNetworkError(e));
                    }

                    @Override
                    public void onFinished() {

                    }});
    }
}
