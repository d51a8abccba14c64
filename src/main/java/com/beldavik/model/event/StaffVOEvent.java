/*
 * Carries a trip type, 1 or 2 per the field's note, set at construction and readable or
 * replaceable afterwards.
 */
package com.beldavik.model.event;

public class StaffVOEvent {
    /**
     * tripType = 1 企业游顾问
     * tripType = 2 旅游游顾问
     * 集团则不需要
     */
    private int tripType;

    public StaffVOEvent(int tripType) {
        this.tripType = tripType;
    }

    public int getTripType() {
        return tripType;
    }

    public void setTripType(int tripType) {
        this.tripType = tripType;
    }
}
