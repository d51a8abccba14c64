/*
 * Holds one calendar day of pricing: a date string, a weekday number, shared stock and sale data
 * for the good, and a list of named prices. Every field is private with plain getters and setters
 * and no validation. The nested types are static, so they can be built without an outer instance.
 * Getters return the stored objects themselves, so changing the list from getPrices() changes this
 * bean.
 */
package com.beldavik.model;

import java.util.List;

public class PriceCalendarListBean {

    private String priceDate;
    private int priceWeek;
    private PricePublicInfoBean pricePublicInfo;
    /**
     * Null until setPrices is called, so code that iterates getPrices() must handle a null result.
     */
    private List<PricesBean> prices;


    public String getPriceDate() {
        return priceDate;
    }

    public int getPriceWeek() {
        return priceWeek;
    }

    public PricePublicInfoBean getPricePublicInfo() {
        return pricePublicInfo;
    }

    public List<PricesBean> getPrices() {
        return prices;
    }


    public void setPriceDate(String priceDate) {
        this.priceDate = priceDate;
    }

    public void setPriceWeek(int priceWeek) {
        this.priceWeek = priceWeek;
    }

    public void setPricePublicInfo(PricePublicInfoBean pricePublicInfo) {
        this.pricePublicInfo = pricePublicInfo;
    }

    public void setPrices(List<PricesBean> prices) {
        this.prices = prices;
    }



    /**
     * Per-day data shared by all prices of the day. stockQuantity and stockStatus are set
     * independently, and nothing here keeps them consistent with each other.
     */
    public static class PricePublicInfoBean {
        private long goodId;
        private String goodUnit;
        private int id;
        private int saleFlag;
        private int stockQuantity;
        private int stockStatus;

        public long getGoodId() {
            return goodId;
        }

        public String getGoodUnit() {
            return goodUnit;
        }

        public int getId() {
            return id;
        }

        public int getSaleFlag() {
            return saleFlag;
        }

        public int getStockQuantity() {
            return stockQuantity;
        }

        public int getStockStatus() {
            return stockStatus;
        }

        public void setGoodId(long goodId) {
            this.goodId = goodId;
        }

        public void setGoodUnit(String goodUnit) {
            this.goodUnit = goodUnit;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setSaleFlag(int saleFlag) {
            this.saleFlag = saleFlag;
        }

        public void setStockQuantity(int stockQuantity) {
            this.stockQuantity = stockQuantity;
        }

        public void setStockStatus(int stockStatus) {
            this.stockStatus = stockStatus;
        }
    }

    /**
     * One price entry. The price is held as a long, so it has no fractional part and a value such
     * as 12.5 cannot be stored here. The code and name strings are kept as given.
     */
    public static class PricesBean {

        private long price;
        private String priceCode;
        private String priceName;

        public long getPrice() {
            return price;
        }

        public String getPriceCode() {
            return priceCode;
        }

        public String getPriceName() {
            return priceName;
        }

        public void setPrice(long price) {
            this.price = price;
        }

        public void setPriceCode(String priceCode) {
            this.priceCode = priceCode;
        }

        public void setPriceName(String priceName) {
            this.priceName = priceName;
        }
    }
}
