/*
 * Sends the light-travel comment screen's requests and reports each result to the
 * ILightTravelCommentView. Each public method builds a parameter map, sends one call from
 * RetrofitClient.create_M() through RxUtils.request, and on a zero result code passes the payload
 * to the view, together with the ids or positions the caller supplied. Non-zero codes are toasted
 * with the server message, except in requestCommentList, which reports them through onError. Four
 * of the six methods toast network failures, and only while LightTravelCommentActivity is the top
 * activity; requestCommentList reports them to the view, and requestOneMoreReply drops them.
 */
package com.beldavik.module.journey.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.CommentDetailBean;
import com.beldavik.model.CommentMoreBean;
import com.beldavik.model.Errors;
import com.beldavik.model.ReplyBean;
import com.beldavik.module.journey.view.ILightTravelCommentView;
import com.beldavik.module.member.activity.LightTravelCommentActivity;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LightTravelCommentPresenter extends MvpBasePresenter<ILightTravelCommentView> {

    /**
     * Read only in requestCommentList, where it is passed to handleErrorCode to build the error
     * text for a non-zero code.
     */
    private Context mContext;

    public LightTravelCommentPresenter(Context context) {
        this.mContext = context;
    }

    /**
     * 删除评论、回复（自己发的）
     *
     * @param groupPosition
     * @param childPosition
     * @param objectId
     */
    public void delCommentOrReply(final int groupPosition, final int childPosition, final String objectId) {
        // The group and child positions are captured final and handed back to the view unchanged,
        // so it can remove the matching row without searching for objectId. The same call serves
        // both comments and replies.
        Map<String, Object> map = new HashMap<>();
        map.put("objectId", objectId);
        RxUtils.request(this, RetrofitClient.create_M().getDelMsg(map), new RxCallback<BaseResult>() {

            @Override
            public void onSuccess(BaseResult data) {
                // A non-zero code does not call the view, so the list stays unchanged and only the
                // server message is shown.
                if (data.getCode() == 0) {
                    getView().deleteCommentOrReplySuccess(groupPosition, childPosition, objectId);
                } else {
                    ToastUtils.showShort(data.getMsg());
                }
            }

            @Override
            public void onFail(Throwable e) {
                // The top-activity check stops the failure toast from appearing on another screen
                // if the user left while the request was in flight.
                if (ActivityUtils.getTopActivity() instanceof LightTravelCommentActivity) {
                    ToastUtils.showShort("网络异常，删除失败！");
                }
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * 回复评论
     *
     * @param supperObjectId 讨论的上级objectId
     * @param rObjectId      评论的objectID
     * @param comment        评论的内容
     */
    public void replyComment(String supperObjectId, final String rObjectId, final String comment) {
        // rObjectId and comment are final so that the success callback can pass them to
        // onReplyCommentSuccess, along with the CommentMoreBean from the server.
        Map<String, Object> map = new HashMap<>();
        map.put("rObjectId", rObjectId);
        map.put("supperObjectId", supperObjectId);
        map.put("originObjectType", 1);//轻旅行评论
        map.put("comment", comment);
        RxUtils.request(this, RetrofitClient.create_M().getReplyMsg(map), new RxCallback<BaseResult<CommentMoreBean, Errors>>() {

            @Override
            public void onSuccess(BaseResult<CommentMoreBean, Errors> data) {
                if (data.getCode() == 0) {
                    // This is the only callback in the class that skips its work once the view is
                    // detached.
                    if (!isViewAttached()) {
                        return;
                    }
                    getView().onReplyCommentSuccess(data.data, rObjectId, comment);
                } else {
                    ToastUtils.showShort(data.getMsg());
                }
            }

            @Override
            public void onFail(Throwable e) {
                if (ActivityUtils.getTopActivity() instanceof LightTravelCommentActivity) {
                    ToastUtils.showShort("网络异常，回复评论失败！");
                }
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * 请求轻旅行评论列表
     *
     * @param originObjectId
     * @param pn
     * @param orderType
     */
    public void requestCommentList(String originObjectId, int pn, int orderType, boolean isShowLoading) {
        // Passing false skips showing the tag-0 loader, but onFinished still calls onCompleted(0),
        // so the view receives a completion for a loader it never showed.
        if (isShowLoading) {
            getView().showProgress(0);
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("originObjectId", originObjectId);
        map.put("originObjectType", 1);//轻旅行评论
        map.put("orderType", orderType);//排序规则：1 时间 2 热度
        // Paging here depends on pn alone: start stays 0, and no ps is sent, unlike the two reply
        // requests below.
        map.put("start", 0);
        map.put("pn", pn);

        RxUtils.request(this, RetrofitClient.create_M().getCommentList(map), new RxCallback<BaseResult<List<CommentDetailBean>, Errors>>() {
            @Override
            public void onFinished() {
                getView().onCompleted(0);
            }

            @Override
            public void onSuccess(BaseResult<List<CommentDetailBean>, Errors> data) {
                if (data.getCode() == 0) {
                    getView().onGetCommentListSuccess(data.getData());
                } else {
                    // Server errors use error tag 1 and network failures use tag 0, so the view
                    // can tell them apart even though both share progress tag 0.
                    getView().onError(new Throwable(handleErrorCode(data.getCode(), data.getMsg(), mContext)), 1);
                }
            }

            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 0);
            }
        });
    }


    /**
     * 加载更多回复
     */
    public void requestMoreReply(final String commentId, String originObjectId, String supperObjectId, String start) {
        // Replies page by offset: start is the caller's position, sent as a string, and ps is
        // fixed at 10, so each call asks for ten replies under supperObjectId.
        Map<String, Object> map = new HashMap<>();
        map.put("originObjectId", originObjectId);//原始objectid
        map.put("supperObjectId", supperObjectId);//讨论的上级objectId
        map.put("start", start);//请求位置
        map.put("ps", 10);//每页数量

        RxUtils.request(this, RetrofitClient.create_M().getMoreReply(map), new RxCallback<BaseResult<List<ReplyBean>, Errors>>() {

            @Override
            public void onSuccess(BaseResult<List<ReplyBean>, Errors> data) {
                if (data.getCode() == 0) {
                    // commentId is returned to the view with the list so it knows which comment
                    // the replies belong to.
                    getView().onLoadMoreReplySuccess(commentId, data.data);
                } else {
                    ToastUtils.showShort(data.getMsg());
                }
            }

            @Override
            public void onFail(Throwable e) {
                if (ActivityUtils.getTopActivity() instanceof LightTravelCommentActivity) {
                    ToastUtils.showShort("网络异常，加载更多回复失败！");
                }
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * 请求单个评论回复
     */
    public void requestOneMoreReply(final String commentId, String originObjectId, String supperObjectId, String start, int ps) {
        // Uses the same endpoint and the same view callback as requestMoreReply, but the caller
        // chooses ps and network failures produce no message.
        Map<String, Object> map = new HashMap<>();
        map.put("originObjectId", originObjectId);//原始objectid
        map.put("supperObjectId", supperObjectId);//讨论的上级objectId
        map.put("start", start);//请求位置
        map.put("ps", ps);//每页数量

        RxUtils.request(this, RetrofitClient.create_M().getMoreReply(map), new RxCallback<BaseResult<List<ReplyBean>, Errors>>() {
            @Override
            public void onFinished() {
            }
            @Override
            public void onSuccess(BaseResult<List<ReplyBean>, Errors> data) {
                if (data.getCode() == 0) {
                    getView().onLoadMoreReplySuccess(commentId, data.data);
                } else {
                    ToastUtils.showShort(data.getMsg());
                }
            }

            @Override
            public void onFail(Throwable e) {

            }

        });
    }


    /**
     * 发送评论
     *
     * @param originObjectId
     * @param comment
     */
    public void sendComment(String originObjectId, String comment) {
        Map<String, Object> map = new HashMap<>();
        map.put("originObjectId", originObjectId);//原始objectid
        map.put("originObjectType", 1);//轻旅行评论
        map.put("comment", comment);//评论
        RxUtils.request(this, RetrofitClient.create_M().getSendMsg(map), new RxCallback<BaseResult>() {

            @Override
            public void onSuccess(BaseResult data) {
                if (data.getCode() == 0) {
                    // data.data is cast to String, so this endpoint's success payload must be a
                    // string, otherwise the cast throws ClassCastException.
                    getView().onSendCommentSuccess((String) data.data);
                } else {
                    ToastUtils.showShort(data.getMsg());
                }
            }

            @Override
            public void onFail(Throwable e) {
                if (ActivityUtils.getTopActivity() instanceof LightTravelCommentActivity) {
                    ToastUtils.showShort("网络异常，发布评论失败！");
                }
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
