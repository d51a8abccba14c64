/*
 * Fetches list items for the view using a parameter map the caller builds, and separates three
 * outcomes. A zero code with a nonempty list goes to getListData. A zero code with a null or empty
 * list goes to getNoMoreData. A nonzero code or a transport failure goes to onError. Progress id 1
 * is opened before the request and closed in onFinished.
 */
package com.beldavik.module.destination.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.play.MultiTypeBean;
import com.beldavik.module.destination.view.IPlayMultiTypeView;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.List;
import java.util.Map;

public class PlayMultiTypePresenter extends MvpBasePresenter<IPlayMultiTypeView> {

    /**
     * Read only by handleErrorCode when the result code is nonzero.
     */
    private Context mContext;

    public PlayMultiTypePresenter(Context context) {
        mContext = context;
    }

    /**
     * 获取列表数据
     */
    public void getListInfo(Map<String, Object> parameterMap) {
        // The caller's map is sent unchanged, and this method adds no keys of its own.
        getView().showProgress(1);
        RxUtils.request(this, RetrofitClient.create_M().getPlayMultiTypeList(parameterMap),
                new RxCallback<BaseResult<List<MultiTypeBean>, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<List<MultiTypeBean>, Errors> bean) {
                        if (0 == bean.getCode()) {
                            // An empty list is not an error: a zero code with size 0 calls
                            // getNoMoreData, and a null list does the same.
                            if (bean.getData() != null && bean.getData().size() > 0) {
                                getView().getListData(bean.getData());
                            } else {
                                getView().getNoMoreData();
                            }
                        } else {
                            getView().onError(new Throwable(handleErrorCode(bean.getCode(), bean.getMsg(), mContext)), 1);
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
}
