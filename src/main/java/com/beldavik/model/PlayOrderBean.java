/*
 * Carries one travel order between Android components by flattening it into a Parcel and
 * rebuilding it from one. The outer bean holds ids, timestamps, status codes, per-category
 * headcounts and text, plus lists and single instances of the nested Parcelable types. Every type
 * here follows the same pattern: writeToParcel emits fields in a fixed order, a protected Parcel
 * constructor reads them back in that same order, and a static CREATOR calls that constructor.
 * Nested lists go through writeTypedList and createTypedArrayList with the element's CREATOR, and
 * single nested objects go through writeParcelable and readParcelable. No value is checked or
 * derived; each field is written and read as it stands.
 */
package com.beldavik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.beldavik.model.play.PlayOrderInputResultBean;

import java.util.ArrayList;
import java.util.List;

//我的旅行订单列表item
public class PlayOrderBean implements Parcelable {

    public long id;
    public long mainOrderId;
    public String mainOrderNo;
    public String orderNo;
    public long travelDate;
    public long deadline;
    public long createTime;
    public long payDeadLine;
    public long refundDeadline;
    public long tourOrderStatusCode;
    public String tourOrderStatusTitle;
    public double gatheringPrice;
    public int discounts;
    public int orderStatus;
    public int productId;
    public String productName;
    public int needTouristInfoWay;
    public int ticketFlag;
    public int adultNum;
    public int childrenNum;
    public int oldManNum;
    public int babyNum;
    public int otherNum;
    public int originCityTimeZone;
    public String refundPolicy;
    public String goodName;
    public String numDesc;
    public int soldOrderQuantity;
    public int realThingFlag;
    public int sendCredentialsFlag;
    public String marketPrice;
    public long originCityId;
    public String originCityName;
    public String ticketTypeName;
    public String mainCategoryName;
    public String credentialsInstructions;
    public int credentialIDFlag;

    /**
     * Its element type belongs to another model class, so unlike the lists below it is sent with
     * writeList, which tags each element with its runtime type, and read back with readList using
     * that class's loader.
     */
    public List<PlayOrderInputResultBean.BookingInformation> bookingInformationList;

    public List<Information> ticketInstructionsResult;
    public List<TravellerProper> travellerPropertyList;
    public List<Date> additionalInfoList;
    public List<Credential> credentialList;
    public List<DiscountInfo> discountInfoList;
    public Booker booker;
    public Price price;
    public TourOrderAddress tourOrderAddress;

    /**
     * Contact details of the person who booked. The three strings are written and read as name,
     * mobile, email, and a null string survives the round trip as null.
     */
    public static class Booker implements Parcelable {
        public String name;
        public String mobile;
        public String email;

        public Booker() {

        }

        /**
         * Zero tells the framework the flattened data holds no file descriptors; every type in
         * this file returns the same value.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.mobile);
            dest.writeString(this.email);
        }

        /**
         * Reads in exactly the order writeToParcel writes. Parcel stores no field names, so
         * reordering one side without the other shifts every later value into the wrong field.
         */
        protected Booker(Parcel in) {
            this.name = in.readString();
            this.mobile = in.readString();
            this.email = in.readString();
        }

        /**
         * Parcelable requires a public static field named CREATOR. The framework calls
         * createFromParcel to rebuild an instance and newArray to allocate typed arrays.
         */
        public static final Creator<Booker> CREATOR = new Creator<Booker>() {
            @Override
            public Booker createFromParcel(Parcel source) {
                return new Booker(source);
            }

            @Override
            public Booker[] newArray(int size) {
                return new Booker[size];
            }
        };
    }

    /**
     * Five per-category prices sent as raw doubles at 8 bytes each, so this object's own payload
     * is 40 bytes. A fresh Price() leaves all five at 0.0.
     */
    public static class Price implements Parcelable {
        public double adultPrice;
        public double childPrice;
        public double oldManPrice;
        public double babyPrice;
        public double otherPrice;

        public Price() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(this.adultPrice);
            dest.writeDouble(this.childPrice);
            dest.writeDouble(this.oldManPrice);
            dest.writeDouble(this.babyPrice);
            dest.writeDouble(this.otherPrice);
        }

