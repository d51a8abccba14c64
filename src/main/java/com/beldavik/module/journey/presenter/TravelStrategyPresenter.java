/*
 * Loads a page of strategy home data for an ITravelStrategyView. It uses progress tag 0 and the
 * usual handling: code 0 data goes to onGetTravelHomeDataSuccess, other codes and transport
 * failures go to onError with tag 0, and completion calls onCompleted(0).
 */
package com.beldavik.module.journey.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.StrategyHomeBean;
import com.beldavik.module.journey.view.ITravelStrategyView;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.Map;

public class TravelStrategyPresenter extends MvpBasePresenter<ITravelStrategyView> {

    private Context mContext;

    public TravelStrategyPresenter(Context context) {
        super();
        mContext = context;
    }

    public void getStrategyHomeResult(int type, int pn, int ps) {
        getView().showProgress(0);
        // A raw Map whose values are all converted to strings. The type argument is sent under the
        // key "china", and pn and ps are page number and size.
        Map map = new HashMap<>();
        map.put("china", type + "");
        map.put("pn", pn + "");
        map.put("ps", ps + "");
        RxUtils.request(this, RetrofitClient.create_M().requestStrategyHome(map), new RxCallback<BaseResult<StrategyHomeBean, Errors>>() {
            @Override
            public void onSuccess(BaseResult<StrategyHomeBean, Errors> result) {
                if (result.getCode() == 0) {
                    // Only code 0 delivers data, and the StrategyHomeBean is passed as returned,
                    // including null.
                    getView().onGetTravelHomeDataSuccess(result.getData());
                } else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 0);
                }
            }

            @Override
            public void onFail(Throwable t) {
                getView().onError(createNetworkError(t), 0);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(0);
            }
        });
    }
}
