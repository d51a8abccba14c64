/*
 * Issues the startup requests of the app screen through RxUtils and routes each result either to
 * the attached IAppUpdateView or into SPUtils storage. The version and splash-ad requests bracket
 * their work with showProgress(0) and onCompleted(0) on the view, and they turn non-zero result
 * codes into errors through handleErrorCode. The holiday, log-switch, SHAN_YAN and user-info
 * requests only write cached values. The unread-count request sums two parallel responses into the
 * app-wide badge count. Callbacks call getView() directly, so the view is expected to stay
 * attached while requests are in flight.
 */
package com.beldavik.module.app.update;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.beldavik.LyApp;
import com.beldavik.base.MvpBasePresenter;
import com.beldavik.db.UserCenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseAttachmentsResult;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.LogSwitchBean;
import com.beldavik.model.UserBaseInfoBean;
import com.beldavik.model.home.HomeBannerBean;
import com.beldavik.module.app.AdvertiseListBean;
import com.beldavik.module.explore.template.model.JsonUtils;
import com.beldavik.util.GsonUtil;
import com.beldavik.util.LyLogEventUtil;
import com.beldavik.util.SPUtils;
import com.beldavik.util.UMengUtil;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;
import com.beldavik.view.pricecalendar.hotel.bean.HolidayBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class AppUpdatePresenter extends MvpBasePresenter<IAppUpdateView> {

    private Context mContext;

    public AppUpdatePresenter(Context context) {
        this.mContext = context;
    }

    /**
     * Requests the advert detail for one fixed code; a failed request, a non-zero code or missing
     * data all end in getBottomTabFail.
     */
    public void getAdviceInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("code", "A0000000001");
        getView().showProgress(1);
        RxUtils.request(this, RetrofitClient.create_M().getAdviceDetailInfo(map), new RxCallback<BaseResult<HomeBannerBean, Errors>>() {
            @Override
            public void onFail(Throwable e) {
                getView().getBottomTabFail();
            }

            @Override
            public void onSuccess(BaseResult<HomeBannerBean, Errors> result) {
                if (result.getCode() == 0) {
                    if (result.getData() != null) {
                        getView().getBottomTabSuccess(result.getData().getElements());
                    } else {
                        getView().getBottomTabFail();
                    }
                } else {
                    getView().getBottomTabFail();
                }

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 获取新版本信息
     */
    public void getAppNewVersion() {
        getView().showProgress(0);
        Map<String, String> map = new HashMap<>();
        map.put("name", "andupgrade");
        RxUtils.request(this, RetrofitClient.create_M().requestNewVersion(map), new RxCallback<BaseResult<String, Errors>>() {
            @Override
            public void onFail(Throwable e) {
                // onError and onCompleted both pass index 0, matching the showProgress(0) call
                // above.
                getView().onError(createNetworkError(e), 0);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(0);
            }

            @Override
            public void onSuccess(BaseResult<String, Errors> result) {
                if (result.getCode() == 0) {
                    // result.data is a JSON string here, parsed into AppUpgradeBean before it
                    // reaches the view.
                    getView().onGetAppNewVersionInfoSuccess(GsonUtil.parseJsonWithGson(result.data, AppUpgradeBean.class));
                } else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 0);
                }
            }
        });
    }

    public void getHolidaysData() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        Map map = new HashMap();
        // Asks for the current and the next calendar year in one request, as the two numbers
        // joined by a comma.
        map.put("year", year + "," + (year + 1));
        RxUtils.request(this, RetrofitClient.create_M().getHolidaysDatas(map), new RxCallback<BaseResult<List<HolidayBean>, Errors>>() {
            @Override
            public void onFail(Throwable e) {
            }

            @Override
            public void onSuccess(BaseResult<List<HolidayBean>, Errors> result) {
                if (result.getCode() == 0) {
                    // A missing or empty list leaves the previously stored holidays untouched; a
                    // non-empty list is stored as a JSON array under "holidays".
                    if (result.data != null && result.data.size() > 0) {
                        SPUtils.getInstance().put("holidays", new Gson().toJson(result.data));
                    }
                }

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //获取运维配置的开关切换是否展示数据
    public void getLogStatus() {
        // Uses the separate create_UpHold client, whose response is a bare list rather than a
        // BaseResult.
        RxUtils.request(this, RetrofitClient.create_UpHold().getLogStatus(), new RxCallback<List<LogSwitchBean>>() {
            @Override
            public void onFail(Throwable e) {

            }

            @Override
            public void onSuccess(List<LogSwitchBean> dataList) {
                // Uses only the first entry whose version code equals 30409 and stops searching
                // there.
                if (null != dataList && !dataList.isEmpty()) {
                    for (int i = 0; i < dataList.size(); i++) {
                        final LogSwitchBean logSwitchBean = dataList.get(i);
                        if (null != logSwitchBean && 30409 == logSwitchBean.getVersionCode()) {
                            LogSwitchBean.LogStatus logStatus = logSwitchBean.getLogStatus();
                            // A missing status removes the stored key rather than keeping an old
                            // value, and null is still handed to LyLogEventUtil so the in-memory
                            // state matches storage.
                            if (null != logStatus) {
                                SPUtils.getInstance().put("LOG_STATUS", GsonUtil.beanToJson(logStatus));
                            } else {
                                SPUtils.getInstance().remove("LOG_STATUS");
                            }
                            LyLogEventUtil.getInstance().setLogStatusBean(logStatus);
                            break;
                        }
                    }
                }

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //获取闪验开关状态
    public void getShanYanStatus() {
        RxUtils.request(this, RetrofitClient.create_M().getShanYanStatus(), new RxCallback<BaseResult<String, Errors>>() {
            @Override
            public void onFail(Throwable e) {
                SPUtils.getInstance().put("SHAN_YAN_STATUS", true);
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(BaseResult<String, Errors> result) {
                if (result.getCode() == 0) {
                    if ("2".equals(result.getData())) {
                        SPUtils.getInstance().put("SHAN_YAN_STATUS", false);
                    } else {
                        SPUtils.getInstance().put("SHAN_YAN_STATUS", false);
                    }
                } else {
                    //处理异常开关处理为关闭
                    SPUtils.getInstance().put("SHAN_YAN_STATUS", false);
                }
            }
        });
    }

    //获取启动页广告图信息 // 启动页和我的活动广告
    public void getSplashAdvertise() {
        getView().showProgress(0);
        Map<String, Object> map = new HashMap<>();

        // Both advert codes go in one request, serialized as a JSON array string under "codes".
        List<String> codes = new ArrayList<>();
        codes.add("A0000000002");
        codes.add("A0000000006");
        map.put("codes", GsonUtil.beanToJson(codes));
        RxUtils.request(this, RetrofitClient.create_M().getAdviceInfo(map), new RxCallback<BaseResult<AdvertiseListBean, Errors>>() {
            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 0);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(0);
            }

            @Override
            public void onSuccess(BaseResult<AdvertiseListBean, Errors> result) {
                if (result.getCode() == 0) {
                    getView().onGetAppAdvertiseInfoSuccess(result.data);
                } else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 0);
                }
            }
        });
    }

    /**
     * 获取消息未读数
     */
    public void getUnReadCount() {
        // With no stored user info no request is made and the badge total is set to 0.
        if (!TextUtils.isEmpty(UserCenter.getInstance(mContext)
                .getUserInfo())) {
            // One-element arrays let the anonymous callback write the two counts, since captured
            // locals must be effectively final.
            final int[] imCount = new int[1];
            final int[] messageCount = new int[1];
            Observable<BaseResult<Integer, Errors>> unReadCount = RetrofitClient.create_M().getUnReadCount();
            // mergeDelayError runs both requests and holds back any error until both have emitted,
            // so one failure does not cut off the other response.
            Observable mixObversable = Observable.mergeDelayError(RetrofitClient.create_IM().getImUnReadNum("pms", UMengUtil.getUserId(mContext)), unReadCount);
            RxUtils.request(this, mixObversable, new RxCallback<BaseResult<? extends Object, Errors>>() {
                private boolean failed;

                @Override
                public void onFail(Throwable e) {
                    failed = true;
                }

                @Override
                public void onFinished() {
                    // A failed count leaves the badge as it was instead of showing a partial sum.
                    if (!failed) {
                        LyApp.getInstance().setAllMessageUnReadNum(imCount[0] + messageCount[0]);
                    }
                }

                @Override
                public void onSuccess(BaseResult<? extends Object, Errors> result) {
                    // The two responses are told apart by data type: a String is the IM count and
                    // must hold decimal digits for parseInt, an Integer is the message count, and
                    // a response with a non-zero code leaves its count at 0.
                    if (result.getCode() == 0) {
                        if (result.getData() instanceof String) {
                            imCount[0] = Integer.parseInt((String) result.data);
                        } else if (result.getData() instanceof Integer) {
                            messageCount[0] = (int) result.data;
                        }
                    }
                }
            });
        } else {
            LyApp.getInstance().setAllMessageUnReadNum(0);
        }
    }

    public void getUserBaseInfo() {
        RxUtils.request(this, RetrofitClient.create_M().getUserBaseInfo(), new RxCallback<BaseAttachmentsResult<UserBaseInfoBean, Errors>>() {
            @Override
            public void onFail(Throwable e) {
            }

            @Override
            public void onSuccess(BaseAttachmentsResult<UserBaseInfoBean, Errors> result) {
                if (result.getCode() == 0) {
                    // The staff flag in the stored data is overwritten from the attachments'
                    // isEmpl, where 1 gives true and any other value false; without attachments
                    // the flag is kept as received.
                    if (result.data != null && result.getAttachments() != null) {
                        //动态替换员工身份
                        if (result.getAttachments().isEmpl == 1) {
                            result.data.isLyStaff = true;
                        } else {
                            result.data.isLyStaff = false;
                        }
                    }
                    // Stored whenever the code is 0, even when the attachments are missing.
                    SPUtils.getInstance().put("USER_BASIC_INFO", JsonUtils.toJson(result.data));
                }
            }

            @Override
            public void onFinished() {

            }
        });

    }
}
