/*
 * Loads a user's travel lists page by page for an IUserInfoTravelListView. Four request methods
 * share one shape: show progress, send the given params through RetrofitClient.create_M(), and
 * route the result back to the view. The first page (pn of 1) replaces the list and reports the
 * server total to UserInfoDetailActivity when that is the host; later pages append. The two
 * light-travel requests feed the light-travel view methods and total flag, and the two
 * picture-travel requests feed the travel-list methods and the other flag. Every callback uses
 * view tag 0, so progress, error and completion for all four lists share it.
 */
package com.beldavik.module.member.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.TravelDetailBean;
import com.beldavik.model.member.LightTravelListBean;
import com.beldavik.module.member.activity.UserInfoDetailActivity;
import com.beldavik.module.member.event.RefreshFlagEvent;
import com.beldavik.module.member.view.IUserInfoTravelListView;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.List;
import java.util.Map;

public class UserInfoTravelListPresenter extends MvpBasePresenter<IUserInfoTravelListView> {

    /**
     * Kept as the caller's own Context rather than the application context, because the success
     * callbacks test it with instanceof UserInfoDetailActivity to push the total count; an
     * application context would never match.
     */
    private Context mContext;

    public UserInfoTravelListPresenter(Context context) {
        mContext = context;
    }

    /**
     * The params map must carry pn as an Integer when paging is wanted, since the callback unboxes
     * it with an (int) cast; other keys pass to the request untouched.
     */
    public void getLightTravelList(Map<String, Object> params){
        getView().showProgress(0);

        RxUtils.request(this, RetrofitClient.create_M().getLightTravelList(params),new RxCallback<BaseResult<List<LightTravelListBean>, Errors>>(){

            @Override
            public void onSuccess(BaseResult<List<LightTravelListBean>, Errors> result) {
                if (result.getCode() == 0) {
                    // With no pn entry, a successful response changes nothing in the view apart
                    // from the completion call.
                    if (params.get("pn") != null) {
                        // Page 1 means a fresh load: the list is replaced and the total count is
                        // sent, while for example pn 3 only appends the new items.
                        if ((int) params.get("pn") == 1) {
                            getView().showMyLighTravelList(result.data);
                            if (mContext instanceof UserInfoDetailActivity) {
                                ((UserInfoDetailActivity) mContext).setTravelNum(new RefreshFlagEvent(RefreshFlagEvent.REFRESH_FLAG_USER_DETAIL_UGC_LIGHT_TRAVEL_TOTAL,result.getTotal()));
                            }
                        } else {
                            getView().addMyLighTravelList(result.data);
                        }
                    }
                } else {
                    // A non-zero code becomes an error whose message comes from handleErrorCode,
                    // reported under the same tag 0 as network failures from onFail.
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(),mContext)), 0);
                }
            }

            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 0);
            }

            @Override
            public void onFinished() {
                // Pairs with showProgress(0) at the start of the request.
                getView().onCompleted(0);
            }
        });
    }

    /**
     * Same flow as getLightTravelList, but the items are TravelDetailBean and the total goes out
     * with the UGC travel flag instead of the light-travel one.
     */
    public void getMyPicTravelList(Map<String, Object> params){
        getView().showProgress(0);

        RxUtils.request(this, RetrofitClient.create_M().getMyPicTravelList(params),new RxCallback<BaseResult<List<TravelDetailBean>, Errors>>(){

            @Override
            public void onSuccess(BaseResult<List<TravelDetailBean>, Errors> result) {
                if (result.getCode() == 0) {
                    if (params.get("pn") != null) {
                        if ((int) params.get("pn") == 1) {
                            getView().showMyTravelList(result.data);
                            if (mContext instanceof UserInfoDetailActivity) {
                                ((UserInfoDetailActivity) mContext).setTravelNum(new RefreshFlagEvent(RefreshFlagEvent.REFRESH_FLAG_USER_DETAIL_UGC_TAVEL_TOTAL,result.getTotal()));
                            }
                        } else {
                            getView().addMyTravelList(result.data);
                        }
                    }
                } else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(),mContext)), 0);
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
     * Same result handling as getMyPicTravelList, including the travel total flag; only the
     * endpoint differs.
     */
    public void getOhterLvtu(Map<String, Object> params){
        getView().showProgress(0);

        RxUtils.request(this, RetrofitClient.create_M().getOhterLvtu(params),new RxCallback<BaseResult<List<TravelDetailBean>, Errors>>(){

            @Override
            public void onSuccess(BaseResult<List<TravelDetailBean>, Errors> result) {
                if (result.getCode() == 0) {
                    if (params.get("pn") != null) {
                        if ((int) params.get("pn") == 1) {
                            getView().showMyTravelList(result.data);
                            if (mContext instanceof UserInfoDetailActivity) {
                                ((UserInfoDetailActivity) mContext).setTravelNum(new RefreshFlagEvent(RefreshFlagEvent.REFRESH_FLAG_USER_DETAIL_UGC_TAVEL_TOTAL,result.getTotal()));
                            }
                        } else {
                            getView().addMyTravelList(result.data);
                        }
                    }
                } else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(),mContext)), 0);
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
     * Mirrors getLightTravelList against the getOhterLightTravel endpoint, using the light-travel
     * view methods and flag.
     */
    public void getOhterLightTravel(Map<String, Object> params){

        getView().showProgress(0);

        RxUtils.request(this, RetrofitClient.create_M().getOhterLightTravel(params),new RxCallback<BaseResult<List<LightTravelListBean>, Errors>>(){
            @Override
            public void onSuccess(BaseResult<List<LightTravelListBean>, Errors> result) {
                if (result.getCode() == 0) {
                    if (params.get("pn") != null) {
                        if ((int) params.get("pn") == 1) {
                            getView().showMyLighTravelList(result.data);
                            if (mContext instanceof UserInfoDetailActivity) {
                                ((UserInfoDetailActivity) mContext).setTravelNum(new RefreshFlagEvent(RefreshFlagEvent.REFRESH_FLAG_USER_DETAIL_UGC_LIGHT_TRAVEL_TOTAL,result.getTotal()));
                            }
                        } else {
                            getView().addMyLighTravelList(result.data);
                        }
                    }
                } else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(),mContext)), 0);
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
