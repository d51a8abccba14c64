/*
 * Groups the travellers placed in one room: room is an int and peopleList holds TravellerBean
 * entries.
 */
package com.beldavik.model;

import java.util.List;

/**
 * 入住信息
 */

public class CheckInPersonBean {

    private List<TravellerBean> peopleList;
    private int room;

    /**
     * Returns the stored list itself, so edits made through it change this object.
     */
    public List<TravellerBean> getPeopleList() {
        return peopleList;
    }

    public void setPeopleList(List<TravellerBean> peopleList) {
        this.peopleList = peopleList;
    }

    public int getRoom() {
        return room;
    }

    public void setRoom(int room) {
        this.room = room;
    }

    /**
     * One traveller: a display name and a long travellerId, which start null and 0 until set.
     */
    public static class TravellerBean {

        private String name;
        private long travellerId;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getTravellerId() {
            return travellerId;
        }

        public void setTravellerId(long travellerId) {
            this.travellerId = travellerId;
        }
    }
}
