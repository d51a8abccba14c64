/*
 * Resolves the user's city on the home screen. onGetCityId fetches city details by id and, on
 * success, stores them in CurrentCityManager and posts a SubscribeHotelEvent. onGetCityLocation
 * sends a located position and city name and hands the matching city data to the IHomeView.
 * Network failures in both methods are ignored.
 */
package com.beldavik.module.home.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.CityLocationBean;
import com.beldavik.model.CurrentCityBean;
import com.beldavik.model.Errors;
import com.beldavik.model.LocationBean;
import com.beldavik.module.home.view.IHomeView;
import com.beldavik.module.member.event.SubscribeHotelEvent;
import com.beldavik.util.CurrentCityManager;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.Map;

public class HomePresenter extends MvpBasePresenter<IHomeView> {

    private Context mContext;

    public HomePresenter(Context context) {
        // The application context is kept instead of the given one, so this presenter holds no
        // reference to an Activity that may be destroyed. It is only used to build error messages.
        this.mContext = context.getApplicationContext();
    }

    public void onGetCityId(String cityId){
        RxUtils.request(this, RetrofitClient.create_M().getCurrentCity(cityId),
                new RxCallback<BaseResult<CurrentCityBean, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<CurrentCityBean, Errors> listErrorsBaseResult) {
                        if (listErrorsBaseResult.getCode() == 0) {
                            // The city is stored before the event is posted, so subscribers that
                            // read CurrentCityManager when the event arrives see the new city.
                            // Non-zero codes are dropped without telling the view.
                            CurrentCityManager.getInstance().updateCity(listErrorsBaseResult.getData());
                            EventBusUtils.post(new SubscribeHotelEvent());
                        }
                    }

                    @Override
                    public void onFail(Throwable throwable) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
    }

    /**
     * 根据定位信息获取城市位置数据
     */
    public void onGetCityLocation(LocationBean bean) {
        Map<String, String> requestMap = new HashMap<String, String>();
        // Every value is a string because the map is Map<String, String>. Coordinates are
        // converted by string concatenation, and type is fixed at "3".
        requestMap.put("type", "3");
        requestMap.put("name", bean.cityName);
        requestMap.put("lng", bean.longitude+"");
        requestMap.put("lat", bean.latitude+"");

        RxUtils.request(this, RetrofitClient.create_M().getCurrentCityLocation(requestMap),
                new RxCallback<BaseResult<CityLocationBean, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<CityLocationBean, Errors> listErrorsBaseResult) {
                        if (listErrorsBaseResult.getCode()==0) {
                            getView().onLoadLocationData(listErrorsBaseResult.getData());
                        }else {
                            // A server-side error is reported with type 0, while a network failure
                            // reaches no view callback.
                            getView().onError(new Throwable(handleErrorCode(listErrorsBaseResult.getCode(), listErrorsBaseResult.getMsg(), mContext)), 0);
                        }
                    }

                    @Override
                    public void onFail(Throwable throwable) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
    }
}
