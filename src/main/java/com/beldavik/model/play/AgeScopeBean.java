/*
 * Serializable holder that pairs an integer min and max range with a price code string.
 */
package com.beldavik.model.play;

import java.io.Serializable;

public class AgeScopeBean implements Serializable {

    public int max;
    public int min;
    public String priceCode;
}
