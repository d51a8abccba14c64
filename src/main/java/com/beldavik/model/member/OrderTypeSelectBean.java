/*
 * Selectable order-type option made of a type number, its display name and a selected flag, all
 * public and settable.
 */
package com.beldavik.model.member;

public class OrderTypeSelectBean {

    public OrderTypeSelectBean() {
    }

    public OrderTypeSelectBean(int orderTypeNo, String orderTypeName, boolean isSelect) {
        this.orderTypeNo = orderTypeNo;
        this.orderTypeName = orderTypeName;
        this.isSelect = isSelect;
    }

    public int orderTypeNo;
    public String orderTypeName;
    public boolean isSelect;
}
