/*
 * Holds one tab's selected flag plus a background colour, text colour and label for each of its
 * selected and unselected looks. Its String getters return "" in place of null.
 */
package com.beldavik.model.home;

public class HomeTabBean {

    /**
     * tabSeclectBg : #56c95c
     * tabSeclectColor : #ffffff
     * tabSeclectText : 美食
     * tabUnSeclectBg : #f2f2f2
     * tabUnSeclectColor : #994350
     * tabUnSeclectText : 全部
     */

    private boolean isSeclect;
    /**
     * Colours are hex strings, such as #56c95c in the sample; nothing here checks or parses them,
     * so a bad value passes through as text.
     */
    private String tabSeclectBg;
    private String tabSeclectColor;
    private String tabSeclectText;
    private String tabUnSeclectBg;
    private String tabUnSeclectColor;
    private String tabUnSeclectText;

    public String getTabSeclectBg() {
        return tabSeclectBg == null ? "" : tabSeclectBg;
    }

    public String getTabSeclectColor() {
        return tabSeclectColor == null ? "" : tabSeclectColor;
    }

    public String getTabSeclectText() {
        return tabSeclectText == null ? "" : tabSeclectText;
    }

    public String getTabUnSeclectBg() {
        return tabUnSeclectBg == null ? "" : tabUnSeclectBg;
    }

    public String getTabUnSeclectColor() {
        return tabUnSeclectColor == null ? "" : tabUnSeclectColor;
    }

    public String getTabUnSeclectText() {
        return tabUnSeclectText == null ? "" : tabUnSeclectText;
    }

    /**
     * Defaults to false and changes only through setSeclect; nothing in this class chooses between
     * the selected and unselected sets.
     */
    public boolean isSeclect() {
        return isSeclect;
    }

    public void setSeclect(boolean seclect) {
        isSeclect = seclect;
    }

    public void setTabSeclectBg(String tabSeclectBg) {
        this.tabSeclectBg = tabSeclectBg;
    }

    public void setTabSeclectColor(String tabSeclectColor) {
        this.tabSeclectColor = tabSeclectColor;
    }

    public void setTabSeclectText(String tabSeclectText) {
        this.tabSeclectText = tabSeclectText;
    }

    public void setTabUnSeclectBg(String tabUnSeclectBg) {
        this.tabUnSeclectBg = tabUnSeclectBg;
    }

    public void setTabUnSeclectColor(String tabUnSeclectColor) {
        this.tabUnSeclectColor = tabUnSeclectColor;
    }

    public void setTabUnSeclectText(String tabUnSeclectText) {
        this.tabUnSeclectText = tabUnSeclectText;
    }
}
