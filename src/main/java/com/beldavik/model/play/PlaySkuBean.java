/*
 * Groups a product header with three attribute lists that use different element types:
 * key-to-values pairs, per-good attribute sets keyed by goodId, and named attribute groups that
 * can record a selected option. The class only stores and returns these values. Nothing here keeps
 * the lists consistent with each other or with the product, so any matching between them is up to
 * callers.
 */
package com.beldavik.model.play;

import java.util.List;

public class PlaySkuBean {

    private ProductBean product;
    /**
     * Each entry pairs one attribute key name with its list of value strings, held as the nested
     * RomanceSkuBean type.
     */
    private List<RomanceSkuBean> initAttributesJson;
    /**
     * Each entry ties a goodId to the PlayAttributeBean values that describe that good.
     */
    private List<PlaySkuPropertyBean> attributesJson;
    /**
     * Each entry is a named attribute group with its options and a selected option.
     * PlaySkuDataBean compares entries by name only, so contains or indexOf on this list match by
     * attributeName.
     */
    private List<PlaySkuDataBean> attributeList;

    public List<PlaySkuDataBean> getAttributeList() {
        return attributeList;
    }

    public List<PlaySkuPropertyBean> getAttributesJson() {
        return attributesJson;
    }

    public List<RomanceSkuBean> getInitAttributesJson() {
        return initAttributesJson;
    }

    public ProductBean getProduct() {
        return product;
    }

    public void setAttributeList(List<PlaySkuDataBean> attributeList) {
        this.attributeList = attributeList;
    }

    public void setAttributesJson(List<PlaySkuPropertyBean> attributesJson) {
        this.attributesJson = attributesJson;
    }

    public void setInitAttributesJson(List<RomanceSkuBean> initAttributesJson) {
        this.initAttributesJson = initAttributesJson;
    }

    public void setProduct(ProductBean product) {
        this.product = product;
    }

    /**
     * A key name plus its raw value strings; neither may be assumed non-null, since no constructor
     * or setter checks them.
     */
    public static class RomanceSkuBean {

        private String attributeKeyName;
        private List<String> attributeValueList;

        public String getAttributeKeyName() {
            return attributeKeyName;
        }

        public List<String> getAttributeValueList() {
            return attributeValueList;
        }

        public void setAttributeKeyName(String attributeKeyName) {
            this.attributeKeyName = attributeKeyName;
        }

        public void setAttributeValueList(List<String> attributeValueList) {
            this.attributeValueList = attributeValueList;
        }
    }

    /**
     * Product header fields copied straight through getters and setters. Int codes such as
     * destinationType, status, supplierType and ticketFlag carry no meaning inside this class and
     * are left for callers to interpret.
     */
    public static class ProductBean {

        private int destinationType;
        private String goodNameDesc;
        /**
         * Stored as a plain int; this class applies no unit or conversion to it.
         */
        private int originCityTimeZone;
        private String productCode;
        /**
         * productId is an int here, unlike the long ids in PlaySearchProductBean, so values above
         * Integer.MAX_VALUE cannot be held.
         */
        private int productId;
        private String productName;
        private String productUnit;
        private int productVersion;
        private int status;
        private String subtitle;
        private int supplierType;
        private int ticketFlag;

        public int getDestinationType() {
            return destinationType;
        }

        public String getGoodNameDesc() {
            return goodNameDesc;
        }

        public int getOriginCityTimeZone() {
            return originCityTimeZone;
        }

        public String getProductCode() {
            return productCode;
        }

        public int getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductUnit() {
            return productUnit;
        }

        public int getProductVersion() {
            return productVersion;
        }

        public int getStatus() {
            return status;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public int getSupplierType() {
            return supplierType;
        }

        public int getTicketFlag() {
            return ticketFlag;
        }

        public void setDestinationType(int destinationType) {
            this.destinationType = destinationType;
        }

        public void setGoodNameDesc(String goodNameDesc) {
            this.goodNameDesc = goodNameDesc;
        }

        public void setOriginCityTimeZone(int originCityTimeZone) {
            this.originCityTimeZone = originCityTimeZone;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setProductUnit(String productUnit) {
            this.productUnit = productUnit;
        }

        public void setProductVersion(int productVersion) {
            this.productVersion = productVersion;
        }

        public void setStatus(int status) {
            this.status = status;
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
    }
}
