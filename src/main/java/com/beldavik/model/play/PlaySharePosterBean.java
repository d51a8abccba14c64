/*
 * Plain mutable holder for share-poster data: an image URL, product name, price, QR code string
 * and sales count. Each is read and written through a getter and setter with no checks, so unset
 * fields stay null or 0.
 */
package com.beldavik.model.play;

public class PlaySharePosterBean {

    private String productImgUrl;
    private String productName;
    private long productPrice;
    private String qrCode;
    private int sellNum;

    public String getProductImgUrl() {
        return productImgUrl;
    }

    public String getProductName() {
        return productName;
    }

    public long getProductPrice() {
        return productPrice;
    }

    public String getQrCode() {
        return qrCode;
    }

    public int getSellNum() {
        return sellNum;
    }

    public void setProductImgUrl(String productImgUrl) {
        this.productImgUrl = productImgUrl;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductPrice(long productPrice) {
        this.productPrice = productPrice;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setSellNum(int sellNum) {
        this.sellNum = sellNum;
    }
}
