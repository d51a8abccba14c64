/*
 * Keeps the logged-in user's JSON, a user level and two location strings in the app's
 * shared-preference store, and reads back the stored HTTP cookies. setUserInfo is where login and
 * logout happen: it compares the new value with the stored one to decide whether this is a fresh
 * login. It then clears dependent caches, notifies listeners through EventBus and resets the IM
 * token keys. The first getInstance call creates the one instance, which holds the application
 * context rather than the caller's context.
 */
package com.beldavik.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.beldavik.LyApp;
import com.beldavik.http.CommParamsInterceptorUtil;
import com.beldavik.http.persistentcookiejar.persistence.SerializableCookie;
import com.beldavik.im.manager.IMHttpManager;
import com.beldavik.model.LocationBean;
import com.beldavik.model.LoginUserInfo;
import com.beldavik.module.explore.template.model.JsonUtils;
import com.beldavik.module.member.event.RefreshFlagEvent;
import com.beldavik.module.member.presenter.OrderListDetailPresenter;
import com.beldavik.util.CommSharedPreferencesUtil;
import com.beldavik.util.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

import org.greenrobot.eventbus.EventBus;

public class UserCenter {

    private Context mContext;
    private static UserCenter instance;

    private CommSharedPreferencesUtil sharedPreferences;


    private UserCenter(Context context) {
        // Keeping the application context stops the long-lived singleton from holding on to an
        // activity or another short-lived context.
        this.mContext = context.getApplicationContext();
        sharedPreferences = CommSharedPreferencesUtil.getInstance(context.getApplicationContext());
    }

    public static UserCenter getInstance(Context context) {
        if (instance == null) {
            instance = new UserCenter(context);
        }
        return instance;
    }

    public interface LoginTAG {
        String T_local_user = "T_local_user";//用户信息
        String T_local_user_level_int = "T_local_user_level_int";//用户等级
        String T_local_index_position = "T_local_index_location";//用户定位
        String T_local_position = "T_local_position";//用户定位
    }

    public String getUserInfo() {
        // Raw JSON of the logged-in user; setUserInfo treats an empty value as logged out.
        return sharedPreferences.getString(LoginTAG.T_local_user);
    }

    public LoginUserInfo getLoginUserInfo() {
        String data = getUserInfo();
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        LoginUserInfo bean = JsonUtils.fromJson(data, LoginUserInfo.class);
        return bean;
    }

    public void setUserInfo(String value) {
        // This is a fresh login only when a non-empty value replaces an empty stored one. The
        // stored value must be read before it is overwritten below. Saving again while already
        // logged in takes the else branch, which does not request a new IM token.
        if (!TextUtils.isEmpty(value) && TextUtils.isEmpty(getUserInfo())) {
            CommSharedPreferencesUtil.getInstance(LyApp.getInstance()).remove(OrderListDetailPresenter.All_ORDER_LIST_CACHE);
            CommSharedPreferencesUtil.getInstance(LyApp.getInstance()).remove(OrderListDetailPresenter.ALL_ORDER_LIST_CACHE_SERVER_TIME);
            CommSharedPreferencesUtil.getInstance(LyApp.getInstance()).remove(OrderListDetailPresenter.ALL_ORDER_LIST_CACHE_REQUEST_TIME);
            sharedPreferences.putString(LoginTAG.T_local_user, value);
            // 刷新个人中心界面
            EventBus.getDefault().post(new RefreshFlagEvent(RefreshFlagEvent.REFRESH_FLAG_USER_RE_LOGIN));
            //清空im token和dispatch host重新获取
            sharedPreferences.remove("IM_TOKEN");
            sharedPreferences.remove("IM_DISPATCH_HOST");
            // The token request runs only after the new user is stored and the old token and
            // dispatch host are removed.
            IMHttpManager.getInstance().getIMToken();
        } else {
            // Reached on logout, when the value is empty, or when an already logged-in user's data
            // is replaced. Only logout posts the logout event, but both cases clear the IM keys.
            sharedPreferences.putString(LoginTAG.T_local_user, value);
            if(TextUtils.isEmpty(value)) {
                // 刷新个人中心界面
                EventBus.getDefault().post(new RefreshFlagEvent(RefreshFlagEvent.REFRESH_FLAG_USER_LOGIN_OUT));
            }
            //清空im token和dispatch host
            sharedPreferences.remove("IM_DISPATCH_HOST");
            sharedPreferences.remove("IM_TOKEN");
        }
    }

    public LocationBean getLocationBean() {
        String locationJson = sharedPreferences.getString(LoginTAG.T_local_index_position);
        // The stored JSON is passed on exactly as read, even when nothing was saved under this
        // key.
        return JsonUtils.fromJson(locationJson, LocationBean.class);
    }

    public void setLocationBean(String locationJson) {
        sharedPreferences.putString(LoginTAG.T_local_index_position, locationJson);
    }

    public int getUserInfoLevel() {
        // Defaults to level 1 when no level has been saved.
        return sharedPreferences.getInt(LoginTAG.T_local_user_level_int, 1);
    }

    public void setUserInfoLevel(int value) {
        sharedPreferences.putInt(LoginTAG.T_local_user_level_int, value);
    }

    public String getLocalPosition() {
        return sharedPreferences.getString(LoginTAG.T_local_position);
    }

    public void setLocalPosition(String position) {
        sharedPreferences.putString(LoginTAG.T_local_position, position);
    }


    /**
     * 清除cookie
     */
    public void clearCookie() {
        // Clears the cookies through the HTTP client's cookie jar rather than through this class's
        // preference file.
        CommParamsInterceptorUtil.getInstance().getCookieJar().clear();
    }

    /**
     * 获取cookie
     */
    public List<Cookie> getCookie() {
        // Each entry in the CookiePersistence file is expected to hold an encoded cookie string; a
        // value of any other type would fail the cast below.
        SharedPreferences sp = mContext.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
        List<Cookie> result = new ArrayList<>(sp.getAll().size());
        for (Map.Entry<String, ?> item : sp.getAll().entrySet()) {
            String cookieString = (String) item.getValue();
            Cookie cookie = new SerializableCookie().decode(cookieString);
            // 只记录cookie名称，不输出cookie值
            LogUtils.d("cookie: " + (cookie != null ? cookie.name() : null));
            // Entries that fail to decode are skipped, so the result can hold fewer cookies than
            // the file has entries.
            if (cookie != null) {
                result.add(cookie);
            }
        }
        return result;
    }
}
