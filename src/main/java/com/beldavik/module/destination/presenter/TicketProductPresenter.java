/*
 * Loads a ticket product's details and changes its favourite state through the
 * RetrofitClient.create_M() service, reporting each request back to an ITicketProductView. Each
 * method first shows progress on the view, then passes the call to RxUtils.request with a callback
 * whose onFail, onSuccess and onFinished methods drive the view. The integer tag 1 marks the
 * product-detail request and 2 the favourite request, so the view can match progress, errors and
 * completion to the right request. A server code of 0 counts as success; other codes become a
 * Throwable built by handleErrorCode.
 */
package com.beldavik.module.destination.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.play.PlayProductInfoBean;
import com.beldavik.module.destination.view.ITicketProductView;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.Map;

public class TicketProductPresenter extends MvpBasePresenter<ITicketProductView> {

    /**
     * Passed to handleErrorCode when a non-zero server code is turned into the error shown on the
     * view.
     */
    private Context mContext;

    public TicketProductPresenter(Context context) {
        mContext = context;
    }

    public void getTicketCollection(long id, boolean isCollect) {
        getView().showProgress(2);
        Map<String, Object> map = new HashMap<>();
        map.put("ids",String.valueOf(id));
        map.put("type",11);//目的地卡券type
        // isCollect true sends status 1 and false sends status 2; the id goes as a string under
        // ids.
        map.put("status", isCollect ? 1 : 2);
        RxUtils.request(this,
                RetrofitClient.create_M()
                        .getTravelCollect(map),
                new RxCallback<BaseResult>() {
                    @Override
                    public void onFail(Throwable error) {
                        getView().onError(createNetworkError(error), 2);
                    }

                    @Override
                    public void onFinished() {
                        getView().onCompleted(2);
                    }

                    @Override
                    public void onSuccess(BaseResult data) {
                        if (0 == data.getCode()) {
                            getView().getCollection();
                        } else {
                            getView().onError(new Throwable(handleErrorCode(data.getCode(), data.getMsg(), mContext)), 2);
                        }
                    }
                });
    }

    public void getTicketProductInfo(long productId) {
        getView().showProgress(1);
        RxUtils.request(this,
                RetrofitClient.create_M()
                        .getTicketProduct(productId),
                new RxCallback<BaseResult<PlayProductInfoBean, Errors>>() {
                    @Override
                    public void onFail(Throwable error) {
                        getView().onError(createNetworkError(error), 1);
                    }

                    @Override
                    public void onFinished() {
                        getView().onCompleted(1);
                    }

                    @Override
                    public void onSuccess(BaseResult<PlayProductInfoBean, Errors> data) {
                        int errorCode = data.getCode();
                        // Three outcomes: 0 delivers the bean, 660809 goes to the view's
                        // no-product state instead of an error, and any other code is reported as
                        // an error tagged 1.
                        if (0 == errorCode) {
                            getView().getTicketData(data.getData());
                        }else if (660809 == errorCode) {
                            // 产品不存在
                            getView().getNoProduct();
                        }  else {
                            getView().onError(new Throwable(handleErrorCode(data.getCode(), data.getMsg(), mContext)), 1);
                        }
                    }
                });
    }


}
