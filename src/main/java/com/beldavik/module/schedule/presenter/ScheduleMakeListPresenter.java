/*
 * Loads, adds and deletes entries of a schedule's make list through three independent requests.
 * Loading reports under tag 0, while upload and delete share tag 2, so the view can tell a list
 * load apart from a change. Each request turns a non-zero code into a Throwable built from
 * handleErrorCode's text. It turns a failed call into createNetworkError's result. Both go to
 * onError with the same tag that showProgress received.
 */
package com.beldavik.module.schedule.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.schedule.ScheduleMakeListBean;
import com.beldavik.module.schedule.view.IScheduleMakeListView;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

public class ScheduleMakeListPresenter extends MvpBasePresenter<IScheduleMakeListView> {

    private Context mContext;

    public ScheduleMakeListPresenter(Context context) {
        mContext = context;
    }

    public void getScheduleMakeList(final String scheduleId) {
        this.getView().showProgress(0);
        RxUtils.request(this, RetrofitClient.create_M().getScheduleMakeList(scheduleId), new RxCallback<BaseResult<ScheduleMakeListBean,Errors>>() {
            @Override
            public void onSuccess(BaseResult<ScheduleMakeListBean,Errors> result) {
                if (result.getCode() == 0) {
                    // Only the list field of the data reaches the view; the rest of the bean is
                    // not passed on.
                    getView().getScheduleMakeListSuccess(result.getData().list);
                } else {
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
     * Sends content for the given schedule id. On success the whole untyped BaseResult is handed
     * back to the view rather than any data field.
     */
    public void uploadScheduleMakeList(final String scheduleId, final String content) {
        this.getView().showProgress(2);
        RxUtils.request(this, RetrofitClient.create_M().uploadScheduleMakeList(scheduleId,content), new RxCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                if (result.getCode() == 0) {
                    getView().getUploadScheduleMakeList(result);
                } else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 2);
                }
            }

            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 2);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(2);
            }
        });
    }

    /**
     * The entry is identified by schedule id, user id and entry id together. On success the whole
     * BaseResult goes to deleteScheduleMakeListSuccess. The list is not reloaded here, so any
     * refresh is up to the view.
     */
    public void deleteScheduleMakeList(final String scheduleId, final int userId, final int id) {
        this.getView().showProgress(2);
        RxUtils.request(this, RetrofitClient.create_M().deleteScheduleMakeList(scheduleId,userId,id), new RxCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                if (result.getCode() == 0) {
                    getView().deleteScheduleMakeListSuccess(result);
                } else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 2);
                }
            }

            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 2);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(2);
            }
        });
    }

}
