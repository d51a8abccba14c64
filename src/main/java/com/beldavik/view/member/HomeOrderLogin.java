/*
 * Shows the order area's login entry: after inflation, the child with id login gets a click
 * listener that starts LoginActivity from the context this view was built with.
 */
package com.beldavik.view.member;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.beldavik.R;
import com.beldavik.module.member.activity.LoginActivity;

/***
 *
 * 首页 订单 登录入口
 *
 */

public class HomeOrderLogin extends LinearLayout {

    private Context mContext;


    public HomeOrderLogin(Context context) {
        this(context, null);
    }

    public HomeOrderLogin(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeOrderLogin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        // The inflated children must include R.id.login, otherwise findViewById returns null and
        // this call throws a NullPointerException.
        findViewById(R.id.login).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(intent);
            }
        });
        super.onFinishInflate();
    }

}
