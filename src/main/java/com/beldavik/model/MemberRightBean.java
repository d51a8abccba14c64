/*
 * Parcelable holder of member rights: three lists of VipRight, two ints and three strings, which a
 * Parcel can carry between Android components. writeToParcel and the Parcel constructor must
 * handle the fields in the same order, and VipRight follows the same rule for its own four fields.
 * CREATOR is what Android uses to rebuild objects from a Parcel.
 */
package com.beldavik.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 会员权益类
 */
public class MemberRightBean implements Parcelable {
    /**
     * discount, discountPrice, the three right lists, time, description and rightDiscount all
     * go through the Parcel.
     */
    public List<VipRight> baseRights;
    public List<VipRight> brandrights;
    public List<VipRight> specialRights;
    public int discount;
    public int discountPrice;
    public String time;
    public String description;
    public String rightDiscount;

    /**
     * Empty constructor for building an instance by hand, where all lists and strings start as
     * null and the ints as 0.
     */
    public MemberRightBean() {
    }

    /**
     * Read order must match writeToParcel exactly: two ints, then the base, brand and special
     * lists, then time, description and rightDiscount.
     */
    protected MemberRightBean(Parcel in) {
        discount = in.readInt();
        discountPrice = in.readInt();
        // A list written as null comes back as null from createTypedArrayList, since
        // writeTypedList marks a null list with -1.
        baseRights = in.createTypedArrayList(VipRight.CREATOR);
        brandrights = in.createTypedArrayList(VipRight.CREATOR);
        specialRights = in.createTypedArrayList(VipRight.CREATOR);
        time = in.readString();
        description = in.readString();
        rightDiscount = in.readString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(discount);
        dest.writeInt(discountPrice);
        // Each list is written as a count followed by its elements, each written through
        // VipRight.writeToParcel.
        dest.writeTypedList(baseRights);
        dest.writeTypedList(brandrights);
        dest.writeTypedList(specialRights);
        dest.writeString(time);
        dest.writeString(description);
        dest.writeString(rightDiscount);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    /**
     * VipRight is one right entry with an int id and three strings; it must be Parcelable so the
     * typed list calls above can write and read it.
     */
    public static class VipRight implements Parcelable {
        public int id;
        public String icon;
        public String rightsName;
        public String rightsDesc;

        /**
         * Reads id, icon, rightsName and rightsDesc in the same order that writeToParcel writes
         * them.
         */
        protected VipRight(Parcel in) {
            id = in.readInt();
            icon = in.readString();
            rightsName = in.readString();
            rightsDesc = in.readString();
        }

        /**
         * Used by createTypedArrayList in the outer constructor to rebuild each list element.
         */
        public static final Creator<VipRight> CREATOR = new Creator<VipRight>() {
            @Override
            public VipRight createFromParcel(Parcel in) {
                return new VipRight(in);
            }

            @Override
            public VipRight[] newArray(int size) {
                return new VipRight[size];
            }
        };

        public VipRight() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(icon);
            dest.writeString(rightsName);
            dest.writeString(rightsDesc);
        }
    }

    /**
     * Parcelable requires a static field with exactly this name, which Android looks up to reach
     * the protected Parcel constructor.
     */
    public static final Creator<MemberRightBean> CREATOR = new Creator<MemberRightBean>() {
        @Override
        public MemberRightBean createFromParcel(Parcel in) {
            return new MemberRightBean(in);
        }

        @Override
        public MemberRightBean[] newArray(int size) {
            return new MemberRightBean[size];
        }
    };
}
