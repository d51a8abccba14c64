// Stand-in for the Shanyan one-key login SDK (com.chuanglan.shanyan_sdk), not served by Maven Central: only the members the app calls.
// There is no carrier gateway behind it: phone-number pre-fetch and the authorisation page always
// report failure (code 1023), so the app falls back to its own SMS login.
package com.chuanglan.shanyan_sdk;

import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {
    static final int CODE_UNAVAILABLE = 1023;
    static final String MSG_UNAVAILABLE = "{\"innerCode\":-1,\"innerDesc\":\"one-key login is not available in this build\"}";

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ShanYanUIConfig authThemeConfig;
    private OpenLoginAuthListener openLoginAuthListener;
    private OneKeyLoginListener oneKeyLoginListener;

    private OneKeyLoginManager() {
    }

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        if (listener != null) {
            handler.post(() -> listener.getPhoneInfoStatus(CODE_UNAVAILABLE, MSG_UNAVAILABLE));
        }
    }

    public void setAuthThemeConfig(ShanYanUIConfig config) {
        authThemeConfig = config;
    }

    public void openLoginAuth(boolean finishOnAuthSuccess, OpenLoginAuthListener openListener,
                              OneKeyLoginListener loginListener) {
        openLoginAuthListener = openListener;
        oneKeyLoginListener = loginListener;
        handler.post(() -> {
            OpenLoginAuthListener l = openLoginAuthListener;
            if (l != null) {
                l.getOpenLoginAuthStatus(CODE_UNAVAILABLE, MSG_UNAVAILABLE);
            }
        });
    }

    /** No authorisation page is ever shown, so there is nothing to close. */
    public void finishAuthActivity() {
    }

    public void removeAllListener() {
        openLoginAuthListener = null;
        oneKeyLoginListener = null;
    }
}
