/*
 * Fetches a travel group's invoice head list and submits new invoices for IInvoiceView. Both
 * requests use progress tag 2 for showProgress, onError and onCompleted, so the view can tell
 * these calls from others it runs. Server codes other than 0 are turned into messages by
 * handleErrorCode, and network failures by createNetworkError.
 */
package com.beldavik.module.member.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.module.member.adapter.InvoiceHeadAdapter;
import com.beldavik.module.member.view.IInvoiceView;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 发票 Presenter
 */
public class InvoicePresenter extends MvpBasePresenter<IInvoiceView> {

    /**
     * Used only as the context argument to handleErrorCode.
     */
    private Context mContext;

    public InvoicePresenter(Context context){
        mContext    = context;
    }

    /**
     * 获取集团发票抬头列表
     */
    public void getGroupInvoiceHeadList(String travelGroupId){
        // The group id goes to the endpoint as a direct argument. On code 0 the list of
        // InvoiceHeadBean, a type nested in the adapter, is handed to showInvoiceHead unchanged.
        getView().showProgress(2);
        RxUtils.request(this, RetrofitClient.create_M().getGroupInvoiceHeadList(travelGroupId), new RxCallback<BaseResult<List<InvoiceHeadAdapter.InvoiceHeadBean>, Errors>>() {
            @Override
            public void onSuccess(BaseResult<List<InvoiceHeadAdapter.InvoiceHeadBean>, Errors> result) {
                if (result.getCode() == 0){
                    getView().showInvoiceHead(result.data);
                }else {
                    // Non-zero server codes become a Throwable carrying handleErrorCode's result.
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 2);
                }
            }

            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 2);
            }

            @Override
            public void onFinished() {
                // Runs after the request ends and closes the tag-2 progress opened above.
                getView().onCompleted(2);
            }
        });
    }

    /**
     * 添加发票
     */
    public void addInvoiceData(HashMap<String,Object> map){
        // The caller's map is sent as the request body as is, and on code 0 the Long the server
        // returns is passed to addSuccess.
        getView().showProgress(2);
        RxUtils.request(this, RetrofitClient.create_M().addInvoiceData(map), new RxCallback<BaseResult<Long, Errors>>() {
            @Override
            public void onSuccess(BaseResult<Long, Errors> result) {
                if (result.getCode() == 0){
                    getView().addSuccess(result.data);
                }else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 2);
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
