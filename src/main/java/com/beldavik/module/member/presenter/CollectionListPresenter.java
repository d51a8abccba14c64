/*
 * Presenter that loads the user's collection list page by page and deletes collected items.
 * getCollectList uses type 1 and deleteCollection uses type 2 for progress, errors and completion,
 * so the view can tell the two apart.
 */
package com.beldavik.module.member.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.CollectListBean;
import com.beldavik.model.Errors;
import com.beldavik.module.member.view.ICollectionListView;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionListPresenter extends MvpBasePresenter<ICollectionListView> {


    private Context mContext;

    public CollectionListPresenter(Context context) {
        this.mContext = context;
    }


    /**
     * The caller owns the params map. If it has no "startId" key the result replaces the list,
     * otherwise it is appended as the next page.
     */
    public void getCollectList(Map<String, Object> params) {
        getView().showProgress(1);
        RxUtils.request(this, RetrofitClient.create_M().getCollectList(params), new RxCallback<BaseResult<List<CollectListBean>, Errors>>() {
            @Override
            public void onSuccess(BaseResult<List<CollectListBean>, Errors> result) {
                if (result.getCode() == 0) {
                    // Only the key's presence matters, so a "startId" with a null value still
                    // counts as a next-page request.
                    if (!params.containsKey("startId")) {
                        getView().showCollectList(result.data, result.getServerTime());
                    } else {
                        getView().addCollectList(result.data, result.getServerTime());
                    }
                } else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(),result.getMsg(),mContext)), 1);
                }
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


    /**
     * Deletion goes to the getTravelCollect endpoint with status 2, and ids is passed through as a
     * single string.
     */
    public void  deleteCollection(String ids, int type) {
        getView().showProgress(2);
        Map<String,Object>  map=new HashMap<>();
        map.put("ids",ids);
        map.put("type",type);
        map.put("status",2);
        RxUtils.request(this, RetrofitClient.create_M().getTravelCollect(map), new RxCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult  result) {
                if (result.getCode()  == 0) {
                    getView().getCollectSuccess();
                } else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(),result.getMsg(),mContext)), 2);
                }
            }

            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 2);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(2);

            }
        });

    }
}
