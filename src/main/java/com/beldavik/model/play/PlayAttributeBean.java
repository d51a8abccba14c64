/*
 * Models one attribute name and value pair with two flags: whether it is selected and whether it
 * can be selected. equals and hashCode look only at the name and value, so two beans with the same
 * pair count as equal whatever their flags. This lets collections locate an attribute by its pair
 * alone.
 */
package com.beldavik.model.play;

public class PlayAttributeBean {
    private String attributeName;
    private String attributeValue;
    private boolean isSelect;
    /**
     * Starts as true, so a new attribute stays selectable until setCanSelect(false) is called.
     */
    private boolean isCanSelect = true;

    public boolean isCanSelect() {
        return isCanSelect;
    }

    public void setCanSelect(boolean canSelect) {
        isCanSelect = canSelect;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public String getAttributeValue() {
        return attributeValue;
    }

    public void setAttributeValue(String attributeValue) {
        this.attributeValue = attributeValue;
    }

    /**
     * Compares the name and then the value, treating two nulls as equal. The flags are ignored, so
     * toggling selection never changes equality.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PlayAttributeBean that = (PlayAttributeBean) o;

        if (attributeName != null ? !attributeName.equals(that.attributeName) : that.attributeName != null)
            return false;
        return attributeValue != null ? attributeValue.equals(that.attributeValue) : that.attributeValue == null;
    }

    @Override
    public int hashCode() {
        // Combines the two hashes with the 31 multiplier, and a null field contributes 0; for
        // example, a null name and a null value give 0. This stays consistent with equals because
        // both use the same two fields.
        int result = attributeName != null ? attributeName.hashCode() : 0;
        result = 31 * result + (attributeValue != null ? attributeValue.hashCode() : 0);
        return result;
    }
}
