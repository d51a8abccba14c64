/*
 * Loads pages of interactive detail messages for IInteractiveDetailView, showing progress tag 0
 * before the request and clearing it in onFinished. The "startId" in the caller's params decides
 * whether a successful page replaces the shown list or is appended to it. Server codes other than
 * 0 go through handleErrorCode and network failures through createNetworkError, both reported with
 * tag 0.
 */
package com.beldavik.module.member.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.message.MessageInteractiveDetailBean;
import com.beldavik.module.member.view.IInteractiveDetailView;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.List;
import java.util.Map;

/**
 * 互动详情 Presenter
 */
public class InteractiveDetailPresenter extends MvpBasePresenter<IInteractiveDetailView> {

    private Context mContext;

    public InteractiveDetailPresenter(Context context){
        mContext    = context;
    }

    /**
     * 获取互动详情列表
     * @param params 请求参数，startId 为空时加载第一页
     */
    public void getInteractiveDetailList(final Map<String, Object> params, final int type){
        getView().showProgress(0);
        RxUtils.request(this, RetrofitClient.create_M().getInteractiveDetailList(params), new RxCallback<BaseResult<List<MessageInteractiveDetailBean>, Errors>>() {
            @Override
            public void onSuccess(BaseResult<List<MessageInteractiveDetailBean>, Errors> result) {
                if (result.getCode() == 0){
                    // With no "startId" entry, a successful response calls neither show nor add.
                    if (params.get("startId") != null){
                        // The value is an Object, so it is turned into text first. An empty String
                        // gives "" and loads as the first page, while a number such as 0 gives
                        // "0", which is not empty and is appended as more.
                        if (TextUtils.isEmpty(String.valueOf(params.get("startId")))){
                            getView().showInteractiveDetailList(result.data);
                        }else {
                            getView().addInteractiveDetailList(result.data);
                        }
                    }
                }else {
                    // A non-zero server code becomes a Throwable built from handleErrorCode's
                    // result.
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 0);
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
