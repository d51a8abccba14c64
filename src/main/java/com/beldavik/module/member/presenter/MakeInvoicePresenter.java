/*
 * Submits invoice requests for orders and loads the invoice headers offered for a group booking,
 * reporting back to an IMakeInvoiceView. modifyOrderInvoice and openOrderInvoice both build their
 * request body with getParamMap. They differ only in the endpoint and in whether a reservation id
 * is included. Their callbacks close the progress display themselves in onSuccess and onFail and
 * leave onFinished empty, and a transport failure shows a toast instead of calling onError.
 * getGroupInvoiceHeadList runs with no progress display and does nothing on failure.
 */
package com.beldavik.module.member.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.module.member.adapter.InvoiceHeadAdapter;
import com.beldavik.module.member.view.IMakeInvoiceView;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MakeInvoicePresenter extends MvpBasePresenter<IMakeInvoiceView> {

    private Context mContext;

    public MakeInvoicePresenter(Context context) {
        mContext = context;
    }

    /**
     * roomTypeCountId is handed back with the headers, pairing each list with the id it was
     * requested for. A non-zero code or a failed request leaves the view unchanged.
     */
    public void getGroupInvoiceHeadList(final String roomTypeCountId) {
        RxUtils.request(this,
                RetrofitClient.create_M().getGroupInvoiceHeadList(roomTypeCountId),
                new RxCallback<BaseResult<List<InvoiceHeadAdapter.InvoiceHeadBean>, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<List<InvoiceHeadAdapter.InvoiceHeadBean>, Errors> result) {
                        if (result.getCode() == 0) {
                            getView().showInvoiceHead(result.data, roomTypeCountId);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {

                    }

                    @Override
                    public void onFinished() {

                    }
                }
        );
    }

    public void modifyOrderInvoice(String orderId, String orderNo, String hotelId,
                                   int type, int subject, String title, String taxNo,
                                   String email, String fetchTime, String address, String telephone,
                                   String openBank, String openBankAccount) {
        // Progress uses tag 1 while the error branch reports on tag 0. The display is closed by
        // dismissProgress rather than onCompleted.
        getView().showProgress(1);
        Map<String, Object> paramMap = getParamMap(orderId, orderNo, hotelId, type, subject, title, taxNo, email,
                fetchTime, address, telephone, openBank, openBankAccount);
        RxUtils.request(this,
                RetrofitClient.create_M().modifyOrderInvoice(paramMap),
                new RxCallback<BaseResult<String, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<String, Errors> result) {
                        // Dismissed before the code check so the display closes on both the
                        // success and the error branch.
                        getView().dismissProgress();
                        if (result.getCode() == 0) {
                            getView().onInvoiceSuccess();
                            return;
                        }
                        getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 0);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        getView().dismissProgress();
                        // A fixed message is shown and the Throwable is dropped, so the view gets
                        // no onError for a network failure.
                        ToastUtils.showLong("申请发票失败！");
                    }

                    @Override
                    public void onFinished() {

                    }
                }
        );
    }

    /**
     * Passes null as orderId, so the request body has no "reservationId" and identifies the order
     * only by its order number.
     */
    public void openOrderInvoice(String orderNo, String hotelId,
                                 int type, int subject, String title, String taxNo,
                                 String email, String fetchTime, String address, String telephone,
                                 String openBank, String openBankAccount) {
        getView().showProgress(1);
        Map<String, Object> paramMap = getParamMap(null, orderNo, hotelId, type, subject, title, taxNo, email,
                fetchTime, address, telephone, openBank, openBankAccount);
        RxUtils.request(this,
                RetrofitClient.create_M().openOrderInvoice(paramMap),
                new RxCallback<BaseResult<String, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<String, Errors> result) {
                        getView().dismissProgress();
                        if (result.getCode() == 0) {
                            getView().onInvoiceSuccess();
                            return;
                        }
                        getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 0);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        getView().dismissProgress();
                        ToastUtils.showLong("申请发票失败！");
                    }

                    @Override
                    public void onFinished() {

                    }
                }
        );
    }

    /**
     * Builds the body shared by both submit methods. Every key except "reservationId" is always
     * written, even when its value is null, since HashMap accepts null values. For example,
     * modifyOrderInvoice with orderId "42" yields 13 entries, while openOrderInvoice yields 12.
     */
    private Map<String, Object> getParamMap(String orderId, String orderNo, String hotelId,
                                            int type, int subject, String title, String taxNo,
                                            String email, String fetchTime, String address, String telephone,
                                            String openBank, String openBankAccount) {
        Map<String, Object> paramMap = new HashMap<>();
        // Only the null check decides inclusion; an empty string still produces a "reservationId"
        // entry.
        if (null != orderId)
            paramMap.put("reservationId", orderId);
        paramMap.put("orderNo", orderNo);
        paramMap.put("hotelId", hotelId);
        paramMap.put("type", type);//发票类型
        paramMap.put("subject", subject);
        paramMap.put("title", title);//发票抬头
        paramMap.put("taxNo", taxNo);//身份证号或税号
        paramMap.put("email", email);
        paramMap.put("fetchTime", fetchTime);//开发票时间
        paramMap.put("address", address);//注册地址
        paramMap.put("telephone", telephone);//注册电话
        paramMap.put("openBank", openBank);//开户银行
        paramMap.put("openBankAccount", openBankAccount);//开户账号
        return paramMap;
    }
}
