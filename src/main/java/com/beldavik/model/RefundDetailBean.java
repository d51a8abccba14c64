/*
 * Holds the detail view of a submitted refund: product and reason texts, dates, counts, the
 * amount, a status log, fee lines and guest records. It is passed through a Parcel. writeToParcel
 * and the Parcel constructor handle the same 17 values in the same order: seven Strings, two
 * longs, five ints and three typed lists. Each nested list is encoded by its element type's own
 * writeToParcel. The guest list reuses RefundApplicationBean.GuestResult, so that class's layout
 * is part of this parcel too.
 */
package com.beldavik.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

//退订详情
public class RefundDetailBean implements Parcelable {
    public String productName;//产品名称
    public String goodName;//规格名称
    public String ticketName;//票名称
    public String reasonContent;//退订原因
    public String productUnitName;//产品单位名称
    public String refundCountName;//退份数或张数
    public String reasonValue;//原因枚举
    public long travelDate;//游玩日
    public long refundDate;//退订申请提交时间
    public int refundCount;//退份数或退张数
    /**
     * An int, paired with writeInt/readInt. RefundComputeBean holds its amounts as longs instead,
     * so moving values between the two beans needs a conversion.
     */
    public int refundMoney;//退款金额
    public int ticketFlag; //是否是票
    public int needTouristInfoWay; //获取游客信息的方式 1 按份， 2 按票
    public int timeZone; //时区
    /**
     * Each entry holds a status code, a creation time and a comment.
     */
    public List<ChangeLogResults> changeLogResults; //退退改日志
    public List<ChangeDetail> changeDetail; //内容信息List
    /**
     * Uses the same GuestResult type and CREATOR as the refund application, so guest records
     * parcel identically in both beans.
     */
    public List<RefundApplicationBean.GuestResult> guestResults;//游客信息

    /**
     * One status log entry. Its status codes match the ones listed on RefundListBean.status.
     */
    public static class ChangeLogResults implements Parcelable {
        public int status;//1=待审核，2=已审核，3=未通过，4=主动取消，5=售后成功（退品），6=售后失败
        public long createTime;//创建时间
        public String comment; //备注

        public ChangeLogResults() {
        }

        /**
         * Reads int, long, String, in the order writeToParcel uses.
         */
        protected ChangeLogResults(Parcel in) {
            status = in.readInt();
            createTime = in.readLong();
            comment = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(status);
            dest.writeLong(createTime);
            dest.writeString(comment);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ChangeLogResults> CREATOR = new Creator<ChangeLogResults>() {
            @Override
            public ChangeLogResults createFromParcel(Parcel in) {
                return new ChangeLogResults(in);
            }

            @Override
            public ChangeLogResults[] newArray(int size) {
                return new ChangeLogResults[size];
            }
        };
    }

    /**
     * One fee line, with the same fields and parcel order as RefundComputeBean.Detail.
     */
    public static class ChangeDetail implements Parcelable {
        public String name;//费用名称
        public String disType;//费用的计算单位
        public int value;//费用
        public int disValue;//单价费用

        public ChangeDetail() {
        }

        /**
         * Reads String, String, int, int, matching writeToParcel.
         */
        protected ChangeDetail(Parcel in) {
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

        public static final Creator<ChangeDetail> CREATOR = new Creator<ChangeDetail>() {
            @Override
            public ChangeDetail createFromParcel(Parcel in) {
                return new ChangeDetail(in);
            }

            @Override
            public ChangeDetail[] newArray(int size) {
                return new ChangeDetail[size];
            }
        };
    }

    public RefundDetailBean() {
    }

    /**
     * Reads the seven Strings first, then travelDate and refundDate as longs, then five ints. The
     * order must match writeToParcel one to one.
     */
    protected RefundDetailBean(Parcel in) {
        productName = in.readString();
        goodName = in.readString();
        ticketName = in.readString();
        reasonContent = in.readString();
        productUnitName = in.readString();
        refundCountName = in.readString();
        reasonValue = in.readString();
        travelDate = in.readLong();
        refundDate = in.readLong();
        refundCount = in.readInt();
        refundMoney = in.readInt();
        ticketFlag = in.readInt();
        needTouristInfoWay = in.readInt();
        timeZone = in.readInt();
        // The three lists are read in the order they are written: log, fee lines, guests. Each
        // uses its own element CREATOR.
        changeLogResults = in.createTypedArrayList(ChangeLogResults.CREATOR);
        changeDetail = in.createTypedArrayList(ChangeDetail.CREATOR);
        guestResults = in.createTypedArrayList(RefundApplicationBean.GuestResult.CREATOR);
    }

    /**
     * Writes the values in the same sequence the Parcel constructor reads them. Any field added
     * here must be added at the same position there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productName);
        dest.writeString(goodName);
        dest.writeString(ticketName);
        dest.writeString(reasonContent);
        dest.writeString(productUnitName);
        dest.writeString(refundCountName);
        dest.writeString(reasonValue);
        dest.writeLong(travelDate);
        dest.writeLong(refundDate);
        dest.writeInt(refundCount);
        dest.writeInt(refundMoney);
        dest.writeInt(ticketFlag);
        dest.writeInt(needTouristInfoWay);
        dest.writeInt(timeZone);
        dest.writeTypedList(changeLogResults);
        dest.writeTypedList(changeDetail);
        dest.writeTypedList(guestResults);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this CREATOR to rebuild the detail bean from a Parcel.
     */
    public static final Creator<RefundDetailBean> CREATOR = new Creator<RefundDetailBean>() {
        @Override
        public RefundDetailBean createFromParcel(Parcel in) {
            return new RefundDetailBean(in);
        }

        @Override
        public RefundDetailBean[] newArray(int size) {
            return new RefundDetailBean[size];
        }
    };
}
