/*
 * Holds the data behind a home screen: member rights, a list of orders, a certificate type, an
 * ID-card flag, content for the case with no order, an untyped hotel info object and a sync
 * message. Most string getters turn a null field into "" so callers can use the value without a
 * null check, while list, object and a few string getters return the field as stored.
 * OrderInfosBean and its nested order beans, SimpleRoomBean and HotelLayoutBean implement
 * Parcelable; each writeToParcel and its matching Parcel constructor must write and read the same
 * fields in the same order with the same types. Orders compare and hash by orderNo alone.
 */
package com.beldavik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.beldavik.model.play.PlaySearchProductBean;

import java.util.List;

/**
 * Top-level holder read only through getters, with no setters or constructors declared. It is not
 * Parcelable itself; only its nested order, room and layout beans can be written to a Parcel.
 */
public class HiHomeBean {

    /**
     * 会员权益
     */
    private MemberRightsBean memberRights;
    /**
     * Returned unchanged by getOrderInfos, so a null list here reaches callers as null and must be
     * checked before iterating.
     */
    private List<OrderInfosBean> orderInfos;
    /**
     * Plain int with no mapping in this class, so it reads 0 when never set.
     */
    private int certificateType;
    /**
     * Defaults to false when never set.
     */
    private boolean idCardFlag;
    /**
     * 未入住和无订单需要的界面信息
     */
    private NotOrderInfoVO notOrderInfoVO;
    /**
     * 酒店信息对象
     */
    private Object hotelInfo;
    /**
     * The getter maps null to "", so a missing message reads as an empty string rather than null.
     */
    private String synMsg;

    public int getCertificateType() {
        return certificateType;
    }

    /**
     * Declared as Object, so callers must check and cast it themselves; the getter performs no
     * conversion.
     */
    public Object getHotelInfo() {
        return hotelInfo;
    }

    public MemberRightsBean getMemberRights() {
        return memberRights;
    }

    public NotOrderInfoVO getNotOrderInfoVO() {
        return notOrderInfoVO;
    }

    public List<OrderInfosBean> getOrderInfos() {
        return orderInfos;
    }

    /**
     * For example, when synMsg was never set the call returns "" and synMsg.length() style checks
     * on the result give 0 instead of throwing.
     */
    public String getSynMsg() {
        return synMsg == null ? "" : synMsg;
    }

    public boolean isIdCardFlag() {
        return idCardFlag;
    }

    /**
     * Content used when there is no order to show. Its list reuses
     * OrderInfosBean.RoomServiceVOsBean, so service items are the same shape with or without an
     * order. This class is not Parcelable.
     */
    public static class NotOrderInfoVO {
        private String defaultHotelBackground;
        private String convenientTraffic;
        private String playRecommended;
        /**
         * Returned as stored by getNotDataVOs, so it may be null; the three strings beside it go
         * through null-to-empty getters.
         */
        private List<OrderInfosBean.RoomServiceVOsBean> notDataVOs;

        public String getConvenientTraffic() {
            return convenientTraffic == null ? "" : convenientTraffic;
        }

        public String getDefaultHotelBackground() {
            return defaultHotelBackground == null ? "" : defaultHotelBackground;
        }

        public List<OrderInfosBean.RoomServiceVOsBean> getNotDataVOs() {
            return notDataVOs;
        }
        public String getPlayRecommended() {
            return playRecommended == null ? "" : playRecommended;
        }
    }

    /**
     * Member data with read-only access. Int fields read 0 when absent and every string getter
     * here maps null to "".
     */
    public static class MemberRightsBean {
        private int userId;
        private String nickName;
        private String mobile;
        private String realName;
        private int level;
        /**
         * Kept as a raw int; no scaling or conversion happens in this class.
         */
        private int multiple;
        /**
         * Kept as a raw int like multiple; any meaning is applied by callers.
         */
        private int discount;
        private String levelName;
        private String rights;

        public int getDiscount() {
            return discount;
        }

        public int getLevel() {
            return level;
        }

        public String getLevelName() {
            return levelName == null ? "" : levelName;
        }

        public String getMobile() {
            return mobile == null ? "" : mobile;
        }

