/*
 * Describes one trip or route entry of a product, with text, timestamps, an operator, an ordering
 * weight and a list of PlayTripDetailResultsBean details, together with two static nested holders
 * for text with sized images. All members are plain accessors, and no method parses, checks or
 * links fields. images on the outer class is a single String while RouteContent.images is a list
 * of ImgInfo, so the two are not interchangeable and any conversion between them happens outside
 * this class.
 */
package com.beldavik.model.play;

import java.util.List;

public class PlayRouteBean {
    private String content;
    /**
     * createTime and updateTime are longs with no unit enforced here; both read 0 until set, and
     * nothing keeps updateTime at or after createTime.
     */
    private long createTime;
    private String images;
    private String lightspot;
    private int operator;
    private String operatorName;
    /**
     * productId is an int here, narrower than the long productId of PlayProductInfoBean.
     */
    private int productId;
    private String productName;
    private String title;
    private List<PlayTripDetailResultsBean> tripDetailResults;
    private int tripId;
    private int tripType;
    private long updateTime;
    /**
     * weight is a plain int; this class does no sorting by it.
     */
    private int weight;

    /**
     * Image reference with a url and double height and width, both 0.0 until set, so a caller
     * dividing by height must guard against zero.
     */
    public static class ImgInfo {
        private double height;
        private String url;
        private double width;

        public double getHeight() {
            return this.height;
        }

        public String getUrl() {
            return this.url;
        }

        public double getWidth() {
            return this.width;
        }

        public void setHeight(double height) {
            this.height = height;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWidth(double width) {
            this.width = width;
        }
    }

    /**
     * Pairs a content String with a list of ImgInfo; setImages keeps the given list reference, and
     * getImages returns null until a list is set.
     */
    public static class RouteContent {
        private String content;
        private List<ImgInfo> images;

        public String getContent() {
            return this.content;
        }

        public List<ImgInfo> getImages() {
            return this.images;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setImages(List<ImgInfo> images) {
            this.images = images;
        }
    }

    public String getContent() {
        return this.content;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public String getImages() {
        return this.images;
    }

    public String getLightspot() {
        return this.lightspot;
    }

    public int getOperator() {
        return this.operator;
    }

    public String getOperatorName() {
        return this.operatorName;
    }

    public int getProductId() {
        return this.productId;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getTitle() {
        return this.title;
    }

    public List<PlayTripDetailResultsBean> getTripDetailResults() {
        return this.tripDetailResults;
    }

    public int getTripId() {
        return this.tripId;
    }

    public int getTripType() {
        return this.tripType;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public int getWeight() {
        return this.weight;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setLightspot(String lightspot) {
        this.lightspot = lightspot;
    }

    public void setOperator(int operator) {
        this.operator = operator;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTripDetailResults(List<PlayTripDetailResultsBean> tripDetailResults) {
        this.tripDetailResults = tripDetailResults;
    }

    public void setTripId(int tripId) {
        this.tripId = tripId;
    }

    public void setTripType(int tripType) {
        this.tripType = tripType;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
