/*
 * Fetches one page of keyword search results for an ITravelSearchResultView using progress tag 1.
 * It hands the whole TravelSearchResultBean to the view, whereas the label presenter's keyword
 * overload passes only its travel list. Nonzero codes and transport failures go to onError with
 * tag 1, and completion goes to onCompleted(1).
 */
package com.beldavik.module.journey.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.TravelSearchResultBean;
import com.beldavik.module.journey.view.ITravelSearchResultView;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.Map;

public class TravelSearchResultPresenter extends MvpBasePresenter<ITravelSearchResultView> {


    /**
     * Used only to build the handleErrorCode message for nonzero result codes.
     */
    private Context mContext;

    public TravelSearchResultPresenter(Context context) {
        super();
        mContext = context;
    }


    /**
     * 获取旅行结果
     */
    public void getTravelSearchResult(int type, String searchKey, int pn, int ps) {
        getView().showProgress(1);
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        // The search key is sent under "param", with pn and ps as page number and page size, to
        // the same search endpoint the label presenter uses.
        params.put("param", searchKey);
        params.put("pn", pn);
        params.put("ps", ps);
        RxUtils.request(this, RetrofitClient.create_M().getTravelSearchResult(params), new RxCallback<BaseResult<TravelSearchResultBean, Errors>>() {
            @Override
            public void onSuccess(BaseResult<TravelSearchResultBean, Errors> result) {
                if (result.getCode() == 0) {
                    // Data is passed unchecked, so a null body reaches the view as null.
                    getView().getSearchResultData(result.getData());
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
