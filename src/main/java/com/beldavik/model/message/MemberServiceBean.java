/*
 * Represents one entry in the member services grid and turns a tap into the matching screen,
 * dialog or web page, logging analytics events along the way. gotoServiceDetail switches on type.
 * A first group of types opens without login. Every other type first checks for a stored user,
 * sends guests to login, and then an inner switch picks the screen. The points-mall entry uses
 * getPointMall, which fetches the mall URL off the main thread and opens it once the response
 * arrives.
 */
package com.beldavik.model.message;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.beldavik.R;
import com.beldavik.constant.MemberMoreServiceConstant;
import com.beldavik.db.UserCenter;
import com.beldavik.http.H5UrlApi;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.module.common.activity.WebDailyCardActivity;
import com.beldavik.module.common.activity.WebMessageActivity;
import com.beldavik.module.explore.widget.dialog.CallHotelDialog;
import com.beldavik.module.hotel.activity.HistoryRecordActivity;
import com.beldavik.module.journey.widget.dialog.JourneyWriteDialog;
import com.beldavik.module.member.activity.CommonInformationActivity;
import com.beldavik.module.member.activity.LoginActivity;
import com.beldavik.module.member.activity.MyCollectionActivity;
import com.beldavik.module.member.activity.MyCommentActivity;
import com.beldavik.module.member.activity.SettingActivity;
import com.beldavik.module.member.activity.UserInfoDetailActivity;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MemberServiceBean {
    /**
     * Fixed at construction and read by gotoServiceDetail. name and url are used only by the
     * certificate-info entry.
     */
    public int type;// 会员服务类型（1：会员政策 2：会员卡激活 3:每日任务 4：积分商城 5：常用信息 6：点评 7：个人主页 8：发表游记 9 关注微信公众号 10、设置 11、证件信息 12、浏览记录,13、收藏列表）
    public String name;
    public String icon;
    public String url;

    public MemberServiceBean(int type) {
        this.type = type;
    }

    /**
     * Requests the points-mall URL for the given source and opens it in a web page titled with the
     * points-mall string, but only when the result code is 0. A failed request or a non-zero code
     * leaves the screen unchanged.
     */
    public void getPointMall(String source, final Context context)
    {
        // The call runs on the IO scheduler and results are delivered on the main thread, where
        // onNext starts the web activity.
        RetrofitClient.create_M().getPointMallUrl(source)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<String, Errors>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseResult<String, Errors> result) {
                        if (result.getCode() == 0) {
                            WebMessageActivity.startActivity(context, result.data, context.getString(R.string.str_member_pointmall), false, true);
                        }
                    }
                });
    }

    /**
     * Dispatches a tap on this entry by type. context is used both to start screens and to tag
     * analytics events.
     */
    public void gotoServiceDetail(final Context context) {
        switch (type) {
            // The placeholder type for data that failed to load only shows a toast and opens
            // nothing.
            case MemberMoreServiceConstant.SERVICE_NO_DATA:
                ToastUtils.showShort("数据加载错误，无法跳转");
                break;
            // This case and the next five run whether or not a user is signed in.
            case MemberMoreServiceConstant.SERVICE_HUIYUANZHENGCHE: {
                CommonUtils.onStatisticsEvent(context, "MemberPolicy.Brow", "会员频道");
                MobclickAgent.onEvent(context, "My_MemberPolicy.Click");
                SensorsUtils.appClick("会员频道", "会员政策");
                WebDailyCardActivity.startActivity(context, H5UrlApi.buildMemberPolicyUrl(), context.getString(R.string.str_member_policy));
            }
            break;
            case MemberMoreServiceConstant.SERVICE_FOLLOW_GONGZHONG: {
                MobclickAgent.onEvent(context, "My_FollowWeChat.Click");
                SensorsUtils.appClick("会员频道", "关注微信公众号");
                // The hotel-call dialog is reused for the follow prompt, with phone state turned
                // off and its title, hint and copy texts set before show().
                CallHotelDialog callHotelDialog = new CallHotelDialog(context);
                callHotelDialog.setTitle(R.string.call_follow_huazhu);
                callHotelDialog.setHint(R.string.call_follow_huazhu_hint);
                callHotelDialog.setPhoneState(false);
                callHotelDialog.setHuazhu(true);
                callHotelDialog.setCopy(R.string.call_follow_huazhu_copy);
                callHotelDialog.setCopySub(R.string.call_follow_huazhu_copy_sub);
                callHotelDialog.show();
            }
            break;
            case MemberMoreServiceConstant.SERVICE_SETTING: {
                SensorsUtils.appClick("会员频道", "设置");
                MobclickAgent.onEvent(context, "My_Head_Setting.Click");
                SettingActivity.start(context);
            }
            break;
            case MemberMoreServiceConstant.SERVICE_HUIYUANJIHUO: {
                MobclickAgent.onEvent(context, "My_ActivateCard.Click");
                SensorsUtils.appClick("会员频道", "会员卡激活");
                WebMessageActivity.startActivity(context, H5UrlApi.buildMemberCardActivationUrl(), context.getString(R.string.str_member_card_activation), false);
            }
            break;
            case MemberMoreServiceConstant.SERVICE_JIFEISHANGCHENG: {
                MobclickAgent.onEvent(context, "My_PointsMall.Click");
                SensorsUtils.appClick("会员频道", "积分商城");
                // Passes an empty source. The mall opens only after the async URL request
                // succeeds, so the tap has no immediate visible effect.
                getPointMall("",context);
            }
            break;
            case MemberMoreServiceConstant.SERVICE_ZHENGJIAN: {
                SensorsUtils.appClick("会员频道", "证件信息");
                // Uses the url and name held on this bean rather than a built address, so both
                // must be set for this type.
                WebMessageActivity.startActivity(context, url, name,false,true);
            }
            break;
            default:
                // Every remaining type needs a signed-in user, and an empty stored user info
                // counts as a guest.
                if (TextUtils.isEmpty(UserCenter.getInstance(context).getUserInfo())) {
                    try {
                        // The payload is built inside a try because JSONObject.put declares
                        // JSONException. A failure only skips this tracking event, and login still
                        // opens.
                        JSONObject payLoadJsonObject = new JSONObject();
                        payLoadJsonObject.put("login_entrance", "会员频道");
                        SensorsDataAPI.sharedInstance().track(
                                "registerButtonClick", payLoadJsonObject);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    Map<String,String> analysisMap = new HashMap<>();
                    analysisMap.put("PageFrom", "会员频道");
                    MobclickAgent.onEvent(context,"QuickSignIn.Brow",analysisMap);
                    // These static fields on LoginActivity record the entry point, so they are set
                    // before startActivityToLogin is called.
                    LoginActivity.loginPage = "会员频道";
                    LoginActivity.loginPage_sub = "会员频道-服务";
                    LoginActivity.startActivityToLogin(context);
                    // Returns so the inner switch is not reached; the tapped service is not opened
                    // by this method after the login screen starts.
                    return;
                }

                // Reached only with a signed-in user. A type matching neither switch ends up at
                // the upgrade toast.
                switch (type) {
                    case MemberMoreServiceConstant.SERVICE_DAKA: {
                        CommonUtils.onStatisticsEvent(context, "TaskCenter.Brow", "会员频道");
                        MobclickAgent.onEvent(context, "My_Head_ClockOn.Click");
                        WebDailyCardActivity.startActivity(context, H5UrlApi.buildMemberTaskUrl(), context.getString(R.string.str_member_task_center));
                        SensorsUtils.appClick("会员频道", "打卡有礼");
                    }
                    break;
                    case MemberMoreServiceConstant.SERVICE_CHANGYONGXINXI: {
                        MobclickAgent.onEvent(context, "My_GeneralInformation.Click");
                        SensorsUtils.appClick("会员频道", "常用信息");
                        Intent intent_common_information = new Intent(context, CommonInformationActivity.class);
                        context.startActivity(intent_common_information);
                    }
                    break;
                    case MemberMoreServiceConstant.SERVICE_MYCOMONT: {
                        MobclickAgent.onEvent(context, "My_MyComment.Click");
                        SensorsUtils.appClick("会员频道", "点评");
                        MyCommentActivity.startActivityToMyComment(context);
                    }
                    break;
                    case MemberMoreServiceConstant.SERVICE_MYINFO: {
                        MobclickAgent.onEvent(context, "My_Head_Portrait.Click");
                        SensorsUtils.appClick("会员频道", "个人主页");
                        UserInfoDetailActivity.start(context, 0L);
                    }
                    break;
                    case MemberMoreServiceConstant.SERVICE_SUB_TRAVEL: {
                        SensorsUtils.appClick("会员频道", "发表旅途");
                        MobclickAgent.onEvent(context, "My_Entrance_TravelPicNotes.Click");
                        JourneyWriteDialog journeyWriteDialog = new JourneyWriteDialog(context, 1);
                        journeyWriteDialog.show();
                    }
                    break;
                    case MemberMoreServiceConstant.SERVICE_BROW_HISTORY: {
                        SensorsUtils.appClick("会员频道", "浏览记录");
                        HistoryRecordActivity.Companion.start(context);
                    }
                    break;
                    case MemberMoreServiceConstant.SERVICE_COLLECTION: {
                        SensorsUtils.appClick("会员频道", "收藏列表");
                        MyCollectionActivity.start(context);
                    }
                    break;
                    // Any type code not handled here asks the user to update the app instead of
                    // opening anything.
                    default:
                        ToastUtils.showShort("请升级最新版本查看");
                        break;
                }
        }
    }

}
