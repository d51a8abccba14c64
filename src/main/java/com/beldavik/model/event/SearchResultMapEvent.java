package com.beldavik.model.event;

/**
 * A hotel card on the search map was tapped.
 */
public class SearchResultMapEvent {
    private final int hotelId;

    public SearchResultMapEvent(int hotelId) {
        this.hotelId = hotelId;
    }

    public int getHotelId() {
        return hotelId;
    }
}
