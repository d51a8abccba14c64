/*
 * Loads the photo album categories of one hotel for given stay dates and passes them to an
 * IHousePicListView. getHousePicList puts hotelId, checkIn and checkOut into a map, shows progress
 * tagged 1, and sends the request through RxUtils.request. Code 0 delivers the category list,
 * while other codes and transport failures go to onError. Completion goes to onCompleted, all with
 * tag 1.
 */
package com.beldavik.module.hotel.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.HouseAlbumsCategoryItem;
import com.beldavik.module.hotel.view.IHousePicListView;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HousePicListPresenter extends MvpBasePresenter<IHousePicListView> {
    private Context mContext;

    public HousePicListPresenter(Context context) {
        // Keeps the application context instead of the one passed in, so the presenter holds no
        // reference to a shorter-lived context such as an activity; it is used only for error
        // messages.
        mContext = context.getApplicationContext();
    }

    public void getHousePicList(long hotelId, String checkInDate, String checkOutDate) {

        Map<String, Object> params = new HashMap<>();
        params.put("hotelId", hotelId);
        params.put("checkIn", checkInDate);
        params.put("checkOut", checkOutDate);

        getView().showProgress(1);
        RxUtils.request(this, RetrofitClient.create_M().getPicList(params), new RxCallback<BaseResult<List<HouseAlbumsCategoryItem>, Errors>>() {

            @Override
            public void onSuccess(BaseResult<List<HouseAlbumsCategoryItem>, Errors> result) {
                if (result.getCode() == 0) {
                    getView().onGetPicList(result.getData());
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
