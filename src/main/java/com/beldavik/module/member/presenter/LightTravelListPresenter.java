/*
 * Loads light-travel lists from the server through RetrofitClient.create_M() and hands them to an
 * ILightTravelListView, choosing whether the view replaces its list or appends to it. Each method
 * sends one request through RxUtils.request with an RxCallback. In onSuccess a result code of 0
 * means success, and any other code becomes an onError carrying the text from handleErrorCode.
 * Transport failures go through createNetworkError. The three list loads report progress, errors
 * and completion on tag 0, while the search uses tag 1, so the view can tell the two flows apart.
 */
package com.beldavik.module.member.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.LightTravelSearchResultBean;
import com.beldavik.model.member.LightTravelListBean;
import com.beldavik.module.member.view.ILightTravelListView;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LightTravelListPresenter extends MvpBasePresenter<ILightTravelListView> {
    /**
     * Held only so that handleErrorCode can build error text.
     */
    private Context mContext;

    public LightTravelListPresenter(Context context){
        mContext = context;
    }

    /**
     * The caller's map is sent unchanged as the query and read again in the callback, so its "pn"
     * entry decides the outcome. A value of 1 replaces the view's list, any other number appends
     * to it, and with no "pn" a successful result reaches neither method.
     */
    public void getLightTravelList(Map<String, Object> map){
        getView().showProgress(0);
        RxUtils.request(this,
                RetrofitClient.create_M().getLightTravelList(map),
                new RxCallback<BaseResult<List<LightTravelListBean>, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<List<LightTravelListBean>, Errors> result) {
                        if (0 == result.getCode()) {
                            if (null != map.get("pn")) {
                                // The cast unboxes "pn", so it must hold an Integer; for example,
                                // pn 2 goes to addMyLighTravelList as the next page.
                                if (1 == (int) map.get("pn")) {
                                    getView().showMyLighTravelList(result.data);
                                } else {
                                    getView().addMyLighTravelList(result.data);
                                }
                            }
                            return;
                        }
                        getView().onError(new Throwable(handleErrorCode(result.getCode(),result.getMsg(),mContext)),0);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        getView().onError(createNetworkError(e),0);

                    }

                    @Override
                    public void onFinished() {
                        getView().onCompleted(0);
                    }
                }
        );
    }

    /**
     * Uses the presence of a key rather than a page number. A map with any "startId" entry, even
     * one mapped to null, appends to the list, and a map without it starts a fresh list.
     */
    public void getTravelFromLabel (final Map<String, Object> map){
        getView().showProgress(0);
        RxUtils.request(this,
                RetrofitClient.create_M().getTravelFromLabel(map),
                new RxCallback<BaseResult<List<LightTravelListBean>, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<List<LightTravelListBean>, Errors> result) {
                        if (0 == result.getCode()) {
                            if (map.containsKey("startId")) {
                                getView().addLighTravelList(result.data);
                            } else {
                                getView().showLighTravelList(result.data);
                            }
                            return;
                        }
                        getView().onError(new Throwable(handleErrorCode(result.getCode(),result.getMsg(),mContext)),0);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        getView().onError(createNetworkError(e),0);
                    }

                    @Override
                    public void onFinished() {
                        getView().onCompleted(0);
                    }
                }
        );
    }

    /**
     * Pages by pageNum: 1 replaces the list through showLighTravelList, and for example 3 appends
     * through addLighTravelList, the same two view methods getTravelFromLabel uses. No
     * showProgress call is made before this request, but onCompleted(0) is still sent from
     * onFinished.
     */
    public void getLightTravelFromRecommend(final int pageNum, int pageSize) {
        RxUtils.request(this,
                RetrofitClient.create_M().getLightTravelFromRecommend(pageNum, pageSize),
                new RxCallback<BaseResult<List<LightTravelListBean>, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<List<LightTravelListBean>, Errors> result) {
                        if (0 == result.getCode()) {
                            if (pageNum == 1) {
                                getView().showLighTravelList(result.data);
                            } else {
                                getView().addLighTravelList(result.data);
                            }
                            return;
                        }
                        getView().onError(new Throwable(handleErrorCode(result.getCode(),result.getMsg(),mContext)),0);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        getView().onError(createNetworkError(e),0);

                    }

                    @Override
                    public void onFinished() {
                        getView().onCompleted(0);
                    }
                }
        );
    }

    /**
     * Builds the query itself from four keys: type, param, pn and ps. The whole
     * LightTravelSearchResultBean goes to the view, with no split between replacing and appending.
     */
    public void getTravelSearchResult(final int type, String text, final int pageNum, int pageSize){
        getView().showProgress(1);
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("param",text);
        map.put("pn",pageNum);
        map.put("ps",pageSize);
        RxUtils.request(this,
                RetrofitClient.create_M().getLightTravelSearchResult(map),
                new RxCallback<BaseResult<LightTravelSearchResultBean, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<LightTravelSearchResultBean, Errors> result) {
                        if (0 == result.getCode()) {
                            getView().getSearchResultData(result.getData());
                            return;
                        }
                        // Tag 1 matches showProgress(1) and onCompleted(1), keeping search errors
                        // apart from list errors.
                        getView().onError(new Throwable(handleErrorCode(result.getCode(),result.getMsg(),mContext)),1);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        getView().onError(createNetworkError(e),1);

                    }

                    @Override
                    public void onFinished() {
                        getView().onCompleted(1);
                    }
                }
        );
    }

}
