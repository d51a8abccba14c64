/*
 * Builds URLs for in-app web pages by joining a configured base URL, a page path and optional
 * query parameters, and can also add parameters to an existing URL. Most builders pass null
 * params, which gives just base plus path. The path is appended with no separator, so any slash
 * between them must come from the base.
 */
package com.beldavik.http;

import android.text.TextUtils;

import com.beldavik.LyConfig;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * 类描述：h5url 生成
 */

public class H5UrlApi {

    // 关于页面
    public static String buildAboutLvmUrl() {
        return appendRequestParams(LyConfig.BASE_URL_H5_COMMON, "aboutLv", null);
    }

    // 积分商城
    public static String buildPointMallUrl() {
        return appendRequestParams(LyConfig.BASE_URL_H5_COMMON, "activities/multi/" + "5de9b8812e487925d660a799", null);
    }

    // 积分商城首页
    public static String buildPointMallHomeUrl() {
        return appendRequestParams(LyConfig.BASE_URL_H5_COMMON, "activities/multi/" + "5de9b8812e487925d660a799", null);
    }

    // 常见问题
    public static String buildCommonProblemUrl() {
        return appendRequestParams(LyConfig.BASE_URL_H5_COMMON, "commonProblem", null);
    }

    // 会员卡等级权益
    public static String buildMemberPolicyUrl() {
        return appendRequestParams(LyConfig.BASE_URL_H5_COMMON, "inHotel/MemberPolicy", null);
    }

    // 购买会员卡上界面
    public static String buildBuyVipCardUrl(Map<String, String> params) {
        return appendRequestParams(LyConfig.BASE_URL_H5_COMMON, "inHotel/BuyMember", params);
    }

    // 卡券兑换
    public static String buildMemberCardActivationUrl() {
        return appendRequestParams(LyConfig.BASE_URL_H5_COMMON, "exchangeCard", null);
    }

    // 会员任务
    public static String buildMemberTaskUrl() {
        return appendRequestParams(LyConfig.BASE_URL_H5_COMMON, "memberCenter/memberTask", null);
    }

    // 验证码获取
    public static String buildValidateCodeUrl() {
        return appendRequestParams(LyConfig.BASE_URL_M, "sys/validate-code.json", null);
    }

    //驴家
    public static String buildStoryUrl(HashMap<String, String> extraQueryParam) {
        return appendRequestParams(LyConfig.BASE_URL_H5_DEVELOP, "storeHouse.html", extraQueryParam);
    }

    //游记攻略
    public static String buildStrategyUrl(HashMap<String, String> extraQueryParam) {
        return appendRequestParams(LyConfig.BASE_URL_H5_DEVELOP, "strategyDetail.html", extraQueryParam);
    }


    /**
     * Plain string concatenation; e.g. path "inHotel/BuyMember" with params {id="7", name="a b"}
     * gives base + "inHotel/BuyMember?id=7&name=a+b", with pairs in map iteration order.
     */
    private static String appendRequestParams(String baseUrl, String requestPath, Map<String, String> queryParamMap){
        StringBuilder urlStringBuffer = new StringBuilder(baseUrl);
        //设置请求path
        if(!TextUtils.isEmpty(requestPath)){
            urlStringBuffer.append(requestPath);
        }
        //设置请求参数
        if(queryParamMap != null){
            // The '?' is appended even when no pair qualifies. The final deleteCharAt then removes
            // either the trailing '&' or, for an empty map, that lone '?'.
            urlStringBuffer.append("?");
            Iterator<String> queryParamKeyIterator = queryParamMap.keySet().iterator();

            while(queryParamKeyIterator.hasNext()){
                String key = queryParamKeyIterator.next();
                String value = queryParamMap.get(key);

                // Pairs with a null key or null value are skipped. Only the value is encoded,
                // using the default charset and encoding spaces as '+'; keys go in raw.
                if(key != null && value !=null){
                    String keyAndValuePair = key + "=" + URLEncoder.encode(value);
                    urlStringBuffer.append(keyAndValuePair).append("&");
                }
            }
            urlStringBuffer.deleteCharAt(urlStringBuffer.length() -1);
        }

        return urlStringBuffer.toString();
    }

    /**
     * Unlike appendRequestParams, this parses the URL with OkHttp, so its existing query is kept
     * and the new params follow it. A null url gives "", while an unparsable url or null or empty
     * params returns the url unchanged.
     */
    public static String appendQueryParameter(String url, Map<String, String> params) {
        if (url == null){
            return "";
        }
        if (params != null && params.size() > 0){
            HttpUrl httpUrl = HttpUrl.parse(url);
            if (httpUrl != null){
                HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                }
                url = urlBuilder.build().toString();
            }
        }
        return url;
    }
}
