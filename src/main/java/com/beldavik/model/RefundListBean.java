/*
 * Holds one row of the refund list and passes it through a Parcel. writeToParcel and the Parcel
 * constructor both handle thirteen values: a String id, two longs, six ints and four Strings. Both
 * must keep that order.
 */
package com.beldavik.model;

import android.os.Parcel;
import android.os.Parcelable;

//退订列表
public class RefundListBean implements Parcelable {
    /**
     * A String here, while RefundApplicationBean holds the order id as a long tourOrderId.
     */
    public String id; // 订单Id
    public long travelDate;//游玩日期
    public long refundDate;//申请时间
    /**
     * Written and read as the fourth value, right after the two dates.
     */
    public int num;
    public int ticketType;//规格类型1 ：普通申请发; 2=临时商品申请法
    public int ticketFlag;//1 票    2 人票
    public int refundMoney;//退款金额，单位分
    public int status;//退款状态 1=待审核，2=已审核，3=未通过，4=主动取消，5=售后成功（退品），6=售后失败
    public int timeZone;//时区
    public String productName;// 产品名称
    public String goodName; // 规格名称
    public String ticketName;// 票名称
    public String productUnitName;// 产品单位名称

    public RefundListBean() {
    }

    /**
     * Declared before the Parcel constructor, but it uses the same field order, which is what
     * decoding depends on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeLong(travelDate);
        dest.writeLong(refundDate);
        dest.writeInt(num);
        dest.writeInt(ticketType);
        dest.writeInt(ticketFlag);
        dest.writeInt(refundMoney);
        dest.writeInt(status);
        dest.writeInt(timeZone);
        dest.writeString(productName);
        dest.writeString(goodName);
        dest.writeString(ticketName);
        dest.writeString(productUnitName);
    }

    /**
     * Reads id, travelDate, refundDate, then the six ints, then the four name Strings, mirroring
     * writeToParcel.
     */
    protected RefundListBean(Parcel in) {
        id = in.readString();
        travelDate = in.readLong();
        refundDate = in.readLong();
        num = in.readInt();
        ticketType = in.readInt();
        ticketFlag = in.readInt();
        refundMoney = in.readInt();
        status = in.readInt();
        timeZone = in.readInt();
        productName = in.readString();
        goodName = in.readString();
        ticketName = in.readString();
        productUnitName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this CREATOR to recreate list rows from a Parcel.
     */
    public static final Creator<RefundListBean> CREATOR = new Creator<RefundListBean>() {
        @Override
        public RefundListBean createFromParcel(Parcel in) {
            return new RefundListBean(in);
        }

        @Override
        public RefundListBean[] newArray(int size) {
            return new RefundListBean[size];
        }
    };
}
