/*
 * Loads all labels of a given type for the guide info completion screen
 * (ILightTravelInfoPerfectView) and hands them to onGetAllLabels. Only code 0 reaches the view.
 * Other codes and network failures produce no callback, toast or progress change.
 */
package com.beldavik.module.member.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.LabelBean;
import com.beldavik.module.member.view.ILightTravelInfoPerfectView;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 攻略信息完善
 */
public class LightTravelInfoPerfectPresenter extends MvpBasePresenter<ILightTravelInfoPerfectView> {

    private Context mContext;

    public LightTravelInfoPerfectPresenter(Context context) {
        // Keeps the application context instead of the one passed in, so the presenter holds no
        // reference to a screen-level context.
        mContext = context.getApplicationContext();
    }

    public void getAllLabels(int labelType){
        Map<String, Object> map = new HashMap<>();
        // The label type is sent as a string under "type".
        map.put("type", String.valueOf(labelType));
        RxUtils.request(this, RetrofitClient.create_M().getAllLabels(map), new RxCallback<BaseResult<List<LabelBean>, Errors>>() {

            // Data is forwarded unchanged on code 0; any other code is dropped without notice.
            @Override
            public void onSuccess(BaseResult<List<LabelBean>, Errors> result) {
                if (result.getCode() == 0){
                    getView().onGetAllLabels(result.data);
                }
            }

            @Override
            public void onFail(Throwable e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
