/*
 * Invoice detail for a tour order, made Parcelable so it can pass between Android components. It
 * carries amounts, the invoice type and project, the taxpayer id and draw state, and postal or
 * email delivery data. writeToParcel writes every field in declaration order, and the Parcel
 * constructor, reached through CREATOR, reads them back in the same order with matching types. A
 * Parcel stores no field names, so adding, removing or reordering a field means changing both
 * methods together.
 */
package com.beldavik.model.play;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayInvoiceDetailBean implements Parcelable{
    public long   id;
    public long   tourOrderId;
    public String tourOrderNo;
    public String productName;
    public long orderAmount;
    public long invoiceAmount;
    public String invoiceProjectName;
    public String invoiceTitle;
    public int      invoiceProject;
    public int      invoiceType;
    public String   taxpayerId;
    public int      drawFlag;
    public String   drawTime;
    public String   invoiceNo;
    public String   postStatus;
    public String   sendeeName;
    public String   sendeeMobile;
    public String   sendeeAdress;
    public String   email;
    public String   expressName;
    public String   expressNumber;

    /**
     * No-argument constructor for building the bean field by field outside the Parcel path.
     */
    public PlayInvoiceDetailBean() {
    }



    /**
     * Reports no special content, since no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order and these types define the parcel layout: long, long, string, string, long,
        // long, string, string, int, int, string, int, then nine strings. The constructor below
        // must read them in exactly this sequence.
        dest.writeLong(this.id);
        dest.writeLong(this.tourOrderId);
        dest.writeString(this.tourOrderNo);
        dest.writeString(this.productName);
        dest.writeLong(this.orderAmount);
        dest.writeLong(this.invoiceAmount);
        dest.writeString(this.invoiceProjectName);
        dest.writeString(this.invoiceTitle);
        dest.writeInt(this.invoiceProject);
        dest.writeInt(this.invoiceType);
        dest.writeString(this.taxpayerId);
        dest.writeInt(this.drawFlag);
        dest.writeString(this.drawTime);
        dest.writeString(this.invoiceNo);
        dest.writeString(this.postStatus);
        dest.writeString(this.sendeeName);
        dest.writeString(this.sendeeMobile);
        dest.writeString(this.sendeeAdress);
        dest.writeString(this.email);
        dest.writeString(this.expressName);
        dest.writeString(this.expressNumber);
    }

    /**
     * Each read must match its write one for one. Reading an int where a long was written would
     * shift every later field and produce wrong values.
     */
    protected PlayInvoiceDetailBean(Parcel in) {
        this.id = in.readLong();
        this.tourOrderId = in.readLong();
        this.tourOrderNo = in.readString();
        this.productName = in.readString();
        this.orderAmount = in.readLong();
        this.invoiceAmount = in.readLong();
        this.invoiceProjectName = in.readString();
        this.invoiceTitle = in.readString();
        this.invoiceProject = in.readInt();
        this.invoiceType = in.readInt();
        this.taxpayerId = in.readString();
        this.drawFlag = in.readInt();
        this.drawTime = in.readString();
        this.invoiceNo = in.readString();
        this.postStatus = in.readString();
        this.sendeeName = in.readString();
        this.sendeeMobile = in.readString();
        this.sendeeAdress = in.readString();
        this.email = in.readString();
        this.expressName = in.readString();
        this.expressNumber = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild instances, and newArray supplies typed
     * arrays of the bean.
     */
    public static final Creator<PlayInvoiceDetailBean> CREATOR = new Creator<PlayInvoiceDetailBean>() {
        @Override
        public PlayInvoiceDetailBean createFromParcel(Parcel source) {
            return new PlayInvoiceDetailBean(source);
        }

        @Override
        public PlayInvoiceDetailBean[] newArray(int size) {
            return new PlayInvoiceDetailBean[size];
        }
    };
}
