/*
 * Holds one wallet change record and works out a year label from its creation time, which is used
 * to group records.
 */
package com.beldavik.model.member;

import android.text.TextUtils;

import com.beldavik.util.TimeUtils;

public class WalletBean {
    public long id;
    public long userId;
    public int changeType;
    public long changeValue;
    public String orderNo;
    public String goodsName;
    public int orderType;
    public int behaviorType;
    public String behaviorDesc;
    public long createTime; // 创建时间
    public long updateTime;
    public boolean isYear; // 判断是否第一位

    // 点点币记录
    public String yearStr; // 年份

    public String getYearStr() {
        if (!TextUtils.isEmpty(yearStr)) {
            return yearStr;
        }

        String yearMonth = TimeUtils.millis2StringYM(createTime);
        // A yearStr that is already set is returned as is; otherwise the first four characters of
        // the year-month text are used, and an empty text is returned unchanged.
        return !TextUtils.isEmpty(yearMonth) ? yearMonth.substring(0, 4) : yearMonth;
    }
}
