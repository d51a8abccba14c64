/*
 * Fetches one schedule's detail by id and hands the view both the detail data and the response's
 * attachments in a single call. A non-zero code becomes a Throwable carrying the text
 * handleErrorCode builds from the code and message, and a failed request goes through
 * createNetworkError. Progress, errors and completion all use tag 1.
 */
package com.beldavik.module.schedule.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.Errors;
import com.beldavik.model.schedule.ScheduleDetailBean;
import com.beldavik.model.travel.BaseScheduleDetailResult;
import com.beldavik.module.schedule.view.IScheduleDetailView;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

public class ScheduleDetailPresenter extends MvpBasePresenter<IScheduleDetailView> {

    private Context mContext;

    public ScheduleDetailPresenter(Context context) {
        mContext = context;
    }

    public void getOrderDetailData(final String scheduleId) {
        this.getView().showProgress(1);
        RxUtils.request(this, RetrofitClient.create_M().getScheduleDetail(scheduleId), new RxCallback<BaseScheduleDetailResult<ScheduleDetailBean, Errors>>() {
            @Override
            public void onSuccess(BaseScheduleDetailResult<ScheduleDetailBean, Errors> result) {
                if (result.getCode() == 0) {
                    // Data is forwarded as returned, null included, together with the attachments
                    // from the same result.
                    getView().showScheduleDetail(result.getData(),result.getAttachments());
                } else {
                    // The stored context is passed to handleErrorCode along with the server's code
                    // and message.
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
