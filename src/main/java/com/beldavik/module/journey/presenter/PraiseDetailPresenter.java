/*
 * Loads one page of users who praised a light travel note and hands it to the IPraiseDetailView,
 * using progress tag 0 for the whole request. The request is sent with type 3 and is paged by a
 * caller-supplied startId rather than a page number. A zero code delivers the PraiseBean list; any
 * other code reaches onError, wrapping the text built by handleErrorCode.
 */
package com.beldavik.module.journey.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.PraiseBean;
import com.beldavik.module.journey.view.IPraiseDetailView;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PraiseDetailPresenter extends MvpBasePresenter<IPraiseDetailView> {

    /**
     * Used only to build the error text for a non-zero code through handleErrorCode.
     */
    private Context mContext;

    public PraiseDetailPresenter(Context context){
        this.mContext=context;
    }

    /**
     * 获取轻游记点赞列表
     * @param id
     * @param startId
     */
    public void getPraiseList(String id, long startId) {
        // Progress 0 is shown here and cleared by onCompleted(0) in onFinished, after a success
        // or a failure.
        getView().showProgress(0);
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("type", 3);
        map.put("startId", startId);
        RxUtils.request(this, RetrofitClient.create_M().getPraisList(map), new RxCallback<BaseResult<List<PraiseBean>, Errors>>() {
            @Override
            public void onSuccess(BaseResult<List<PraiseBean>, Errors> data) {
                if (data.getCode() == 0) {
                    getView().getPraiseList(data.getData());
                } else {
                    getView().onError(new Throwable(handleErrorCode(data.getCode(), data.getMsg(), mContext)), 0);
                }
            }

            @Override
            public void onFail(Throwable e) {
                // Network failures reach the view as the raw Throwable, with no createNetworkError
                // wrapping as in the other presenters here.
                getView().onError(e, 0);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(0);
            }
        });
    }
}
