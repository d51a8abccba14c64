/*
 * Serializable invoice type holding a name, int type code and int enable flag set by the
 * constructor, plus an isSelect int that starts at 0 until a caller changes it.
 */
package com.beldavik.model;

import java.io.Serializable;

public class InvoiceTypeBean implements Serializable{
    public String name;       //类型
    public int type;
    public int enable;
    public int isSelect;
    public InvoiceTypeBean(String name, int type, int enable) {
        this.name = name;
        this.type = type;
        this.enable = enable;
    }

}
