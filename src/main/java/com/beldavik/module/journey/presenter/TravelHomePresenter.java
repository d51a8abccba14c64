/*
 * Loads the label list for the travel home screen and passes it to the ITravelHomeView, with
 * progress tag 0 covering the request. A zero result code delivers the LabelBean list. Other codes
 * and network failures both reach onError under the same tag 0, so the view cannot tell them apart
 * by tag.
 */
package com.beldavik.module.journey.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.LabelBean;
import com.beldavik.module.journey.view.ITravelHomeView;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.List;

public class TravelHomePresenter extends MvpBasePresenter<ITravelHomeView> {

    /**
     * Used only to turn a non-zero result code into error text through handleErrorCode.
     */
    private Context mContext;

    public TravelHomePresenter(Context context) {
        this.mContext = context;
    }

    /**
     * 得到标签
     */
    public void getTravelLabelResult() {
        getView().showProgress(0);
        // The argument 2 is fixed, so every call sends the same label request.
        RxUtils.request(this, RetrofitClient.create_M().getTravelLabels(2),
                new RxCallback<BaseResult<List<LabelBean>, Errors>>() {
                    @Override
                    public void onFinished() {
                        getView().onCompleted(0);
                    }

                    @Override
                    public void onSuccess(BaseResult<List<LabelBean>, Errors> data) {
                        if (data.getCode() == 0) {
                            getView().getLabelList(data.getData());
                        } else {
                            getView().onError(new Throwable(handleErrorCode(data.getCode(), data.getMsg(), mContext)), 0);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        getView().onError(createNetworkError(e), 0);
                    }
                });
    }
}
