// Stand-in for the Aliyun mobile push SDK (com.alibaba.sdk.android.push), not served by Maven Central: only the members the app calls.
// Opened from a vendor-channel notification: the intent's extras "title", "summary" and "extraMap"
// (a JSON object) are handed to onSysNoticeOpened.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.sdk.android.push.common.util.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null || !intent.hasExtra("extraMap")) {
            return;
        }
        Map<String, String> extraMap = new HashMap<>();
        String json = intent.getStringExtra("extraMap");
        if (json != null && !json.isEmpty()) {
            try {
                extraMap = JSONUtils.toMap(new JSONObject(json));
            } catch (JSONException e) {
                extraMap = new HashMap<>();
            }
        }
        onSysNoticeOpened(intent.getStringExtra("title"), intent.getStringExtra("summary"), extraMap);
    }
}
