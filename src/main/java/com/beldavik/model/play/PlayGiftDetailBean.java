/*
 * Plain data holder for a gift product's details, each exposed through a getter and setter pair
 * that performs no validation. It covers inventory, main and sub category ids and names, price,
 * product code, id, name and images, selling city, sold quantity, status and flag fields, weight
 * and a carousel string. The static nested ImgInfo is a separate holder for an image url with
 * double width and height.
 */
package com.beldavik.model.play;

public class PlayGiftDetailBean {



        private int inventory;
        private int mainCategoryId;
        private String mainCategoryName;
        /**
         * Price is a long, and setPrice stores whatever value it is given without any range check.
         */
        private long price;
        private String productCode;
        /**
         * Detail images are kept as one raw string; nothing in this class splits or parses it.
         */
        private String productDetailImages;
        private long productId;
        private String productName;
        private String sellCity;
        private int soldOrderQuantity;
        private int status;
        /**
         * The flag and id fields are plain ints, and their meanings are not interpreted anywhere
         * in this class.
         */
        private int stewardFlag;
        private int stewardId;
        private int storeFlag;
        private int subCategoryId;
        private String subCategoryName;
        private String subtitle;
        private int weight;

        /**
         * Like productDetailImages, the carousel is held as a single unparsed string.
         */
        private String carousel;

        /**
         * Static nested class, so an ImgInfo can be created without a PlayGiftDetailBean. Its
         * width and height are doubles, which allows fractional dimensions.
         */
        public static class ImgInfo {

            private double height;
            private String url;
            private double width;

            public double getHeight() {
                return height;
            }

            public String getUrl() {
                return url;
            }

            public double getWidth() {
                return width;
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

    public String getCarousel() {
        return carousel;
    }

    public int getInventory() {
        return inventory;
    }

    public int getMainCategoryId() {
        return mainCategoryId;
    }

    public String getMainCategoryName() {
        return mainCategoryName;
    }

    public long getPrice() {
        return price;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductDetailImages() {
        return productDetailImages;
    }

    public long getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getSellCity() {
        return sellCity;
    }

    public int getSoldOrderQuantity() {
        return soldOrderQuantity;
    }

    public int getStatus() {
        return status;
    }

    public int getStewardFlag() {
        return stewardFlag;
    }

    public int getStewardId() {
        return stewardId;
    }

    public int getStoreFlag() {
        return storeFlag;
    }

    public int getSubCategoryId() {
        return subCategoryId;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getWeight() {
        return weight;
    }

    public void setCarousel(String carousel) {
        this.carousel = carousel;
    }

    /**
     * Stores the count as given, so zero or negative values are not rejected.
     */
    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public void setMainCategoryId(int mainCategoryId) {
        this.mainCategoryId = mainCategoryId;
    }

    public void setMainCategoryName(String mainCategoryName) {
        this.mainCategoryName = mainCategoryName;
    }

    /**
     * No conversion happens here; the value read back from getPrice is exactly the value set.
     */
    public void setPrice(long price) {
        this.price = price;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductDetailImages(String productDetailImages) {
        this.productDetailImages = productDetailImages;
    }

    /**
     * Product id is a long while the category and steward ids are ints, so the setter types must
     * follow each field.
     */
    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setSellCity(String sellCity) {
        this.sellCity = sellCity;
    }

    public void setSoldOrderQuantity(int soldOrderQuantity) {
        this.soldOrderQuantity = soldOrderQuantity;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStewardFlag(int stewardFlag) {
        this.stewardFlag = stewardFlag;
    }

    public void setStewardId(int stewardId) {
        this.stewardId = stewardId;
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

    /**
     * Weight is stored unchanged, and no ordering or sorting is applied inside this bean.
     */
    public void setWeight(int weight) {
        this.weight = weight;
    }
}
