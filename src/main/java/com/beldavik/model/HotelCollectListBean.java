/*
 * Pairs an integer incId with one hotel search result, both public.
 */
package com.beldavik.model;

public class HotelCollectListBean {
    public int incId;
    public SearchResultModel hotelResult;
}
