/*
 * Backs a settings screen with three calls: checking for a newer app version, checking whether the
 * personal-information task is done, and logging out. The first two follow the same pattern with
 * tag 0: show progress, send the request, then report success or an error, and finally call
 * onCompleted. Errors come from createNetworkError for transport failures and from handleErrorCode
 * for non-zero codes. Logout sends the request and ignores every outcome, because all of its
 * callbacks are empty.
 */
package com.beldavik.module.member.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseAttachmentsResult;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.UserBaseInfoBean;
import com.beldavik.module.app.update.AppUpgradeBean;
import com.beldavik.module.member.view.ISettingView;
import com.beldavik.util.GsonUtil;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.Map;

public class SettingPresenter extends MvpBasePresenter<ISettingView> {
    private Context mContext;

    public SettingPresenter(Context context) {
        mContext = context;
    }

    /**
     * 获取app升级信息
     */
    public void getAppNewVersion() {
        getView().showProgress(0);
        Map<String, String> map = new HashMap<>();
        // The lookup key sent to the server is the fixed value "andupgrade".
        map.put("name", "andupgrade");
        RxUtils.request(this, RetrofitClient.create_M().requestNewVersion(map), new RxCallback<BaseResult<String, Errors>>() {
            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 0);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(0);
            }

            @Override
            public void onSuccess(BaseResult<String, Errors> result) {
                if (result.getCode() == 0) {
                    // The data field holds JSON text, which GsonUtil parses into an AppUpgradeBean
                    // before it reaches the view.
                    getView().onGetAppNewVersionInfoSuccess(GsonUtil.<AppUpgradeBean>parseJsonWithGson(result.data, AppUpgradeBean.class));
                } else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 0);
                }
            }
        });
    }

    /**
     * 判断是否完成个人信息任务
     */
    public void getUserBaseInfo() {
        getView().showProgress(0);
        RxUtils.request(this, RetrofitClient.create_M().getUserBaseInfo(), new RxCallback<BaseAttachmentsResult<UserBaseInfoBean, Errors>>() {
            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 0);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(0);
            }

            @Override
            public void onSuccess(BaseAttachmentsResult<UserBaseInfoBean, Errors> result) {
                if (result.getCode() == 0) {

                    // The staff flag is set only when both the data and the attachments are
                    // present; otherwise isLyStaff keeps whatever value the parsed bean already
                    // had.
                    if (result.data != null && result.getAttachments() != null) {
                        // Only an isEmpl value of exactly 1 sets the flag to true; 0 or any other
                        // value sets it to false.
                        if (result.getAttachments().isEmpl == 1) {
                            result.data.isLyStaff = true;
                        } else {
                            result.data.isLyStaff = false;
                        }
                    }

                    // Each link in the chain is checked, so a missing data object or a missing
                    // dailyTaskCompleteStatusResult counts as not finished, the same as
                    // personalData being false.
                    if (result.data != null && result.data.dailyTaskCompleteStatusResult != null && result.data.dailyTaskCompleteStatusResult.personalData) {
                        getView().isFinishInfoTask(true);
                    } else {
                        getView().isFinishInfoTask(false);
                    }
                } else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 0);
                }
            }
        });
    }

    public void loginOut() {
        // The raw BaseResult type is used because the response body is never read.
        RxUtils.request(this, RetrofitClient.create_M().loginOut(), new RxCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
            }

            @Override
            public void onFail(Throwable e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
