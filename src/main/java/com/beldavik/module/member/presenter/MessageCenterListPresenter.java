/*
 * Loads the message-center lists for system notifications, order updates, promotions and
 * interactive messages, and can mark all interaction messages read or delete messages. Every
 * method follows the same sequence: showProgress(1) on the view, a request through RxUtils.request
 * tied to this presenter, then onSuccess, onFail and onFinished callbacks that all pass the view
 * the same value 1. A code-0 result goes to a view method named for the list or action. Any other
 * code becomes a Throwable from handleErrorCode, and a transport failure goes through
 * createNetworkError; both end in onError. The three paged lists share a cursor rule that decides
 * between replacing and appending rows.
 */
package com.beldavik.module.member.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.message.MessageInteractiveInformationBean;
import com.beldavik.model.message.MessageOrderDynamicsBean;
import com.beldavik.model.message.MessagePreferentialPromotionBean;
import com.beldavik.model.message.MessageSystemNotificationBean;
import com.beldavik.module.member.view.IMessageCenterListView;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.List;

public class MessageCenterListPresenter extends MvpBasePresenter<IMessageCenterListView> {

    /**
     * Stored as passed in and used only to resolve error text through handleErrorCode.
     */
    private Context mContext;

    public MessageCenterListPresenter(Context context) {
        this.mContext = context;
    }


    /**
     * 系统通知
     */
    public void getMessageSystemNotification(long lastId, long pageSize) {
        // Progress is shown before the request is built, and only onFinished reports completion
        // with the same value 1.
        getView().showProgress(1);

        // lastId is the id of the last row already shown. 0 or any negative value yields an empty
        // cursor, meaning the first page; lastId 57 yields cursor 57 for the page after it.
        // pageSize is passed through unchanged.
        final String cursor = lastId > 0 ? String.valueOf(lastId) : "";
        RxUtils.request(this,
                RetrofitClient.create_M().getMessageSystemNotification(cursor, pageSize),
                new RxCallback<BaseResult<List<MessageSystemNotificationBean>, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<List<MessageSystemNotificationBean>, Errors> result) {
                        if (result.getCode() == 0) {
                            // The cursor chosen above also picks the view call: an empty cursor
                            // replaces the list with show, a non-empty one appends with add, so a
                            // refresh must pass lastId 0 or less.
                            if (TextUtils.isEmpty(cursor)) {
                                getView().showSystemNotification(result.data);
                            } else {
                                getView().addSystemNotification(result.data);
                            }
                        } else {
                            // A non-zero code takes the same onError route as a network failure,
                            // tagged with the same 1 used for showProgress and onCompleted.
                            getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 1);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        getView().onError(createNetworkError(e), 1);
                    }

                    @Override
                    public void onFinished() {
                        // Completion is reported only from this callback, not from onSuccess or
                        // onFail.
                        getView().onCompleted(1);
                    }
                });
    }


    /**
     * 订单动态
     */
    public void getMessageOrderDynamics(long lastId, long pageSize) {
        getView().showProgress(1);

        // Same cursor rule as for system notifications: lastId above 0 asks for the next page and
        // appends through addOrderDynamics; otherwise the first page replaces the list through
        // showOrderDynamics.
        final String cursor = lastId > 0 ? String.valueOf(lastId) : "";
        RxUtils.request(this,
                RetrofitClient.create_M().getMessageOrderDynamics(cursor, pageSize),
                new RxCallback<BaseResult<List<MessageOrderDynamicsBean>, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<List<MessageOrderDynamicsBean>, Errors> result) {
                        if (result.getCode() == 0) {
                            if (TextUtils.isEmpty(cursor)) {
                                getView().showOrderDynamics(result.data);
                            } else {
                                getView().addOrderDynamics(result.data);
                            }
                        } else {
                            getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 1);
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
     * 优惠推广
     */
    public void getMessagePreferentialPromotion(long lastId, long pageSize) {
        getView().showProgress(1);

        // Same cursor rule again: lastId above 0 appends through addPreferentialPromotion; 0 or
        // less loads the first page and replaces the list through showPreferentialPromotion.
        final String cursor = lastId > 0 ? String.valueOf(lastId) : "";
        RxUtils.request(this,
                RetrofitClient.create_M().getMessagePreferentialPromotion(cursor, pageSize),
                new RxCallback<BaseResult<List<MessagePreferentialPromotionBean>, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<List<MessagePreferentialPromotionBean>, Errors> result) {
                        if (result.getCode() == 0) {
                            if (TextUtils.isEmpty(cursor)) {
                                getView().showPreferentialPromotion(result.data);
                            } else {
                                getView().addPreferentialPromotion(result.data);
                            }
                        } else {
                            getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 1);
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
     * 互动消息全部标为已读
     */
    public void readAllInteractionMessages() {
        getView().showProgress(1);

        // Takes no parameters; on code 0 the view is only told that the action succeeded, with no
        // data, so any refresh of the list is left to the view.
        RxUtils.request(this,
                RetrofitClient.create_M().readAllInteractionMessages(),
                new RxCallback<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        if (result.getCode() == 0) {
                            getView().readAllInteractionMessagesSuccess();
                        } else {
                            getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 1);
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
     * 互动消息
     */
    public void getMessageInteractiveInformation() {
        getView().showProgress(1);

        // Interactive messages are loaded without a cursor or page size, so each call replaces the
        // view's list through showInteractiveInformation and never appends.
        RxUtils.request(this,
                RetrofitClient.create_M().getMessageInteractiveInformation(),
                new RxCallback<BaseResult<List<MessageInteractiveInformationBean>, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<List<MessageInteractiveInformationBean>, Errors> result) {
                        if (result.getCode() == 0) {
                            getView().showInteractiveInformation(result.data);
                        } else {
                            getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 1);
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
     * 删除消息
     */
    public void deleteMessages(String ids) {
        getView().showProgress(1);

        // ids is sent exactly as given, as one string, so the caller must build the id list in the
        // form the server expects; success is reported to the view without data.
        RxUtils.request(this,
                RetrofitClient.create_M().deleteMessages(ids),
                new RxCallback<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        if (result.getCode() == 0) {
                            getView().deleteMessagesSuccess();
                        } else {
                            getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 1);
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
