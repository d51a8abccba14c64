/*
 * Saves edits to an invoice and deletes an invoice by id, reporting to an IEditInvoiceView. Both
 * calls show progress with type 0 and send code 0 to a success callback and any other code to
 * onError through handleErrorCode. They route transport failures through createNetworkError and
 * end with onCompleted(0).
 */
package com.beldavik.module.member.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.module.member.view.IEditInvoiceView;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;

public class EditInvoicePresenter extends MvpBasePresenter<IEditInvoiceView> {

    /**
     * Stored as passed in and used only for handleErrorCode messages.
     */
    private Context mContext;

    public EditInvoicePresenter(Context context) {
        mContext = context;
    }

    //保存编辑的发票结果
    public void updateInvoiceData(HashMap<String, Object> data) {
        getView().showProgress(0);
        // The map of edited fields is sent unchanged; no field is checked here.
        RxUtils.request(EditInvoicePresenter.this, RetrofitClient.create_M().updateInvoiceData(data), new RxCallback<BaseResult>() {

            @Override
            public void onSuccess(BaseResult result) {
                if (result.getCode() == 0) {
                    // Success carries no data to the view; the reply's data is ignored.
                    getView().updataSuccess();
                } else {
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

    /**
     * The id goes to the request as given; a successful delete calls deleteSuccess with no
     * arguments.
     */
    public void deleteInvoiceData(long id) {
        getView().showProgress(0);
        RxUtils.request(EditInvoicePresenter.this, RetrofitClient.create_M().deleteInvoiceData(id), new RxCallback<BaseResult>() {

            @Override
            public void onSuccess(BaseResult result) {
                if (result.getCode() == 0) {
                    getView().deleteSuccess();
                } else {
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
