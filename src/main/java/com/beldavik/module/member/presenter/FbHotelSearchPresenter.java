/*
 * Runs the hotel search for the search screen. It asks for one page of up to 1000 results for the
 * query text, then hands the list to the view along with the query that produced it. Progress,
 * errors and completion all use type 1.
 */
package com.beldavik.module.member.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.member.FbHotelSearchBean;
import com.beldavik.module.member.view.IFbhotelSearchView;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FbHotelSearchPresenter extends MvpBasePresenter<IFbhotelSearchView> {
    /**
     * Used only to turn server error codes into messages through handleErrorCode.
     */
    private Context mContext;

    public FbHotelSearchPresenter(Context mContext) {
        this.mContext = mContext;
    }

    public void getSearchData(final String param){
        getView().showProgress(1);
        Map<String, Object> map = new HashMap<>();
        map.put("param", param);
        // Page 1 with a page size of 1000, so one request is expected to cover the whole result
        // set.
        map.put("pn", 1);
        map.put("ps", 1000);
        RxUtils.request(this, RetrofitClient.create_M().searchHotel(map),
                new RxCallback<BaseResult<List<FbHotelSearchBean>, Errors>>() {

                    @Override
                    public void onSuccess(final BaseResult<List<FbHotelSearchBean>, Errors> response) {
                        if(response.getCode() == 0){
                            // param is passed back with the results, so a view that fired several
                            // searches can compare it against its current text before showing the
                            // list.
                            getView().getSearchDatas(response.getData(),param);
                        }else{
                            // Non-zero codes reach the view as an onError of type 1, with the
                            // message built by handleErrorCode.
                            getView().onError(new Throwable(handleErrorCode(response.getCode(), response.getMsg(),mContext)),1);
                        }
                    }

                    @Override
                    public void onFail(final Throwable e) {
                        getView().onError(createNetworkError(e),1);

                    }


                    @Override
                    public void onFinished() {
                        getView().onCompleted(1);
                    }
                });
    }
}
