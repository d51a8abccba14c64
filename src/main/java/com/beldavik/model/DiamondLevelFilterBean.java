/*
 * Extends DiamondLevelBean with two public flags, isHaseData and isSelect, both initially false.
 */
package com.beldavik.model;

public class DiamondLevelFilterBean extends DiamondLevelBean {
    public boolean isHaseData;
    public boolean isSelect;
}