        public int getMultiple() {
            return multiple;
        }

        public String getNickName() {
            return nickName == null ? "" : nickName;
        }

        public String getRealName() {
            return realName == null ? "" : realName;
        }

        public String getRights() {
            return rights == null ? "" : rights;
        }

        public int getUserId() {
            return userId;
        }
    }


    /**
     * One order with its hotel, room, stay dates, customers, services, layouts and tour goods. It
     * can be built empty with the public constructor and filled through setters, or rebuilt from a
     * Parcel through CREATOR. Equality depends only on orderNo.
     */
    public static class OrderInfosBean implements Parcelable {
        /**
         * Stored as long and parcelled with writeLong and readLong; switching either side to an
         * int call would shift every later field in the parcel.
         */
        private long hotelId;
        private String hotelName;
        private String hotelNameEn;
        private String image;
        private int cityId;
        private String countryCode;
        private String contact;
        private int country;
        private String countryName;
        private String areaCode;
        private String telephone;
        private String extensionPhone;
        /**
         * Unlike orderNo, its getter returns the raw value, so a null orderId stays null.
         */
        private String orderId;
        /**
         * The sole key for equals and hashCode, so changing it after the bean is put in a HashSet
         * or used as a HashMap key leaves it in the wrong bucket.
         */
        private String orderNo;
        /**
         * Held as long and parcelled as long, although its setter accepts only an int.
         */
        private long price;
        private int orderSource;
        private int roomNo;
        private String roomName;
        private String checkIn;
        private String checkOut;
        private int nightNum;
        private String layoutName;
        private int layoutId;
        /**
         * An int in this class but a String in RoomCustomerListBean and OrderRoomCustomer, so
         * values cannot be compared across them without converting.
         */
        private int orderRoomId;
        private int timeZone;
        private String checkInWeekDay;
        private String checkOutWeekDay;
        /**
         * Written as a nested Parcelable with writeParcelable, which records the class name so it
         * can be found again on read.
         */
        private TourGoodsVoBean tourGoodsVo;
        private List<OrderRoomCustomer> orderRoomCustomerList;
        private int state;
        private List<RoomServiceVOsBean> roomServiceVOs;
        /**
         * Parcelled with HotelLayoutBean.CREATOR, which in turn reads SimpleRoomBean lists and
         * their customer lists.
         */
        private List<HotelLayoutBean> layoutList;
        /**
         * Parcelled last; its position must stay last on both the write and read side.
         */
        private List<RoomCustomerListBean> roomCustomerList;

        public String getAreaCode() {
            return areaCode == null ? "" : areaCode;
        }

        public String getCheckIn() {
            return checkIn == null ? "" : checkIn;
        }

        public String getCheckInWeekDay() {
            return checkInWeekDay == null ? "" : checkInWeekDay;
        }

        public String getCheckOut() {
            return checkOut == null ? "" : checkOut;
        }

        public String getCheckOutWeekDay() {
            return checkOutWeekDay == null ? "" : checkOutWeekDay;
        }

        public int getCityId() {
            return cityId;
        }

        public String getContact() {
            return contact == null ? "" : contact;
        }

        public int getCountry() {
            return country;
        }

        public String getCountryCode() {
            return countryCode == null ? "" : countryCode;
        }

        public String getCountryName() {
            return countryName == null ? "" : countryName;
        }

        public String getExtensionPhone() {
            return extensionPhone == null ? "" : extensionPhone;
        }

        public String getHotelName() {
            return hotelName == null ? "" : hotelName;
        }

        public String getHotelNameEn() {
            return hotelNameEn == null ? "" : hotelNameEn;
        }

        public String getImage() {
            return image == null ? "" : image;
        }

        /**
         * Returns the list as stored, so it may be null.
         */
        public List<OrderRoomCustomer> getOrderRoomCustomerList() {
            return orderRoomCustomerList;
        }

        public String getRoomName() {
            return roomName == null ? "" : roomName;
        }

        public String getTelephone() {
            return telephone == null ? "" : telephone;
        }

        public List<HotelLayoutBean> getLayoutList() {
            return layoutList;
        }

