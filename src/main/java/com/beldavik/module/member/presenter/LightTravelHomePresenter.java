/*
 * Backs the guide home screen through ILightTravelHomeView. One call decides where to navigate
 * based on whether the user already has any guides, and the other loads guide labels. The
 * navigation check shows no progress and reports failures only as toasts, while the label load
 * uses progress tag 0 with onError and onCompleted.
 */
package com.beldavik.module.member.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.LabelBean;
import com.beldavik.model.member.LightTravelListBean;
import com.beldavik.module.member.view.ILightTravelHomeView;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的攻略home
 */
public class LightTravelHomePresenter extends MvpBasePresenter<ILightTravelHomeView> {

    /**
     * Only used as the context for handleErrorCode in the label request.
     */
    private Context mContext;

    public LightTravelHomePresenter(Context context) {
        mContext = context;
    }

    /**
     * 获取用户攻略list，获取后确定页面展示跳转
     */
    public void getMyLightTravelList() {
        // Asks for page 1 with 10 items of type 0, but only the result's total is used. A total of
        // 3 opens the user's list, and 0 opens the editor.
        Map<String, Object> map = new HashMap<>();
        map.put("type", 0);
        map.put("ps", 10);
        map.put("pn", 1);
        RxUtils.request(this, RetrofitClient.create_M().getLightTravelList(map), new RxCallback<BaseResult<List<LightTravelListBean>, Errors>>() {

            @Override
            public void onSuccess(BaseResult<List<LightTravelListBean>, Errors> response) {
                if (response.getCode() == 0) {
                    if (response.getTotal() > 0) {
                        getView().gotoMyList();
                    } else {
                        getView().gotoEdit();
                    }
                } else {
                    ToastUtils.showShort(response.getMsg());
                }
            }

            @Override
            public void onFail(Throwable e) {
                // A network failure toasts the exception's own message; the view gets no callback.
                ToastUtils.showShort(e.getMessage());
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 获取标签列表
     */
    public void getTravelLabelResult() {
        getView().showProgress(0);
        // Requests labels with the fixed argument 1. On code 0 the list is passed to getLabelList,
        // and other codes go to onError with tag 0.
        RxUtils.request(this, RetrofitClient.create_M().getTravelLabels(1), new RxCallback<BaseResult<List<LabelBean>, Errors>>() {
            @Override
            public void onSuccess(BaseResult<List<LabelBean>, Errors> response) {
                if (response.getCode() == 0) {
                    getView().getLabelList(response.getData());
                } else {
                    getView().onError(new Throwable(handleErrorCode(response.getCode(), response.getMsg(), mContext)), 0);
                }
            }

            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 0);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(0);
            }
        });
    }
}
