/*
 * Presenter that fetches the data the chat screen needs on entry through RetrofitClient.create_M
 * and RxUtils.request, and passes each successful result to the attached IChatMainView. Each
 * method sends one independent request. The view is called only when the response code is 0, so a
 * nonzero code or a transport failure leaves the view unchanged.
 */
package com.beldavik.im.presenter;

import android.content.Context;
import android.util.Log;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.im.view.IChatMainView;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.ServiceTimeBean;
import com.beldavik.model.member.IMQuestionTagBean;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.List;

public class ChatMainPresenter extends MvpBasePresenter<IChatMainView> {
    private Context mContext;

    public ChatMainPresenter(Context context) {
        this.mContext = context;
    }

    /**
     * 获取客服对话的有效期
     */
    public void getServiceTime (long hotelId, int orderId) {
        RxUtils.request(this, RetrofitClient.create_M()
                        .getServiceTime(hotelId, orderId), new RxCallback<BaseResult<ServiceTimeBean, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<ServiceTimeBean, Errors> baseResult) {
                        // Only code 0 reaches the view; any other code is dropped with no
                        // callback, so the view must not block while waiting for onGetServiceTime.
                        if (baseResult.getCode() == 0) {
                            getView().onGetServiceTime(baseResult.data);
                        }
                    }

                    @Override
                    public void onFail(Throwable throwable) {
                        // Failure and completion are only logged; the view gets no error or end
                        // signal from this request.
                        Log.i("", "test");
                    }

                    @Override
                    public void onFinished() {
                        Log.i("", "test");
                    }
                });
    }

    /**
     * 获取用户进入会话的提示语
     */
    public void queryRecommendLabel(long hotelId) {
        RxUtils.request(this, RetrofitClient.create_M().queryGuessKeyword(hotelId), new RxCallback<BaseResult<List<IMQuestionTagBean>, Errors>>() {
            @Override
            public void onSuccess(BaseResult<List<IMQuestionTagBean>, Errors> baseResult) {
                // As in getServiceTime, only code 0 reaches the view; nonzero codes, failures and
                // completion all stay silent.
                if (baseResult.getCode() == 0) {
                    getView().onGetGuessLabels(baseResult.data);
                }
            }

            @Override
            public void onFail(Throwable throwable) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
