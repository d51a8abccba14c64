/*
 * Describes one hotel room service entry: its type, time window, switch and display texts. It also
 * carries data that some service types need: a Wi-Fi list, invoice options with an invoice record,
 * and a night snack record. String getters turn null into an empty string so display code can use
 * them directly. Numbers, arrays, lists and nested beans are returned as stored. The bean and its
 * nested InvoiceVOBean, NightSnackVo and RoomWifiBean implement Parcelable. In each, writeToParcel
 * and the Parcel constructor share one field order, which is independent of the order the fields
 * are declared in.
 */
package com.beldavik.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HiRoomServiceBean implements Parcelable {
    private String hotelId;
    /**
     * 1 ：入住服务
     * 2 ：叫早
     * 3 ：餐饮 ：西餐、中餐、自助餐
     * 4 ：wifi服务
     * 5 ：国家列表接口
     * 31 ：午夜零食
     * 30 ：三方和房型对应的服务点击直接跳对应的H5详情页面 (app点击，直接承接改跳转类型，轮询接口间隔)
     * 34 ：客户端展示保险，点击不做处理，后台投放减少展示时间做到切换。
     * 35 ：开发票
     */
    private int type;
    private String serviceName;

    /**
     * hotelId is a String in this bean and comes back as "" when null, so callers cannot tell a
     * missing id from an empty one.
     */
    public String getHotelId() {
        return hotelId == null?"":hotelId;
    }

    /**
     * Returned as stored, with no check against the codes listed on the field; 0 when never set.
     */
    public int getType() {
        return type;
    }

    public String getServiceName() {
        return serviceName == null?"":serviceName;
    }

    public int getNums() {
        return nums;
    }

    private String contact;
    private int nums;
    private int country;


    /**
     * Both times are raw longs and are 0 when unset; this bean does no conversion or range check.
     */
    public long getServiceStartTime() {
        return serviceStartTime;
    }

    public long getServiceEndTime() {
        return serviceEndTime;
    }

    private long serviceStartTime;
    private long serviceEndTime;
    private long localNowTime;

    public String getContact() {
        return contact == null?"":contact;
    }

    public int getCountry() {
        return country;
    }

    public long getLocalNowTime() {
        return localNowTime;
    }

    public int getEnableSwitch() {
        return enableSwitch;
    }

    private int enableSwitch;//接口开关  1：开启   0：关闭   开启才能显示服务栏，   非详情页接口加上挂牌时间则是入住服务、退房服务   类型1  端上可根据类型判断

    public int getInvoiceButtonStatus() {
        return invoiceButtonStatus;
    }

    private int invoiceButtonStatus; // 开票按钮类型
    private int[] invoiceType;
    private int[] invoiceSubject;

    /**
     * Returns the stored array itself, which can be null. Writing into it changes this bean. The
     * same holds for getInvoiceSubject.
     */
    public int[] getInvoiceType() {
        return invoiceType;
    }

    public int[] getInvoiceSubject() {
        return invoiceSubject;
    }

    /**
     * May be null; it is returned without a default, unlike the string getters.
     */
    public List<RoomWifiBean> getWifiList() {
        return wifiList;
    }

    private List<RoomWifiBean> wifiList;

    private String promptMsg;//服务提示

    public String getPromptMsg() {
        return promptMsg == null?"":promptMsg;
    }

    public String getPopUpBackground() {
        return popUpBackground == null?"":popUpBackground;
    }

    public void setPopUpBackground(String popUpBackground) {
        this.popUpBackground = popUpBackground;
    }

    public void setPromptMsg(String promptMsg) {
        this.promptMsg = promptMsg;
    }

    public void setCountry(int country) {
        this.country = country;
    }

    /**
     * May be null when no invoice record was set or parcelled.
     */
    public InvoiceVOBean getInvoiceVO() {
        return invoiceVO;
    }

    private String headContent; //头内容

    public String getHeadContent() {
        return headContent == null?"":headContent;
    }

    public void setHeadContent(String headContent) {
        this.headContent = headContent;
    }

    /**
     * May be null; the value is neither created nor defaulted here.
     */
    public NightSnackVo getNightSnackVO() {
        return nightSnackVO;
    }

    private NightSnackVo nightSnackVO;
    private InvoiceVOBean invoiceVO;
    private String popUpBackground; //弹框背景颜色

    private String orderNo;
    private String description;

    public String getOrderNo() {
        return orderNo == null ? "" : orderNo;
    }

    public String getDescription() {
        return description == null?"":description;
    }

    public void setWifiList(List<RoomWifiBean> wifiList) {
        this.wifiList = wifiList;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * Night snack record with 16 private fields. Its constructor reads them in the same order
     * writeToParcel writes them. hotelId is an int here, unlike the outer bean's String.
     */
    public static class NightSnackVo implements Parcelable {
        /**
         - hotelId        int    是  酒店ID
         - serviceType    int    是  类型(31 ：午夜零食)
         - serviceName    String 是  服务名称
         - orderNo        String 是  订单编号
         - description    String 否  租借金额 单位：杯 是已租借的数量，分隔符为+，例如：已租1杯 这里为"1"
         - promptMsg      String 否  底部提示语
         - headContent    String 是  左侧头部内容
         - enableSwitch   int    是  点击开关（1：开启  ,0 ：关闭） 仅供展示用，那边做完之后切换
         - iconPath       String 是  图标路径（预约服务）
         - iconName       String 是  图标名称（预约服务）
         - popUpBackground String 否 弹框背景颜色，（不一定有，有就用，没有用默认颜色) 颜色值说明 #FF888B92
         - startTime      String 是 预约开始时间
         - endTime        String 是 预约结束时间
         - nuns           int 是 瓶数
         - roomId         int 是 房间id
         - appointmentTime String 是 预约时间
         */

        private int hotelId;
        private int serviceType;
        private String serviceName;
        private String orderNo;
        private String description;
        private String promptMsg;
        private String headContent;
        private int enableSwitch;
        private String iconPath;
        private String iconName;
        private String popUpBackground;
        private String startTime;
        private String endTime;
        private int nuns;
        private int roomId;
        private String appointmentTime;

        /**
         * The order must match writeToParcel exactly: three ints (hotelId, serviceType,
         * enableSwitch) and two more (nuns, roomId) sit among the strings at fixed positions.
         */
        protected NightSnackVo(Parcel in) {
            this.hotelId = in.readInt();
            this.serviceType = in.readInt();
            this.serviceName = in.readString();
            this.orderNo = in.readString();
            this.description = in.readString();
            this.promptMsg = in.readString();
            this.headContent = in.readString();
            this.enableSwitch = in.readInt();
            this.iconPath = in.readString();
            this.iconName = in.readString();
            this.popUpBackground = in.readString();
            this.startTime = in.readString();
            this.endTime = in.readString();
            this.nuns = in.readInt();
            this.roomId = in.readInt();
            this.appointmentTime = in.readString();
        }

        public static final Creator<NightSnackVo> CREATOR = new Creator<NightSnackVo>() {
            @Override
            public NightSnackVo createFromParcel(Parcel in) {
                return new NightSnackVo(in);
            }

            @Override
            public NightSnackVo[] newArray(int size) {
                return new NightSnackVo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.hotelId);
            dest.writeInt(this.serviceType);
            dest.writeString(this.serviceName);
            dest.writeString(this.orderNo);
            dest.writeString(this.description);
            dest.writeString(this.promptMsg);
            dest.writeString(this.headContent);
            dest.writeInt(this.enableSwitch);
            dest.writeString(this.iconPath);
            dest.writeString(this.iconName);
            dest.writeString(this.popUpBackground);
            dest.writeString(this.startTime);
            dest.writeString(this.endTime);
            dest.writeInt(this.nuns);
            dest.writeInt(this.roomId);
            dest.writeString(this.appointmentTime);
        }
    }

    /**
     * Invoice record with 23 public fields. Besides the parcel constructor it has a no-argument
     * constructor, so code can build one whose strings start null and whose numbers start at 0.
     */
    public static class InvoiceVOBean implements Parcelable {

        public String id;
        public String hotelId;
        public String orderId;
        public String orderNo;
        public int invoiceType;
        public int status;
        public int invoiceSubject;
        public String title;
        public String taxNo;
        public String address;
        public String telephone;
        public String openBank;
        public String openBankAccount;
        public long invoicePrice;
        public String email;
        public String remark;
        public String fetchTime;
        public String applicant;
        public String applicantName;
        public String drawer;
        public String drawerName;
        public String openTime;
        public String openTimeStr;

        public InvoiceVOBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * invoiceType, status and invoiceSubject are ints and invoicePrice is a long; all other
         * fields are strings. The constructor reads the same sequence.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.hotelId);
            dest.writeString(this.orderId);
            dest.writeString(this.orderNo);
            dest.writeInt(this.invoiceType);
            dest.writeInt(this.status);
            dest.writeInt(this.invoiceSubject);
            dest.writeString(this.title);
            dest.writeString(this.taxNo);
            dest.writeString(this.address);
            dest.writeString(this.telephone);
            dest.writeString(this.openBank);
            dest.writeString(this.openBankAccount);
            dest.writeLong(this.invoicePrice);
            dest.writeString(this.email);
            dest.writeString(this.remark);
            dest.writeString(this.fetchTime);
            dest.writeString(this.applicant);
            dest.writeString(this.applicantName);
            dest.writeString(this.drawer);
            dest.writeString(this.drawerName);
            dest.writeString(this.openTime);
            dest.writeString(this.openTimeStr);
        }

        /**
         * Mirrors writeToParcel; reading invoicePrice as an int would misalign every field after
         * it.
         */
        protected InvoiceVOBean(Parcel in) {
            this.id = in.readString();
            this.hotelId = in.readString();
            this.orderId = in.readString();
            this.orderNo = in.readString();
            this.invoiceType = in.readInt();
            this.status = in.readInt();
            this.invoiceSubject = in.readInt();
            this.title = in.readString();
            this.taxNo = in.readString();
            this.address = in.readString();
            this.telephone = in.readString();
            this.openBank = in.readString();
            this.openBankAccount = in.readString();
            this.invoicePrice = in.readLong();
            this.email = in.readString();
            this.remark = in.readString();
            this.fetchTime = in.readString();
            this.applicant = in.readString();
            this.applicantName = in.readString();
            this.drawer = in.readString();
            this.drawerName = in.readString();
            this.openTime = in.readString();
            this.openTimeStr = in.readString();
        }

        public static final Creator<InvoiceVOBean> CREATOR = new Creator<InvoiceVOBean>() {
            @Override
            public InvoiceVOBean createFromParcel(Parcel in) {
                return new InvoiceVOBean(in);
            }

            @Override
            public InvoiceVOBean[] newArray(int size) {
                return new InvoiceVOBean[size];
            }
        };
    }

    /**
     * Leaves every field at its default. The string getters then return "", the int and long
     * getters 0, and the others null.
     */
    public HiRoomServiceBean() {
    }

    /**
     * Public, unlike the nested beans' protected ones. It reads 21 values in the exact order
     * writeToParcel writes them.
     */
    public HiRoomServiceBean(Parcel in) {
        this.hotelId = in.readString();
        this.serviceName = in.readString();
        this.type = in.readInt();
        this.nums = in.readInt();
        this.contact = in.readString();
        this.country = in.readInt();
        this.serviceStartTime = in.readLong();
        this.serviceEndTime = in.readLong();
        this.localNowTime = in.readLong();
        this.enableSwitch = in.readInt();
        this.invoiceButtonStatus = in.readInt();
        // createIntArray returns null for an array written as null, so a missing invoiceType or
        // invoiceSubject stays null.
        this.invoiceType = in.createIntArray();
        this.invoiceSubject = in.createIntArray();
        this.wifiList = in.createTypedArrayList(RoomWifiBean.CREATOR);
        this.promptMsg = in.readString();
        this.headContent = in.readString();
        // Nested beans are read with their own class loader; a null written by writeParcelable is
        // read back as null.
        this.nightSnackVO = in.readParcelable(NightSnackVo.class.getClassLoader());
        this.invoiceVO = in.readParcelable(InvoiceVOBean.class.getClassLoader());
        this.popUpBackground = in.readString();
        this.orderNo = in.readString();
        this.description = in.readString();
    }

    public static final Creator<HiRoomServiceBean> CREATOR = new Creator<HiRoomServiceBean>() {
        @Override
        public HiRoomServiceBean createFromParcel(Parcel in) {
            return new HiRoomServiceBean(in);
        }

        @Override
        public HiRoomServiceBean[] newArray(int size) {
            return new HiRoomServiceBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here, not the field declaration order, defines the parcel format. Changing
     * one without the other breaks the constructor's reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.hotelId);
        dest.writeString(this.serviceName);
        dest.writeInt(this.type);
        dest.writeInt(this.nums);
        dest.writeString(this.contact);
        dest.writeInt(this.country);
        dest.writeLong(this.serviceStartTime);
        dest.writeLong(this.serviceEndTime);
        dest.writeLong(this.localNowTime);
        dest.writeInt(this.enableSwitch);
        dest.writeInt(this.invoiceButtonStatus);
        // writeIntArray accepts null and records it, so arrays need no null check before writing.
        dest.writeIntArray(this.invoiceType);
        dest.writeIntArray(this.invoiceSubject);
        dest.writeTypedList(this.wifiList);
        dest.writeString(this.promptMsg);
        dest.writeString(this.headContent);
        dest.writeParcelable(this.nightSnackVO, flags);
        dest.writeParcelable(this.invoiceVO, flags);
        dest.writeString(this.popUpBackground);
        dest.writeString(this.orderNo);
        dest.writeString(this.description);
    }

    /**
     * One Wi-Fi entry; its parcel layout is five strings in declaration order, each of which may
     * be null.
     */
    public static class RoomWifiBean implements Parcelable {
        public String roomId;
        public String roomName;
        public String name;
        public String password;
        public String wifiType;

        public RoomWifiBean(Parcel in) {
            this.roomId = in.readString();
            this.roomName = in.readString();
            this.name = in.readString();
            this.password = in.readString();
            this.wifiType = in.readString();
        }

        public RoomWifiBean() {
        }

        public static final Creator<RoomWifiBean> CREATOR = new Creator<RoomWifiBean>() {
            @Override
            public RoomWifiBean createFromParcel(Parcel in) {
                return new RoomWifiBean(in);
            }

            @Override
            public RoomWifiBean[] newArray(int size) {
                return new RoomWifiBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.roomId);
            dest.writeString(this.roomName);
            dest.writeString(this.name);
            dest.writeString(this.password);
            dest.writeString(this.wifiType);
        }
    }

}
