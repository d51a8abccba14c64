/*
 * Reports HTTP request outcomes to a log server through a lazily created singleton. reportLog
 * reads a per-path action table as JSON from LogInfoJsonInstance and applies the report switch in
 * mLogStatusBean, which is loaded from the LOG_STATUS preference at construction and can be
 * replaced via setLogStatusBean. It then collects the request's form or query parameters and, when
 * the request path has a table entry, posts a LogBean as JSON on an I/O thread. Nothing is
 * returned to the caller, and the server response and any error are dropped.
 */
package com.beldavik.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beldavik.LyApp;
import com.beldavik.http.LogInfoJsonInstance;
import com.beldavik.http.LyServerLogApi;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.LogBean;
import com.beldavik.model.LogInfoEntity;
import com.beldavik.model.LogSwitchBean;
import com.beldavik.module.explore.template.model.JsonUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @description：记录日志事件
 */

public class LyLogEventUtil {
    private String mLogInfoJson;
    /**
     * Static, yet assigned only in the private constructor, so it is set once getInstance has
     * built the singleton.
     */
    private static LyServerLogApi mLyServerLogApi;
    private LogSwitchBean.LogStatus mLogStatusBean;

    private LyLogEventUtil() {
        mLyServerLogApi = RetrofitClient.create_LOG();

        // When this yields null, every switch check in reportLog is skipped, so each mapped
        // request is reported.
        mLogStatusBean = GsonUtil.parseJsonWithGson(SPUtils.getInstance().getString("LOG_STATUS")
                , LogSwitchBean.LogStatus.class);
    }

    private static volatile LyLogEventUtil singleton;

    //建立静态方法，以方便其他模块进行调用
    public static LyLogEventUtil getInstance() {
        // Double-checked locking: the volatile field makes a fully built instance visible to other
        // threads, and the second null check stops two threads that both passed the first from
        // each constructing one.
        if (singleton == null) {
            synchronized (LyLogEventUtil.class) {
                if (singleton == null) {
                    singleton = new LyLogEventUtil();
                }
            }
        }
        return singleton;
    }

    public LogSwitchBean.LogStatus getLogStatusBean() {
        return mLogStatusBean;
    }

    public void reportLog(Request request, int code, String desc) {

        // The table is fetched again on every call; an empty or null result ends the call with
        // nothing sent.
        mLogInfoJson = LogInfoJsonInstance.getInstance().getLogInfoJson(LyApp.getInstance().getApplicationContext());
        if (TextUtils.isEmpty(mLogInfoJson)) {
            return;
        }

        // 上报开关
        if (mLogStatusBean != null) {
            // 0 turns reporting off, 1 enables the blacklist, and any other value applies neither
            // rule.
            int reportLog = mLogStatusBean.reportLog;
            if (reportLog == 0) {
                return;
            } else if (reportLog == 1) {
                // ruleOut 黑名单内的事件不上报
                List<String> ruleOut = mLogStatusBean.ruleOut;
                // The blacklist is matched against the numeric code as text, e.g. code 500 checks
                // for "500"; the same list is checked again below against the action code.
                if (ruleOut != null && ruleOut.contains(String.valueOf(code))) {
                    return;
                }
            }
        }

        // 获取当前请求方式
        String currentMethod = request.method();
        // Drops the leading slash of the encoded path, so "/user/info" becomes "user/info", the
        // key used in the table lookup below.
        String httpUrl = request.url().encodedPath().substring(1);
        String currentParams = "";
        if ("POST".equals(currentMethod)) {
            Map<String, String> paramsMap = new HashMap<>();
            // Only form bodies are read; any other POST body leaves currentParams empty. Names and
            // values stay percent-encoded.
            if (request.body() instanceof FormBody) {
                FormBody formBody = (FormBody) request.body();
                for (int i = 0; i < formBody.size(); i++) {
                    paramsMap.put(formBody.encodedName(i), formBody.encodedValue(i));
                }
                currentParams = JsonUtils.toJson(paramsMap);
            }
        }
        if ("GET".equals(currentMethod)) {
            HttpUrl url = request.url().newBuilder().build();
            Set<String> paramsName = url.queryParameterNames();
            //用for循环遍历所有参数
            Map<String, String> paramsMap = new HashMap<>();
            for (String paramName : paramsName) {
                // queryParameter gives the first value for a repeated name, so later duplicates
                // are lost; names and values here are decoded.
                paramsMap.put(paramName, url.queryParameter(paramName));
            }
            currentParams = JsonUtils.toJson(paramsMap);
        }

        // The anonymous subclass keeps the generic type, so Gson builds a map of LogInfoEntity
        // values rather than raw maps.
        Type typeToken = new TypeToken<Map<String, LogInfoEntity>>() {
        }.getType();
        Gson gson = new Gson();
        Map<String, LogInfoEntity> map = gson.fromJson(mLogInfoJson, typeToken);
        LogInfoEntity logInfoEntity = map.get(httpUrl);
        // Requests whose path has no table entry are never reported.
        if (logInfoEntity != null) {
            String actionCode = logInfoEntity.getActionCode();

            if (mLogStatusBean != null && mLogStatusBean.reportLog == 1) {
                // 黑名单内的事件不上报
                List<String> ruleOut = mLogStatusBean.ruleOut;
                if (ruleOut != null && ruleOut.contains(actionCode)) {
                    return;
                }
            }
            String actionName = logInfoEntity.getActionName();
            String actionDes = logInfoEntity.getActionDes();
            String actionLevel = logInfoEntity.getActionLevel();
            // actionCode must be a decimal number, or Long.parseLong throws before anything is
            // sent.
            LogBean logBean = new LogBean(Long.parseLong(actionCode), actionName, httpUrl, String.valueOf(code), desc, actionDes, currentParams, actionLevel);
            logBean.initCommonData();
            String jsonStr = JsonUtils.toJson(logBean);
            mLyServerLogApi.reportLog(RequestBody.create(MediaType.parse("application/json"), jsonStr))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(String s) {

                        }
                    });
        }
    }

    /**
     * Replaces the switch in memory only; the LOG_STATUS preference read by the constructor is
     * left unchanged.
     */
    public void setLogStatusBean(LogSwitchBean.LogStatus logStatusBean) {
        mLogStatusBean = logStatusBean;
    }
}
