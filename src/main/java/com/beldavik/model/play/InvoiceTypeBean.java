/*
 * Plain holder that pairs a numeric invoice type with its description text.
 */
package com.beldavik.model.play;

public class InvoiceTypeBean {
    public String desc;
    public int type;
}
