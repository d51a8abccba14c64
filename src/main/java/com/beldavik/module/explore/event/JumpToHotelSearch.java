/*
 * Plain holder of an integer id, a search key string and an integer type.
 */
package com.beldavik.module.explore.event;

public class JumpToHotelSearch {
    public int id;
    public String searchKey;
    public int type;

}
