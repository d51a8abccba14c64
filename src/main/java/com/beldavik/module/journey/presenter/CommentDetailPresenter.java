/*
 * Loads comments on one origin object of type 3 and posts, replies to and deletes them through the
 * remote API. Each request runs on the io scheduler and delivers its result on the main thread.
 * Loading hands data or errors to the view's onError, with 0 as the second argument for transport
 * failures and 1 for non-zero server codes. The three write calls instead show a toast with the
 * server message or network error. On code 0 they call getSendSuccess on the view.
 */
package com.beldavik.module.journey.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.CommentDetailBean;
import com.beldavik.model.Errors;
import com.beldavik.module.journey.view.ICommentDetailView;
import com.beldavik.util.LogUtils;
import com.beldavik.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommentDetailPresenter extends MvpBasePresenter<ICommentDetailView> {
    /**
     * Kept as passed in rather than reduced to the application context, and read only by
     * handleErrorCode.
     */
    private Context mContext;

    public CommentDetailPresenter(Context context) {
        mContext = context;
    }

    /**
     * Requests page pn of the comments on originObjectId. start stays 0 and orderType stays 2 for
     * every page, so paging rests on pn alone.
     */
    public void getCommentList(String originObjectId, int pn) {
        Map<String, Object> params = new HashMap<>();
        params.put("originObjectId", originObjectId);
        params.put("originObjectType", 3);
        params.put("orderType", 2);
        params.put("start", 0);
        params.put("pn", pn);
        RetrofitClient.create_M().getCommentList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<List<CommentDetailBean>, Errors>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures reach the view with kind 0, after createNetworkError
                        // turns them into the Throwable the view receives.
                        getView().onError(createNetworkError(e), 0);
                    }

                    @Override
                    public void onNext(BaseResult<List<CommentDetailBean>, Errors> t) {
                        // Code 0 is success and passes the list to getComment. Any other code
                        // becomes a Throwable carrying the text from handleErrorCode, reported
                        // with kind 1. Both branches do nothing once the view is detached.
                        if (t.getCode() == 0) {
                            if (isViewAttached()) {
                                getView().getComment(t.getData());
                            }
                        } else {
                            if (isViewAttached()) {
                                getView().onError(new Throwable(handleErrorCode(t.getCode(), t.getMsg(), mContext)), 1);
                            }
                        }
                    }
                });
    }

    /**
     * 评论删除
     */
    public void getDelMsg(String msgId) {
        Map<String, Object> params = new HashMap<>();
        params.put("objectId", msgId);
        RetrofitClient.create_M().getDelMsg(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are logged and shown as a network-error toast when delete,
                        // reply or send fails at the network level, as server errors are below.
                        LogUtils.e("1111评论删除" + e.getMessage());
                        if (isViewAttached()) {
                            ToastUtils.showShort(createNetworkError(e).getMessage());
                        }
                    }

                    @Override
                    public void onNext(BaseResult t) {
                        // Success reuses getSendSuccess, the same callback used after a reply or a
                        // new comment, so the view gets one signal for all three write operations.
                        if (t.getCode() == 0) {
                            if (isViewAttached()) {
                                ToastUtils.showShort("评论删除成功");
                            }
                            getView().getSendSuccess();
                        } else {
                            if (isViewAttached()) {
                                // A non-zero code shows the server's own message text, not a
                                // message from handleErrorCode as getCommentList uses.
                                ToastUtils.showShort(t.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * 回复
     */
    public void getReplyMsg(String rObjectId, String msg) {
        // A reply targets an existing comment by rObjectId, whereas getSendMsg targets the journey
        // by originObjectId. Both send the text under the comment key with originObjectType 3.
        Map<String, Object> params = new HashMap<>();
        params.put("rObjectId", rObjectId);
        params.put("originObjectType", 3);
        params.put("comment", msg);
        RetrofitClient.create_M().getReplyMsg(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Each write request logs under its own prefix, so delete, reply and send
                        // failures can be told apart in the log.
                        LogUtils.e("1111回复" + e.getMessage());
                        if (isViewAttached()) {
                            ToastUtils.showShort(createNetworkError(e).getMessage());
                        }
                    }

                    @Override
                    public void onNext(BaseResult t) {
                        // Reply and send show the same success toast text; only delete has its
                        // own.
                        if (t.getCode() == 0) {
                            if (isViewAttached()) {
                                ToastUtils.showShort("发表评论成功");
                            }
                            getView().getSendSuccess();
                        } else {
                            if (isViewAttached()) {
                                ToastUtils.showShort(t.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * 发送评论
     */
    public void getSendMsg(String journeyId, String msg) {
        Map<String, Object> params = new HashMap<>();
        // journeyId goes under originObjectId, the same key getCommentList loads by.
        params.put("originObjectId", journeyId);
        params.put("originObjectType", 3);
        params.put("comment", msg);
        RetrofitClient.create_M().getSendMsg(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("1111评论" + e.getMessage());
                        if (isViewAttached()) {
                            ToastUtils.showShort(createNetworkError(e).getMessage());
                        }
                    }

                    @Override
                    public void onNext(BaseResult t) {
                        if (t.getCode() == 0) {
                            if (isViewAttached()) {
                                ToastUtils.showShort("发表评论成功");
                            }
                            getView().getSendSuccess();
                        } else {
                            if (isViewAttached()) {
                                ToastUtils.showShort(t.getMsg());
                            }
                        }
                    }
                });
    }
}
