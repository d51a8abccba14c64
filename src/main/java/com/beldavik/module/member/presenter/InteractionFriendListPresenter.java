/*
 * Presenter for a list of people the user interacts with. It sends follow or unfollow requests and
 * loads three kinds of relation list (interactive follows, the user's own follows, another user's
 * follows), passing results to the attached IInteractionFriendListView. Each list loader shows
 * progress with tag 0 and clears it in onFinished. On code 0 it sends the data to the first-page
 * or more-page callback, chosen by whether the caller's "startId" is empty, and it turns server or
 * network failures into onError with tag 0. The caller's params map is captured by the callback
 * and read again when the response arrives, so changing "startId" before then changes which
 * callback is chosen.
 */
package com.beldavik.module.member.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.UserRelationBean;
import com.beldavik.module.member.view.IInteractionFriendListView;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 互动朋友List
 */
public class InteractionFriendListPresenter extends MvpBasePresenter<IInteractionFriendListView> {

    /**
     * Kept only so handleErrorCode can be given a context when it builds error text for the view.
     */
    private Context mContext;

    public InteractionFriendListPresenter(Context context){
        mContext  = context;
    }

    /**
     * Sends followedId and flag as strings to the follow endpoint. On code 0 the raw result is
     * forwarded as text, or as null when absent; other codes only toast the server message.
     */
    public void getFollowed(long followedId, int flag){
        Map<String, Object> map = new HashMap<>();
        map.put("followedId", String.valueOf(followedId));
        map.put("flag", String.valueOf(flag));
        RxUtils.request(this, RetrofitClient.create_M().getTravelConcern(map), new RxCallback<BaseResult>() {

            @Override
            public void onSuccess(BaseResult response) {
                if (response.getCode() == 0){
                    // String.valueOf gives the text form of whatever object data holds; for
                    // example, a Double 1.0 reaches the view as "1.0".
                    getView().onGetFollowed(response.data == null ? null : String.valueOf(response.data));
                }else {
                    ToastUtils.showShort(response.getMsg());
                }
            }

            // A network failure here produces no toast and no view callback.
            @Override
            public void onFail(Throwable e) {
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 获取互动关注列表
     */
    public void getInteractiveFollowslList(final Map<String, String> params){
        // Paired with onCompleted(0) in onFinished, so the view shows and hides the same tag-0
        // indicator.
        getView().showProgress(0);
        // Writes into the caller's map: searchType and a page size of 10 are forced, overwriting
        // any values the caller put there, and the caller sees these entries afterwards.
        params.put("searchType", "1");
        params.put("ps", "10");
        RxUtils.request(this,  RetrofitClient.create_M().getInteractiveFollowslList(params), new RxCallback<BaseResult<List<UserRelationBean>, Errors>>() {
            @Override
            public void onSuccess(BaseResult<List<UserRelationBean>, Errors> result) {
                if (result.getCode() == 0){
                    // If the map has no "startId" at all, a successful response reaches neither
                    // list callback and only onCompleted runs. An empty "startId" means first
                    // page, so "" goes to onLoadFirstRelationListData and "123" goes to
                    // onLoadMoreRelationListData.
                    if (params.get("startId") != null){
                        // Null has already been ruled out, so isEmpty here behaves the same as the
                        // "".equals check in the other two loaders.
                        if (TextUtils.isEmpty(params.get("startId"))){
                            getView().onLoadFirstRelationListData(result.data);
                        }else {
                            getView().onLoadMoreRelationListData(result.data);
                        }
                    }
                }else {
                    // A non-zero server code is turned into text by the inherited handleErrorCode
                    // and delivered as a Throwable with tag 0.
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 0);
                }
            }

            @Override
            public void onFail(Throwable e) {
                // Transport failures go through the inherited createNetworkError rather than being
                // passed to the view raw.
                getView().onError(createNetworkError(e), 0);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(0);
            }
        });
    }

    /**
     * 查看我的关注的列表
     */
    public void getMyRelationList(final Map<String, String> params){
        // Unlike the interactive list, this sends the caller's params unchanged; no searchType or
        // page size is added.
        getView().showProgress(0);
        RxUtils.request(this,  RetrofitClient.create_M().getMyRelationList(params), new RxCallback<BaseResult<List<UserRelationBean>, Errors>>() {
            @Override
            public void onSuccess(BaseResult<List<UserRelationBean>, Errors> result) {
                if (result.getCode() == 0){
                    if (params.get("startId") != null){
                        if ("".equals(params.get("startId"))){
                            getView().onLoadFirstRelationListData(result.data);
                        }else {
                            getView().onLoadMoreRelationListData(result.data);
                        }
                    }
                }else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 0);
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
     * 查看别人的关注的列表
     */
    public void getOtherRelationList(final Map<String, String> params){
        // Same flow as getMyRelationList, against the other-user endpoint; whatever entries the
        // caller put in params are sent as given.
        getView().showProgress(0);
        RxUtils.request(this,  RetrofitClient.create_M().getOtherRelationList(params), new RxCallback<BaseResult<List<UserRelationBean>, Errors>>() {
            @Override
            public void onSuccess(BaseResult<List<UserRelationBean>, Errors> result) {
                if (result.getCode() == 0){
                    if (params.get("startId") != null){
                        if ("".equals(params.get("startId"))){
                            getView().onLoadFirstRelationListData(result.data);
                        }else {
                            getView().onLoadMoreRelationListData(result.data);
                        }
                    }
                }else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 0);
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
