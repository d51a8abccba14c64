/*
 * Carries the result of a refund calculation through a Parcel: how the refund is returned, the
 * amount due, the service fee and a list of fee breakdown lines. Both the outer class and Detail
 * write their fields in declaration order and read them back in the same order through CREATOR.
 * The Detail list is nested at the end of the outer parcel.
 */
package com.beldavik.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

//退款信息计算结果
public class RefundComputeBean implements Parcelable {
    public int refundOrigin; // 退款方式，0：没有产生支付流水号，，支付方式为第三方MP账户，，1：退回原路，2：退回平台账户
    /**
     * Held as a long and paired with writeLong/readLong. Moving it to int on only one side would
     * misalign the fee and the list.
     */
    public long refundAmount;// 应退金额
    public long refundServiceCharge;//退款手续费
    public List<Detail> detailList; // 详情List

    /**
     * One fee line. It has the same four fields and the same parcel order as
     * RefundDetailBean.ChangeDetail, but it is a separate type.
     */
    public static class Detail implements Parcelable {
        public String name; //费用名称
        public String disType;// 费用的计算单位
        public int value;// 费用
        public int disValue;// 单价费用

        public Detail() {
        }

        /**
         * Reads String, String, int, int, matching writeToParcel below.
         */
        protected Detail(Parcel in) {
            name = in.readString();
            disType = in.readString();
            value = in.readInt();
            disValue = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(disType);
            dest.writeInt(value);
            dest.writeInt(disValue);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Detail> CREATOR = new Creator<Detail>() {
            @Override
            public Detail createFromParcel(Parcel in) {
                return new Detail(in);
            }

            @Override
            public Detail[] newArray(int size) {
                return new Detail[size];
            }
        };
    }

    public RefundComputeBean() {
    }

    /**
     * Reads int, long, long, then the typed list, in the same order writeToParcel writes them.
     */
    protected RefundComputeBean(Parcel in) {
        refundOrigin = in.readInt();
        refundAmount = in.readLong();
        refundServiceCharge = in.readLong();
        // Each Detail is rebuilt through Detail.CREATOR, so the nested layout must match
        // Detail.writeToParcel.
        detailList = in.createTypedArrayList(Detail.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(refundOrigin);
        dest.writeLong(refundAmount);
        dest.writeLong(refundServiceCharge);
        dest.writeTypedList(detailList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this CREATOR to rebuild the calculation result from a Parcel.
     */
    public static final Creator<RefundComputeBean> CREATOR = new Creator<RefundComputeBean>() {
        @Override
        public RefundComputeBean createFromParcel(Parcel in) {
            return new RefundComputeBean(in);
        }

        @Override
        public RefundComputeBean[] newArray(int size) {
            return new RefundComputeBean[size];
        }
    };
}
