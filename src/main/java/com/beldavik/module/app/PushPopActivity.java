/*
 * Handles an opened push notification. It shows the splash layout, then after 1.5 seconds starts
 * MainActivity in a new task and finishes itself. When notification extras arrived through
 * onSysNoticeOpened, they are stored as JSON and passed to MainActivity in a bundle. The delayed
 * task reads customContent only when it fires, so extras stored before then are included.
 */
package com.beldavik.module.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.beldavik.R;
import com.beldavik.module.explore.template.model.JsonUtils;
import com.beldavik.util.LogUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Push弹窗
 */
public class PushPopActivity extends AndroidPopupActivity {
    private MyHandler mHandler;
    /**
     * Starts as an empty string, which the delayed task treats as no extras.
     */
    private String customContent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mHandler = new MyHandler(this);
        mHandler.postDelayed(() -> {
            Intent intent = new Intent(PushPopActivity.this, MainActivity.class);
            // With no extras the bundle is omitted, so MainActivity receives no push_extra_bundle.
            if (!TextUtils.isEmpty(customContent)) {
                Bundle bundle = new Bundle();
                bundle.putString("push_extra_args", customContent);
                intent.putExtra("push_extra_bundle", bundle);
            }
            // NEW_TASK lets MainActivity start as the root of a new task when no existing task is
            // found.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }, 1500L);
    }

    @Override
    protected void onSysNoticeOpened(String title, String summary, Map extraMap) {
        if (extraMap != null) {
            // A null map leaves the previous value, so customContent stays empty when no extras
            // are given.
            customContent = JsonUtils.toJson(extraMap);
        }
        LogUtils.d("onSysNoticeOpened:" + customContent);
    }

    @Override
    protected void onDestroy() {
        // Clears the pending delayed start so MainActivity is not launched after this activity is
        // destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    private static class MyHandler extends Handler {

        /**
         * The activity is held only weakly, so a queued message does not keep a destroyed activity
         * in memory; handleMessage only defers to the base handler.
         */
        private final WeakReference<PushPopActivity> mAct;

        public MyHandler(PushPopActivity act) {
            mAct = new WeakReference<>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }


}
