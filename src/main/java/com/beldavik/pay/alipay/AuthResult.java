/*
 * Splits an Alipay auth result map into its three top-level values, then parses the result string
 * for result_code and auth_code. Every field stays null when its source is absent.
 */
package com.beldavik.pay.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * Result map of an Alipay auth request. The "result" value is a '&'-joined list of key="value"
 * pairs, from which result_code ("200" = granted) and auth_code are read.
 */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;

    /**
     * @param removeBrackets strip the surrounding quotes of the values inside result
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
        // Without a result string, resultCode and authCode stay null.
        if (result == null) {
            return;
        }
        // Example: result_code="200"&auth_code="abc" with removeBrackets gives resultCode 200 and
        // authCode abc; without removeBrackets both values keep their quotes.
        for (String value : result.split("&")) {
            if (value.startsWith("auth_code")) {
                authCode = getValue("auth_code=", value, removeBrackets);
            } else if (value.startsWith("result_code")) {
                resultCode = getValue("result_code=", value, removeBrackets);
            }
        }
    }

    private String getValue(String header, String data, boolean removeBrackets) {
        String value = data.substring(header.length());
        // The length check keeps a lone quote character from being stripped; values not both
        // starting and ending with a quote are returned as they are.
        if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
            value = value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
