/*
 * Aggregates everything known about one product in a single mutable holder: scalar facts such as
 * ids, counts, prices and flags, the descriptive text in a PlayProductDescBean, and lists of
 * trips, tickets, price calendar entries, comments, experiences, recommendations, images and
 * labels. Nothing is computed here; each getter returns its field and each setter replaces it, so
 * the bean can be filled in any order and its parts read independently. Lists are kept by
 * reference rather than copied, so a caller that mutates a list obtained from a getter changes
 * what every other reader of this bean sees.
 */
package com.beldavik.model.play;

import com.beldavik.model.PriceCalendarListBean;

import java.util.List;

public class PlayProductInfoBean {
    private int count;
    /**
     * days and nights are separate ints with no check that they agree with each other; both read 0
     * until set.
     */
    private int days;
    private int destinationType;
    private List<ImagesBean> images;
    private int mainCategoryId;
    private String mainCategoryName;
    private int nights;
    private int originCityId;
    private String originCityName;
    /**
     * personalityLabels is a plain List<String>, unlike productLabelList, whose
     * ProductLabelListBean entries also carry an icon and an int labelType.
     */
    private List<String> personalityLabels;
    /**
     * Entries are PriceCalendarListBean objects from the parent model package; this class only
     * stores the list.
     */
    private List<PriceCalendarListBean> priceCalendarList;
    private String productCode;
    /**
     * productId is a long here, while PlayRouteBean and PlayScenicSpotsBean hold productId as an
     * int, so copying this value into them needs a narrowing cast that keeps only the low 32 bits;
     * for example 4294967297 becomes 1.
     */
    private long productId;
    /**
     * Nested description holder; it is null until setProductInfo is called, so readers of
     * getProductInfo must expect null before the bean is filled.
     */
    private PlayProductDescBean productInfo;
    private List<ProductLabelListBean> productLabelList;
    private String productName;
    /**
     * productTripList holds PlayRouteBean entries, each of which carries its own int productId and
     * its own list of trip details.
     */
    private List<PlayRouteBean> productTripList;
    private String productUnit;
    private int productVersion;
    private List<PlaySearchProductBean> recommendList;
    /**
     * score is a float that reads 0.0f when unset, which this class alone cannot tell apart from a
     * real zero score.
     */
    private float score;
    private int soldOrderQuantity;
    /**
     * startPrice is an int, so it holds whole units only; a fractional amount can only be stored
     * after the caller rounds or scales it.
     */
    private int startPrice;
    /**
     * status, storeFlag and ticketFlag are bare ints with no named constants here, so every value
     * is accepted and 0 is what an unset field reads as.
     */
    private int status;
    private int storeFlag;
    private int subCategoryId;
    private String subCategoryName;
    private String subtitle;
    private int supplierType;
    private int ticketFlag;
    private List<PlayTypePriceBean> ticketList;
    private List<PlayTourCommentBean> tourCommentResult;
    private List<PlayTourExperienceBean> tourExperience;
    private int weight;

    public int getCount() {
        return this.count;
    }

    public int getDays() {
        return this.days;
    }

    public int getDestinationType() {
        return this.destinationType;
    }

    /**
     * Returns the stored list itself, not a copy, and returns null when no images were set.
     */
    public List<ImagesBean> getImages() {
        return this.images;
    }

    public int getMainCategoryId() {
        return this.mainCategoryId;
    }

    public String getMainCategoryName() {
        return this.mainCategoryName;
    }

    public int getNights() {
        return this.nights;
    }

    public int getOriginCityId() {
        return this.originCityId;
    }

    public String getOriginCityName() {
        return this.originCityName;
    }

    public List<String> getPersonalityLabels() {
        return this.personalityLabels;
    }

    public List<PriceCalendarListBean> getPriceCalendarList() {
        return this.priceCalendarList;
    }

    public String getProductCode() {
        return this.productCode;
    }

    public long getProductId() {
        return this.productId;
    }

    public PlayProductDescBean getProductInfo() {
        return this.productInfo;
    }

    public List<ProductLabelListBean> getProductLabelList() {
        return this.productLabelList;
    }

    public String getProductName() {
        return this.productName;
    }

    public List<PlayRouteBean> getProductTripList() {
        return this.productTripList;
    }

    public String getProductUnit() {
        return this.productUnit;
    }

    public int getProductVersion() {
        return this.productVersion;
    }

    public List<PlaySearchProductBean> getRecommendList() {
        return this.recommendList;
    }

