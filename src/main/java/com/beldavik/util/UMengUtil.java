package com.beldavik.util;

import android.content.Context;

import com.beldavik.db.UserCenter;
import com.beldavik.model.LoginUserInfo;

/**
 * The user id sent with statistics events and IM requests.
 */
public class UMengUtil {

    private UMengUtil() {
    }

    /**
     * The signed-in user's id, or "" when nobody is signed in.
     */
    public static String getUserId(Context context) {
        LoginUserInfo user = UserCenter.getInstance(context).getLoginUserInfo();
        return user == null ? "" : String.valueOf(user.getId());
    }
}