        protected Price(Parcel in) {
            this.adultPrice = in.readDouble();
            this.childPrice = in.readDouble();
            this.oldManPrice = in.readDouble();
            this.babyPrice = in.readDouble();
            this.otherPrice = in.readDouble();
        }

        public static final Creator<Price> CREATOR = new Creator<Price>() {
            @Override
            public Price createFromParcel(Parcel source) {
                return new Price(source);
            }

            @Override
            public Price[] newArray(int size) {
                return new Price[size];
            }
        };
    }

    /**
     * Wraps a single consignee address string. A null address is written and read back as null.
     */
    public static class TourOrderAddress implements Parcelable{
        public String consigneeAddress;

        public TourOrderAddress(){}

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.consigneeAddress);
        }

        protected TourOrderAddress(Parcel in) {
            this.consigneeAddress = in.readString();
        }

        public static final Creator<TourOrderAddress> CREATOR = new Creator<TourOrderAddress>() {
            @Override
            public TourOrderAddress createFromParcel(Parcel source) {
                return new TourOrderAddress(source);
            }

            @Override
            public TourOrderAddress[] newArray(int size) {
                return new TourOrderAddress[size];
            }
        };
    }

    /**
     * Title and description pair; the outer bean keeps a list of these in
     * ticketInstructionsResult.
     */
    public static class Information implements Parcelable {
        public String title;
        public String desc;

        public Information() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.desc);
        }

        protected Information(Parcel in) {
            this.title = in.readString();
            this.desc = in.readString();
        }

        public static final Creator<Information> CREATOR = new Creator<Information>() {
            @Override
            public Information createFromParcel(Parcel source) {
                return new Information(source);
            }

            @Override
            public Information[] newArray(int size) {
                return new Information[size];
            }
        };
    }

    /**
     * Groups a list of Date name/value entries under one traveller type code and its display name.
     */
    public static class TravellerProper implements Parcelable {
        public int travellerType;
        public String travellerTypeName;
        public List<Date> travellerProperties;

        public TravellerProper() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.travellerType);
            dest.writeString(this.travellerTypeName);
            // writeTypedList writes no class names, so the reading constructor must rebuild this
            // list with exactly Date.CREATOR.
            dest.writeTypedList(this.travellerProperties);
        }

        protected TravellerProper(Parcel in) {
            this.travellerType = in.readInt();
            this.travellerTypeName = in.readString();
            this.travellerProperties = in.createTypedArrayList(Date.CREATOR);
        }

        public static final Creator<TravellerProper> CREATOR = new Creator<TravellerProper>() {
            @Override
            public TravellerProper createFromParcel(Parcel source) {
                return new TravellerProper(source);
            }

            @Override
            public TravellerProper[] newArray(int size) {
                return new TravellerProper[size];
            }
        };
    }

    /**
     * A plain pair of name and value strings with no time handling. It is used both for traveller
     * properties and for the outer additionalInfoList.
     */
    public static class Date implements Parcelable {
        public String name;
        public String value;

        public Date() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.value);
        }

        protected Date(Parcel in) {
            this.name = in.readString();
            this.value = in.readString();
        }

        public static final Creator<Date> CREATOR = new Creator<Date>() {
            @Override
            public Date createFromParcel(Parcel source) {
                return new Date(source);
            }

            @Override
            public Date[] newArray(int size) {
                return new Date[size];
            }
        };
    }

    /**
     * One credential, made up of its code, a QR image URL and the guest it belongs to.
     */
    public static class Credential implements Parcelable {
        public String credentialCode;
        public String qrCodeUrl;
        public GuestInfo guestInfo;

        public Credential() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.credentialCode);
            dest.writeString(this.qrCodeUrl);
            // writeParcelable records GuestInfo's class name before its fields so the reader can
            // find the matching CREATOR. The outer flags are passed through unchanged.
            dest.writeParcelable(this.guestInfo, flags);
        }

        protected Credential(Parcel in) {
            this.credentialCode = in.readString();
            this.qrCodeUrl = in.readString();
            // The given class loader resolves the recorded class name. A guestInfo written as null
            // comes back as null.
            this.guestInfo = in.readParcelable(GuestInfo.class.getClassLoader());
        }

        public static final Creator<Credential> CREATOR = new Creator<Credential>() {
            @Override
            public Credential createFromParcel(Parcel source) {
                return new Credential(source);
            }

            @Override
            public Credential[] newArray(int size) {
                return new Credential[size];
            }
        };
    }

    /**
     * One discount line: type and id codes, a label and a double amount. The outer bean carries
     * these in discountInfoList.
     */
    public static class DiscountInfo implements Parcelable {
        public int type;
        public int id;
        public String name;
        public double discounts;

        public DiscountInfo() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The reader must consume an int, an int, a string and a double, in that order, or
            // every value after the mismatch is read from the wrong bytes.
            dest.writeInt(this.type);
            dest.writeInt(this.id);
            dest.writeString(this.name);
            dest.writeDouble(this.discounts);
        }

        protected DiscountInfo(Parcel in) {
            this.type = in.readInt();
            this.id = in.readInt();
            this.name = in.readString();
            this.discounts = in.readDouble();
        }

        public static final Creator<DiscountInfo> CREATOR = new Creator<DiscountInfo>() {
            @Override
            public DiscountInfo createFromParcel(Parcel source) {
                return new DiscountInfo(source);
            }

            @Override
            public DiscountInfo[] newArray(int size) {
                return new DiscountInfo[size];
            }
        };
    }

    /**
     * Guest name, English name and credentials text. In this file it is reached only through
     * Credential.guestInfo.
     */
    public static class GuestInfo implements Parcelable {
        public String name;
        public String enName;
        public String credentials;

        public GuestInfo() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.enName);
            dest.writeString(this.credentials);
        }

        protected GuestInfo(Parcel in) {
            this.name = in.readString();
            this.enName = in.readString();
            this.credentials = in.readString();
        }

        public static final Creator<GuestInfo> CREATOR = new Creator<GuestInfo>() {
            @Override
            public GuestInfo createFromParcel(Parcel source) {
                return new GuestInfo(source);
            }

            @Override
            public GuestInfo[] newArray(int size) {
                return new GuestInfo[size];
            }
        };
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The wire order is mostly grouped by type (longs, the double, ints, then strings), not by
     * declaration order. For example, tourOrderStatusTitle is written after credentialIDFlag, and
     * originCityId sits between marketPrice and ticketTypeName. A new field must go in at the same
     * position here and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.mainOrderId);
        dest.writeString(this.mainOrderNo);
        dest.writeString(this.orderNo);
        dest.writeLong(this.travelDate);
        dest.writeLong(this.deadline);
        dest.writeLong(this.createTime);
        dest.writeLong(this.payDeadLine);
        dest.writeLong(this.refundDeadline);
        dest.writeLong(this.tourOrderStatusCode);
        dest.writeDouble(this.gatheringPrice);
        dest.writeInt(this.discounts);
        dest.writeInt(this.orderStatus);
        dest.writeInt(this.productId);
        dest.writeInt(this.needTouristInfoWay);
        dest.writeInt(this.ticketFlag);
        dest.writeInt(this.adultNum);
        dest.writeInt(this.childrenNum);
        dest.writeInt(this.oldManNum);
        dest.writeInt(this.babyNum);
        dest.writeInt(this.otherNum);
        dest.writeInt(this.originCityTimeZone);
        dest.writeInt(this.soldOrderQuantity);
        dest.writeInt(this.realThingFlag);
        dest.writeInt(this.sendCredentialsFlag);
        dest.writeInt(this.credentialIDFlag);
        dest.writeString(this.refundPolicy);
        dest.writeString(this.tourOrderStatusTitle);
        dest.writeString(this.productName);
        dest.writeString(this.goodName);
        dest.writeString(this.numDesc);
        dest.writeString(this.originCityName);
        dest.writeString(this.marketPrice);
        dest.writeLong(this.originCityId);
        dest.writeString(this.ticketTypeName);
        dest.writeString(this.mainCategoryName);
        dest.writeString(this.credentialsInstructions);
        // The one plain list uses writeList and the rest use writeTypedList. The reading
        // constructor pairs each with its matching read call, and mixing the two kinds would
        // misread the rest of the stream.
        dest.writeList(this.bookingInformationList);
        dest.writeTypedList(this.ticketInstructionsResult);
        dest.writeTypedList(this.travellerPropertyList);
        dest.writeTypedList(this.additionalInfoList);
        dest.writeTypedList(this.credentialList);
        dest.writeTypedList(this.discountInfoList);
        // The single nested objects come last. Each may be null and is tagged with its class name.
        dest.writeParcelable(this.booker, flags);
        dest.writeParcelable(this.price, flags);
        dest.writeParcelable(this.tourOrderAddress, flags);
    }

    /**
     * Empty constructor for building an order in code. Every field starts at its Java default of
     * 0, 0.0 or null.
     */
    public PlayOrderBean() {
    }

    /**
     * Mirrors writeToParcel step by step, including the places where the order departs from field
     * declaration order.
     */
    protected PlayOrderBean(Parcel in) {
        this.id = in.readLong();
        this.mainOrderId = in.readLong();
        this.mainOrderNo = in.readString();
        this.orderNo = in.readString();
        this.travelDate = in.readLong();
        this.deadline = in.readLong();
        this.createTime = in.readLong();
        this.payDeadLine = in.readLong();
        this.refundDeadline = in.readLong();
        this.tourOrderStatusCode = in.readLong();
        this.gatheringPrice = in.readDouble();
        this.discounts = in.readInt();
        this.orderStatus = in.readInt();
        this.productId = in.readInt();
        this.needTouristInfoWay = in.readInt();
        this.ticketFlag = in.readInt();
        this.adultNum = in.readInt();
        this.childrenNum = in.readInt();
        this.oldManNum = in.readInt();
        this.babyNum = in.readInt();
        this.otherNum = in.readInt();
        this.originCityTimeZone = in.readInt();
        this.soldOrderQuantity = in.readInt();
        this.realThingFlag = in.readInt();
        this.sendCredentialsFlag = in.readInt();
        this.credentialIDFlag = in.readInt();
        this.refundPolicy = in.readString();
        this.tourOrderStatusTitle = in.readString();
        this.productName = in.readString();
        this.goodName = in.readString();
        this.numDesc = in.readString();
        this.originCityName = in.readString();
        this.marketPrice = in.readString();
        this.originCityId = in.readLong();
        this.ticketTypeName = in.readString();
        this.mainCategoryName = in.readString();
        this.credentialsInstructions = in.readString();
        // The list is created before readList fills it, so bookingInformationList is non-null
        // after this constructor whatever was written.
        this.bookingInformationList = new ArrayList<>();
        in.readList(this.bookingInformationList, PlayOrderInputResultBean.BookingInformation.class.getClassLoader());
        // Each typed list is rebuilt with its element CREATOR. These calls must stay in the same
        // order as the writeTypedList calls.
        this.ticketInstructionsResult = in.createTypedArrayList(Information.CREATOR);
        this.travellerPropertyList = in.createTypedArrayList(TravellerProper.CREATOR);
        this.additionalInfoList = in.createTypedArrayList(Date.CREATOR);
        this.credentialList = in.createTypedArrayList(Credential.CREATOR);
        this.discountInfoList = in.createTypedArrayList(DiscountInfo.CREATOR);
        // These three reads match the three writeParcelable calls, and each class loader resolves
        // the class name stored for that object.
        this.booker = in.readParcelable(Booker.class.getClassLoader());
        this.price = in.readParcelable(Price.class.getClassLoader());
        this.tourOrderAddress = in.readParcelable(TourOrderAddress.class.getClassLoader());
    }

    /**
     * Framework hook for rebuilding a whole order from a Parcel; newArray lets the framework
     * create arrays of orders.
     */
    public static final Creator<PlayOrderBean> CREATOR = new Creator<PlayOrderBean>() {
        @Override
        public PlayOrderBean createFromParcel(Parcel source) {
            return new PlayOrderBean(source);
        }

        @Override
        public PlayOrderBean[] newArray(int size) {
            return new PlayOrderBean[size];
        }
    };
}
