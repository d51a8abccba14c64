/*
 * Fetches the travel label list on an IO thread and delivers it to the attached view on the main
 * thread. Progress, completion, transport errors and non-zero server codes all report with tag 0.
 * Each callback is skipped when no view is attached.
 */
package com.beldavik.module.journey.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.LabelBean;
import com.beldavik.module.journey.view.IStrategyDetailView;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StrategyDetailPresenter extends MvpBasePresenter<IStrategyDetailView>{

    private Context mContext;
    public StrategyDetailPresenter(Context context) {
       // Keeps the context as passed and uses it only to turn server error codes into messages.
       mContext = context;
    }

    public void getTravelLabelResult() {
        if (isViewAttached())getView().showProgress(0);
        RetrofitClient.create_M().getTravelLabels().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResult<List<LabelBean>, Errors>>() {
            @Override
            public void onCompleted() {
                if (isViewAttached())getView().onCompleted(0);
            }

            @Override
            public void onError(Throwable e) {
                if (isViewAttached())getView().onError(handlerErrorException(e),0);
            }

            @Override
            public void onNext(BaseResult<List<LabelBean>, Errors> listErrorsBaseResult) {
                // Code 0 means success. Any other code is turned into a message through
                // handleErrorCode and reported instead of the data.
                if(listErrorsBaseResult.getCode() == 0){
                    if (isViewAttached())getView().getLabelList(listErrorsBaseResult.getData());
                }else{
                    if (isViewAttached())getView().onError(new Throwable(handleErrorCode(listErrorsBaseResult.getCode(),listErrorsBaseResult.getMsg(),mContext)),0);
                }
            }
        });
    }
}
