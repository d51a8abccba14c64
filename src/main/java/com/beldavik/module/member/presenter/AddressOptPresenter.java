/*
 * Presenter that adds, deletes, fetches and updates a user address over the shared Retrofit
 * service, reporting to IAddressOptView. Each method packs its fields into a string map and passes
 * the call to RxUtils.request with this presenter. A code of 0 triggers that operation's own
 * success callback. Any other code, or a transport failure, goes to onError, and onFinished always
 * ends in onCompleted. All four operations use type 2, so the type alone does not tell the view
 * which request finished, and none of them calls showProgress.
 */
package com.beldavik.module.member.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.AddressBean;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.module.member.view.IAddressOptView;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.Map;

public class AddressOptPresenter extends MvpBasePresenter<IAddressOptView> {



    private Context mContext;

    public AddressOptPresenter(Context mContext) {
        // Keeps the application context, so the presenter does not hold the caller's Activity for
        // the lifetime of the request.
        this.mContext = mContext.getApplicationContext();
    }

    public void addAddress(String name, String phone, String address, String postalCode) {

        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        // The server expects the phone under the key "mobile", not "phone".
        params.put("mobile", phone);
        params.put("address", address);
        params.put("postalCode", postalCode);
        RxUtils.request(this, RetrofitClient.create_M().addAddress(params), new RxCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                // Code 0 is success. Any other code is turned into readable text by
                // handleErrorCode using the stored context.
                if (result.getCode() == 0) {
                    getView().onAddAddressSuccess();
                } else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 2);
                }

            }

            @Override
            public void onFail(Throwable e) {
                // Transport or parsing failures are wrapped by createNetworkError, not passed
                // through raw.
                getView().onError(createNetworkError(e), 2);
            }

            @Override
            public void onFinished() {
                // Runs after both the success and the failure branches, so the view can stop
                // loading indicators here.
                getView().onCompleted(2);
            }
        });
    }

    public void deleteAddress(String addressId) {

        Map<String, String> params = new HashMap<>();
        params.put("id", addressId);
        RxUtils.request(this, RetrofitClient.create_M().deleteAddress(params), new RxCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                if (result.getCode() == 0) {
                    getView().onDeleteAddressSuccess();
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

    public void getAddressById(String addressId) {

        Map<String, String> params = new HashMap<>();
        params.put("id", addressId);
        RxUtils.request(this, RetrofitClient.create_M().getAddressById(params), new RxCallback<BaseResult<AddressBean, Errors>>() {
            @Override
            public void onSuccess(BaseResult<AddressBean, Errors> result) {
                if (result.getCode() == 0) {
                    // Passes the parsed AddressBean straight from result.getData() to the view.
                    getView().onGetAddressDetailSuccess(result.getData());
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

    public void updateAddress(String id, String name, String phone, String address, String postalCode) {

        Map<String, String> params = new HashMap<>();
        // Same fields as addAddress, plus the id of the address to overwrite.
        params.put("id", id);
        params.put("name", name);
        params.put("mobile", phone);
        params.put("address", address);
        params.put("postalCode", postalCode);
        RxUtils.request(this, RetrofitClient.create_M().updateAddress(params), new RxCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {

                if (result.getCode() == 0) {
                    getView().onUpdateAddressSuccess();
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

}
