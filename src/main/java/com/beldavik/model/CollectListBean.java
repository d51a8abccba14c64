/*
 * Represents one saved-collection entry: an increment id, creation time, a date string and the
 * ProductVO it refers to. Both the entry and its nested ProductVO are Parcelable, and the entry
 * writes the product through writeParcelable, so a whole list item can be passed in one parcel.
 * Each class reads its fields in exactly the order it writes them.
 */
package com.beldavik.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CollectListBean implements Parcelable {

    public int incId;
    public long createTime;
    public ProductVO productVO;
    public String date;

    public CollectListBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The product goes through writeParcelable, which records its class name ahead of its fields;
     * a null product is allowed and reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.incId);
        dest.writeLong(this.createTime);
        dest.writeParcelable(this.productVO, flags);
        dest.writeString(this.date);
    }

    protected CollectListBean(Parcel in) {
        this.incId = in.readInt();
        this.createTime = in.readLong();
        // The ProductVO class loader lets readParcelable find the nested class named in the
        // parcel.
        this.productVO = in.readParcelable(ProductVO.class.getClassLoader());
        this.date = in.readString();
    }

    public static final Parcelable.Creator<CollectListBean> CREATOR = new Parcelable.Creator<CollectListBean>() {
        @Override
        public CollectListBean createFromParcel(Parcel source) {
            return new CollectListBean(source);
        }

        @Override
        public CollectListBean[] newArray(int size) {
            return new CollectListBean[size];
        }
    };


    /**
     * Product summary kept inside a collection entry: id, name, category, city, cover, sales
     * count, colour type, starting price, status, tags and main category id.
     */
    public static class ProductVO implements Parcelable {

        public long id;
        public String name;
        public String subCategoryName;
        public String cityName;
        public String cover;
        public int sellNum;
        public int colourType;
        public int startingPrice;
        public int status;
        /**
         * Tags are written as a typed list without class names and rebuilt with
         * PlayHomeModel.Tag.CREATOR.
         */
        public List<PlayHomeModel.Tag> tag;
        /**
         * mainCategoryId is written last in writeToParcel and read last in the Parcel constructor.
         */
        public int mainCategoryId;

        public ProductVO() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the long id first, then four strings, four ints, the tag list and a final int;
         * the constructor mirrors this sequence.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.id);
            dest.writeString(this.name);
            dest.writeString(this.subCategoryName);
            dest.writeString(this.cityName);
            dest.writeString(this.cover);
            dest.writeInt(this.sellNum);
            dest.writeInt(this.colourType);
            dest.writeInt(this.startingPrice);
            dest.writeInt(this.status);
            dest.writeTypedList(this.tag);
            dest.writeInt(this.mainCategoryId);
        }

        protected ProductVO(Parcel in) {
            this.id = in.readLong();
            this.name = in.readString();
            this.subCategoryName = in.readString();
            this.cityName = in.readString();
            this.cover = in.readString();
            this.sellNum = in.readInt();
            this.colourType = in.readInt();
            this.startingPrice = in.readInt();
            this.status = in.readInt();
            // Restores null for a null list and an empty list for an empty one. mainCategoryId
            // is read after it.
            this.tag = in.createTypedArrayList(PlayHomeModel.Tag.CREATOR);
            this.mainCategoryId = in.readInt();
        }

        public static final Creator<ProductVO> CREATOR = new Creator<ProductVO>() {
            @Override
            public ProductVO createFromParcel(Parcel source) {
                return new ProductVO(source);
            }

            @Override
            public ProductVO[] newArray(int size) {
                return new ProductVO[size];
            }
        };
    }
}
