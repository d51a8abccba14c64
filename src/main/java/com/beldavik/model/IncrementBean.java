package com.beldavik.model;

/**
 * An extra product that can be added to a room order (romantic set, breakfast...). Prices are in
 * fen. amountLimitType says how many may be bought: 1 one per room, 2 one per person per room,
 * 3 at most amountLimit.
 */
public class IncrementBean {
    private int id;
    private String name;
    private String title;
    private String description;
    private String thumbnailUrl;
    /**
     * Picture urls separated by commas.
     */
    private String detailUrl;
    private int sellPriceRmb;
    private int originalPriceRmb;
    private int amountLimitType;
    private int amountLimit;
    private ProductType productType;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public int getSellPriceRmb() {
        return sellPriceRmb;
    }

    public int getOriginalPriceRmb() {
        return originalPriceRmb;
    }

    public int getAmountLimitType() {
        return amountLimitType;
    }

    public int getAmountLimit() {
        return amountLimit;
    }

    public ProductType getProductType() {
        return productType;
    }

    /**
     * The tag shown on the product: its style level and text.
     */
    public static class ProductType {
        private int type;
        private String desc;

        public int getType() {
            return type;
        }

        public String getDesc() {
            return desc;
        }
    }
}
