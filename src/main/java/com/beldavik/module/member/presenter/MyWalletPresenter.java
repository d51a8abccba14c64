/*
 * Loads one page of the user's wallet records and passes them to the attached wallet view.
 * getWalletInfo shows progress and sends the request through RxUtils.request. A zero result code
 * hands the records and their attachment data to the view. Any other code, or a network failure,
 * becomes an onError call. onFinished then signals completion, and all three view calls use the
 * same tag 2.
 */
package com.beldavik.module.member.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResultWithAttachments;
import com.beldavik.model.Errors;
import com.beldavik.model.member.WalletAttachmentBean;
import com.beldavik.model.member.WalletBean;
import com.beldavik.module.member.view.IMyWalletView;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.ArrayList;

import rx.Observable;

public class MyWalletPresenter extends MvpBasePresenter<IMyWalletView> {

    /**
     * Holds the application context, taken in the constructor, so the presenter does not keep a
     * reference to a shorter-lived caller context.
     */
    private Context mContext;

    public MyWalletPresenter(Context context){
        this.mContext = context.getApplicationContext();
    }
    //查询钱包记录
    public void getWalletInfo(int pageNum){
        getView().showProgress(2);
        // The page size is fixed at 20, so pageNum 3 asks for records 41 to 60, assuming pages are
        // numbered from 1.
        Observable<BaseResultWithAttachments<ArrayList<WalletBean>,Errors,WalletAttachmentBean>> observable = RetrofitClient.create_M().getWalletInfo(pageNum,20);

        RxUtils.request(this, observable, new RxCallback<BaseResultWithAttachments<ArrayList<WalletBean>,Errors,WalletAttachmentBean>>() {

            @Override
            public void onSuccess(BaseResultWithAttachments<ArrayList<WalletBean>, Errors, WalletAttachmentBean> walletInfoBaseResult) {
                int code = walletInfoBaseResult.getCode();
                // Only code 0 counts as success. Any other code is turned into a Throwable whose
                // message comes from handleErrorCode, using the server code and message.
                if(code == 0){
                    getView().getWallet(walletInfoBaseResult.getData(),walletInfoBaseResult.getAttachments());
                }else {
                    getView().onError(new Throwable(handleErrorCode(walletInfoBaseResult.getCode(), walletInfoBaseResult.getMsg(), mContext)), 2);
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
