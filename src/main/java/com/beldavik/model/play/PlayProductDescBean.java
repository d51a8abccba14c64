/*
 * Holds descriptive text for a product as nine independent String fields, plus two static nested
 * holders, ContentBean and UrlInfo, for a text block paired with a list of sized entries. Every
 * member is a plain accessor with no validation, conversion or cross-field logic, so values read
 * back exactly as they were set, and unset fields stay null (or 0.0 for the doubles).
 */
package com.beldavik.model.play;

import java.util.List;

public class PlayProductDescBean {
    /**
     * Each of the nine text fields below is read and written only through its own getter and
     * setter pair, and the calls can happen in any order.
     */
    private String changeTerms;
    private String feeInclude;
    private String feeUnclude;
    private String instructions;
    private String productFeatures;
    private String recommendedReason;
    private String scenicSpotDesc;
    private String specialDescription;
    private String warmPrompt;

    public String getChangeTerms() {
        return this.changeTerms;
    }

    public String getFeeInclude() {
        return this.feeInclude;
    }

    public String getFeeUnclude() {
        return this.feeUnclude;
    }

    public String getInstructions() {
        return this.instructions;
    }

    public String getProductFeatures() {
        return this.productFeatures;
    }

    public String getRecommendedReason() {
        return this.recommendedReason;
    }

    public String getScenicSpotDesc() {
        return this.scenicSpotDesc;
    }

    public String getSpecialDescription() {
        return this.specialDescription;
    }

    public String getWarmPrompt() {
        return this.warmPrompt;
    }

    public void setChangeTerms(String changeTerms) {
        this.changeTerms = changeTerms;
    }

    public void setFeeInclude(String feeInclude) {
        this.feeInclude = feeInclude;
    }

    public void setFeeUnclude(String feeUnclude) {
        this.feeUnclude = feeUnclude;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public void setProductFeatures(String productFeatures) {
        this.productFeatures = productFeatures;
    }

    public void setRecommendedReason(String recommendedReason) {
        this.recommendedReason = recommendedReason;
    }

    public void setScenicSpotDesc(String scenicSpotDesc) {
        this.scenicSpotDesc = scenicSpotDesc;
    }

    public void setSpecialDescription(String specialDescription) {
        this.specialDescription = specialDescription;
    }

    public void setWarmPrompt(String warmPrompt) {
        this.warmPrompt = warmPrompt;
    }

    /**
     * Static, so it can be built without a PlayProductDescBean; setUrls keeps the caller's list
     * itself, so later changes to that list show through getUrls.
     */
    public static class ContentBean {
        private String content;
        private List<UrlInfo> urls;

        public String getContent() {
            return this.content;
        }

        public List<UrlInfo> getUrls() {
            return this.urls;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setUrls(List<UrlInfo> urls) {
            this.urls = urls;
        }
    }

    /**
     * height and width are doubles that read 0.0 when never set; data is a String whose format
     * this class does not check.
     */
    public static class UrlInfo {
        private String data;
        private double height;
        private double width;

        public String getData() {
            return this.data;
        }

        public double getHeight() {
            return this.height;
        }

        public double getWidth() {
            return this.width;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setHeight(double height) {
            this.height = height;
        }

        public void setWidth(double width) {
            this.width = width;
        }
    }
}
