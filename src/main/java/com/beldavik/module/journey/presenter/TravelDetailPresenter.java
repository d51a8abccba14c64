/*
 * Handles a light travel note's detail screen: it loads the note and its first page of comments
 * and carries out the user's actions on it. Each method sends one request through RxUtils.request
 * and reports to the ITravelDetailView using integer tags that link showProgress, onCompleted and
 * onError: 1 for the detail, 1001 for collect and follow, 1002 for delete, 1003 for the share
 * counter. Comment loading, comment sending, liking and shareCount show no loader and either
 * ignore failures or only toast them. A successful delete also posts a RefreshFlagEvent on the
 * default EventBus before the view is told.
 */
package com.beldavik.module.journey.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.CommentDetailBean;
import com.beldavik.model.Errors;
import com.beldavik.model.TravelDetailBean;
import com.beldavik.module.journey.view.ITravelDetailView;
import com.beldavik.module.member.event.RefreshFlagEvent;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class TravelDetailPresenter extends MvpBasePresenter<ITravelDetailView> {

    /**
     * Used only to turn a non-zero result code into error text through handleErrorCode.
     */
    private Context mContext;
    /**
     * These tags are used as showProgress and onError keys; clickConcern uses the literal 1001,
     * so changing TRAVEL_STORE alone would split it from clickStore.
     */
    public static final int TRAVEL_STORE = 1001;
    public static final int TRAVEL_DELETE = 1002;

    public TravelDetailPresenter(Context context) {
        this.mContext = context;
    }


    /**
     * 获取轻游记评论列表，最新精彩列表
     *
     * @param originId
     */
    public void getCommentList(String originId) {
        // Requests the first page (start 0, pn 1) of comments with originObjectType 3 and
        // orderType 2. No loader is shown and no onCompleted is sent.
        HashMap<String, Object> map = new HashMap<>();
        map.put("originObjectId", originId);
        map.put("originObjectType", 3);
        map.put("orderType", 2);
        map.put("start", 0);
        map.put("pn", 1);
        RxUtils.request(this, RetrofitClient.create_M().getCommentList(map), new RxCallback<BaseResult<List<CommentDetailBean>, Errors>>() {
            @Override
            public void onSuccess(BaseResult<List<CommentDetailBean>, Errors> data) {
                if (data.getCode() == 0) {
                    // The server's total is passed to the view alongside this page's list.
                    getView().getComment(data.getData(),data.getTotal());
                } else {
                    getView().onError(new Throwable(handleErrorCode(data.getCode(), data.getMsg(), mContext)), 1);
                }
            }

            // Network failures are ignored, so the comment section stays as it was.
            @Override
            public void onFail(Throwable e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 获取轻游记详情
     *
     * @param id
     */
    public void getPraiseList(String id) {
        // Calls the same detail endpoint as getTravelDetail but shows no loader and has no
        // emptyTravel branch: codes 600537 and 600508 go to onError here. Its onFinished still
        // calls onCompleted(1).
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        RxUtils.request(this, RetrofitClient.create_M().getTravelDetail(map), new RxCallback<BaseResult<TravelDetailBean, Errors>>() {
            @Override
            public void onFinished() {
                getView().onCompleted(1);
            }

            @Override
            public void onSuccess(BaseResult<TravelDetailBean, Errors> data) {
                if (data.getCode() == 0) {
                    getView().getDetailData(data.getData());
                } else {
                    getView().onError(new Throwable(handleErrorCode(data.getCode(), data.getMsg(), mContext)), 1);
                }
            }

            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 1);
            }
        });
    }


    /**
     * 发送评论
     *
     * @param originId
     * @param comment
     */
    public void getSendMsg(String originId, String comment) {
        Map<String, Object> map = new HashMap<>();
        map.put("originObjectId", originId);
        map.put("originObjectType", 3);
        map.put("comment", comment);

        RxUtils.request(this, RetrofitClient.create_M().getSendMsg(map), new RxCallback<BaseResult>() {
            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(BaseResult data) {
                // The success toast is shown here before getSendSuccess, so the view receives no
                // text to display.
                if (data.getCode() == 0) {
                    ToastUtils.showShort("发表评论成功");
                    getView().getSendSuccess();
                } else {
                    ToastUtils.showShort(data.getMsg());
                }
            }

            @Override
            public void onFail(Throwable e) {
                // On failure only the message from createNetworkError is toasted; the view gets no
                // callback.
                ToastUtils.showShort(createNetworkError(e).getMessage());
            }
        });
    }


    /**
     * 第三方分享次数
     */
    public void shareCount(String originId, int type) {

        // The result and any failure are both ignored, so a failed share report has no visible
        // effect.
        Map<String, Object> map = new HashMap<>();
        map.put("objectId", originId);
        map.put("objectType", type);
        RxUtils.request(this, RetrofitClient.create_M().getTravelShare(map), new RxCallback<BaseResult>() {
            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(BaseResult data) {

            }

            @Override
            public void onFail(Throwable e) {
            }
        });
    }

    /**
     * 点赞，取消点赞
     *
     * @param id
     * @param type
     * @param sId  删除时需要传值
     */
    public void clickLike(String id, int type, String sId) {
        // The view gets no callback for this request, whether it succeeds or fails, so any change
        // to the like state on screen is up to the caller.
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("type", type);
        map.put("sId", sId);
        RxUtils.request(this, RetrofitClient.create_M().getTravelLike(map), new RxCallback<BaseResult>() {
            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(BaseResult data) {
            }

            @Override
            public void onFail(Throwable e) {

            }
        });
    }

    /**
     * 分享加次数
     */
    public void addShareCount() {

        // Tag 1003 has no named constant, so showProgress, onCompleted and both onError calls must
        // keep the same literal.
        getView().showProgress(1003);
        // The request sends an empty map; the Integer in a successful result goes directly to
        // onAddShareCountSuccess.
        HashMap<String, String> map = new HashMap<>();
        RxUtils.request(this, RetrofitClient.create_M().addShareCount(map), new RxCallback<BaseResult<Integer, Errors>>() {
            @Override
            public void onFinished() {
                getView().onCompleted(1003);
            }

            @Override
            public void onSuccess(BaseResult<Integer, Errors> data) {

                if (data.getCode() == 0) {
                    getView().onAddShareCountSuccess(data.data);
                } else {
                    getView().onError(new Throwable(handleErrorCode(data.getCode(), data.getMsg(), mContext)), 1003);
                }
            }

            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 1003);
            }
        });
    }

    /**
     * 获取轻游记详情
     */
    public void getTravelDetail(String id) {
        getView().showProgress(1);
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        RxUtils.request(this, RetrofitClient.create_M().getTravelDetail(map), new RxCallback<BaseResult<TravelDetailBean, Errors>>() {
            @Override
            public void onFinished() {
                getView().onCompleted(1);
            }

            @Override
            public void onSuccess(BaseResult<TravelDetailBean, Errors> data) {
                //参数id不存在 代表该游记已经被删除
                int code = data.getCode();
                if (code == 0) {
                    getView().getDetailData(data.getData());
                } else if (600537 == code || 600508 == code) {
                    getView().emptyTravel(data.getMsg());
                } else {
                    getView().onError(new Throwable(handleErrorCode(data.getCode(), data.getMsg(), mContext)), 1);
                }
            }

            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 1);
            }
        });
    }

    /**
     * 点击收藏
     *
     * @param ids    原始id
     * @param type   1：游记收藏；2：攻略收藏
     * @param status 0：收藏， 1：取消
     */
    public void clickStore(String ids, final int type, int status) {

        getView().showProgress(TRAVEL_STORE);
        Map<String, Object> map = new HashMap<>();
        map.put("ids", ids);
        map.put("type", type);
        map.put("status", status);
        RxUtils.request(this, RetrofitClient.create_M().getTravelCollect(map), new RxCallback<BaseResult>() {
            @Override
            public void onFinished() {
                getView().onCompleted(TRAVEL_STORE);
            }

            @Override
            public void onSuccess(BaseResult data) {
                if (data.getCode() == 0) {
                    // The view receives only getCollectSuccess, with no indication of which status
                    // was applied.
                    getView().getCollectSuccess();
                } else {
                    getView().onError(new Throwable(handleErrorCode(data.getCode(), data.getMsg(), mContext)), TRAVEL_STORE);
                }
            }

            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), TRAVEL_STORE);
            }
        });
    }


    /**
     * 关注
     *
     * @param followedId
     * @param flag
     */
    public void clickConcern(int followedId, int flag) {
        // Shares tag 1001 with clickStore; onFinished closes this loader.
        getView().showProgress(1001);
        Map<String, Object> map = new HashMap<>();
        map.put("followedId", followedId);
        map.put("flag", flag);
        RxUtils.request(this, RetrofitClient.create_M().getTravelConcern(map), new RxCallback<BaseResult>() {
            @Override
            public void onFinished() {
                getView().onCompleted(1001);
            }

            @Override
            public void onSuccess(BaseResult data) {
                if (data.getCode() == 0) {
                    // The payload is read through toString() and parsed as a float, then
                    // truncated, so 1.0 or "1" both yield follow status 1. A null or non-numeric
                    // payload throws at this line.
                    Float followValue = Float.valueOf(Float.parseFloat(data.getData().toString()));
                    int followStatus = followValue.intValue();

                    // This parsed status is the only value the view receives for a follow request.
                    getView().getCommentSuccess(followStatus);
                } else {
                    getView().onError(new Throwable(handleErrorCode(data.getCode(), data.getMsg(), mContext)), 1001);
                }
            }

            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 1001);
            }
        });
    }

    /**
     * 点击删除游记
     *
     * @param id 游记id
     */
    public void deleteTravelById(String id) {
        getView().showProgress(TRAVEL_DELETE);
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        RxUtils.request(this, RetrofitClient.create_M().deleteTravel(map), new RxCallback<BaseResult>() {
            @Override
            public void onFinished() {
                getView().onCompleted(TRAVEL_DELETE);
            }

            @Override
            public void onSuccess(BaseResult data) {
                if (data.getCode() == 0) {
                    //发送EventBus事件
                    EventBus.getDefault().post(new RefreshFlagEvent(RefreshFlagEvent.REFRESH_FLAG_USER_DETAIL_UGC));

                    // The event is posted first, so subscribers using EventBus's default POSTING
                    // mode have already run by the time getDeleteSuccess is called.
                    getView().getDeleteSuccess();
                } else {
                    getView().onError(new Throwable(handleErrorCode(data.getCode(), data.getMsg(), mContext)), TRAVEL_DELETE);
                }
            }

            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), TRAVEL_DELETE);
            }
        });
    }

}
