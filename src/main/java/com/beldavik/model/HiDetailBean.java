/*
 * Holds the data behind a room order detail: one main room order, a background image URL, two
 * lists of room services and a list of further room orders. Nested beans cover the orders, the
 * guests and the services. All four types here implement Parcelable, so the whole tree can be
 * flattened into an Android Parcel and rebuilt through the matching CREATOR. In each type,
 * writeToParcel must write fields in exactly the order its Parcel constructor reads them.
 * getService merges the two service lists for callers, because those lists cannot be reached
 * directly.
 */
package com.beldavik.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HiDetailBean implements Parcelable{

    public RoomOrderBean roomOrder;
    public String bgImgUrl;
    /**
     * Private, like roomServices below; callers see both only through getService, which puts these
     * entries first.
     */
    private List<BasicRoomServicesBean> basicRoomServices;
    private List<BasicRoomServicesBean> roomServices;
    public List<RoomOrderBean> otherRoomOrder;

    /**
     * This is the only declared constructor, so the class has no no-argument constructor. It must
     * read in writeToParcel's order: bgImgUrl, roomOrder, the two service lists, then
     * otherRoomOrder. Swapping any two reads shifts every later read and corrupts the rebuilt
     * object.
     */
    protected HiDetailBean(Parcel in) {
        this.bgImgUrl = in.readString();
        // The nested class's loader lets the RoomOrderBean type be resolved. A roomOrder written
        // as null comes back as null.
        this.roomOrder = in.readParcelable(RoomOrderBean.class.getClassLoader());
        // createTypedArrayList returns null when writeTypedList was given null. A missing list
        // therefore stays null across the round trip instead of becoming empty.
        this.basicRoomServices = in.createTypedArrayList(BasicRoomServicesBean.CREATOR);
        this.roomServices = in.createTypedArrayList(BasicRoomServicesBean.CREATOR);
        this.otherRoomOrder = in.createTypedArrayList(RoomOrderBean.CREATOR);
    }

    /**
     * The Parcelable contract requires a public static CREATOR. Android calls it to rebuild single
     * objects and arrays of them from a parcel.
     */
    public static final Creator<HiDetailBean> CREATOR = new Creator<HiDetailBean>() {
        @Override
        public HiDetailBean createFromParcel(Parcel in) {
            return new HiDetailBean(in);
        }

        @Override
        public HiDetailBean[] newArray(int size) {
            return new HiDetailBean[size];
        }
    };
    /**
     * Returns 0 because no file descriptors are carried; the nested beans below return 0 for the
     * same reason.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Builds a new list on every call: basicRoomServices in its own order, then roomServices. A
     * null list is skipped, so with both null the result is empty, never null. Duplicates are
     * kept. With 2 basic and 3 room services the result has 5 entries, and indexes 0 and 1 come
     * from basicRoomServices. Adding to or removing from the result leaves the bean's lists
     * unchanged, but the elements are the same objects.
     */
    public List<BasicRoomServicesBean> getService() {
        List<BasicRoomServicesBean> list = new ArrayList<>();
        if (basicRoomServices != null) {
            list.addAll(basicRoomServices);
        }
        if (roomServices != null) {
            list.addAll(roomServices);
        }
        return list;
    }
    /**
     * The order of these five writes is the format the constructor above reads. The flags are
     * passed on to the nested roomOrder write. writeTypedList writes each element through that
     * element's own writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bgImgUrl);
        dest.writeParcelable(this.roomOrder, flags);
        dest.writeTypedList(this.basicRoomServices);
        dest.writeTypedList(this.roomServices);
        dest.writeTypedList(this.otherRoomOrder);
    }

    /**
     * One room order with its hotel, layout, stay, contact and guest data. The fields are public,
     * and each getter and setter reads or assigns its field directly, with no checks.
     */
    public static class RoomOrderBean implements Parcelable {

        public int id;
        public String orderNo;
        public String roomOrderNo;
        public String roomName;
        public long hotelId;
        public String hotelName;
        public long layoutId;
        public String layoutName;
        public long checkIn;
        public long checkOut;
        public int breakfastType;
        public int timeZone;
        public int brandSeries;
        public int layoutSmart;
        public String mobile;
        public String countryName;
        public String contact;
        public long price;
        public int state;
        /**
         * Guests as a typed list. customerNums is a separate int that the code never derives from
         * this list's size or checks against it.
         */
        public List<CustomerBean> customerList;
        public int customerNums;
        public int orderSource;

        /**
         * Reads all 22 fields in the order writeToParcel writes them. A field added to the class
         * must get a write and a read at the same position, or every later field is misread.
         */
        protected RoomOrderBean(Parcel in) {
            this.id = in.readInt();
            this.orderNo = in.readString();
            this.roomOrderNo = in.readString();
            this.roomName = in.readString();
            this.hotelId = in.readLong();
            this.hotelName = in.readString();
            this.layoutId = in.readLong();
            this.layoutName = in.readString();
            this.checkIn = in.readLong();
            this.checkOut = in.readLong();
            this.breakfastType = in.readInt();
            this.timeZone = in.readInt();
            this.brandSeries = in.readInt();
            this.layoutSmart = in.readInt();
            this.mobile = in.readString();
            this.countryName = in.readString();
            this.contact = in.readString();
            this.price = in.readLong();
            this.state = in.readInt();
            // The guest list sits between state and customerNums in the stream, matching its write
            // in writeToParcel.
            this.customerList = in.createTypedArrayList(CustomerBean.CREATOR);
            this.customerNums = in.readInt();
            this.orderSource = in.readInt();
        }

        public static final Creator<RoomOrderBean> CREATOR = new Creator<RoomOrderBean>() {
            @Override
            public RoomOrderBean createFromParcel(Parcel in) {
                return new RoomOrderBean(in);
            }

            @Override
            public RoomOrderBean[] newArray(int size) {
                return new RoomOrderBean[size];
            }
        };

        public int getBrandSeries() {
            return brandSeries;
        }

        public int getBreakfastType() {
            return breakfastType;
        }

        public long getCheckIn() {
            return checkIn;
        }

        public long getCheckOut() {
            return checkOut;
        }

        public String getContact() {
            return contact;
        }

        public String getCountryName() {
            return countryName;
        }

        public List<CustomerBean> getCustomerList() {
            return customerList;
        }

        public int getCustomerNums() {
            return customerNums;
        }

        public long getHotelId() {
            return hotelId;
        }

        public String getHotelName() {
            return hotelName;
        }

        public int getId() {
            return id;
        }

        public long getLayoutId() {
            return layoutId;
        }

        public String getLayoutName() {
            return layoutName;
        }

        public int getLayoutSmart() {
            return layoutSmart;
        }

        public String getMobile() {
            return mobile;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public int getOrderSource() {
            return orderSource;
        }

        public long getPrice() {
            return price;
        }

        public String getRoomName() {
            return roomName;
        }

        public String getRoomOrderNo() {
            return roomOrderNo;
        }

        public int getState() {
            return state;
        }

        public int getTimeZone() {
            return timeZone;
        }

        public void setBrandSeries(int brandSeries) {
            this.brandSeries = brandSeries;
        }

        public void setBreakfastType(int breakfastType) {
            this.breakfastType = breakfastType;
        }

        public void setCheckIn(long checkIn) {
            this.checkIn = checkIn;
        }

        public void setCheckOut(long checkOut) {
            this.checkOut = checkOut;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public void setCountryName(String countryName) {
            this.countryName = countryName;
        }

        public void setCustomerList(List<CustomerBean> customerList) {
            this.customerList = customerList;
        }

        public void setCustomerNums(int customerNums) {
            this.customerNums = customerNums;
        }

        public void setHotelId(long hotelId) {
            this.hotelId = hotelId;
        }

        public void setHotelName(String hotelName) {
            this.hotelName = hotelName;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLayoutId(long layoutId) {
            this.layoutId = layoutId;
        }

        public void setLayoutName(String layoutName) {
            this.layoutName = layoutName;
        }

        public void setLayoutSmart(int layoutSmart) {
            this.layoutSmart = layoutSmart;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setOrderSource(int orderSource) {
            this.orderSource = orderSource;
        }

        public void setPrice(long price) {
            this.price = price;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public void setRoomOrderNo(String roomOrderNo) {
            this.roomOrderNo = roomOrderNo;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setTimeZone(int timeZone) {
            this.timeZone = timeZone;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Mirrors the constructor field for field. The ints, longs and strings are raw values, so
         * a type mismatch between a write and its read, such as writeLong against readInt, shifts
         * the stream.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.orderNo);
            dest.writeString(this.roomOrderNo);
            dest.writeString(this.roomName);
            dest.writeLong(this.hotelId);
            dest.writeString(this.hotelName);
            dest.writeLong(this.layoutId);
            dest.writeString(this.layoutName);
            dest.writeLong(this.checkIn);
            dest.writeLong(this.checkOut);
            dest.writeInt(this.breakfastType);
            dest.writeInt(this.timeZone);
            dest.writeInt(this.brandSeries);
            dest.writeInt(this.layoutSmart);
            dest.writeString(this.mobile);
            dest.writeString(this.countryName);
            dest.writeString(this.contact);
            dest.writeLong(this.price);
            dest.writeInt(this.state);
            dest.writeTypedList(this.customerList);
            dest.writeInt(this.customerNums);
            dest.writeInt(this.orderSource);
        }


    }

    /**
     * A single guest name. Its parcel layout is one string, and null is allowed.
     */
    public static class CustomerBean implements Parcelable {

        public String customerName;

        protected CustomerBean(Parcel in) {
            this.customerName = in.readString();
        }

        public static final Creator<CustomerBean> CREATOR = new Creator<CustomerBean>() {
            @Override
            public CustomerBean createFromParcel(Parcel in) {
                return new CustomerBean(in);
            }

            @Override
            public CustomerBean[] newArray(int size) {
                return new CustomerBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.customerName);
        }
    }

    /**
     * One service entry, as held in either service list of the outer bean.
     */
    public static class BasicRoomServicesBean implements Parcelable {

        public long hotelId;
        public int serviceType;
        public String hotelExtraInfo;
        public String serviceName;
        public String orderNo;
        public String promptMsg;
        public String headContent;
        public int enableSwitch;
        public String iconPath;
        public String iconName;
        public String popUpBackground;
        public int status; //服务状态  0：无需预约 ，1：去预约 2：已预约
        public String appointmentTime;
        /**
         * Declared as Object and neither written nor read by the parcel code. An instance rebuilt
         * from a parcel therefore always has it null.
         */
        public Object description;

        /**
         * Reads 13 fields in write order. hotelId is a long here, so its read and write must both
         * stay long.
         */
        protected BasicRoomServicesBean(Parcel in) {
            this.hotelId = in.readLong();
            this.serviceType = in.readInt();
            this.hotelExtraInfo = in.readString();
            this.serviceName = in.readString();
            this.orderNo = in.readString();
            this.promptMsg = in.readString();
            this.headContent = in.readString();
            this.enableSwitch = in.readInt();
            this.iconPath = in.readString();
            this.iconName = in.readString();
            this.popUpBackground = in.readString();
            this.status = in.readInt();
            this.appointmentTime = in.readString();
        }

        public static final Creator<BasicRoomServicesBean> CREATOR = new Creator<BasicRoomServicesBean>() {
            @Override
            public BasicRoomServicesBean createFromParcel(Parcel in) {
                return new BasicRoomServicesBean(in);
            }

            @Override
            public BasicRoomServicesBean[] newArray(int size) {
                return new BasicRoomServicesBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Same 13-field order as the constructor; description is not part of it.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.hotelId);
            dest.writeInt(this.serviceType);
            dest.writeString(this.hotelExtraInfo);
            dest.writeString(this.serviceName);
            dest.writeString(this.orderNo);
            dest.writeString(this.promptMsg);
            dest.writeString(this.headContent);
            dest.writeInt(this.enableSwitch);
            dest.writeString(this.iconPath);
            dest.writeString(this.iconName);
            dest.writeString(this.popUpBackground);
            dest.writeInt(this.status);
            dest.writeString(this.appointmentTime);
        }
    }
}