    public float getScore() {
        return this.score;
    }

    public int getSoldOrderQuantity() {
        return this.soldOrderQuantity;
    }

    public int getStartPrice() {
        return this.startPrice;
    }

    public int getStatus() {
        return this.status;
    }

    public int getStoreFlag() {
        return this.storeFlag;
    }

    public int getSubCategoryId() {
        return this.subCategoryId;
    }

    public String getSubCategoryName() {
        return this.subCategoryName;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public int getSupplierType() {
        return this.supplierType;
    }

    public int getTicketFlag() {
        return this.ticketFlag;
    }

    public List<PlayTypePriceBean> getTicketList() {
        return this.ticketList;
    }

    public List<PlayTourCommentBean> getTourCommentResult() {
        return this.tourCommentResult;
    }

    public List<PlayTourExperienceBean> getTourExperience() {
        return this.tourExperience;
    }

    public int getWeight() {
        return this.weight;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setDestinationType(int destinationType) {
        this.destinationType = destinationType;
    }

    /**
     * Keeps the caller's list reference; later edits the caller makes to that list are visible
     * through getImages.
     */
    public void setImages(List<ImagesBean> images) {
        this.images = images;
    }

    public void setMainCategoryId(int mainCategoryId) {
        this.mainCategoryId = mainCategoryId;
    }

    public void setMainCategoryName(String mainCategoryName) {
        this.mainCategoryName = mainCategoryName;
    }

    public void setNights(int nights) {
        this.nights = nights;
    }

    public void setOriginCityId(int originCityId) {
        this.originCityId = originCityId;
    }

    public void setOriginCityName(String originCityName) {
        this.originCityName = originCityName;
    }

    public void setPersonalityLabels(List<String> personalityLabels) {
        this.personalityLabels = personalityLabels;
    }

    public void setPriceCalendarList(List<PriceCalendarListBean> priceCalendarList) {
        this.priceCalendarList = priceCalendarList;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setProductInfo(PlayProductDescBean productInfo) {
        this.productInfo = productInfo;
    }

    public void setProductLabelList(List<ProductLabelListBean> productLabelList) {
        this.productLabelList = productLabelList;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductTripList(List<PlayRouteBean> productTripList) {
        this.productTripList = productTripList;
    }

    public void setProductUnit(String productUnit) {
        this.productUnit = productUnit;
    }

    public void setProductVersion(int productVersion) {
        this.productVersion = productVersion;
    }

    public void setRecommendList(List<PlaySearchProductBean> recommendList) {
        this.recommendList = recommendList;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setSoldOrderQuantity(int soldOrderQuantity) {
        this.soldOrderQuantity = soldOrderQuantity;
    }

    public void setStartPrice(int startPrice) {
        this.startPrice = startPrice;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStoreFlag(int storeFlag) {
        this.storeFlag = storeFlag;
    }

    public void setSubCategoryId(int subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSupplierType(int supplierType) {
        this.supplierType = supplierType;
    }

    public void setTicketFlag(int ticketFlag) {
        this.ticketFlag = ticketFlag;
    }

    public void setTicketList(List<PlayTypePriceBean> ticketList) {
        this.ticketList = ticketList;
    }

    public void setTourCommentResult(List<PlayTourCommentBean> tourCommentResult) {
        this.tourCommentResult = tourCommentResult;
    }

    public void setTourExperience(List<PlayTourExperienceBean> tourExperience) {
        this.tourExperience = tourExperience;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * One image entry: image is a String and headFlag an int whose values this bean does not
     * interpret; they default to null and 0.
     */
    public static class ImagesBean {
        private int headFlag;
        private String image;

        public int getHeadFlag() {
            return this.headFlag;
        }

        public String getImage() {
            return this.image;
        }

        public void setHeadFlag(int headFlag) {
            this.headFlag = headFlag;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }

    /**
     * A label with display text, an icon String and an int labelType; unlike personalityLabels
     * these carry more than a name, and the three fields are set independently.
     */
    public static class ProductLabelListBean {
        private String icon;
        private String labelName;
        private int labelType;

        public String getIcon() {
            return this.icon;
        }

        public String getLabelName() {
            return this.labelName;
        }

        public int getLabelType() {
            return this.labelType;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setLabelName(String labelName) {
            this.labelName = labelName;
        }

        public void setLabelType(int labelType) {
            this.labelType = labelType;
        }
    }
}