        /**
         * Stores the caller's list itself, not a copy, so later changes to that list show through
         * this bean.
         */
        public void setLayoutList(List<HotelLayoutBean> layoutList) {
            this.layoutList = layoutList;
        }

        public void setOrderRoomCustomerList(List<OrderRoomCustomer> orderRoomCustomerList) {
            this.orderRoomCustomerList = orderRoomCustomerList;
        }

        public long getHotelId() {
            return hotelId;
        }

        public long getPrice() {
            return price;
        }

        public TourGoodsVoBean getTourGoodsVo() {
            return tourGoodsVo;
        }

        /**
         * Returns the stored list without a null check, unlike the string getters around it.
         */
        public List<RoomServiceVOsBean> getRoomServiceVOs() {
            return roomServiceVOs;
        }

        public List<RoomCustomerListBean> getRoomCustomerList() {
            return roomCustomerList;
        }

        public int getLayoutId() {
            return layoutId;
        }

        public int getNightNum() {
            return nightNum;
        }

        public int getOrderSource() {
            return orderSource;
        }

        public int getOrderRoomId() {
            return orderRoomId;
        }

        public int getRoomNo() {
            return roomNo;
        }

        /**
         * Raw int; no mapping of state values is done here.
         */
        public int getState() {
            return state;
        }

        public String getLayoutName() {
            return layoutName == null ? "" : layoutName;
        }

        public int getTimeZone() {
            return timeZone;
        }

        /**
         * Returns null when orderId is null, unlike getOrderNo below.
         */
        public String getOrderId() {
            return orderId;
        }

