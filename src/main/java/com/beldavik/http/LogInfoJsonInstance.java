/*
 * Singleton that reads the asset log_info.json on demand and keeps its text for later calls.
 */
package com.beldavik.http;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class LogInfoJsonInstance {
    private static LogInfoJsonInstance instance;
    private String mLogJson;

    private LogInfoJsonInstance(){

    }

    public synchronized static LogInfoJsonInstance getInstance() {
        if (instance == null){
            instance = new LogInfoJsonInstance();
        }
        return instance;
    }

    /**
     * Lines are joined without separators, so the result is the file with its line breaks removed.
     * A null context gives "", and an IOException returns whatever was read before it.
     */
    private String getJson(Context context, String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        if(context != null){

            try {
                //获得assets资源管理器
                AssetManager assetManager = context.getAssets();
                //使用IO流读取json文件内容
                BufferedReader bf = new BufferedReader(new InputStreamReader(
                        assetManager.open(fileName)));
                String line;
                while ((line = bf.readLine()) != null) {
                    stringBuilder.append(line);
                }
                bf.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return stringBuilder.toString();
    }

    public String getLogInfoJson(Context context) {
        // An empty result is never kept, so a missing or empty asset is read again on every call.
        if (TextUtils.isEmpty(mLogJson)){
            mLogJson = getJson(context, "log_info.json");
        }
        return mLogJson;
    }
}
