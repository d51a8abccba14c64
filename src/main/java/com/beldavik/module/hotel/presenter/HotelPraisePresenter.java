/*
 * Fetches one page of a hotel praise list for given stay dates and gives the view a
 * HotelPraiseModel built from the response. getBrandData puts the query into a map and sends it
 * through RxUtils.request. On code 0 the callback combines the attachments' praise info, the
 * result list and the total into one model. Other codes and transport failures go to onError, and
 * completion goes to onCompleted, all tagged 1.
 */
package com.beldavik.module.hotel.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseSearchResult;
import com.beldavik.model.Errors;
import com.beldavik.model.HotelPraiseModel;
import com.beldavik.model.SearchResultModel;
import com.beldavik.module.hotel.view.IHotelPraiseView;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotelPraisePresenter extends MvpBasePresenter<IHotelPraiseView> {
    private Context mContext;

    public HotelPraisePresenter(Context context) {
        mContext = context;
    }

    public void getBrandData(String checkInDate, String checkOutDate, int pn, int ps) {
        getView().showProgress(1);
        Map<String, Object> map = new HashMap<>();
        map.put("checkIn", checkInDate);
        map.put("checkOut", checkOutDate);
        // pn and ps go into the map unchecked, so the server alone decides what out-of-range
        // values mean.
        map.put("pn", pn);
        map.put("ps", ps);
        RxUtils.request(this, RetrofitClient.create_M().getHotelPraiseList(map), new RxCallback<BaseSearchResult<List<SearchResultModel>, Errors>>() {

            @Override
            public void onSuccess(BaseSearchResult<List<SearchResultModel>, Errors> result) {
                if (result.getCode() == 0) {
                    HotelPraiseModel model=new HotelPraiseModel();
                    // The attachments may be absent, so the praise info falls back to null instead
                    // of dereferencing a missing object, and the view must accept a null praise
                    // bean.
                    model.setPraiseBean(result.getAttachments()!=null?result.getAttachments().getPraiseInfo():null);
                    model.setResultModelList(result.getData());
                    model.setTotal(result.getTotal());
                    getView().getPraiseData(model);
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
