/*
 * Binds a coupon by its code and loads the user's coupons filtered by a use state, sending each
 * outcome to an ICouponView. Both requests share one flow: showProgress, then RxUtils.request,
 * with code 0 going to a success callback, other codes to onError through handleErrorCode and
 * transport errors through createNetworkError, then onCompleted with the same type.
 */
package com.beldavik.module.member.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.member.CouponModel;
import com.beldavik.module.member.view.ICouponView;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponPresenter extends MvpBasePresenter<ICouponView> {
    private Context mContext;

    public CouponPresenter(Context context) {
        // Keeps the application context, used only to build error messages in handleErrorCode.
        mContext = context.getApplicationContext();
    }

    //领券
    public void onBindCouponData(String code) {
        getView().showProgress(2);
        Map<String, String> map = new HashMap<>();
        // The code is sent as text under couponCode; string concatenation turns a null code into
        // the text null.
        map.put("couponCode", "" + code);
        RxUtils.request(CouponPresenter.this, RetrofitClient.create_M().bindCoupon(map), new RxCallback<BaseResult<String, Errors>>() {
            @Override
            public void onSuccess(BaseResult<String, Errors> result) {
                if (result.getCode() == 0) {
                    // Success only signals the view; the String in data is not used.
                    getView().onBindCouponSuccess();
                } else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 2);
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

    //拉取用户优惠券列表
    public void onLoadCouponData(int state) {
        // Type 0 here, against type 2 for binding, lets the view tell the two requests apart in
        // onError and onCompleted.
        getView().showProgress(0);
        Map<String, String> map = new HashMap<>();
        // The state goes as decimal text under useState, so 1 becomes "1"; this presenter does not
        // check its range.
        map.put("useState", String.valueOf(state));
        RxUtils.request(CouponPresenter.this, RetrofitClient.create_M().getUserCoupon(map), new RxCallback<BaseResult<List<CouponModel>, Errors>>() {
            @Override
            public void onSuccess(BaseResult<List<CouponModel>, Errors> result) {
                if (result.getCode() == 0) {
                    getView().onLoadCouponSuccess(result.getData());
                } else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 0);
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
}
