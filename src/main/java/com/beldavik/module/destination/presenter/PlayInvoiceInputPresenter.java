/*
 * Drives the invoice entry form: it loads the two option lists the form needs and submits a
 * filled-in invoice for either a tour order or a souvenir order. Loading is chained, because
 * queryInvoiceType starts queryTicketType only after a zero result code, and both requests report
 * under progress id 1. Each submission builds the shared fields in buildCommonParam and adds the
 * order id under the key for its order kind. Success is reported to the view, and a server message
 * or exception message is shown as a short toast. The submit path opens no progress indicator, and
 * its onFinished does nothing.
 */
package com.beldavik.module.destination.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.play.InvoiceTypeBean;
import com.beldavik.module.destination.view.IPlayInvoiceInputView;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 玩乐订单的开发票Presenter
 */
public class PlayInvoiceInputPresenter extends MvpBasePresenter<IPlayInvoiceInputView> {

    /**
     * Used only to build error text in the two loading requests, because the submit callbacks
     * toast the server message directly.
     */
    private Context mContext;

    public PlayInvoiceInputPresenter(Context context) {
        mContext = context;
    }

    /**
     * 查询发票类型，成功后继续查询开票类型
     */
    public void queryInvoiceType() {
        // Id 1 stays open across both requests: queryInvoiceType closes it only on failure, and
        // queryTicketType calls onCompleted(1).
        getView().showProgress(1);
        RxUtils.request(this, RetrofitClient.create_M().queryInvoiceType(),
                new RxCallback<BaseResult<List<InvoiceTypeBean>, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<List<InvoiceTypeBean>, Errors> bean) {
                        if (bean.getCode() == 0) { // 成功
                            getView().onGetInvoiceTypeSuccess(bean.getData());
                            // The ticket type request starts only after the invoice types arrive.
                            // If the first call fails, no second request runs, so the failure
                            // paths here call onCompleted for id 1.
                            queryTicketType();
                        } else {
                            getView().onError(new Throwable(handleErrorCode(bean.getCode(), bean.getMsg(), mContext)), 1);
                            getView().onCompleted(1);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        getView().onError(createNetworkError(e), 1);
                        getView().onCompleted(1);
                    }


                    // Empty, so id 1 is not closed here. Closing it could end the indicator before
                    // the chained queryTicketType request returns.
                    @Override
                    public void onFinished() {
                    }
                });
    }

    /**
     * 开发票类型
     */
    public void queryTicketType() {
        // When reached from queryInvoiceType, this shows id 1 again while it is still open. When
        // called alone, it starts the indicator itself.
        getView().showProgress(1);
        RxUtils.request(this, RetrofitClient.create_M().queryTicketType(),
                new RxCallback<BaseResult<List<InvoiceTypeBean>, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<List<InvoiceTypeBean>, Errors> bean) {
                        if (bean.getCode() == 0) { // 成功
                            // Last step of the chain: no further request follows either outcome,
                            // and onFinished closes id 1.
                            getView().onGetTicketTypeSuccess(bean.getData());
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

    /**
     * 开发票 产品
     */
    public void openAnInvoice(String tourOrderId, int invoiceType, int invoiceProject, String invoiceTitle,
                              String receiveAddress, String userName, String phoneNum, int companyType, String taxNum, String email) {

        // The nine shared fields go in first and the order id is added after them, so the request
        // carries ten keys.
        Map<String, Object> parameterMap = buildCommonParam(invoiceType, invoiceProject, invoiceTitle, receiveAddress, userName, phoneNum, companyType, taxNum, email);
        // Concatenation makes a null id the text "null".
        parameterMap.put("tourOrderId", tourOrderId + "");
        // 提交数据
        RxUtils.request(this, RetrofitClient.create_M().openAnInvoice(parameterMap), new RxCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                if (result.getCode() == 0) { // 成功
                    getView().onSubmitDataSuccess();
                } else {
                    // A rejection only shows the server message as a toast, and the view receives
                    // no callback on this path.
                    ToastUtils.showShort(result.getMsg());
                }
            }

            @Override
            public void onFail(Throwable e) {
                // The null check keeps getMessage from being called on a missing throwable.
                if (e != null) {
                    ToastUtils.showShort(e.getMessage());
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 开发票 纪念品
     */
    public void openAnSouvenirInvoice(String souvenirOrderId, int invoiceType, int invoiceProject, String invoiceTitle,
                                      String receiveAddress, String userName, String phoneNum, int companyType, String taxNum, String email) {

        Map<String, Object> parameterMap = buildCommonParam(invoiceType, invoiceProject, invoiceTitle, receiveAddress, userName, phoneNum, companyType, taxNum, email);
        parameterMap.put("souvenirOrderId", souvenirOrderId + "");
        // 提交数据
        RxUtils.request(this, RetrofitClient.create_M().openAnSouvenirInvoice(parameterMap), new RxCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                if (result.getCode() == 0) { // 成功
                    // A callback separate from onSubmitDataSuccess, so the view can tell which
                    // kind of order was invoiced.
                    getView().onSubmitSouvenirDataSuccess();
                } else {
                    ToastUtils.showShort(result.getMsg());
                }
            }

            @Override
            public void onFail(Throwable e) {
                if (e != null) {
                    ToastUtils.showShort(e.getMessage());
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 通用参数集合
     */
    private Map<String, Object> buildCommonParam(int invoiceType, int invoiceProject, String invoiceTitle,
                                                 String receiveAddress, String userName, String phoneNum, int companyType, String taxNum, String email) {
        // Integer fields are turned into strings with + "", so invoiceType 2 becomes "2". String
        // fields go in as given, including null or empty values.
        Map<String, Object> parameterMap = new HashMap<>();
        parameterMap.put("invoiceType", invoiceType + "");
        parameterMap.put("invoiceProject", invoiceProject + "");
        parameterMap.put("invoiceTitle", invoiceTitle);
        parameterMap.put("receiveAddress", receiveAddress);
        parameterMap.put("userName", userName);
        parameterMap.put("phoneNum", phoneNum);
        parameterMap.put("companyType", companyType + "");
        parameterMap.put("taxNum", taxNum);
        parameterMap.put("email", email);
        return parameterMap;
    }
}
