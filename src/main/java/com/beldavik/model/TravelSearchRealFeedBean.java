/*
 * Holds one live search suggestion: an id, the title to show, an optional secondary label with its
 * flag, the highlight text, a content type and a search-index type. The label may be absent, and
 * isLabel records whether it is present.
 */
package com.beldavik.model;

/**
 * 搜索实时数据bean
 *
 */
public class TravelSearchRealFeedBean {
    /**
     * ID
     */
    private String id;
    /**
     * 数据显示数据
     */
    private String showTitle;
    /**
     * 二级标签的显示数据 可能有可能没有
     */
    private String labelContent;
    /**
     * 二级标签显示 可能有可能没有
     */
    private boolean isLabel;
    /**
     * 高亮显示数据集合
     */
    private String highStr;
    /**
     * 类型 1，游记；2，攻略 旅游相册没有
     */
    private int type;
    /**
     * ES type 游记 1；支线游记 2；攻略 3；相册 5
     */
    private int esType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }

    public String getLabelContent() {
        return labelContent;
    }

    public void setLabelContent(String labelContent) {
        this.labelContent = labelContent;
    }

    /**
     * The getter and setter drop the "is" prefix of the field (isLabel, setLabel), which matters
     * to any code that maps by property name.
     */
    public boolean isLabel() {
        return isLabel;
    }

    public void setLabel(boolean label) {
        isLabel = label;
    }

    public String getHighStr() {
        return highStr;
    }

    public void setHighStr(String highStr) {
        this.highStr = highStr;
    }

    /**
     * type and esType number content differently: a guide is 2 in type but 3 in esType.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getEsType() {
        return esType;
    }

    public void setEsType(int esType) {
        this.esType = esType;
    }
}
