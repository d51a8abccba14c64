/*
 * Holds ticket pricing for one date: buy-quantity limits, a destination type and time-zone value,
 * a shared info object and a list of price entries. The outer class and both inner classes
 * implement Serializable. Because the inner classes are not static, each inner instance holds a
 * reference to its TicketPriceModel, and serializing it writes that enclosing model as well. All
 * values pass through plain setters without checks.
 */
package com.beldavik.model.play;

import java.io.Serializable;
import java.util.List;

public class TicketPriceModel implements Serializable{

    private int destinationType;
    /**
     * minBuyNum and maxBuyNum are stored independently; nothing here checks that min is at most
     * max or that either is positive.
     */
    private int maxBuyNum;
    private int minBuyNum;
    /**
     * An int stored as given, with no unit or conversion applied here.
     */
    private int originCityTimeZone;
    /**
     * A String; no parsing into a date happens here.
     */
    private String priceDate;
    private List<TicketPriceTypeInfoModel> prices;
    private TicketPriceInfoModel pricePublicInfo;

    public int getDestinationType() {
        return destinationType;
    }

    public int getMaxBuyNum() {
        return maxBuyNum;
    }

    public int getMinBuyNum() {
        return minBuyNum;
    }

    public int getOriginCityTimeZone() {
        return originCityTimeZone;
    }

    public String getPriceDate() {
        return priceDate;
    }

    public TicketPriceInfoModel getPricePublicInfo() {
        return pricePublicInfo;
    }

    public List<TicketPriceTypeInfoModel> getPrices() {
        return prices;
    }

    public void setDestinationType(int destinationType) {
        this.destinationType = destinationType;
    }

    public void setMaxBuyNum(int maxBuyNum) {
        this.maxBuyNum = maxBuyNum;
    }

    public void setMinBuyNum(int minBuyNum) {
        this.minBuyNum = minBuyNum;
    }

    public void setOriginCityTimeZone(int originCityTimeZone) {
        this.originCityTimeZone = originCityTimeZone;
    }

    public void setPriceDate(String priceDate) {
        this.priceDate = priceDate;
    }

    public void setPricePublicInfo(TicketPriceInfoModel pricePublicInfo) {
        this.pricePublicInfo = pricePublicInfo;
    }

    public void setPrices(List<TicketPriceTypeInfoModel> prices) {
        this.prices = prices;
    }

    /**
     * Only one instance hangs off a TicketPriceModel, in pricePublicInfo, while price entries sit
     * in the prices list.
     */
    public class TicketPriceInfoModel implements Serializable{

        private String goodUnit;
        private int goodWeek;
        private int saleFlag;
        /**
         * stockQuantity and stockStatus are set separately; nothing here keeps one consistent with
         * the other.
         */
        private int stockQuantity;
        private int stockStatus;

        public String getGoodUnit() {
            return goodUnit;
        }

        public int getGoodWeek() {
            return goodWeek;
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

        public void setGoodUnit(String goodUnit) {
            this.goodUnit = goodUnit;
        }

        public void setGoodWeek(int goodWeek) {
            this.goodWeek = goodWeek;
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

    public class TicketPriceTypeInfoModel implements Serializable{

        /**
         * A long, unlike the int prices in PlayTypePriceBean; no unit conversion is applied here.
         */
        private long price;
        /**
         * Held as a String code; nothing in this class compares or parses it.
         */
        private String priceCode;
        private String priceDesc;
        private String priceName;

        public long getPrice() {
            return price;
        }

        public String getPriceCode() {
            return priceCode;
        }

        public String getPriceDesc() {
            return priceDesc;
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

        public void setPriceDesc(String priceDesc) {
            this.priceDesc = priceDesc;
        }

        public void setPriceName(String priceName) {
            this.priceName = priceName;
        }
    }
}
