/*
 * Reads a JSON asset of country dialing codes and parses it with Gson into a list of groups, each
 * group being a list of CountryCodeBean. getJson does the raw asset read and
 * parseJsonDataForCountryCode turns the text into beans. Nothing is cached, so every call reads
 * and parses the asset again.
 */
package com.beldavik.module.common.presenter;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beldavik.base.MvpBasePresenter;
import com.beldavik.model.CountryCodeBean;
import com.beldavik.module.common.view.ICountryCodeView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class CountryCodePresenter extends MvpBasePresenter<ICountryCodeView> {
    private Context mContext;

    public CountryCodePresenter(Context context) {
        // Holding the application context rather than the caller's keeps the presenter from
        // holding a reference to an Activity.
        mContext = context.getApplicationContext();
    }

    private String getJson(String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = mContext.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                // readLine strips line endings, so the lines are joined with no separator; for
                // JSON this only removes whitespace between tokens.
                stringBuilder.append(line);
            }
            bf.close();
        } catch (IOException e) {
            // On an IOException the trace is printed and whatever text was read before the failure
            // is returned, possibly an empty string.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    public List<List<CountryCodeBean>> parseJsonDataForCountryCode() {//获取assets本地的国家区号数据解析并转为Bean对象
        String JsonData = getJson("contry_code.json");//获取assets目录下的json文件数据
        Gson gson = new Gson();
        List<List<CountryCodeBean>> result = gson.fromJson(JsonData, new TypeToken<List<List<CountryCodeBean>>>() {
        }.getType());
        return result;
    }
}
