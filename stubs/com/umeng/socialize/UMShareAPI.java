// Stand-in for the Umeng share SDK (com.umeng.socialize), not served by Maven Central: only the members the app calls.
// No platform SDK (WeChat, QQ, Weibo) is bundled with the stand-in, so no platform counts as
// installed and authorisation ends in onError.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    public static final int ACTION_GET_PROFILE = 2;

    /** Umeng's common SDK 9.3+ looks this field up to tell a share SDK 7.1.0+ (which it works with) from an older one. */
    private static boolean isZyb;

    private static UMShareAPI sInstance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        handler.post(() -> {
            listener.onStart(platform);
            listener.onError(platform, ACTION_GET_PROFILE, notInstalled(platform));
        });
    }

    /** Nothing is ever started in a platform app, so there is no result to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    static Throwable notInstalled(SHARE_MEDIA platform) {
        return new IllegalStateException("share platform " + platform + " is not installed");
    }
}
