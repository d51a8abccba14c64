/*
 * Handles requests for a play order's detail page. It can fetch the order detail for the view,
 * look up the invoice amount and open the invoice input screen, or ask the server to resend the
 * order credential. Each request goes through RxUtils.request. A non-zero result code is turned
 * into a handleErrorCode message, and a network failure is reported to the view with tag 1.
 */
package com.beldavik.module.member.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.PlayOrderBean;
import com.beldavik.module.destination.activity.PlayInvoiceInputActivity;
import com.beldavik.module.member.view.IPlayOrderDetailView;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class PlayOrderDetailPresenter extends MvpBasePresenter<IPlayOrderDetailView> {
    private Context mContext;

    public PlayOrderDetailPresenter(Context context){
        this.mContext=context;
    }
    /**
     * The map is sent under the key orderNo, holding the tourOrderId argument. On success the view
     * gets the order together with the server time and the local time at receipt.
     */
    public void getPlayOrderDetailSon(String tourOrderId){
        getView().showProgress(3);
        Map<String, Object> map = new HashMap<>();
        map.put("orderNo", tourOrderId);
        Observable<BaseResult<PlayOrderBean,Errors>> observable = RetrofitClient.create_M().playOredrDetail(map);

        RxUtils.request(this, observable, new RxCallback<BaseResult<PlayOrderBean,Errors>>() {
            @Override
            public void onSuccess(BaseResult<PlayOrderBean, Errors> playOrderBeanBaseResult) {
                int code = playOrderBeanBaseResult.getCode();
                if(code == 0){
                    getView().onGetPlayOrderDetailSuccess(playOrderBeanBaseResult.data,playOrderBeanBaseResult.getServerTime(), TimeUtils.getNowMills());
                }else {
                    getView().onError(new Throwable( handleErrorCode(playOrderBeanBaseResult.getCode(), playOrderBeanBaseResult.getMsg(), mContext)), 1);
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
     * No progress is shown here, and onFinished does nothing. Every result that is not a network
     * failure is handled with a toast or by starting an activity, not through the view.
     */
    public void getInvoiceDetail(String tourOrderId){
        Map<String, String> map = new HashMap<>();
        map.put("tourOrderId",tourOrderId);

        Observable<BaseResult<String,Errors>> observable = RetrofitClient.create_M().getInvoiceMoney(map);

        RxUtils.request(this, observable, new RxCallback<BaseResult<String,Errors>>() {
            @Override
            public void onSuccess(BaseResult<String, Errors> playOrderInvoiceBeanBaseResult) {
                int code = playOrderInvoiceBeanBaseResult.getCode();
                if(code == 0){
                    // The data string is parsed as a long and passed with tourOrderId to
                    // PlayInvoiceInputActivity, which is started from mContext.
                    if(playOrderInvoiceBeanBaseResult.getData() != null){
                        PlayInvoiceInputActivity.startActivity(mContext, tourOrderId,Long.parseLong(playOrderInvoiceBeanBaseResult.getData()));
                    }else {
                        ToastUtils.showShort("\u8be5\u5546\u54c1\u65e0\u6cd5\u5f00\u53d1\u7968");
                    }
                }else {
                    // A non-zero code shows the server's own message as a toast, without passing
                    // it through handleErrorCode.
                    ToastUtils.showShort(playOrderInvoiceBeanBaseResult.getMsg()) ;
                }
            }

            // Network failure while fetching the invoice amount is reported to the view.
            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 1);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Sends orderId as a long value in an Object map. Success shows only a fixed toast, and errors
     * go to the view with tag 1.
     */
    public void getCredential(long orderId){
        getView().showProgress(3);
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        Observable<BaseResult<String,Errors>> observable = RetrofitClient.create_M().getCredential(map);

        RxUtils.request(this, observable, new RxCallback<BaseResult<String,Errors>>() {
            @Override
            public void onSuccess(BaseResult<String, Errors> playOrderBeanBaseResult) {
                int code = playOrderBeanBaseResult.getCode();
                if(code == 0){
                    ToastUtils.showShort("\u91cd\u53d1\u6210\u529f");
                }else {
                    getView().onError(new Throwable( handleErrorCode(playOrderBeanBaseResult.getCode(), playOrderBeanBaseResult.getMsg(), mContext)), 1);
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
