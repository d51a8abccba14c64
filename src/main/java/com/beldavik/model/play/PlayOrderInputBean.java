/*
 * Collects the inputs of a tour order form and turns them into request parameter maps. The inputs
 * are the good id, total price, travel date and a head count for each traveller category.
 * getRequestMap includes totalPrice, while getSaveRequestMap leaves it out. Otherwise both add the
 * date only when it is non-empty and each count only when it is positive.
 */
package com.beldavik.model.play;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PlayOrderInputBean implements Serializable {
    public        long                  totalPrice;
    public        long                  goodId;
    public        String                date;//旅游日期
    public        int                   adultNum;//大人个数
    public        int                   oldmanNum;//老人个数
    public        int                   childrenNum;//小孩孩子个数
    public        int                   babyNum;//婴儿个数
    public        int                   otherNum;//其他类别个数
    /**
     * Neither request map reads this result bean or isFirst; they are carried alongside the form
     * values.
     */
    public        PlayOrderInputResultBean playOrderInputResultBean;
    public        boolean               isFirst;

    public Map<String, Object> getRequestMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("goodId", goodId);
        map.put("totalPrice", totalPrice);
        // TextUtils.isEmpty treats null and an empty string alike, so an unset date leaves the key
        // out entirely.
        if (!TextUtils.isEmpty(date)) {
            map.put("date", date);
        }
        // Zero or negative counts are dropped. For example, adultNum 2 with childrenNum 0 yields
        // an adultNum entry of 2 and no childrenNum key.
        if (adultNum > 0) {
            map.put("adultNum", adultNum);
        }
        if (oldmanNum > 0) {
            map.put("oldmanNum", oldmanNum);
        }
        if (childrenNum > 0) {
            map.put("childrenNum", childrenNum);
        }
        if (babyNum > 0) {
            map.put("babyNum", babyNum);
        }
        if (otherNum > 0) {
            map.put("otherNum", otherNum);
        }
        return map;
    }

    /**
     * Applies the same filtering as getRequestMap but without totalPrice. goodId is always sent,
     * even when it is 0.
     */
    public Map<String, Object> getSaveRequestMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("goodId", goodId);
        if (!TextUtils.isEmpty(date)) {
            map.put("date", date);
        }
        if (adultNum > 0) {
            map.put("adultNum", adultNum);
        }
        if (oldmanNum > 0) {
            map.put("oldmanNum", oldmanNum);
        }
        if (childrenNum > 0) {
            map.put("childrenNum", childrenNum);
        }
        if (babyNum > 0) {
            map.put("babyNum", babyNum);
        }
        if (otherNum > 0) {
            map.put("otherNum", otherNum);
        }
        return map;
    }

}
