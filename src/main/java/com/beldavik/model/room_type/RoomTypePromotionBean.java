/*
 * Serializable wrapper around a promotion list that is reached through its getter and setter. The
 * list is stored and returned as given, without copying, so it may be null.
 */
package com.beldavik.model.room_type;

import com.beldavik.model.PromotionBean;

import java.io.Serializable;
import java.util.List;

public class RoomTypePromotionBean implements Serializable {
    private List<PromotionBean> promotionInfo;

    public List<PromotionBean> getPromotionInfo() {
        return promotionInfo;
    }

    public void setPromotionInfo(List<PromotionBean> promotionInfo) {
        this.promotionInfo = promotionInfo;
    }
}
