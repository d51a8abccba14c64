/*
 * Submits a report about a travel item and tells an ITravelReportView whether it succeeded. The
 * request goes through RxUtils.request with progress tag 1. Code 0 triggers onReportSuccess. Other
 * codes and transport failures call onError with tag 1, and completion calls onCompleted(1).
 */
package com.beldavik.module.journey.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.module.journey.view.ITravelReportView;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.Map;

public class TravelReportPresenter extends MvpBasePresenter<ITravelReportView> {


    private Context mContext;

    public TravelReportPresenter(Context context) {
        super();
        mContext = context;
    }


    /**
     * 举报旅行内容
     */
    public void getTravelSearchResult(String objectId, int module, int reasonType, String reasonDesc) {
        getView().showProgress(1);
        Map<String, Object> params = new HashMap<>();
        // objectId and module identify what is reported, and reasonType with reasonDesc carry the
        // reason. All four go into one request map sent to the report endpoint.
        params.put("objectId", objectId);
        params.put("module", module);
        params.put("reasonType", reasonType);
        params.put("reasonDesc", reasonDesc);
        RxUtils.request(this, RetrofitClient.create_M().getTravelReportResult(params), new RxCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                // The response is an untyped BaseResult and only its code is read. No payload is
                // passed to the view on success.
                if (result.getCode() == 0) {
                    getView().onReportSuccess();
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
