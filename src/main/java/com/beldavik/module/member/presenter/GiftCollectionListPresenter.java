/*
 * Loads the user's gift collection list page by page and deletes collected items. Whether a
 * response replaces or extends the list depends only on the request map. Without "startId" it is
 * shown through showCollectList. With "startId" it is appended through addCollectList. Both calls
 * also receive the response's server time. Listing uses type 1 callbacks; deletion uses type 2.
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

public class GiftCollectionListPresenter extends MvpBasePresenter<ICollectionListView> {

    private Context mContext;

    public GiftCollectionListPresenter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The map is read again inside the callback, so a caller that changes it before the response
     * arrives changes which branch runs.
     */
    public void getCollectList(Map<String,Object> map){
        getView().showProgress(1);
        RxUtils.request(this, RetrofitClient.create_M().getGiftCollectList(map), new RxCallback<BaseResult<List<CollectListBean>, Errors>>() {

            @Override
            public void onSuccess(final BaseResult<List<CollectListBean>, Errors> response) {
                if (response.getCode() == 0) {
                    // Only the key's presence counts, not its value: a map holding "startId"
                    // mapped to null is still treated as a follow-up page and appended.
                    if(!map.containsKey("startId")){
                        getView().showCollectList(response.data,response.getServerTime());
                    }else{
                        getView().addCollectList(response.data,response.getServerTime());
                    }

                }
                else {
                    // A non-zero code reaches the view as an onError of type 1 and leaves the list
                    // unchanged.
                    getView().onError(new Throwable(handleErrorCode(response.getCode(),response.getMsg(),mContext)),1);
                }


            }

            @Override
            public void onFail(final Throwable e) {
                getView().onError(createNetworkError(e),1);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(1);

            }
        });
    }

    /**
     * Sends ids unchanged, with type and a fixed status of 2, to getTravelCollect. On success
     * getCollectSuccess receives no data, so the view has to drop the matching entries itself.
     */
    public void deleteCollection(String ids,int type) {
        getView().showProgress(2);
        Map<String, Object> map = new HashMap<>();
        map.put("ids", ids);
        map.put("type", type);
        map.put("status", 2);

        RxUtils.request(this, RetrofitClient.create_M().getTravelCollect(map), new RxCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult response) {
                if(response.getCode()==0){
                    getView().getCollectSuccess();

                }else {
                    // A non-zero code becomes an onError of type 2, with the message taken from
                    // handleErrorCode.
                    getView().onError(new Throwable(handleErrorCode(response.getCode(),response.getMsg(),mContext)),2);
                }

            }

            @Override
            public void onFail(Throwable e) {

                getView().onError(createNetworkError(e),2);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(2);

            }
        });
    }
}
