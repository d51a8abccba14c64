/*
 * Handles Xiaomi push callbacks. A notification arriving while the app is in the foreground is
 * wrapped into a PushBean and processed in-app by dealPush. A click launches MainActivity or the
 * package's launch intent, with the content under the same bundle keys as the Alibaba receiver. A
 * successful register result stores the reg ID. onCommandResult also saves it under "PUSH_TOKEN"
 * and sends the bind request.
 */
package com.beldavik.im.push.receiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.beldavik.base.MvpBaseActivity;
import com.beldavik.im.utils.PageRouteUtil;
import com.beldavik.model.PushClickDetailbean;
import com.beldavik.model.event.SubscribeActiveEvent;
import com.beldavik.model.event.SubscribeCollectEvent;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.explore.template.model.JsonUtils;
import com.beldavik.module.hi.event.UnReadNumRefreshEvent;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.LogUtils;
import com.beldavik.util.SPUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class XiaoMiPushReceiver extends PushMessageReceiver {

    /**
     * Set from the first command argument of a successful register. It is kept only in this
     * receiver instance.
     */
    private String mRegId;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {

    }
    /**
     * 方法用来接收服务器向客户端发送的通知消息，
     * 方法在通知消息到达客户端时触发。
     * 另外应用在前台时消息到达后也会触发该方法。
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        // In the background, the arrival is left to the system notification, with no banner or
        // events.
        if(ActivityUtils.isRunningForeground(context)) {//应用在前台时自行处理消息
            PushBean pushBean = new PushBean();
            // The message content is the JSON payload that dealPush parses, and the description
            // becomes pushContent.
            pushBean.pushExtra = message.getContent();
            pushBean.pushTitle = message.getTitle();
            pushBean.pushContent = message.getDescription();
            dealPush(pushBean);
        }
    }
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        // A click with empty content opens nothing.
        if(TextUtils.isEmpty(message.getContent())) return;
        if(PushUtil.isUIProcess(context)) {
            LogUtils.d("XiaoMiPushReceiver", "the app process is alive");
            Intent intent = new Intent(context, MainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString(PushUtil.PUSH_EXTRA_ARGS,message.getContent());
            intent.putExtra(PushUtil.PUSH_EXTRA_BUNDLE,bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else {
            LogUtils.i("XiaoMiPushReceiver", "the app process is dead");
            String packageName = "com.beldavik.huazhu.client";
            Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(packageName);
            launchIntentForPackage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            Bundle bundle = new Bundle();
            bundle.putString(PushUtil.PUSH_EXTRA_ARGS,message.getContent());
            launchIntentForPackage.putExtra(PushUtil.PUSH_EXTRA_BUNDLE,bundle);
            context.startActivity(launchIntentForPackage);
        }
    }
    /**
     * 注册结果回调，注册成功时记录regId。
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The guards give null when the argument list is absent or too short, instead of throwing.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // Result code 0 marks a successful registration.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        }
    }
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            Log.d("XiaoMiPushReceiver", "小米推送注册成功"+cmdArg1);
            if (message.getResultCode() == 0L) {//注册成功，上传callback服务器
                mRegId=cmdArg1;
                // The token is saved before bindPush is called, so later readers of "PUSH_TOKEN"
                // find it.
                SPUtils.getInstance().put("PUSH_TOKEN",mRegId);//记录token,以备其它地方用
                PushUtil.bindPush();
            }
        }
    }

    /**
     * Unlike the Alibaba version, the banner branches do not return. Every push still reaches the
     * unread refresh, and the method always returns true. Example: on the main page with
     * clickAction 5, it shows the banner, then posts a NOTICE refresh.
     */
    private boolean dealPush(PushBean pushBean){
        PushClickDetailbean clickDetailbean = null;
        LogUtils.i("customContent-----"+pushBean.pushExtra);
        try {
            if(!TextUtils.isEmpty(pushBean.pushExtra)) {
                clickDetailbean = JsonUtils.fromJson(pushBean.pushExtra, PushClickDetailbean.class);
                if (null != clickDetailbean) {
                    // On the main page, only clickAction 31 skips the banner. Elsewhere,
                    // PAGE_OTHER gets a banner, and other pages post a subscription event for id
                    // "102" or priceReminder 1.
                    if(PageRouteUtil.getCurrentPage() == PageRouteUtil.PAGE_MAIN) {
                        if(clickDetailbean.clickAction != 31) {
                            showTopMsg(pushBean);
                        }
                    }else{
                        if(PageRouteUtil.getCurrentPage() == PageRouteUtil.PAGE_OTHER) {
                            showTopMsg(pushBean);
                        }else if("102".equals(clickDetailbean.id)){
                            EventBus.getDefault().post(new SubscribeActiveEvent(1));
                        }else if(clickDetailbean.priceReminder == 1){
                            EventBus.getDefault().post(new SubscribeCollectEvent(1));
                        }
                    }
                }
            }
            // clickAction 31 posts an IM refresh with hotelId and headText. An empty or unparsable
            // payload leaves clickDetailbean null and gives a NOTICE refresh.
            if(null != clickDetailbean && clickDetailbean.clickAction == 31){
                EventBus.getDefault().post(new UnReadNumRefreshEvent(true,UnReadNumRefreshEvent.IM,clickDetailbean.hotelId,clickDetailbean.headText));
            }else{
                EventBus.getDefault().post(new UnReadNumRefreshEvent(true,UnReadNumRefreshEvent.NOTICE));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Shows the banner on the UI thread, only if the top activity exists and is an
     * MvpBaseActivity.
     */
    private void showTopMsg(PushBean pushBean){
        final Activity activity = ActivityUtils.getTopActivity();
        if(null != activity){
            activity.runOnUiThread(()->{
                if(activity instanceof MvpBaseActivity){
                    ((MvpBaseActivity)activity).showTopFloatView(pushBean);
                }
            });
        }
    }
}
