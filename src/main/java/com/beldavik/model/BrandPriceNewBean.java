/*
 * Holds the newer brand and price filter block: a PriceBean, a list of BrandGradeNewBean rows, a
 * brand name and a DiamondLevelInfoBean. It is Parcelable, writing the four fields in order and
 * reading them back in the same order in the protected constructor.
 */
package com.beldavik.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BrandPriceNewBean implements Parcelable {

    private PriceBean priceBean;
    private ArrayList<BrandGradeNewBean> brandGradeList;
    private String brandName;
    private DiamondLevelInfoBean diamondLevelInfo;

    public BrandPriceNewBean() {
    }

    public ArrayList<BrandGradeNewBean> getBrandGradeList() {
        return brandGradeList;
    }

    public String getBrandName() {
        return brandName;
    }

    public DiamondLevelInfoBean getDiamondLevelInfo() {
        return diamondLevelInfo;
    }

    public PriceBean getPriceBean() {
        return priceBean;
    }

    public void setBrandGradeList(ArrayList<BrandGradeNewBean> brandGradeList) {
        this.brandGradeList = brandGradeList;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setDiamondLevelInfo(DiamondLevelInfoBean diamondLevelInfo) {
        this.diamondLevelInfo = diamondLevelInfo;
    }

    public void setPriceBean(PriceBean priceBean) {
        this.priceBean = priceBean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The two single objects go through writeParcelable, which records their class name so
     * readParcelable can rebuild them with the given class loader; the list goes through
     * writeTypedList, which writes no class names and relies on BrandGradeNewBean.CREATOR when
     * read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.priceBean, flags);
        dest.writeTypedList(this.brandGradeList);
        dest.writeString(this.brandName);
        dest.writeParcelable(this.diamondLevelInfo, flags);
    }

    protected BrandPriceNewBean(Parcel in) {
        this.priceBean = in.readParcelable(PriceBean.class.getClassLoader());
        // A null list written here comes back null and an empty list comes back empty.
        this.brandGradeList = in.createTypedArrayList(BrandGradeNewBean.CREATOR);
        this.brandName = in.readString();
        this.diamondLevelInfo = in.readParcelable(DiamondLevelInfoBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<BrandPriceNewBean> CREATOR = new Parcelable.Creator<BrandPriceNewBean>() {
        @Override
        public BrandPriceNewBean createFromParcel(Parcel source) {
            return new BrandPriceNewBean(source);
        }

        @Override
        public BrandPriceNewBean[] newArray(int size) {
            return new BrandPriceNewBean[size];
        }
    };
}
