/*
 * Shared push helpers. Bundle keys let receivers hand a payload to the activity they start. The
 * bind request runs through Retrofit and RxJava, and its result is only logged. Foreground and
 * main-process checks query ActivityManager. Manufacturer checks pick the push channel type and a
 * system label.
 */
package com.beldavik.im.push.receiver;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.util.LogUtils;

import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PushUtil {
    /**
     * Both receivers put the raw payload string under PUSH_EXTRA_ARGS, in a Bundle stored under
     * PUSH_EXTRA_BUNDLE.
     */
    public static final String PUSH_EXTRA_ARGS = "push_extra_args";
    public static final String PUSH_EXTRA_BUNDLE = "push_extra_bundle";
    public static final String SYS_MIUI = "sys_miui";
    public static final String SYS_EMUI = "sys_emui";
    public static final String SYS_OTHER = "sys_other";

    /**
     * 绑定接口
     */
    public static void bindPush() {
        HashMap<String, String> maps = new HashMap<>();
        // The request runs on the io scheduler and its callbacks run on the main thread. Success
        // and failure are only logged, with no retry.
        RetrofitClient.create_PUSH().bindPush(maps).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.d("请求push绑定接口失败"+e.getLocalizedMessage());
            }

            @Override
            public void onNext(Object o) {
                // Code 0 counts as success. Any other code logs the server message, and emissions
                // that are not a BaseResult are ignored.
                if(o instanceof BaseResult){
                    BaseResult baseResult=(BaseResult)o;
                    if(baseResult.getCode() == 0) {
                        LogUtils.d("请求push绑定接口成功");
                    }else{
                        LogUtils.d("请求push绑定接口失败:"+baseResult.getMsg());
                    }
                }
            }
        });
    }

    public static boolean isRunningForeground(Context context){
        boolean isForeground= false;
        try {
            ActivityManager am = ( ActivityManager )context.getSystemService(Context.ACTIVITY_SERVICE);
            // getRunningTasks(1) returns at most the top task. An empty list makes get(0) throw,
            // and that exception or any other leaves the result false.
            ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
            String currentPackageName = cn.getPackageName();
            if(!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(context.getPackageName()))
            {
                isForeground = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return isForeground;
    }

    /**
     * 判断当前进程是否为应用主进程
     */
    public static boolean isUIProcess(Context context) {
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        String packageName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        // Matches only the current pid whose process name equals the package name, which is the
        // default main process name. A process named "package:remote" returns false.
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && packageName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取推送方式
     * 1:阿里推送
     * 2.小米推送
     */
    public static int getChannelType(){
        // Example: Build.MANUFACTURER "Xiaomi" matches ignoring case and gives 2; any other maker
        // gives 1.
        int type = 1;//默认以阿里推送为准
        if("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)){//小米手机
            type = 2;
        }
        return type;
    }

    /**
     * 获取系统类型
     */
    public static String getSystemVersion(){
        String sysType=SYS_OTHER;
        if("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)){//小米手机
            sysType = SYS_MIUI;
        }
        return sysType;
    }
}
