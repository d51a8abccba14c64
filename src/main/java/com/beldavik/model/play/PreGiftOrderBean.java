/*
 * Plain public fields; totalPrice is stored as given, not computed from num and price.
 */
package com.beldavik.model.play;

public class PreGiftOrderBean {
    public String carousel;
    public String productName;
    public long num;
    public long price;
    public long totalPrice;
}
