/*
 * Holds a refund application for a tour order and moves it between Android components as a Parcel.
 * The outer bean carries order, product, head-count and date fields plus a list of per-guest
 * records. writeToParcel flattens each field in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order. GuestResult uses the same write/read
 * pattern and travels inside the outer parcel as a typed list, so both layouts must stay in step.
 * A new field has to be written and read at the same position in both methods, or every later
 * value is misread.
 */
package com.beldavik.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

//售后申请
public class RefundApplicationBean implements Parcelable {
    public long tourOrderId;//订单id
    public String tourOrderNo;//订单编码
    public String productName;//产品名称
    public String goodName;//规格名称
    public String ticketName;//票名称
    public String productUnitName;//产品单位名称
    public int minBuyCount;//起购数
    public int supplierType;
    public int needTouristInfoWay;//游客信息填写方式（1按份，2按票）
    public int ticketFlag;//是否是票
    public int ticketType;
    public int adultNum;//成人数
    public int childrenNum;//儿童数
    public int oldManNum;//老人数
    public int babyNum;//婴儿数
    public int otherNum;
    public int timeZone;//时区
    public int productUnit;//产品单位
    public int fullOrderCancel;//是否全部退订
    public long travelDate;//游玩日期
    public long beginDate;//有效期开始时间
    public long endDate;//有效期结束时间
    public List<GuestResult> guestResultList;
    /*多票多人信息 有票时票日期信息在guestResultList中的GuestResult
        表中 有  结构一样*/
    public int packageTicketFlag;//1（多票） 2（单票多人）
    public int packageTicketAdultNum;//上述 1 成人数
    public int packageTicketChildrenNum;//上述 1 儿童数
    public int packageTicketOldManNum;//上述 1 老人数
    public int packageTicketBabyNum;//上述 1婴儿数

    /**
     * Per-guest record. RefundDetailBean also rebuilds its guest list through this class's
     * CREATOR, so changing this layout changes both beans' parcels.
     */
    public static class GuestResult implements Parcelable {
        // timeZone为0时， 填写游玩日期 ，timeZone不为0时，填写有效期
        public long id;//订单详情ID
        public String name;//游客姓名
        public int type;//证件类型
        public String typeName;//证件名称
        public List<PlayOrderBean.Date> props;//游客信息表 日期


        public GuestResult() {
        }

        /**
         * Reads in exactly the order writeToParcel writes: long, String, int, String, typed list.
         * Swapping two reads would decode the bytes as the wrong fields.
         */
        protected GuestResult(Parcel in) {
            id = in.readLong();
            name = in.readString();
            type = in.readInt();
            typeName = in.readString();
            // props is rebuilt through PlayOrderBean.Date.CREATOR, so that type's own write and
            // read order decides how these bytes are consumed.
            props = in.createTypedArrayList(PlayOrderBean.Date.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeString(name);
            dest.writeInt(type);
            dest.writeString(typeName);
            dest.writeTypedList(props);
        }

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written into the parcel.
            return 0;
        }

        /**
         * Android looks up this public static CREATOR to rebuild instances from a Parcel. newArray
         * only allocates an empty typed array.
         */
        public static final Creator<GuestResult> CREATOR = new Creator<GuestResult>() {
            @Override
            public GuestResult createFromParcel(Parcel in) {
                return new GuestResult(in);
            }

            @Override
            public GuestResult[] newArray(int size) {
                return new GuestResult[size];
            }
        };
    }

    /**
     * Writes 28 values in this order: one long, five Strings, thirteen ints, three longs, the
     * guest list, then five ints. The Parcel constructor must follow exactly this sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(tourOrderId);
        dest.writeString(tourOrderNo);
        dest.writeString(productName);
        dest.writeString(goodName);
        dest.writeString(ticketName);
        dest.writeString(productUnitName);
        dest.writeInt(minBuyCount);
        dest.writeInt(supplierType);
        dest.writeInt(needTouristInfoWay);
        dest.writeInt(ticketFlag);
        dest.writeInt(ticketType);
        dest.writeInt(adultNum);
        dest.writeInt(childrenNum);
        dest.writeInt(oldManNum);
        dest.writeInt(babyNum);
        dest.writeInt(otherNum);
        dest.writeInt(timeZone);
        dest.writeInt(productUnit);
        dest.writeInt(fullOrderCancel);
        dest.writeLong(travelDate);
        dest.writeLong(beginDate);
        dest.writeLong(endDate);
        // Each list element is written through GuestResult.writeToParcel, nested inside this
        // parcel.
        dest.writeTypedList(guestResultList);
        dest.writeInt(packageTicketFlag);
        dest.writeInt(packageTicketAdultNum);
        dest.writeInt(packageTicketChildrenNum);
        dest.writeInt(packageTicketOldManNum);
        dest.writeInt(packageTicketBabyNum);
    }

    @Override
    public int describeContents() {
        return 0;
    }
    public RefundApplicationBean() {
    }

    /**
     * Mirrors writeToParcel value by value. A long read with readInt, or the reverse, shifts every
     * value that follows.
     */
    protected RefundApplicationBean(Parcel in) {
        tourOrderId = in.readLong();
        tourOrderNo = in.readString();
        productName = in.readString();
        goodName = in.readString();
        ticketName = in.readString();
        productUnitName = in.readString();
        minBuyCount = in.readInt();
        supplierType = in.readInt();
        needTouristInfoWay = in.readInt();
        ticketFlag = in.readInt();
        ticketType = in.readInt();
        adultNum = in.readInt();
        childrenNum = in.readInt();
        oldManNum = in.readInt();
        babyNum = in.readInt();
        otherNum = in.readInt();
        timeZone = in.readInt();
        productUnit = in.readInt();
        fullOrderCancel = in.readInt();
        travelDate = in.readLong();
        beginDate = in.readLong();
        endDate = in.readLong();
        // The guest list sits between endDate and the five package counts, so it has to be read
        // here, before those ints.
        guestResultList = in.createTypedArrayList(GuestResult.CREATOR);
        packageTicketFlag = in.readInt();
        packageTicketAdultNum = in.readInt();
        packageTicketChildrenNum = in.readInt();
        packageTicketOldManNum = in.readInt();
        packageTicketBabyNum = in.readInt();
    }

    /**
     * Entry point Android uses to recreate this bean, for example from Intent extras, via the
     * protected Parcel constructor.
     */
    public static final Creator<RefundApplicationBean> CREATOR = new Creator<RefundApplicationBean>() {
        @Override
        public RefundApplicationBean createFromParcel(Parcel in) {
            return new RefundApplicationBean(in);
        }

        @Override
        public RefundApplicationBean[] newArray(int size) {
            return new RefundApplicationBean[size];
        }
    };
}
