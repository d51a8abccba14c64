/*
 * Presenter for the chat screen that loads chat history and the common-question list, and requests
 * question answers, through RxUtils.request, reporting results to an IChatView. History records
 * arrive as IMBean and are turned into BaseMsgBean beans by IMBeanManager.translateMessage before
 * they reach the view; records that translate to null are dropped. handleErrorCode turns a nonzero
 * response code into text using the stored context, and createNetworkError handles transport
 * failures.
 */
package com.beldavik.im.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.im.bean.BaseMsgBean;
import com.beldavik.im.bean.IMBean;
import com.beldavik.im.manager.IMBeanManager;
import com.beldavik.im.view.IChatView;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.HiRoomServiceBean;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatPresenter extends MvpBasePresenter<IChatView> {
    private Context mContext;

    public ChatPresenter(Context context) {
        this.mContext = context;
    }

    /**
     * 获取聊天记录
     */
    public void getOrderListDatas(String userToken, String orderId, String addDate, String queryDate, int userId) {
        // The same 0 goes to showProgress, onError and onCompleted, so the view sees one load
        // begin and end under that value.
        getView().showProgress(0);
        RxUtils.request(this,
                RetrofitClient.create_IM().queryChatHistory(userToken, orderId, addDate, queryDate, userId),
                new RxCallback<BaseResult<List<IMBean>, Errors>>() {
            // Each call builds a new callback, so failed covers only this request and lets
            // onFinished tell a failed load from a finished one.
            private boolean failed;

            @Override
            public void onSuccess(BaseResult<List<IMBean>, Errors> baseResult) {
                if (baseResult.getCode() == 0) {
                    getView().onGetChatHistoryList(filterRealData(baseResult.data));
                } else {
                    // A nonzero code reports through onError but leaves failed false, so if
                    // onFinished runs, onCompleted still follows.
                    getView().onError(new Throwable(handleErrorCode(baseResult.getCode(), baseResult.getMsg(), mContext)), 0);
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                failed = true;
                getView().onError(createNetworkError(throwable), 0);
            }

            @Override
            public void onFinished() {
                // After a failed request the view's onError has ended the load; onCompleted would
                // clear the first-load state that a reconnect reloads the history by.
                if (!failed) {
                    getView().onCompleted(0);
                }
            }
        });
    }

    /**
     * 过滤出真正客服包装格式的消息
     */
    private List<BaseMsgBean> filterRealData (List<IMBean> list) {
        List<BaseMsgBean> realList = new ArrayList<>();

        // Order is kept: for three records where the second translates to null, the result is a
        // two-item list of the first and third.
        for (int i = 0; i < list.size(); i++) {
            BaseMsgBean msg = IMBeanManager.translateMessage(list.get(i));
            if (msg != null) {
                realList.add(msg);
            }
        }

        return realList;
    }

    /**
     * 获取问题列表
     */
    public void getGuessQuestion(long hotelId, String codeStr) {
        // onSuccess and onFail each hide the HUD and onFinished hides it again, so the view may
        // get hideProgressHud more than once for one request.
        getView().showProgressHud();

        RxUtils.request(this,
                RetrofitClient.create_M().queryGuessQuestionList(hotelId),
                new RxCallback<BaseResult<String, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<String, Errors> baseResult) {
                        if (baseResult.getCode() == 0) {
                            // 返回json问题列表
                            getView().onHelpQuestionService(baseResult.getData(), codeStr);
                        } else  {
                            // A nonzero code shows a long toast instead of calling the view, so
                            // onHelpQuestionService only ever receives data from a code-0
                            // response.
                            ToastUtils.showLong(new Throwable(handleErrorCode(baseResult.getCode(), baseResult.getMsg(), mContext)).getMessage());
                        }

                        getView().hideProgressHud();
                    }

                    @Override
                    public void onFail(Throwable throwable) {
                        getView().hideProgressHud();
                        ToastUtils.showLong(createNetworkError(throwable).getMessage());
                    }

                    @Override
                    public void onFinished() {
                        getView().hideProgressHud();
                    }
                });
    }

    /**
     * 请求用户点击某一标签的详细问题
     */
    public void getGuessAnswer(long hotelId, long questiionId, String questionText) {
        RxUtils.request(this,
                RetrofitClient.create_M().queryGuessAnswer(hotelId, questiionId, questionText),
                new RxCallback<BaseResult<HiRoomServiceBean, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<HiRoomServiceBean, Errors> baseResult) {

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
