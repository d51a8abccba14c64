/*
 * Holds a trip detail record with a day value, title, description and timestamps, plus a list of
 * child entries. Each child carries its own images, title, weight and a list of scenic-spot beans.
 * Parent and child both hold tripDetailId, tripId and productId, but nothing here keeps them
 * equal, so a child is linked to its parent only by sitting in its list. All state is set through
 * plain setters with no validation or copying.
 */
package com.beldavik.model.play;

import java.util.List;

public class PlayTripDetailResultsBean {

    private long createTime;
    /**
     * An int with no range check; an unset value reads as 0.
     */
    private int day;
    private String desc;
    private int productId;
    private String title;
    /**
     * Null until set; the getter returns this same list, so changes made through it alter this
     * bean.
     */
    private List<TripDetailChildResultsBean> tripDetailChildResults;
    private int tripDetailId;
    /**
     * Repeated in the child class; setting it here does not update any child's tripId.
     */
    private int tripId;
    private long updateTime;

    public long getCreateTime() {
        return createTime;
    }

    public int getDay() {
        return day;
    }

    public String getDesc() {
        return desc;
    }

    public int getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public List<TripDetailChildResultsBean> getTripDetailChildResults() {
        return tripDetailChildResults;
    }

    public int getTripDetailId() {
        return tripDetailId;
    }

    public int getTripId() {
        return tripId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTripDetailChildResults(List<TripDetailChildResultsBean> tripDetailChildResults) {
        this.tripDetailChildResults = tripDetailChildResults;
    }

    public void setTripDetailId(int tripDetailId) {
        this.tripDetailId = tripDetailId;
    }

    public void setTripId(int tripId) {
        this.tripId = tripId;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Declared static, so instances can be created without a PlayTripDetailResultsBean and do not
     * hold a reference to one.
     */
    public static class TripDetailChildResultsBean {
        private long createTime;
        private String desc;
        /**
         * A single String; nothing in this class splits it into separate images.
         */
        private String images;
        private int productId;
        /**
         * Null until setScenicSpots runs; the list reference is stored and returned without a
         * copy.
         */
        private List<PlayScenicSpotsBean> scenicSpots;
        private String title;
        private int tripDetailChildId;
        private int tripDetailId;
        private int tripId;
        private long updateTime;
        /**
         * Stored as given; this class never sorts children by it, so list order is whatever the
         * setter received.
         */
        private int weight;

        public long getCreateTime() {
            return createTime;
        }

        public String getDesc() {
            return desc;
        }

        public String getImages() {
            return images;
        }

        public int getProductId() {
            return productId;
        }

        public List<PlayScenicSpotsBean> getScenicSpots() {
            return scenicSpots;
        }

        public String getTitle() {
            return title;
        }

        public int getTripDetailChildId() {
            return tripDetailChildId;
        }

        public int getTripDetailId() {
            return tripDetailId;
        }

        public int getTripId() {
            return tripId;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public int getWeight() {
            return weight;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public void setScenicSpots(List<PlayScenicSpotsBean> scenicSpots) {
            this.scenicSpots = scenicSpots;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTripDetailChildId(int tripDetailChildId) {
            this.tripDetailChildId = tripDetailChildId;
        }

        public void setTripDetailId(int tripDetailId) {
            this.tripDetailId = tripDetailId;
        }

        public void setTripId(int tripId) {
            this.tripId = tripId;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

    }
}
