package com.beldavik.model.common;

/**
 * A label shown on a point-of-interest card; the type code, not the name, controls visibility.
 */
public class LabelBean {
    /**
     * labelType:
     * 枚举：
     * 1景点主题 2景点关联标签 3景点 4查看 5热 6新
     * 7热销
     * 8荐
     * 9优
     * 10精
     * 值1、2不展示，其他值展示
     */

    private String labelName;
    /**
     * Per the enum above, 1 and 2 are hidden and every other value is displayed.
     */
    private int labelType;

    public LabelBean(String labelName, int labelType) {
        this.labelName = labelName;
        this.labelType = labelType;
    }

    public String getLabelName() {
        return labelName;
    }

    public int getLabelType() {
        return labelType;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }
}
