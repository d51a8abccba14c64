/*
 * Routes an action by login state. With no stored user info it calls the @LoginFilter-annotated
 * doLogin, which reports isNeedRequest to the listener; otherwise it calls isDealNext directly.
 * The listener is stored first because doLogin reads it from the field.
 */
package com.beldavik.module.destination.utils;

import android.text.TextUtils;

import com.beldavik.LyApp;
import com.beldavik.aspect.login.LoginFilter;
import com.beldavik.db.UserCenter;

/**
 * Describe：未登录拦截
 */

public class DealLoginManager {
    private IDealLoginListener mListener;

    @LoginFilter
    private void doLogin () {
        mListener.isNeedRequest();
    }

    public void dealCollect(IDealLoginListener listener){
        mListener = listener ;
        if(TextUtils.isEmpty(UserCenter.getInstance(LyApp.getInstance().getApplicationContext()).getUserInfo())){
            doLogin();
        }else{
            mListener.isDealNext();
        }
    }

    public interface IDealLoginListener {
        void  isNeedRequest ();

        void  isDealNext ();
    }
}
