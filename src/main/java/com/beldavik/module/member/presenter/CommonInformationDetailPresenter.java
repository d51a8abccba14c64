/*
 * Loads the member's saved lists (addresses, invoices, contacts and play-order travellers) and
 * hands each to an ICommonInformationDetailView. Each method shows progress with type 0 and runs
 * one RxUtils.request. It sends the list to the view when the reply code is 0, turns any other
 * code into an error through handleErrorCode and a transport failure into one through
 * createNetworkError, and ends with onCompleted(0). The three contact-style requests all end in
 * showLinkList, so the view renders their results through one callback.
 */
package com.beldavik.module.member.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.AddressBean;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.member.InvoiceBean;
import com.beldavik.model.member.LinkMeBean;
import com.beldavik.module.member.view.ICommonInformationDetailView;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.List;

public class CommonInformationDetailPresenter extends MvpBasePresenter<ICommonInformationDetailView> {
    /**
     * Stored as passed in and used only as the context argument of handleErrorCode.
     */
    private Context context;

    public CommonInformationDetailPresenter(Context context) {
        this.context = context;
    }

    /**
     * 地址列表
     */
    public void getAddressList() {
        // Every method in this presenter uses type 0 for progress, errors and completion.
        getView().showProgress(0);
        RxUtils.request(CommonInformationDetailPresenter.this,
                RetrofitClient.create_M().getAddressList(),
                new RxCallback<BaseResult<List<AddressBean>, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<List<AddressBean>, Errors> result) {
                        if (result.getCode() == 0) {
                            // The list from data goes to the view unchanged; no filtering or
                            // sorting is done here.
                            getView().showAddressList(result.getData());
                        } else {
                            // A non-zero code becomes a Throwable carrying the message
                            // handleErrorCode builds from the code, the server message and the
                            // context.
                            getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), context)), 0);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        getView().onError(createNetworkError(e), 0);
                    }

                    @Override
                    public void onFinished() {
                        // onCompleted(0) closes the progress opened by showProgress(0) at the
                        // start of the method.
                        getView().onCompleted(0);
                    }
                });
    }

    /**
     * 获取发票信息列表
     */
    public void getInvoiceListData() {
        getView().showProgress(0);
        RxUtils.request(CommonInformationDetailPresenter.this,
                RetrofitClient.create_M().getInVoiceListData(),
                new RxCallback<BaseResult<List<InvoiceBean>, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<List<InvoiceBean>, Errors> result) {
                        if (result.getCode() == 0) {
                            // Both outcomes of a parsed reply are sent to the view only while it
                            // is attached; otherwise the reply is dropped.
                            if (isViewAttached())
                                getView().showInvoiceList(result.getData());
                        } else {
                            if (isViewAttached())
                                getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), context)), 0);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        // Transport failures go through createNetworkError, as there is no server
                        // code to map.
                        getView().onError(createNetworkError(e), 0);
                    }

                    @Override
                    public void onFinished() {
                        getView().onCompleted(0);
                    }
                });
    }

    /**
     * 获取常用联系人列表
     */
    public void getLinkListData() {
        getView().showProgress(0);
        RxUtils.request(CommonInformationDetailPresenter.this,
                RetrofitClient.create_M().getLinkListData(),
                new RxCallback<BaseResult<List<LinkMeBean>, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<List<LinkMeBean>, Errors> result) {
                        if (result.getCode() == 0) {
                            // Contacts, selectable contacts and play-order travellers all land in
                            // showLinkList as lists of LinkMeBean.
                            getView().showLinkList(result.getData());
                        } else {
                            getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), context)), 0);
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
     * Same flow as getLinkListData, but against the select-contact endpoint.
     */
    public void getSelectLinkListData() {
        getView().showProgress(0);
        RxUtils.request(CommonInformationDetailPresenter.this,
                RetrofitClient.create_M().getSelectLinkListData(),
                new RxCallback<BaseResult<List<LinkMeBean>, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<List<LinkMeBean>, Errors> result) {
                        if (result.getCode() == 0) {
                            getView().showLinkList(result.getData());
                        } else {
                            getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), context)), 0);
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
     * 获取玩乐订单出行人列表
     */
    public void getSelectPlayOrderTravelListData(HashMap<String, Object> map) {
        // The caller's map is passed to the request unchanged; nothing is added or checked here.
        getView().showProgress(0);
        RxUtils.request(CommonInformationDetailPresenter.this,
                RetrofitClient.create_M().getSelectPlayOrderTravelListData(map),
                new RxCallback<BaseResult<List<LinkMeBean>, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<List<LinkMeBean>, Errors> result) {
                        if (result.getCode() == 0) {
                            // Travellers are shown through showLinkList too, reusing the contact
                            // list display.
                            getView().showLinkList(result.getData());
                        } else {
                            getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), context)), 0);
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
