/*
 * Loads the travel home page off the main thread and delivers it to the attached view on the main
 * thread. A successful result is also cached as JSON in shared preferences. Each callback first
 * checks that a view is attached, so results arriving after detach are dropped, though the cache
 * write still happens. A server code other than 0 becomes an error reported with tag 2, while
 * transport errors and progress use tag 0.
 */
package com.beldavik.module.journey.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.JourneyHomeModel;
import com.beldavik.module.explore.template.model.JsonUtils;
import com.beldavik.module.journey.view.IJourneyHomeView;
import com.beldavik.util.CommSharedPreferencesUtil;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class JourneyHomePresenter extends MvpBasePresenter<IJourneyHomeView> {


    private Context context;

    /**
     * Preferences key that holds the JSON of the last successful home page.
     */
    public static final String JOURNEYHOME_DATA_CACHE = "JOURNEYHOME_DATA_CACHE";

    public JourneyHomePresenter(Context context){
        // Keeps the application context rather than the caller's, so the presenter does not hold
        // on to an Activity. It is used for error messages and preferences.
        this.context = context.getApplicationContext();

    }


    public void getTravelhomePage() {
        if (isViewAttached())getView().showProgress(0);
        RetrofitClient.create_M().getTravelhomePage().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResult<JourneyHomeModel,Errors>>() {

            @Override
            public void onCompleted() {

                if (isViewAttached())getView().onCompleted(0);
            }

            @Override
            public void onError(Throwable e) {
                if (isViewAttached())getView().onError(handlerErrorException(e),0);
            }

            @Override
            public void onNext(BaseResult<JourneyHomeModel, Errors> journeyHomeModelErrorsBaseResult) {
                if(journeyHomeModelErrorsBaseResult.getCode() == 0){
                    cacheData(journeyHomeModelErrorsBaseResult.getData());
                    if (isViewAttached())getView().onLoadTravelData(journeyHomeModelErrorsBaseResult.getData());
                }else{
                    if (isViewAttached())getView().onError(new Throwable(handleErrorCode(journeyHomeModelErrorsBaseResult.getCode(),journeyHomeModelErrorsBaseResult.getMsg(),context)),2);
                }
            }
        });
    }

    private void cacheData(JourneyHomeModel data) {
        String json = JsonUtils.toJson(data);
        CommSharedPreferencesUtil.getInstance(context).putString(JOURNEYHOME_DATA_CACHE,json);
    }
}
