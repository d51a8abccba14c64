/*
 * Handles Alibaba Cloud push broadcasts. onReceive parses the JSON "body" extra into a PushBean
 * from its ext, title and content fields. If the app is not in the foreground, the intent goes to
 * MessageReceiver's own handling; otherwise dealPush handles it inside the app. A notification
 * click starts either MainActivity or the package's launch intent. That intent carries the raw
 * extra string under PUSH_EXTRA_ARGS, inside a Bundle stored under PUSH_EXTRA_BUNDLE. dealPush
 * uses the current page to choose between a top banner, subscription events and an unread-count
 * refresh event.
 */
package com.beldavik.im.push.receiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.common.util.JSONUtils;
import com.alibaba.sdk.android.push.notification.CPushMessage;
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

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收阿里云推送消息广播
 */
public class AliPushReceiver  extends MessageReceiver {
    @Override
    protected void onNotification(Context context, String title, String summary,
                                  Map<String, String> extraMap) {
    }
    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {
    }
    @Override
    protected void onNotificationOpened(final Context context, final String title, final String summary, final String extraMap) {
        // A null or empty payload ends the click here, so nothing is launched.
        if(TextUtils.isEmpty(extraMap)) return;
        // In the package's main process, MainActivity is started directly. Otherwise the package's
        // launcher entry is used. FLAG_ACTIVITY_NEW_TASK is needed in both branches because the
        // context here is not an Activity.
        if(PushUtil.isUIProcess(context)) {
            LogUtils.d("AliPushReceiver", "the app process is alive");
            Intent intent = new Intent(context, MainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString(PushUtil.PUSH_EXTRA_ARGS,extraMap);
            intent.putExtra(PushUtil.PUSH_EXTRA_BUNDLE,bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else {
            LogUtils.i("AliPushReceiver", "the app process is dead");
            // The launch intent resolves this package's launcher activity. RESET_TASK_IF_NEEDED
            // brings an existing task to its root state.
            String packageName = "com.beldavik.huazhu.client";
            Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(packageName);
            launchIntentForPackage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            Bundle bundle = new Bundle();
            bundle.putString(PushUtil.PUSH_EXTRA_ARGS,extraMap);
            launchIntentForPackage.putExtra(PushUtil.PUSH_EXTRA_BUNDLE,bundle);
            context.startActivity(launchIntentForPackage);
        }
    }
    /**
     * Builds the same two intents with the same bundle keys as onNotificationOpened, so changes to
     * either method must be made in both.
     */
    @Override
    protected void onNotificationClickedWithNoAction(final Context context, String title, final String summary, final String extraMap) {
        if(TextUtils.isEmpty(extraMap)) return;
        if(PushUtil.isUIProcess(context)) {
            LogUtils.d("AliPushReceiver", "the app process is alive");
            Intent intent = new Intent(context, MainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString(PushUtil.PUSH_EXTRA_ARGS,extraMap);
            intent.putExtra(PushUtil.PUSH_EXTRA_BUNDLE,bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else {
            LogUtils.i("AliPushReceiver", "the app process is dead");

            String packageName = "com.beldavik.huazhu.client";
            Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(packageName);
            launchIntentForPackage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            Bundle bundle = new Bundle();
            bundle.putString(PushUtil.PUSH_EXTRA_ARGS,extraMap);
            launchIntentForPackage.putExtra(PushUtil.PUSH_EXTRA_BUNDLE,bundle);
            context.startActivity(launchIntentForPackage);
        }
    }

    @Override
    protected void onNotificationRemoved(Context context, String s) {

    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {

    }
    /**
     * 这里处理阿里推送消息服务消息透传参数，body中包含ext、title、content字段
     */

    @Override
    public void onReceive(Context context, Intent intent) {
        // This override replaces the default dispatch. super.onReceive runs only when the app is
        // not in the foreground.
        LogUtils.i("onReceive:"+intent.getStringExtra("body"));
        // pushBean is assigned only after toMap succeeds. Malformed JSON throws into a catch
        // block, leaves pushBean null, and the message is dropped.
        PushBean pushBean = null;
        try {
            Map<String, String> extras = JSONUtils.toMap(new JSONObject(intent.getStringExtra("body")));
            pushBean = new PushBean();
            pushBean.pushExtra = extras.get("ext");
            pushBean.pushTitle = extras.get("title");
            pushBean.pushContent = extras.get("content");
        } catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        if(null != pushBean) {
            // In the background, MessageReceiver's default handling takes over. In the foreground,
            // the message never reaches it and is handled in-app only.
            if(!ActivityUtils.isRunningForeground(context)) {
                super.onReceive(context,intent);
            }else{
                dealPush(pushBean);
            }
        }
    }
    /**
     * Returns false on every path, and onReceive ignores the result. Example: on another page that
     * is not PAGE_OTHER, with id "102" and clickAction 5, it posts SubscribeActiveEvent(1) and
     * then a NOTICE unread refresh.
     */
    private boolean dealPush(PushBean pushBean){
        PushClickDetailbean clickDetailbean = null;
        LogUtils.i("customContent-----"+pushBean.pushExtra);
        try {
            if(!TextUtils.isEmpty(pushBean.pushExtra)) {
                clickDetailbean = JsonUtils.fromJson(pushBean.pushExtra, PushClickDetailbean.class);
                if (null != clickDetailbean) {

                    // On the main page every push except clickAction 31 shows a top banner and stops
                    // there; a 31 push falls through to the unread refresh with its hotel data.
                    if(PageRouteUtil.getCurrentPage() == PageRouteUtil.PAGE_MAIN) {
                        if(clickDetailbean.clickAction != 31) {
                            showTopMsg(pushBean);
                            return false;
                        }
                    }else {
                        // On any other page every push shows a banner and posts no events.
                        if(PageRouteUtil.getCurrentPage() == PageRouteUtil.PAGE_OTHER) {
                            showTopMsg(pushBean);
                            return false;
                        }else if("102".equals(clickDetailbean.id)){
                            EventBus.getDefault().post(new SubscribeActiveEvent(1));
                        }else if(clickDetailbean.priceReminder == 1){
                            EventBus.getDefault().post(new SubscribeCollectEvent(1));
                        }
                    }
                }
            }
            // Reached on the main page only for clickAction 31, and on non-PAGE_OTHER pages for
            // any push. An empty or unparsable payload leaves clickDetailbean null, which gives
            // the NOTICE refresh.
            if(null != clickDetailbean && clickDetailbean.clickAction == 31){
                EventBus.getDefault().post(new UnReadNumRefreshEvent(true,UnReadNumRefreshEvent.IM,clickDetailbean.hotelId,clickDetailbean.headText));
            }else{
                EventBus.getDefault().post(new UnReadNumRefreshEvent(true,UnReadNumRefreshEvent.NOTICE));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * If there is no top activity, nothing happens. The banner shows only when the top activity is
     * an MvpBaseActivity; other activity types skip it silently.
     */
    private void showTopMsg(PushBean pushBean){
        final Activity activity = ActivityUtils.getTopActivity();
        if(null != activity){
            // runOnUiThread keeps the view change on the main thread.
            activity.runOnUiThread(()->{
                if(activity instanceof MvpBaseActivity){
                    ((MvpBaseActivity)activity).showTopFloatView(pushBean);
                }
            });
        }
    }
}
