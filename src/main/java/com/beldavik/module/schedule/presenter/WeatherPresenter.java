/*
 * Requests weather for an order number. It gives the view the whole WeatherBean when that bean
 * holds at least one weather entry. Progress, errors and completion all use tag 1.
 */
package com.beldavik.module.schedule.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.WeatherBean;
import com.beldavik.module.schedule.view.IWeatherView;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.Map;

public class WeatherPresenter extends MvpBasePresenter<IWeatherView> {
    private Context mContext;

    public WeatherPresenter(Context c) {
        mContext = c;
    }

    public void requestWeatherInfo(String orderNo) {
        this.getView().showProgress(1);

        Map<String,String> map = new HashMap<>();
        // The order number is the only parameter sent, under the key orderNo.
        map.put("orderNo",orderNo);

        RxUtils.request(this, RetrofitClient.create_M().getWeatherInfo(map), new RxCallback<BaseResult<WeatherBean, Errors>>() {
            @Override
            public void onSuccess(BaseResult<WeatherBean, Errors> result) {
                if (result.getCode() == 0) {
                    // Only a success code with a non-empty weatherList returns early. A code of 0
                    // with a null or empty list falls through to onError, where handleErrorCode
                    // receives code 0 and the server message.
                    if (result.data.weatherList!=null && result.data.weatherList.size()>0) {
                        getView().onRequestWeatherSuccess(result.data);
                        return;
                    }
                }
                getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 1);

            }

            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 1);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(1);
            }
        });
    }

}
