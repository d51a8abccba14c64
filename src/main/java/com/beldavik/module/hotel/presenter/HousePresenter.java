/*
 * Loads one room layout of a hotel and hands it to the attached IHouseTypeView. The request body
 * maps hotelId and layoutId to Long values. The call runs on the io scheduler and reports back on
 * the main thread. All view calls use tag 1, and each is skipped if the view has detached. A
 * result code of 0 passes the model to onGetHouseData. Any other code becomes an error message
 * through handleErrorCode.
 */
package com.beldavik.module.hotel.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.HouseTypeModel;
import com.beldavik.module.hotel.view.IHouseTypeView;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HousePresenter extends MvpBasePresenter<IHouseTypeView> {

    private Context mContext;

    public HousePresenter(Context context) {
        this.mContext = context;
    }

    public void getHouseTypeData(long hotelId, long layoutId) {
        if (isViewAttached()) {
            // Tag 1 pairs this progress indicator with the onCompleted and onError calls below.
            getView().showProgress(1);
        }
        Map<String, Long> requestBody = new HashMap<>();
        requestBody.put("hotelId", hotelId);
        requestBody.put("layoutId", layoutId);
        RetrofitClient.create_M().getHouseTypeData(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<HouseTypeModel, Errors>>() {

                    @Override
                    public void onCompleted() {
                        if (isViewAttached()) {
                            getView().onCompleted(1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getView().onError(HousePresenter.this.handlerErrorException(e), 1);
                        }
                    }

                    @Override
                    public void onNext(BaseResult<HouseTypeModel, Errors> baseResult) {
                        // A non-zero code is reported from onNext, so the view may also receive
                        // onCompleted for the same request.
                        if (baseResult.getCode() == 0) {
                            if (isViewAttached()) {
                                getView().onGetHouseData(baseResult.getData());
                            }
                        } else {
                            if (isViewAttached()) {
                                getView().onError(new Throwable(HousePresenter.this.handleErrorCode(baseResult.getCode(), baseResult.getMsg(), mContext)), 1);
                            }
                        }
                    }
                });
    }
}
