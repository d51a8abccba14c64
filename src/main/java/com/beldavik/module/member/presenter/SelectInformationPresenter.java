/*
 * Requests the user's invoice list without any parameters and shows it on the attached view. Tag 0
 * pairs showProgress with onError and onCompleted. A zero code sends the list to showInvoices, any
 * other code becomes an error message through handleErrorCode, and transport failures go through
 * createNetworkError.
 */
package com.beldavik.module.member.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.member.InvoiceBean;
import com.beldavik.module.member.view.ISelectInformationView;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.List;

public class SelectInformationPresenter extends MvpBasePresenter<ISelectInformationView> {
    /**
     * Used only to resolve server error messages in handleErrorCode.
     */
    private Context mContext;

    public SelectInformationPresenter(Context context) {
        mContext = context;
    }

    /**
     * 获取发票列表
     */
    public  void getInvoiceListData(){
        getView().showProgress(0);
        RxUtils.request(this, RetrofitClient.create_M().getInVoiceListData(), new RxCallback<BaseResult<List<InvoiceBean>, Errors>>() {
            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 0);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(0);
            }

            @Override
            public void onSuccess(BaseResult<List<InvoiceBean>, Errors> result) {
                //处理公共错误类型
                if (result.getCode() == 0) {
                    // The list is read straight from the public data field and passed on without a
                    // null check.
                    getView().showInvoices(result.data);
                } else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 0);
                }
            }
        });
    }
}
