/*
 * Pairs one goodId with the PlayAttributeBean values that describe that good; it has getters and
 * setters only, with no checks, so the list may be null.
 */
package com.beldavik.model.play;

import java.util.List;

public class PlaySkuPropertyBean {

    private long goodId;
    private List<PlayAttributeBean> attributeList;

    public List<PlayAttributeBean> getAttributeList() {
        return attributeList;
    }

    public long getGoodId() {
        return goodId;
    }

    public void setAttributeList(List<PlayAttributeBean> attributeList) {
        this.attributeList = attributeList;
    }

    public void setGoodId(long goodId) {
        this.goodId = goodId;
    }
}
