/*
 * A system notification item whose body may carry a JSON array of strings, exposed through
 * getDess. It uses the same 1 read / 2 unread flag as the other message beans.
 */
package com.beldavik.model.message;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MessageSystemNotificationBean extends BaseMessageCenterListBean {

    public String msgSynopsis;// 摘要说明
    private int readed; // 1、已读，2 未读

    public boolean isHashUnRead() {
        return 2 == readed;
    }

    public void setReaded() {
        readed = 1;
    }

    public List<String> getDess(){
        List<String> dess = null;
        // Only a non-empty body wrapped in [ and ] is parsed; for example, ["a","b"] gives a
        // two-item list. Plain text or an empty body returns null, so callers must check for null.
        if (!TextUtils.isEmpty(msgBody) && msgBody.startsWith("[") && msgBody.endsWith("]")) {
            // The anonymous TypeToken subclass keeps the generic ArrayList<String> type, so Gson
            // builds a list of strings.
            Type dessType = new TypeToken<ArrayList<String>>() {
            }.getType();
            Gson Gson = new Gson();
            dess = Gson.fromJson(msgBody, dessType);
        }
        return dess;
    }
}
