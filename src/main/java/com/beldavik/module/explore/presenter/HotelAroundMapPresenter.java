/*
 * Fetches landmark information around one hotel and passes it to the map view. Progress id 0 is
 * shown before the request and closed with onCompleted(0) when it finishes. A result with code 0
 * is shown as data, any other code as a data error, and a request failure as a network error.
 */
package com.beldavik.module.explore.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.location.HotelPoiBean;
import com.beldavik.module.explore.view.IHotelAroundMapView;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

public class HotelAroundMapPresenter extends MvpBasePresenter<IHotelAroundMapView> {

    private Context mContext;

    public HotelAroundMapPresenter(Context context) {
        mContext = context;
    }
    /**
     * 获取周边地标
     */
    public void getHotelPoi(long hotelId) {
        getView().showProgress(0);
        RxUtils.request(this, RetrofitClient.create_M().getHotelPoiInfo(hotelId),
                new RxCallback<BaseResult<HotelPoiBean, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<HotelPoiBean, Errors> model) {
                        if (model.getCode() == 0) {
                            getView().showData(model.data);
                        } else {
                            getView().showDataError();
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        getView().showNetError();
                    }

                    @Override
                    public void onFinished() {
                        getView().onCompleted(0);
                    }
                });
    }
}
