/*
 * Drives the guide detail screen through ILightTravelDetailView. It loads the detail, reads the
 * first page of comments, posts a comment, likes, follows or unfollows the author, records shares,
 * deletes the guide and adds a share count. Each method builds its own request map and handles its
 * own callback, and the only shared state is the context used for error text. Failures are
 * reported in three ways: onError with a tag (0, 1 or 1003) for screen-level errors, toasts for
 * comments and follows, and log lines or nothing for likes and share statistics. Deleting also
 * posts a RefreshFlagEvent on the default EventBus.
 */
package com.beldavik.module.member.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.CommentDetailBean;
import com.beldavik.model.Errors;
import com.beldavik.model.member.LightTravelDetailBean;
import com.beldavik.module.member.event.RefreshFlagEvent;
import com.beldavik.module.member.view.ILightTravelDetailView;
import com.beldavik.util.LogUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的攻略详情
 */
public class LightTravelDetailPresenter extends MvpBasePresenter<ILightTravelDetailView> {

    /**
     * Passed to handleErrorCode so server codes can be turned into text.
     */
    private Context mContext;

    public LightTravelDetailPresenter(Context context) {
        mContext = context;
    }


    /**
     * 获取攻略详情
     */
    public void getLightTravelDetail(String lightTravelId, int flag, boolean isLoading) {
        // A false isLoading lets the detail be reloaded without showing the progress indicator.
        if (isLoading) {
            getView().showProgress(0);
        }
        Map map = new HashMap();
        map.put("id", lightTravelId);
        // The flag is sent as a raw int under "authorCenter", next to the guide id.
        map.put("authorCenter", flag);

        RxUtils.request(this, RetrofitClient.create_M().getLightTravelDetail(map), new RxCallback<BaseResult<LightTravelDetailBean, Errors>>() {
            @Override
            public void onSuccess(BaseResult<LightTravelDetailBean, Errors> response) {
                // Code 0 shows the detail, the two listed codes show the empty-guide state with
                // the server message, and any other code goes to onError with tag 0.
                switch (response.getCode()) {
                    case 0:
                        getView().showDetail(response.data);
                        break;
                    // 这两个错误码按空攻略处理
                    case 600506:
                    case 600536:
                        getView().emptyLightTravel(response.getMsg());
                        break;
                    default:
                        getView().onError(new Throwable(handleErrorCode(response.getCode(), response.getMsg(), mContext)), 0);
                        break;
                }

            }

            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 0);
            }

            // No onCompleted is sent for the detail request.
            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Always asks for the first page: object type 1, order type 2, start 0, page 1, with no page
     * size in the map. The total from the result is passed along with the items, so the view gets
     * a count separate from the loaded list.
     */
    public void requestCommentList(String originObjectId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("originObjectId", originObjectId);
        params.put("originObjectType", 1);
        params.put("orderType", 2);
        params.put("start", 0);
        params.put("pn", 1);
        RxUtils.request(this, RetrofitClient.create_M().getCommentList(params), new RxCallback<BaseResult<List<CommentDetailBean>, Errors>>() {
            @Override
            public void onSuccess(BaseResult<List<CommentDetailBean>, Errors> result) {
                if (result.getCode() == 0) {
                    getView().onRequestCommentListSucces(result.getData(), result.getTotal());
                } else {
                    // Server errors are tagged 1 here, while network failure and completion use
                    // tag 0.
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 1);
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
     * Posts the comment text against the object with type 1, without showing progress. Success
     * calls onSendCommentSuccess, a server error toasts its message, and a network failure toasts
     * a fixed message.
     */
    public void sendComment(String originObjectId, String content) {
        Map map = new HashMap();
        map.put("originObjectId", originObjectId);
        map.put("originObjectType", 1);
        map.put("comment", content);
        RxUtils.request(this, RetrofitClient.create_M().getSendMsg(map), new RxCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult response) {
                if (response.getCode() == 0) {
                    getView().onSendCommentSuccess();
                }else {
                    ToastUtils.showShort(response.getMsg());
                }
            }

            @Override
            public void onFail(Throwable e) {
                ToastUtils.showShort("网络异常，发布评论失败！");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 点赞接口
     */
    public void clickLike(String objectId, int objectType, String authorId) {
        // The response is ignored in every case, so the view is never told whether the like was
        // accepted.
        Map<String, Object> map = new HashMap<>();
        map.put("id", objectId);
        map.put("type", objectType);
        map.put("sId", authorId);
        RxUtils.request(this, RetrofitClient.create_M().getTravelLike(map), new RxCallback<BaseResult>() {

            @Override
            public void onSuccess(BaseResult response) {

            }

            @Override
            public void onFail(Throwable e) {
                //点赞失败不做提示
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 关注/取关
     * flag 为 1 时表示关注，否则为取消关注
     */
    public void addFocus(long followedId, int mFlag) {
        // Unlike getFollowed in the friend list, id and flag are sent as raw numbers.
        Map<String, Object> map = new HashMap<>();
        map.put("followedId", followedId);
        map.put("flag", mFlag);
        RxUtils.request(this, RetrofitClient.create_M().getTravelConcern(map), new RxCallback<BaseResult>() {

            @Override
            public void onSuccess(BaseResult response) {
                if (response.getCode() == 0) {
                    // Checks that the view is still attached before using it, because the response
                    // can arrive after the screen has detached.
                    if (isViewAttached()) {
                        // The result's text is parsed as a float and truncated, so "1.0" gives 1
                        // and "2" gives 2. Text that is not a number makes parseFloat throw
                        // NumberFormatException inside onSuccess.
                        int errorCode = Float.valueOf(Float.parseFloat(response.getData().toString())).intValue();
                        getView().getFocusSuccess(errorCode);
                    }
                } else {
                    ToastUtils.showShort(response.getMsg());
                }
            }

            @Override
            public void onFail(Throwable e) {
                // Only a flag of 1 is treated as follow; any other value gets the unfollow failure
                // message.
                if (mFlag == 1) {
                    ToastUtils.showShort("网络异常，添加关注失败！");
                } else {
                    ToastUtils.showShort("网络异常，取消关注失败！");
                }
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 攻略，分享统计
     */
    public void shareCount(String id, int type) {
        // Share statistics are only logged, whether the call succeeds or fails; the view is not
        // involved.
        Map<String, Object> map = new HashMap<>();
        map.put("objectId", id);
        map.put("objectType", type);
        RxUtils.request(this, RetrofitClient.create_M().getTravelShare(map), new RxCallback<BaseResult>() {

            @Override
            public void onSuccess(BaseResult response) {
                LogUtils.e("分享" + response.getCode());
            }

            @Override
            public void onFail(Throwable e) {
                LogUtils.e("分享" + e.getMessage());
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 删除攻略
     *
     * @param id 攻略ID
     */
    public void deleteLightTravel(String id) {
        // The id is passed directly to the endpoint. On success the refresh event for user-detail
        // UGC is posted first, then the view is told of the deletion.
        RxUtils.request(this, RetrofitClient.create_M().deleteLightTravel(id), new RxCallback<BaseResult>() {

            @Override
            public void onSuccess(BaseResult response) {
                if (response.getCode() == 0) {
                    EventBus.getDefault().post(new RefreshFlagEvent(RefreshFlagEvent.REFRESH_FLAG_USER_DETAIL_UGC));
                    getView().deleteSuccess();
                } else {
                    getView().onError(new Throwable(handleErrorCode(response.getCode(), response.getMsg(), mContext)), 0);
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
     * 增加分享次数
     */
    public void addShareCount() {
        // Tag 1003 is used for showProgress, onError and onCompleted alike. The map is sent empty,
        // and on success the Integer returned by the server is handed to onAddShareCountSuccess.
        getView().showProgress(1003);
        HashMap<String, String> map = new HashMap<>();
        RxUtils.request(this, RetrofitClient.create_M().addShareCount(map), new RxCallback<BaseResult<Integer, Errors>>() {
            @Override
            public void onSuccess(BaseResult<Integer, Errors> response) {
                if (response.getCode() == 0) {
                    getView().onAddShareCountSuccess(response.data);
                } else {
                    getView().onError(new Throwable(handleErrorCode(response.getCode(), response.getMsg(), mContext)), 1003);
                }
            }

            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 1003);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(1003);
            }
        });
    }
}
