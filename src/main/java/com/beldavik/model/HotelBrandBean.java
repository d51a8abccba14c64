/*
 * Holds one hotel brand: its code, names, logo, cover image, descriptive texts, a list of hot
 * hotels and one star hotel, each behind a plain getter and setter. No accessor validates, copies
 * or converts, so a list handed to setHotHotel is the same list getHotHotel returns, and changes
 * to it show in the bean.
 */
package com.beldavik.model;

import java.util.List;

public class HotelBrandBean {

    /**
     * brandCode starts at 0 until set, so 0 is also what an unset brand code reads as.
     */
    private int brandCode;
    private String coverImg;
    private String desc;
    private List<SearchResultModel> hotHotel;
    private String impression;
    private String logo;
    private String name;
    private String nameEn;
    private String positioning;
    private String recommendReason;
    /**
     * starHotel and starHotelId are kept separately; setting one never updates the other, so they
     * agree only if the caller sets both.
     */
    private SearchResultModel starHotel;
    private int starHotelId;



    public int getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(int brandCode) {
        this.brandCode = brandCode;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Returns the list reference given to setHotHotel, or null if it was never set.
     */
    public List<SearchResultModel> getHotHotel() {
        return hotHotel;
    }

    public void setHotHotel(List<SearchResultModel> hotHotel) {
        this.hotHotel = hotHotel;
    }

    public String getImpression() {
        return impression;
    }

    public void setImpression(String impression) {
        this.impression = impression;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getPositioning() {
        return positioning;
    }

    public void setPositioning(String positioning) {
        this.positioning = positioning;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public void setRecommendReason(String recommendReason) {
        this.recommendReason = recommendReason;
    }

    public SearchResultModel getStarHotel() {
        return starHotel;
    }

    public void setStarHotel(SearchResultModel starHotel) {
        this.starHotel = starHotel;
    }

    public int getStarHotelId() {
        return starHotelId;
    }

    public void setStarHotelId(int starHotelId) {
        this.starHotelId = starHotelId;
    }


}
