/*
 * Carries a hotel's detail data: the hotel with its info, images, first impressions, nearby points
 * and diamond level, plus a comment, booking policies with cancel rules, check-in and check-out
 * times and counters. The outer bean and every nested type implement Parcelable, each with a
 * Parcel constructor, a writeToParcel and a CREATOR; a parent writes a child with writeParcelable
 * or writeTypedList and reads it back through the child's class loader or CREATOR. Each
 * constructor must read values in exactly the order and types its writeToParcel writes them, since
 * a Parcel is a flat stream with no field names.
 */
package com.beldavik.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.beldavik.module.explore.template.model.HotelStoryTemplate;

import java.util.List;

public class HotelDetailBean implements Parcelable {

    public HotelVO hotelVO;//酒店详情数据
    public int browseNum;//浏览人数
    public int monitoringStatus;
    public int monitoringNum;//监控酒店总数量
    public String hotelCheckInLimitTime;//入住时间
    public String hotelCheckOutLimitTime;//退房时间
    public HotelComment hotelOwsComment;//评论
    public List<PolicyContent> policies;//预定规定
    public String specialImg;//特殊酒店字段
    /**
     * The hotel's story card; not written to a Parcel.
     */
    public HotelStoryTemplate.HotelStory hotelStory;

    /**
     * The empty constructor lets the bean be created and filled field by field, apart from
     * unparcelling.
     */
    public HotelDetailBean() {
    }
    /**
     * Rebuilds the bean in the sequence writeToParcel used: policies list, comment, hotel, three
     * ints, two strings. Swapping two reads of different types, for example readInt before
     * readParcelable, shifts every later value and either corrupts fields or throws.
     */
    protected HotelDetailBean(Parcel in) {
        // createTypedArrayList builds each PolicyContent through its CREATOR; a list written as
        // null comes back as null, and an empty list as an empty list.
        policies = in.createTypedArrayList(PolicyContent.CREATOR);
        // The class loader lets readParcelable find HotelComment by the class name writeParcelable
        // stored; a null written there reads back as null.
        hotelOwsComment = in.readParcelable(HotelComment.class.getClassLoader());
        hotelVO = in.readParcelable(HotelVO.class.getClassLoader());
        browseNum = in.readInt();
        monitoringStatus = in.readInt();
        monitoringNum = in.readInt();
        hotelCheckInLimitTime = in.readString();
        hotelCheckOutLimitTime = in.readString();
    }

    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the order the Parcel constructor reads them; a field added here must be
     * read at the same point there, or every later read goes out of step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the size, or -1 for a null list, then each element through its own
        // writeToParcel.
        dest.writeTypedList(policies);
        dest.writeParcelable(hotelOwsComment, flags);
        dest.writeParcelable(hotelVO, flags);
        dest.writeInt(browseNum);
        dest.writeInt(monitoringStatus);
        dest.writeInt(monitoringNum);
        dest.writeString(hotelCheckInLimitTime);
        dest.writeString(hotelCheckOutLimitTime);
    }

    /**
     * Android finds this field by the exact name CREATOR when unparcelling, so it must keep that
     * name and stay public and static.
     */
    public static final Creator<HotelDetailBean> CREATOR = new Creator<HotelDetailBean>() {
        @Override
        public HotelDetailBean createFromParcel(Parcel in) {
            return new HotelDetailBean(in);
        }

        @Override
        public HotelDetailBean[] newArray(int size) {
            return new HotelDetailBean[size];
        }
    };

    /**
     * Core hotel data held in hotelVO; it is written whole by writeParcelable and read back
     * through its class loader.
     */
    public static class HotelVO implements Parcelable {
        public boolean noDisplayPoi;
        public HotelInfo hotelInfo;
        public long startPrice;
        public List<FirstImpression> firstImpression;
        public List<NearestPOI> nearestPOIList;
        public int sameCityFlag;
        public double distance;
        public String[] images;
        public int imageCount;
        public double score;
        public int commentCount;
        public int stock;
        public int putawayState;
        public int hourState;
        public DiamondLevelInfoBean diamondLevelInfo;
        public int smart;
        public int partyActiveFlag;
        public int virtualLayoutFlag;

        public HotelVO() {
        }

        /**
         * Reads in writer order, which differs from declaration order: score comes after stock,
         * and distance and sameCityFlag come after the two lists.
         */
        protected HotelVO(Parcel in) {
            // The boolean travels as one byte; any non-zero byte reads as true, matching the 1 or
            // 0 the writer puts there.
            noDisplayPoi = in.readByte() != 0;
            hotelInfo = in.readParcelable(HotelInfo.class.getClassLoader());
            startPrice = in.readLong();
            // createStringArray mirrors writeStringArray, returning null when a null array was
            // written.
            images = in.createStringArray();
            imageCount = in.readInt();
            commentCount = in.readInt();
            stock = in.readInt();
            score = in.readDouble();
            putawayState = in.readInt();
            firstImpression = in.createTypedArrayList(FirstImpression.CREATOR);
            nearestPOIList = in.createTypedArrayList(NearestPOI.CREATOR);
            distance = in.readDouble();
            sameCityFlag = in.readInt();
            // DiamondLevelInfoBean is read through its own class loader; a null written by the
            // writer reads back as null.
            diamondLevelInfo = in.readParcelable(DiamondLevelInfoBean.class.getClassLoader());
            smart = in.readInt();
        }

        public static final Creator<HotelVO> CREATOR = new Creator<HotelVO>() {
            @Override
            public HotelVO createFromParcel(Parcel in) {
                return new HotelVO(in);
            }

            @Override
            public HotelVO[] newArray(int size) {
                return new HotelVO[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the values the constructor reads, in the same order; imageCount is written apart
         * from images, so nothing here ties the count to the array length.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (noDisplayPoi ? 1 : 0));
            dest.writeParcelable(hotelInfo, flags);
            dest.writeLong(startPrice);
            // writeStringArray writes the length, or -1 for null, then each string.
            dest.writeStringArray(images);
            dest.writeInt(imageCount);
            dest.writeInt(commentCount);
            dest.writeInt(stock);
            dest.writeDouble(score);
            dest.writeInt(putawayState);
            // firstImpression then nearestPOIList, each element through its own writeToParcel; a
            // null list is written as -1 and read back as null.
            dest.writeTypedList(firstImpression);
            dest.writeTypedList(nearestPOIList);
            dest.writeDouble(distance);
            dest.writeInt(sameCityFlag);
            dest.writeParcelable(diamondLevelInfo, flags);
            dest.writeInt(smart);
        }
    }
    /**
     * Static hotel facts: names in three forms, brand, codes and names for country, province and
     * city, address forms, landmark, contact, dates, coordinates and lists of service items.
     */
    public static class HotelInfo implements Parcelable {
        public long id;
        public String name;
        public String nameLocal;
        public String nameEn;
        public int brandSeries;
        public String icon;
        public int brand;
        public int state;
        public String currency;
        public String symbol;
        public int country;
        public int province;
        public int city;
        public String countryName;
        public String provinceName;
        public String cityName;
        public String address;
        public String addressEn;
        public String addressLocal;
        public int landmarkId;
        public String landmarkName;
        public String tradingAreaName;
        public String contact;
        public String keyWord;
        public String openDate;
        public String decorationDate;
        public int scale;
        /**
         * Coordinates are floats here, unlike the doubles in NearestPOI, so they keep only about
         * seven significant digits.
         */
        public float longitude;
        public float latitude;
        public String lightspot;
        public List<ServiceItem> complexItems;
        public List<ServiceItem> serviceItems;
        public String labelItems;
        public int timeZone;

        public List<ServiceItem> bookingAttentionItems;//预订须知
        public List<ServiceItem> petServiceItems;//宠物服务选项
        public String petPolicy;//宠物政策

        public HotelInfo() {
        }

        /**
         * Reads in writer order; nameEn comes before nameLocal, the reverse of declaration order,
         * and icon comes before brandSeries.
         */
        protected HotelInfo(Parcel in) {
            id = in.readLong();
            name = in.readString();
            nameEn = in.readString();
            nameLocal = in.readString();
            icon = in.readString();
            brandSeries = in.readInt();
            brand = in.readInt();
            state = in.readInt();
            currency = in.readString();
            symbol = in.readString();
            country = in.readInt();
            province = in.readInt();
            city = in.readInt();
            countryName = in.readString();
            provinceName = in.readString();
            cityName = in.readString();
            address = in.readString();
            addressEn = in.readString();
            addressLocal = in.readString();
            landmarkId = in.readInt();
            landmarkName = in.readString();
            tradingAreaName = in.readString();
            contact = in.readString();
            keyWord = in.readString();
            openDate = in.readString();
            decorationDate = in.readString();
            scale = in.readInt();
            longitude = in.readFloat();
            latitude = in.readFloat();
            // Each service item list is built through ServiceItem.CREATOR; the four lists must
            // stay in the order complex, service, booking attention, pet service on both sides.
            complexItems = in.createTypedArrayList(ServiceItem.CREATOR);
            serviceItems = in.createTypedArrayList(ServiceItem.CREATOR);
            labelItems = in.readString();
            timeZone = in.readInt();
            bookingAttentionItems = in.createTypedArrayList(ServiceItem.CREATOR);
            petServiceItems = in.createTypedArrayList(ServiceItem.CREATOR);
            petPolicy = in.readString();
        }

        public static final Creator<HotelInfo> CREATOR = new Creator<HotelInfo>() {
            @Override
            public HotelInfo createFromParcel(Parcel in) {
                return new HotelInfo(in);
            }

            @Override
            public HotelInfo[] newArray(int size) {
                return new HotelInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes every value the constructor reads, in the same order; the last three,
         * bookingAttentionItems, petServiceItems and petPolicy, must stay last on both sides.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeString(name);
            dest.writeString(nameEn);
            dest.writeString(nameLocal);
            dest.writeString(icon);
            dest.writeInt(brandSeries);
            dest.writeInt(brand);
            dest.writeInt(state);
            dest.writeString(currency);
            dest.writeString(symbol);
            dest.writeInt(country);
            dest.writeInt(province);
            dest.writeInt(city);
            dest.writeString(countryName);
            dest.writeString(provinceName);
            dest.writeString(cityName);
            dest.writeString(address);
            dest.writeString(addressEn);
            dest.writeString(addressLocal);
            dest.writeInt(landmarkId);
            dest.writeString(landmarkName);
            dest.writeString(tradingAreaName);
            dest.writeString(contact);
            dest.writeString(keyWord);
            dest.writeString(openDate);
            dest.writeString(decorationDate);
            dest.writeInt(scale);
            dest.writeFloat(longitude);
            dest.writeFloat(latitude);
            dest.writeTypedList(complexItems);
            dest.writeTypedList(serviceItems);
            dest.writeString(labelItems);
            dest.writeInt(timeZone);
            dest.writeTypedList(bookingAttentionItems);
            dest.writeTypedList(petServiceItems);
            dest.writeString(petPolicy);
        }
    }

    /**
     * A nearby point of interest with a distance, name, tag and a location string that the getters
     * read as two comma-separated numbers.
     */
    public static class NearestPOI implements Parcelable {
        public double distance;
        public String name;
        public String location;
        public String tag;

        public NearestPOI() {
        }

        /**
         * Reads distance, name, location and tag in the order writeToParcel writes them.
         */
        protected NearestPOI(Parcel in) {
            distance = in.readDouble();
            name = in.readString();
            location = in.readString();
            tag = in.readString();
        }

        /**
         * Used by createTypedArrayList in HotelVO to rebuild nearestPOIList.
         */
        public static final Creator<NearestPOI> CREATOR = new Creator<NearestPOI>() {
            @Override
            public NearestPOI createFromParcel(Parcel in) {
                return new NearestPOI(in);
            }

            @Override
            public NearestPOI[] newArray(int size) {
                return new NearestPOI[size];
            }
        };

        /**
         * Takes the first comma-separated part of location as latitude. For "31.23,121.47" it
         * returns 31.23; for null, "" or "31.23" it returns 0.0. A non-numeric first part makes
         * Double.parseDouble throw NumberFormatException.
         */
        public double getLatitude() {
            // split drops trailing empty strings, so "31.23," gives one part and also yields 0.0;
            // parts beyond the second are ignored.
            if (TextUtils.isEmpty(location) || location.split(",").length < 2) {
                return 0d;
            }

            return Double.parseDouble(location.split(",")[0]);
        }

        /**
         * Same rules as getLatitude but reads the second part, so "31.23,121.47" gives 121.47; the
         * string is split again here rather than shared.
         */
        public double getLongitude() {
            if (TextUtils.isEmpty(location) || location.split(",").length < 2) {
                return 0d;
            }

            return Double.parseDouble(location.split(",")[1]);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(distance);
            dest.writeString(name);
            dest.writeString(location);
            dest.writeString(tag);
        }
    }

    /**
     * A short first-impression entry for a hotel: ids, an integer type, title, content and a URL,
     * parcelled field by field.
     */
    public static class FirstImpression implements Parcelable {
        public int id;
        public int hotelId;
        public int type;
        public String title;
        public String content;
        public String url;

        public FirstImpression() {
        }

        protected FirstImpression(Parcel in) {
            id = in.readInt();
            hotelId = in.readInt();
            type = in.readInt();
            title = in.readString();
            content = in.readString();
            url = in.readString();
        }

        /**
         * Used by createTypedArrayList in HotelVO to rebuild firstImpression.
         */
        public static final Creator<FirstImpression> CREATOR = new Creator<FirstImpression>() {
            @Override
            public FirstImpression createFromParcel(Parcel in) {
                return new FirstImpression(in);
            }

            @Override
            public FirstImpression[] newArray(int size) {
                return new FirstImpression[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // id, hotelId and type are ints; writing any of them with another type without
            // changing the reader would misalign title, content and url.
            dest.writeInt(id);
            dest.writeInt(hotelId);
            dest.writeInt(type);
            dest.writeString(title);
            dest.writeString(content);
            dest.writeString(url);
        }
    }

    /**
     * One guest comment with order, user, room layout, stay dates and counts, text, an image field
     * and an integer state.
     */
    public static class HotelComment implements Parcelable {
        public int id;
        public String orderNo;
        public String userId;
        public String mobile;
        public int level;
        public String realName;
        public String avatar;
        public long hotelId;
        public String hotelName;
        public long layoutId;
        public String layoutName;
        public String checkIn;
        public String checkOut;
        public int nightNum;
        public int roomNum;
        public String commentContent;
        public String commentImgUrls;
        public int state;

        public HotelComment() {
        }

        /**
         * Reads in writer order; hotelId and layoutId are longs while id is an int, so each must
         * use the matching read call or later values shift.
         */
        protected HotelComment(Parcel in) {
            id = in.readInt();
            orderNo = in.readString();
            userId = in.readString();
            mobile = in.readString();
            level = in.readInt();
            realName = in.readString();
            avatar = in.readString();
            hotelId = in.readLong();
            hotelName = in.readString();
            layoutId = in.readLong();
            layoutName = in.readString();
            checkIn = in.readString();
            checkOut = in.readString();
            nightNum = in.readInt();
            roomNum = in.readInt();
            commentContent = in.readString();
            commentImgUrls = in.readString();
            state = in.readInt();
        }

        public static final Creator<HotelComment> CREATOR = new Creator<HotelComment>() {
            @Override
            public HotelComment createFromParcel(Parcel in) {
                return new HotelComment(in);
            }

            @Override
            public HotelComment[] newArray(int size) {
                return new HotelComment[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(orderNo);
            dest.writeString(userId);
            dest.writeString(mobile);
            dest.writeInt(level);
            dest.writeString(realName);
            dest.writeString(avatar);
            dest.writeLong(hotelId);
            dest.writeString(hotelName);
            dest.writeLong(layoutId);
            dest.writeString(layoutName);
            dest.writeString(checkIn);
            dest.writeString(checkOut);
            dest.writeInt(nightNum);
            dest.writeInt(roomNum);
            dest.writeString(commentContent);
            dest.writeString(commentImgUrls);
            dest.writeInt(state);
        }
    }

    /**
     * A booking policy of an integer type with a description and its cancel rules; the nested list
     * is parcelled inside each policy.
     */
    public static class PolicyContent implements Parcelable {
        public int hotelId;
        public int type;
        public String desc;
        public List<CancelRule> cancelRules;

        public PolicyContent() {
        }

        protected PolicyContent(Parcel in) {
            hotelId = in.readInt();
            type = in.readInt();
            desc = in.readString();
            // cancelRules comes last in both directions; createTypedArrayList uses
            // CancelRule.CREATOR for each entry.
            cancelRules = in.createTypedArrayList(CancelRule.CREATOR);
        }

        public static final Creator<PolicyContent> CREATOR = new Creator<PolicyContent>() {
            @Override
            public PolicyContent createFromParcel(Parcel in) {
                return new PolicyContent(in);
            }

            @Override
            public PolicyContent[] newArray(int size) {
                return new PolicyContent[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(hotelId);
            dest.writeInt(type);
            dest.writeString(desc);
            dest.writeTypedList(cancelRules);
        }
    }

    /**
     * Three int fields, parcelled in hotelId, payType, cancelType order on both sides.
     */
    public static class CancelRule implements Parcelable {
        public int hotelId;
        public int payType;
        public int cancelType;

        public CancelRule() {
        }

        protected CancelRule(Parcel in) {
            hotelId = in.readInt();
            payType = in.readInt();
            cancelType = in.readInt();
        }

        /**
         * Used by PolicyContent to rebuild cancelRules.
         */
        public static final Creator<CancelRule> CREATOR = new Creator<CancelRule>() {
            @Override
            public CancelRule createFromParcel(Parcel in) {
                return new CancelRule(in);
            }

            @Override
            public CancelRule[] newArray(int size) {
                return new CancelRule[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(hotelId);
            dest.writeInt(payType);
            dest.writeInt(cancelType);
        }
    }

    /**
     * A service option with an integer code, a name and an integer selectedFlag, the element type
     * of each service list in HotelInfo.
     */
    public static class ServiceItem implements Parcelable {
        public int code;
        public String name;
        public int selectedFlag;

        public ServiceItem() {
        }

        /**
         * Reads code, name and selectedFlag in writer order; the four ServiceItem lists in
         * HotelInfo depend on this staying in step.
         */
        protected ServiceItem(Parcel in) {
            code = in.readInt();
            name = in.readString();
            selectedFlag = in.readInt();
        }

        public static final Creator<ServiceItem> CREATOR = new Creator<ServiceItem>() {
            @Override
            public ServiceItem createFromParcel(Parcel in) {
                return new ServiceItem(in);
            }

            @Override
            public ServiceItem[] newArray(int size) {
                return new ServiceItem[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(code);
            dest.writeString(name);
            dest.writeInt(selectedFlag);
        }
    }

    /**
     * Diamond level data with an int level and two strings. Its only constructor reads from a
     * Parcel, so within this code instances come through CREATOR.
     */
    public static class DiamondLevelInfoBean implements Parcelable {
        public int level;
        public String eling;
        public String desc;

        protected DiamondLevelInfoBean(Parcel in) {
            level = in.readInt();
            eling = in.readString();
            desc = in.readString();
        }

        /**
         * Found by readParcelable when HotelVO reads diamondLevelInfo.
         */
        public static final Creator<DiamondLevelInfoBean> CREATOR = new Creator<DiamondLevelInfoBean>() {
            @Override
            public DiamondLevelInfoBean createFromParcel(Parcel in) {
                return new DiamondLevelInfoBean(in);
            }

            @Override
            public DiamondLevelInfoBean[] newArray(int size) {
                return new DiamondLevelInfoBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes level, eling and desc in the order the constructor reads them.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(level);
            dest.writeString(eling);
            dest.writeString(desc);
        }
    }
}
