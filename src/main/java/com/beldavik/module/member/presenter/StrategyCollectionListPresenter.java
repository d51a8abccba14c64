/*
 * Manages a list of the user's saved items by loading it page by page and by deleting several
 * entries at once. Loading uses tag 1 and decides from the request map whether to replace or
 * extend the view's list. Deletion uses tag 2 and reports only success, not the data returned with
 * it. Both calls report network failures through createNetworkError and non-zero codes through
 * handleErrorCode.
 */
package com.beldavik.module.member.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.HistoryRecordBean;
import com.beldavik.model.StrategyCollectBean;
import com.beldavik.module.member.view.IStrategyCollectionListView;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StrategyCollectionListPresenter extends MvpBasePresenter<IStrategyCollectionListView> {
    private Context mContext;

    public StrategyCollectionListPresenter(Context context) {
        mContext = context;
    }
    /*------------------------------- 删除收藏(批量) start-------------------------------*/
    public void deleteCollection(String info){
        // The progress call is skipped when no view is attached.
        if (isViewAttached()){
            getView().showProgress(2);
        }
        Map<String, Object> map=new HashMap<>();
        // All the entries to delete travel together in one string under "storeInfo", in whatever
        // format the caller built.
        map.put("storeInfo",info);
        RxUtils.request(this, RetrofitClient.create_M().getDelStore(map), new RxCallback<BaseResult<List<HistoryRecordBean>, Errors>>() {
            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 2);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(2);
            }

            @Override
            public void onSuccess(BaseResult<List<HistoryRecordBean>, Errors> result) {
                if(result.getCode()==0){
                    if (isViewAttached()){
                        // The returned list is not used; the view is told only that the deletion
                        // succeeded.
                        getView().getCollectSuccess();
                    }
                }else{
                    if (isViewAttached()){
                        getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 2);
                    }
                }
            }
        });
    }
    /*------------------------------- 删除收藏(批量) stop-------------------------------*/

    /*------------------------------- 获取某一用户收藏信息列表 start-------------------------------*/
    public void getCollectList(Map<String, Object> map) {
        getView().showProgress(1);
        // The caller's map is sent unchanged, and the same map object is read again when the
        // response arrives.
        RxUtils.request(this, RetrofitClient.create_M().getQueryStorelist(map), new RxCallback<BaseResult<List<StrategyCollectBean>, Errors>>() {
            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 1);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(1);
            }

            @Override
            public void onSuccess(BaseResult<List<StrategyCollectBean>, Errors> result) {
                //处理公共错误类型
                if (result.getCode() == 0) {
                    // The check happens when the response arrives. Without a "startId" key the
                    // result replaces the list as a first page; with one it is appended, so
                    // {startId=42} leads to addCollectList. The caller must not add or remove that
                    // key between the call and the response.
                    if (!map.containsKey("startId")) {
                        // The server time from the response is passed along with the list.
                        getView().showCollectList(result.data,result.getServerTime());
                    } else {
                        getView().addCollectList(result.data,result.getServerTime());
                    }
                } else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 1);
                }
            }
        });
    }
    /*------------------------------- 获取某一用户收藏信息列表 stop-------------------------------*/
}