        public String getOrderNo() {
            return orderNo == null ? "" : orderNo;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public void setCheckIn(String checkIn) {
            this.checkIn = checkIn;
        }

        public void setCheckInWeekDay(String checkInWeekDay) {
            this.checkInWeekDay = checkInWeekDay;
        }

        public void setCheckOut(String checkOut) {
            this.checkOut = checkOut;
        }

        public void setCheckOutWeekDay(String checkOutWeekDay) {
            this.checkOutWeekDay = checkOutWeekDay;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public void setCountry(int country) {
            this.country = country;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public void setCountryName(String countryName) {
            this.countryName = countryName;
        }

        public void setExtensionPhone(String extensionPhone) {
            this.extensionPhone = extensionPhone;
        }

        /**
         * Takes an int that widens into the long hotelId field, so only values inside the int
         * range can be set this way.
         */
        public void setHotelId(int hotelId) {
            this.hotelId = hotelId;
        }

        public void setHotelName(String hotelName) {
            this.hotelName = hotelName;
        }

        public void setHotelNameEn(String hotelNameEn) {
            this.hotelNameEn = hotelNameEn;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setLayoutId(int layoutId) {
            this.layoutId = layoutId;
        }

        public void setLayoutName(String layoutName) {
            this.layoutName = layoutName;
        }

        public void setNightNum(int nightNum) {
            this.nightNum = nightNum;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setOrderRoomId(int orderRoomId) {
            this.orderRoomId = orderRoomId;
        }

        public void setOrderSource(int orderSource) {
            this.orderSource = orderSource;
        }

        /**
         * Takes an int that widens into the long price field; values outside the int range cannot
         * be passed here.
         */
        public void setPrice(int price) {
            this.price = price;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public void setRoomNo(int roomNo) {
            this.roomNo = roomNo;
        }

        public void setRoomServiceVOs(List<RoomServiceVOsBean> roomServiceVOs) {
            this.roomServiceVOs = roomServiceVOs;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public void setTimeZone(int timeZone) {
            this.timeZone = timeZone;
        }

        public void setTourGoodsVo(TourGoodsVoBean tourGoodsVo) {
            this.tourGoodsVo = tourGoodsVo;
        }

        /**
         * Tour goods for a city: an id, a name and a list of product categories. Only cityId and
         * cityName take part in parcelling.
         */
        public static class TourGoodsVoBean implements Parcelable {

            private int cityId;
            private String cityName;
            /**
             * Not written to the Parcel, so a copy read back through CREATOR has products null.
             */
            private List<ProductTypeBean> products;

            public int getCityId() {
                return cityId;
            }

            public String getCityName() {
                return cityName == null ? "" : cityName;
            }

            public List<ProductTypeBean> getProducts() {
                return products;
            }

            public void setCityId(int cityId) {
                this.cityId = cityId;
            }

            public void setCityName(String cityName) {
                this.cityName = cityName;
            }

            public void setProducts(List<ProductTypeBean> products) {
                this.products = products;
            }

            /**
             * Android looks up this public static final field by name when reading the type from a
             * Parcel, so renaming it breaks readParcelable in OrderInfosBean.
             */
            public static final Creator<TourGoodsVoBean> CREATOR = new Creator<TourGoodsVoBean>() {
                @Override
                public TourGoodsVoBean createFromParcel(Parcel in) {
                    return new TourGoodsVoBean(in);
                }

                @Override
                public TourGoodsVoBean[] newArray(int size) {
                    return new TourGoodsVoBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.cityId);
                dest.writeString(this.cityName);
            }

            /**
             * Reads in the same order as writeToParcel: int first, then string. Reading them in
             * another order would misread the parcel.
             */
            protected TourGoodsVoBean(Parcel in) {
                this.cityId = in.readInt();
                this.cityName = in.readString();
            }
        }


        /**
         * One service entry for an order or for the no-order screen, with display text, icon,
         * pop-up background, status and appointment time. Three chat fields (imName, imHeadPath,
         * imContent) are held but not parcelled.
         */
        public static class RoomServiceVOsBean implements Parcelable {

            private String id;
            private String imName;
            private String imHeadPath;
            private String imContent;
            private String hotelId;
            private int serviceType;
            private String orderNo;
            private String serviceName;
            private String description;
            private String promptMsg;
            private String headContent;
            /**
             * Raw int; the getter returns it as is, with no mapping to a boolean.
             */
            private int enableSwitch;
            private String iconPath;
            private String iconName;
            private String popUpBackground;
            private int status;
            private String appointmentTime;

            /**
             * Returns the raw value, so null stays null, unlike the other string getters of this
             * class.
             */
            public String getAppointmentTime() {
                return appointmentTime;
            }

            public String getDescription() {
                return description == null ? "" : description;
            }

            public int getEnableSwitch() {
                return enableSwitch;
            }

            public String getHeadContent() {
                return headContent == null ? "" : headContent;
            }

            public String getHotelId() {
                return hotelId == null ? "" : hotelId;
            }

            public String getIconName() {
                return iconName == null ? "" : iconName;
            }

            public String getIconPath() {
                return iconPath == null ? "" : iconPath;
            }

            public String getId() {
                return id == null ? "" : id;
            }
            public String getImContent() {
                return imContent == null ? "" : imContent;
            }

            public String getImHeadPath() {
                return imHeadPath == null ? "" : imHeadPath;
            }

            public String getImName() {
                return imName == null ? "" : imName;
            }

            public String getOrderNo() {
                return orderNo == null ? "" : orderNo;
            }

            public String getPopUpBackground() {
                return popUpBackground == null ? "" : popUpBackground;
            }

            public String getPromptMsg() {
                return promptMsg == null ? "" : promptMsg;
            }

            public String getServiceName() {
                return serviceName == null ? "" : serviceName;
            }

            public int getServiceType() {
                return serviceType;
            }

            public int getStatus() {
                return status;
            }

            public void setAppointmentTime(String appointmentTime) {
                this.appointmentTime = appointmentTime;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setEnableSwitch(int enableSwitch) {
                this.enableSwitch = enableSwitch;
            }

            public void setHeadContent(String headContent) {
                this.headContent = headContent;
            }

            public void setHotelId(String hotelId) {
                this.hotelId = hotelId;
            }

            public void setIconName(String iconName) {
                this.iconName = iconName;
            }

            public void setIconPath(String iconPath) {
                this.iconPath = iconPath;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setImContent(String imContent) {
                this.imContent = imContent;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public void setPopUpBackground(String popUpBackground) {
                this.popUpBackground = popUpBackground;
            }

            public void setPromptMsg(String promptMsg) {
                this.promptMsg = promptMsg;
            }

            public void setServiceName(String serviceName) {
                this.serviceName = serviceName;
            }

            public void setServiceType(int serviceType) {
                this.serviceType = serviceType;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public static final Creator<RoomServiceVOsBean> CREATOR = new Creator<RoomServiceVOsBean>() {
                @Override
                public RoomServiceVOsBean createFromParcel(Parcel in) {
                    return new RoomServiceVOsBean(in);
                }

                @Override
                public RoomServiceVOsBean[] newArray(int size) {
                    return new RoomServiceVOsBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.id);
                dest.writeString(this.hotelId);
                dest.writeInt(this.serviceType);
                dest.writeString(this.orderNo);
                dest.writeString(this.serviceName);
                dest.writeString(this.description);
                dest.writeString(this.promptMsg);
                dest.writeString(this.headContent);
                dest.writeInt(this.enableSwitch);
                dest.writeString(this.iconPath);
                dest.writeString(this.iconName);
                dest.writeString(this.popUpBackground);
                dest.writeInt(this.status);
                dest.writeString(this.appointmentTime);
            }

            /**
             * Mirrors writeToParcel field for field: string, string, int, then strings with ints
             * at the ninth and thirteenth places. A new field must be added at the same spot on
             * both sides.
             */
            protected RoomServiceVOsBean(Parcel in) {
                this.id = in.readString();
                this.hotelId = in.readString();
                this.serviceType = in.readInt();
                this.orderNo = in.readString();
                this.serviceName = in.readString();
                this.description = in.readString();
                this.promptMsg = in.readString();
                this.headContent = in.readString();
                this.enableSwitch = in.readInt();
                this.iconPath = in.readString();
                this.iconName = in.readString();
                this.popUpBackground = in.readString();
                this.status = in.readInt();
                this.appointmentTime = in.readString();
            }
        }

        /**
         * Per-room customer counts for an order. It has getters only, and its only declared
         * constructor reads from a Parcel, so within this class instances come from CREATOR.
         */
        public static class RoomCustomerListBean implements Parcelable {

            private String orderId;
            private String orderNo;
            private String orderRoomId;
            private String orderRoomNo;
            /**
             * Paired with maxPeopleNum; both are raw ints that read 0 when absent, and no limit
             * between them is checked here.
             */
            private int customerNums;
            private int maxPeopleNum;

            public int getCustomerNums() {
                return customerNums;
            }

            public int getMaxPeopleNum() {
                return maxPeopleNum;
            }

            public String getOrderId() {
                return orderId == null ? "" : orderId;
            }

            public String getOrderNo() {
                return orderNo == null ? "" : orderNo;
            }

            public String getOrderRoomId() {
                return orderRoomId == null ? "" : orderRoomId;
            }

            public String getOrderRoomNo() {
                return orderRoomNo == null ? "" : orderRoomNo;
            }

            public static final Creator<RoomCustomerListBean> CREATOR = new Creator<RoomCustomerListBean>() {
                @Override
                public RoomCustomerListBean createFromParcel(Parcel in) {
                    return new RoomCustomerListBean(in);
                }

                @Override
                public RoomCustomerListBean[] newArray(int size) {
                    return new RoomCustomerListBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes four strings then two ints; the Parcel constructor reads back in exactly
                // this order.
                dest.writeString(this.orderId);
                dest.writeString(this.orderNo);
                dest.writeString(this.orderRoomId);
                dest.writeString(this.orderRoomNo);
                dest.writeInt(this.customerNums);
                dest.writeInt(this.maxPeopleNum);
            }

            protected RoomCustomerListBean(Parcel in) {
                this.orderId = in.readString();
                this.orderNo = in.readString();
                this.orderRoomId = in.readString();
                this.orderRoomNo = in.readString();
                this.customerNums = in.readInt();
                this.maxPeopleNum = in.readInt();
            }
        }

        /**
         * One customer of an ordered room, with contact and VIP data. orderId is an int here while
         * orderRoomId is a String.
         */
        public static class OrderRoomCustomer implements Parcelable {

            private int orderId;
            private String orderNo;
            private String orderRoomId;
            private String orderRoomNo;
            private String customerName;
            private String customerMobile;
            private int vipId;
            /**
             * Typed as Object and not parcelled, so a copy read back from a Parcel has it null;
             * the same holds for vipName.
             */
            private Object vipCode;
            private Object vipName;
            private String contactName;
            /**
             * Returned through a null-to-empty getter; the field name is used exactly as declared
             * by both the getter and setter.
             */
            private String contactTelMoile;
            private int reservationAndCheckin;
            private int certificateType;

            public int getCertificateType() {
                return certificateType;
            }

            public String getContactName() {
                return contactName == null ? "" : contactName;
            }

            public String getContactTelMoile() {
                return contactTelMoile == null ? "" : contactTelMoile;
            }

            public String getCustomerMobile() {
                return customerMobile == null ? "" : customerMobile;
            }

            public String getCustomerName() {
                return customerName == null ? "" : customerName;
            }

            public int getOrderId() {
                return orderId;
            }

            public String getOrderNo() {
                return orderNo == null ? "" : orderNo;
            }

            /**
             * Returns the raw value, so null is passed through, unlike getOrderRoomNo.
             */
            public String getOrderRoomId() {
                return orderRoomId;
            }

            public String getOrderRoomNo() {
                return orderRoomNo == null ? "" : orderRoomNo;
            }

            public int getReservationAndCheckin() {
                return reservationAndCheckin;
            }

            public Object getVipCode() {
                return vipCode;
            }

            public int getVipId() {
                return vipId;
            }

            public Object getVipName() {
                return vipName;
            }

            public void setCertificateType(int certificateType) {
                this.certificateType = certificateType;
            }

            public void setContactName(String contactName) {
                this.contactName = contactName;
            }

            public void setContactTelMoile(String contactTelMoile) {
                this.contactTelMoile = contactTelMoile;
            }

            public void setCustomerMobile(String customerMobile) {
                this.customerMobile = customerMobile;
            }

            public void setCustomerName(String customerName) {
                this.customerName = customerName;
            }

            public void setOrderId(int orderId) {
                this.orderId = orderId;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public void setOrderRoomId(String orderRoomId) {
                this.orderRoomId = orderRoomId;
            }

            public void setOrderRoomNo(String orderRoomNo) {
                this.orderRoomNo = orderRoomNo;
            }

            public void setReservationAndCheckin(int reservationAndCheckin) {
                this.reservationAndCheckin = reservationAndCheckin;
            }

            public void setVipCode(Object vipCode) {
                this.vipCode = vipCode;
            }

            public void setVipId(int vipId) {
                this.vipId = vipId;
            }

            public void setVipName(Object vipName) {
                this.vipName = vipName;
            }

            public static final Creator<OrderRoomCustomer> CREATOR = new Creator<OrderRoomCustomer>() {
                @Override
                public OrderRoomCustomer createFromParcel(Parcel in) {
                    return new OrderRoomCustomer(in);
                }

                @Override
                public OrderRoomCustomer[] newArray(int size) {
                    return new OrderRoomCustomer[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.orderId);
                dest.writeString(this.orderNo);
                dest.writeString(this.orderRoomId);
                dest.writeString(this.orderRoomNo);
                dest.writeString(this.customerName);
                dest.writeString(this.customerMobile);
                dest.writeInt(this.vipId);
                dest.writeString(this.contactName);
                dest.writeString(this.contactTelMoile);
                dest.writeInt(this.reservationAndCheckin);
                dest.writeInt(this.certificateType);
            }

            /**
             * Reads in the same order and types as writeToParcel; vipCode and vipName stay null on
             * the copy.
             */
            protected OrderRoomCustomer(Parcel in) {
                this.orderId = in.readInt();
                this.orderNo = in.readString();
                this.orderRoomId = in.readString();
                this.orderRoomNo = in.readString();
                this.customerName = in.readString();
                this.customerMobile = in.readString();
                this.vipId = in.readInt();
                this.contactName = in.readString();
                this.contactTelMoile = in.readString();
                this.reservationAndCheckin = in.readInt();
                this.certificateType = in.readInt();
            }
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // getClass is compared rather than instanceof, so an instance of a subclass is never
            // equal to a plain OrderInfosBean.
            if (o == null || getClass() != o.getClass()) return false;
            OrderInfosBean bean = (OrderInfosBean) o;
            // Handles a null orderNo on this side by requiring the other side's orderNo to be null
            // as well.
            return orderNo != null ? orderNo.equals(bean.orderNo) : bean.orderNo == null;
        }

        @Override
        public int hashCode() {
            return orderNo != null ? orderNo.hashCode() : 0;
        }

        /**
         * Used by readParcelable and typed list reads to rebuild an OrderInfosBean; it delegates
         * to the protected Parcel constructor.
         */
        public static final Creator<OrderInfosBean> CREATOR = new Creator<OrderInfosBean>() {
            @Override
            public OrderInfosBean createFromParcel(Parcel in) {
                return new OrderInfosBean(in);
            }

            @Override
            public OrderInfosBean[] newArray(int size) {
                return new OrderInfosBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.hotelId);
            dest.writeString(this.hotelName);
            dest.writeString(this.hotelNameEn);
            dest.writeString(this.image);
            dest.writeInt(this.cityId);
            dest.writeString(this.countryCode);
            dest.writeString(this.contact);
            dest.writeInt(this.country);
            dest.writeString(this.countryName);
            dest.writeString(this.areaCode);
            dest.writeString(this.telephone);
            dest.writeString(this.extensionPhone);
            dest.writeString(this.orderId);
            dest.writeString(this.orderNo);
            dest.writeLong(this.price);
            dest.writeInt(this.orderSource);
            dest.writeInt(this.roomNo);
            dest.writeString(this.roomName);
            dest.writeString(this.checkIn);
            dest.writeString(this.checkOut);
            dest.writeInt(this.nightNum);
            dest.writeString(this.layoutName);
            dest.writeInt(this.layoutId);
            // orderRoomId is an int in this bean, so it is written with writeInt while the
            // customer beans write their orderRoomId as a string.
            dest.writeInt(this.orderRoomId);
            dest.writeInt(this.timeZone);
            dest.writeString(this.checkInWeekDay);
            dest.writeString(this.checkOutWeekDay);
            // Writes the class name and then the bean's own fields; a null tourGoodsVo is written
            // as a null marker and read back as null.
            dest.writeParcelable(this.tourGoodsVo, flags);
            // A null list is written as a count of -1 and read back as null, so null lists survive
            // the round trip rather than becoming empty.
            dest.writeTypedList(this.orderRoomCustomerList);
            dest.writeInt(this.state);
            dest.writeTypedList(this.roomServiceVOs);
            dest.writeTypedList(this.layoutList);
            dest.writeTypedList(this.roomCustomerList);
        }

        /**
         * Lets callers build an empty order and fill it through setters; with the protected Parcel
         * constructor declared, no default constructor would exist otherwise.
         */
        public OrderInfosBean() {
        }

        /**
         * Reads each field in the order writeToParcel wrote it; a mismatch in order or in int
         * versus long silently shifts every value after it.
         */
        protected OrderInfosBean(Parcel in) {
            this.hotelId = in.readLong();
            this.hotelName = in.readString();
            this.hotelNameEn = in.readString();
            this.image = in.readString();
            this.cityId = in.readInt();
            this.countryCode = in.readString();
            this.contact = in.readString();
            this.country = in.readInt();
            this.countryName = in.readString();
            this.areaCode = in.readString();
            this.telephone = in.readString();
            this.extensionPhone = in.readString();
            this.orderId = in.readString();
            this.orderNo = in.readString();
            this.price = in.readLong();
            this.orderSource = in.readInt();
            this.roomNo = in.readInt();
            this.roomName = in.readString();
            this.checkIn = in.readString();
            this.checkOut = in.readString();
            this.nightNum = in.readInt();
            this.layoutName = in.readString();
            this.layoutId = in.readInt();
            this.orderRoomId = in.readInt();
            this.timeZone = in.readInt();
            this.checkInWeekDay = in.readString();
            this.checkOutWeekDay = in.readString();
            // Passes the class loader of TourGoodsVoBean so the stored class name can be resolved
            // to that type and its CREATOR.
            this.tourGoodsVo = in.readParcelable(TourGoodsVoBean.class.getClassLoader());
            // Builds a new ArrayList from the typed entries, or returns null when the writer
            // stored a null list.
            this.orderRoomCustomerList = in.createTypedArrayList(OrderRoomCustomer.CREATOR);
            this.state = in.readInt();
            this.roomServiceVOs = in.createTypedArrayList(RoomServiceVOsBean.CREATOR);
            // Each HotelLayoutBean read here reads its own SimpleRoomBean list, which reads its
            // OrderRoomCustomer list, so the three readers must agree with their writers at every
            // level.
            this.layoutList = in.createTypedArrayList(HotelLayoutBean.CREATOR);
            this.roomCustomerList = in.createTypedArrayList(RoomCustomerListBean.CREATOR);
        }

        /**
         * A product category with its products. It is not Parcelable, which matches
         * TourGoodsVoBean leaving its products list out of the parcel.
         */
        public static class ProductTypeBean {
            private int mainCategoryId;
            private String mainCategoryName;
            private List<PlaySearchProductBean> products;

            public int getMainCategoryId() {
                return mainCategoryId;
            }

            public String getMainCategoryName() {
                return mainCategoryName == null ? "" : mainCategoryName;
            }
            /**
             * Returns the stored list, so it may be null.
             */
            public List<PlaySearchProductBean> getProducts() {
                return products;
            }
        }

    }

    /**
     * A room with an id, a number and its customers, exposed as public fields with no getters.
     * Built from a Parcel through CREATOR as part of HotelLayoutBean.
     */
    public static class SimpleRoomBean implements Parcelable {
        public long roomId;
        public String roomNo;
        /**
         * Reuses OrderRoomCustomer, so its parcelled form also leaves out vipCode and vipName.
         */
        public List<OrderInfosBean.OrderRoomCustomer> customerList;

        public static final Creator<SimpleRoomBean> CREATOR = new Creator<SimpleRoomBean>() {
            @Override
            public SimpleRoomBean createFromParcel(Parcel in) {
                return new SimpleRoomBean(in);
            }

            @Override
            public SimpleRoomBean[] newArray(int size) {
                return new SimpleRoomBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.roomId);
            dest.writeString(this.roomNo);
            dest.writeTypedList(this.customerList);
        }

        /**
         * createTypedArrayList returns null when the written list was null, so customerList can be
         * null after reading.
         */
        protected SimpleRoomBean(Parcel in) {
            this.roomId = in.readLong();
            this.roomNo = in.readString();
            this.customerList = in.createTypedArrayList(OrderInfosBean.OrderRoomCustomer.CREATOR);
        }
    }

    /**
     * A room layout with its rooms, exposed as public fields. It is the element type of
     * OrderInfosBean.layoutList, and parcelling it also parcels each SimpleRoomBean in
     * simpleRoomList.
     */
    public static class HotelLayoutBean implements Parcelable {
        /**
         * A long here, while OrderInfosBean keeps its own layoutId as an int.
         */
        public long layoutId;
        public String layoutName;
        public int peopleNum;
        public int status;
        public List<SimpleRoomBean> simpleRoomList;

        public static final Creator<HotelLayoutBean> CREATOR = new Creator<HotelLayoutBean>() {
            @Override
            public HotelLayoutBean createFromParcel(Parcel in) {
                return new HotelLayoutBean(in);
            }

            @Override
            public HotelLayoutBean[] newArray(int size) {
                return new HotelLayoutBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.layoutId);
            dest.writeString(this.layoutName);
            dest.writeInt(this.peopleNum);
            dest.writeInt(this.status);
            dest.writeTypedList(this.simpleRoomList);
        }

        /**
         * Mirrors writeToParcel. SimpleRoomBean.CREATOR reads each room and its customer list, so
         * a null simpleRoomList comes back as null.
         */
        protected HotelLayoutBean(Parcel in) {
            this.layoutId = in.readLong();
            this.layoutName = in.readString();
            this.peopleNum = in.readInt();
            this.status = in.readInt();
            this.simpleRoomList = in.createTypedArrayList(SimpleRoomBean.CREATOR);
        }
    }

}
