/*
 * Loads hotel brand data for a city and stay dates and passes the outcome to an IHotelBrandView.
 * getBrandData shows progress and sends the request through RxUtils.request with this presenter.
 * The callback sends the data of a code-0 result to the view, sends any other code or a transport
 * failure to onError, and reports completion with onCompleted. Every view call carries the same
 * tag 1.
 */
package com.beldavik.module.hotel.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.HotelBrandBean;
import com.beldavik.module.hotel.view.IHotelBrandView;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

public class HotelBrandPresenter extends MvpBasePresenter<IHotelBrandView> {
    /**
     * Read only when handleErrorCode turns a non-zero server code into an error message.
     */
    private Context mContext;

    public HotelBrandPresenter(Context context) {
        mContext = context;
    }

    public void getBrandData(int cityId, String checkInDate, String checkOutDate) {
        getView().showProgress(1);
        RxUtils.request(this, RetrofitClient.create_M().getHotelBrand(cityId, checkInDate, checkOutDate), new RxCallback<BaseResult<HotelBrandBean, Errors>>() {

            @Override
            public void onSuccess(BaseResult<HotelBrandBean, Errors> result) {
                if (result.getCode() == 0) {
                    getView().getHotelBrandData(result.getData());
                } else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 1);
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                getView().onError(createNetworkError(throwable), 1);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(1);
            }
        });
    }

}
