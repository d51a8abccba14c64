/*
 * Holds a single description string with a flag that marks whether it represents an error.
 */
package com.beldavik.model.play;

public class OrderTravelnfoUserItem {
    public OrderTravelnfoUserItem(String des , boolean isError){
        this.des = des;
        this.isError = isError;
    }
    public String des ;
    public boolean isError;
}
