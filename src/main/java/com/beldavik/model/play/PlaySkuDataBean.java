/*
 * One named attribute group holding its options and the option currently chosen, with identity
 * based on the name alone.
 */
package com.beldavik.model.play;

import java.util.List;

public class PlaySkuDataBean {

    private String attributeName;
    private List<PlayAttributeBean> attributeList;
    private PlayAttributeBean selectBean;

    /**
     * Equality uses only attributeName, so two groups with the same name but different options or
     * selections are equal, and two groups with null names are equal too.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PlaySkuDataBean that = (PlaySkuDataBean) o;

        return attributeName != null ? attributeName.equals(that.attributeName) : that.attributeName == null;
    }

    public List<PlayAttributeBean> getAttributeList() {
        return attributeList;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public PlayAttributeBean getSelectBean() {
        return selectBean;
    }

    /**
     * Matches equals. Changing attributeName while the bean is stored in a HashSet, or used as a
     * HashMap key, leaves it in the wrong bucket.
     */
    @Override
    public int hashCode() {
        return attributeName != null ? attributeName.hashCode() : 0;
    }

    public void setAttributeList(List<PlayAttributeBean> attributeList) {
        this.attributeList = attributeList;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public void setSelectBean(PlayAttributeBean selectBean) {
        this.selectBean = selectBean;
    }
}
