/*
 * Carries the detail data of one point of interest as a mutable bean: scalar fields, lists of
 * nested beans and a map of grouped products, each exposed through a plain getter and setter. It
 * also implements IPoiBean, whose getPoi* methods read the same fields, sometimes under another
 * name and sometimes reformatted. A caller of the interface therefore gets display-ready text
 * without touching the raw getters. The nested static classes are bean types for list and map
 * entries and hold no link back to the outer object. Setters keep the given list and map
 * references, so later changes to those collections show through the getters.
 */
package com.beldavik.model;

import android.text.TextUtils;

import com.beldavik.model.common.IPoiBean;
import com.beldavik.model.common.LabelBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：玩乐-商品详情
 */
public class PlayCommodityModel implements IPoiBean {

    /**
     * Cover image address; getPoiCoverUrl returns this same value.
     */
    private String cover;

    private String nameEn;

    /**
     * Raw address as set; getPoiAddress adds a prefix to it only when it is non-empty.
     */
    private String address;

    private int id;

    private int poiType;

    private boolean noDisplayPoi;

    /**
     * Average food price as a long; getPoiPrice returns it unchanged.
     */
    private long foodAvgPrice;

    private int cityId;

    /**
     * Display name, also returned by getPoiName.
     */
    private String name;

    private int sortIndex;

    private String poiIntroduct;

    private int provinceId;

    private String location;

    private String openTimesDesc;

    /**
     * Raw recommendation text: getRecommendReason returns it as set, while getPoiRecommendReason
     * adds a label or turns empty text into null.
     */
    private String recommendReason;

    private String phoneNo;

    /**
     * Returned by both getStyleOfCooking and getPoiFeature.
     */
    private String styleOfCooking;

    private List<BookingNoticesBean> bookingNotices;

    /**
     * Source of getPoiLabels, where each entry becomes one label in list order; may be null, which
     * getPoiLabels treats like an empty list.
     */
    private List<PoiActBean> poiAct;

    private String timeReference;

    private String cityName;

    private String countryName;

    private String reminder;

    private List<PoiGuidebooksBean> poiGuidebooks;

    private int regionId;

    private String trafficInfo;

    private String provinceName;

    private int countryId;

    private String poiNotice;

    /**
     * Product lists keyed by a string; neither keys nor lists are checked or copied here.
     */
    private Map<String,List<DayTourProduct>> productGroup;

    private String regionName;

    /**
     * Returned by both getPoiLevel and getPoiScenicLevel.
     */
    private String poiLevel;

    private List<PoiDescriptionsBean> poiDescriptions;

    /**
     * Ticket groups, each with its own list of tickets.
     */
    private List<TicketGroupVOS> ticketGroupVOS;

    /**
     * Image addresses as a list, unlike PoiDescriptionsBean.images, which is one string.
     */
    private List<String> images;

    private String officialUrl;

    private List<OpenTimeBean> openTime;

    private String featuredFood;


    public String getAddress() {
        return address;
    }

    public List<BookingNoticesBean> getBookingNotices() {
        return bookingNotices;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public int getCountryId() {
        return countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCover() {
        return cover;
    }

    public String getFeaturedFood() {
        return featuredFood;
    }

    public long getFoodAvgPrice() {
        return foodAvgPrice;
    }

    public int getId() {
        return id;
    }

    public List<String> getImages() {
        return images;
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getOfficialUrl() {
        return officialUrl;
    }

    public List<OpenTimeBean> getOpenTime() {
        return openTime;
    }

    public String getOpenTimesDesc() {
        return openTimesDesc;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public List<PoiActBean> getPoiAct() {
        return poiAct;
    }

    /**
     * A null or empty address is returned as is, so null stays null and "" stays "". Any other
     * value gets "位于" in front, e.g. "A Road 1" becomes "位于A Road 1".
     */
    @Override
    public String getPoiAddress() {
        return TextUtils.isEmpty(address)?address:"位于"+address;
    }

    @Override
    public String getPoiCoverUrl() {
        return cover;
    }

    public List<PoiDescriptionsBean> getPoiDescriptions() {
        return poiDescriptions;
    }

    /**
     * The interface's feature text is the cooking style field, unformatted.
     */
    @Override
    public String getPoiFeature() {
        return styleOfCooking;
    }

    public List<PoiGuidebooksBean> getPoiGuidebooks() {
        return poiGuidebooks;
    }

    public String getPoiIntroduct() {
        return poiIntroduct;
    }

    /**
     * Builds a new list on every call, so callers may change it without affecting this object.
     * Returns an empty list, never null, when poiAct is null or empty. Otherwise it makes one
     * LabelBean per entry from that entry's name and type, so two acts give two labels in the same
     * order. A null element inside poiAct throws a NullPointerException when its fields are read.
     */
    @Override
    public List<LabelBean> getPoiLabels() {
        ArrayList<LabelBean> labels  = new ArrayList<>();
        if(poiAct!=null && !poiAct.isEmpty()){
            for (PoiActBean act : poiAct){
                labels.add(new LabelBean(act.name,act.type));
            }
        }
        return labels;
    }

    public String getPoiLevel() {
        return poiLevel;
    }

    @Override
    public String getPoiName() {
        return name;
    }

    public String getPoiNotice() {
        return poiNotice;
    }

    /**
     * Returns foodAvgPrice as stored; the setter accepts any long, including zero or negative
     * values, without checking.
     */
    @Override
    public long getPoiPrice() {
        return foodAvgPrice;
    }

    /**
     * Returns null when recommendReason is null or empty, so callers need to test only for null.
     * Otherwise it prefixes "推荐理由: ", e.g. "quiet" becomes "推荐理由: quiet". Unlike getPoiAddress,
     * empty text here becomes null rather than being returned as is.
     */
    @Override
    public String getPoiRecommendReason() {
        return TextUtils.isEmpty(recommendReason)?null:"推荐理由: "+recommendReason;
    }

    /**
     * Same field as getPoiLevel, returned under the interface's scenic-level name.
     */
    @Override
    public String getPoiScenicLevel() {
        return poiLevel;
    }

    public int getPoiType() {
        return poiType;
    }

    public Map<String,List<DayTourProduct>> getProductGroup() {
        return productGroup;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public int getRegionId() {
        return regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getReminder() {
        return reminder;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public String getStyleOfCooking() {
        return styleOfCooking;
    }

    public List<TicketGroupVOS> getTicketGroupVOS() {
        return ticketGroupVOS;
    }

    public String getTimeReference() {
        return timeReference;
    }

    public String getTrafficInfo() {
        return trafficInfo;
    }

    /**
     * Plain flag; nothing in this class changes its behaviour based on it.
     */
    public boolean isNoDisplayPoi() {
        return noDisplayPoi;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Stores the list reference itself; every list and map setter in this class does the same.
     */
    public void setBookingNotices(List<BookingNoticesBean> bookingNotices) {
        this.bookingNotices = bookingNotices;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setFeaturedFood(String featuredFood) {
        this.featuredFood = featuredFood;
    }

    public void setFoodAvgPrice(long foodAvgPrice) {
        this.foodAvgPrice = foodAvgPrice;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setNoDisplayPoi(boolean noDisplayPoi) {
        this.noDisplayPoi = noDisplayPoi;
    }

    public void setOfficialUrl(String officialUrl) {
        this.officialUrl = officialUrl;
    }

    public void setOpenTime(List<OpenTimeBean> openTime) {
        this.openTime = openTime;
    }

    public void setOpenTimesDesc(String openTimesDesc) {
        this.openTimesDesc = openTimesDesc;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setPoiAct(List<PoiActBean> poiAct) {
        this.poiAct = poiAct;
    }

    public void setPoiDescriptions(List<PoiDescriptionsBean> poiDescriptions) {
        this.poiDescriptions = poiDescriptions;
    }

    public void setPoiGuidebooks(List<PoiGuidebooksBean> poiGuidebooks) {
        this.poiGuidebooks = poiGuidebooks;
    }

    public void setPoiIntroduct(String poiIntroduct) {
        this.poiIntroduct = poiIntroduct;
    }

    public void setPoiLevel(String poiLevel) {
        this.poiLevel = poiLevel;
    }

    public void setPoiNotice(String poiNotice) {
        this.poiNotice = poiNotice;
    }

    public void setPoiType(int poiType) {
        this.poiType = poiType;
    }

    public void setProductGroup(Map<String, List<DayTourProduct>> productGroup) {
        this.productGroup = productGroup;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setRecommendReason(String recommendReason) {
        this.recommendReason = recommendReason;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setStyleOfCooking(String styleOfCooking) {
        this.styleOfCooking = styleOfCooking;
    }

    public void setTicketGroupVOS(List<TicketGroupVOS> ticketGroupVOS) {
        this.ticketGroupVOS = ticketGroupVOS;
    }

    public void setTimeReference(String timeReference) {
        this.timeReference = timeReference;
    }

    public void setTrafficInfo(String trafficInfo) {
        this.trafficInfo = trafficInfo;
    }

    /**
     * One group of tickets sharing a type code and name. total is stored separately from
     * ticketVOS, so nothing here keeps it equal to the list size.
     */
    public static class TicketGroupVOS {

        private int ticketTypeCode;
        private List<TicketVOS> ticketVOS;
        private int total;
        private String ticketTypeName;

        public int getTicketTypeCode() {
            return ticketTypeCode;
        }

        public void setTicketTypeCode(int ticketTypeCode) {
            this.ticketTypeCode = ticketTypeCode;
        }

        public List<TicketVOS> getTicketVOS() {
            return ticketVOS;
        }

        public void setTicketVOS(List<TicketVOS> ticketVOS) {
            this.ticketVOS = ticketVOS;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public String getTicketTypeName() {
            return ticketTypeName;
        }

        public void setTicketTypeName(String ticketTypeName) {
            this.ticketTypeName = ticketTypeName;
        }

    }

    /**
     * One ticket with its original and selling price as longs. The class keeps no relation between
     * the two prices, and reserveLimit is free text.
     */
    public static class TicketVOS {

        private String name;
        private long originalPrice;
        private long id;
        private long sellPrice;
        private String reserveLimit;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getOriginalPrice() {
            return originalPrice;
        }

        public void setOriginalPrice(long originalPrice) {
            this.originalPrice = originalPrice;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public long getSellPrice() {
            return sellPrice;
        }

        public void setSellPrice(long sellPrice) {
            this.sellPrice = sellPrice;
        }

        public String getReserveLimit() {
            return reserveLimit;
        }

        public void setReserveLimit(String reserveLimit) {
            this.reserveLimit = reserveLimit;
        }
    }

    /**
     * Opening period with start and end kept as unparsed strings, plus a description; nothing here
     * checks that the start comes before the end.
     */
    public static class OpenTimeBean {

        private String startTime;
        private String desc;
        private String endTime;

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }
    }

    /**
     * getPoiLabels turns each entry into a label from its name and type. Among the nested classes,
     * only this one is declared Serializable. sortIndex, code and sysDefault are stored but not
     * read by the outer class.
     */
    public static class PoiActBean  implements Serializable {

        private String name;
        private int sortIndex;
        private int code;
        private int type;
        private int sysDefault;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSortIndex() {
            return sortIndex;
        }

        public void setSortIndex(int sortIndex) {
            this.sortIndex = sortIndex;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getSysDefault() {
            return sysDefault;
        }

        public void setSysDefault(int sysDefault) {
            this.sysDefault = sysDefault;
        }
    }

    /**
     * Title and description pair with no further behaviour.
     */
    public static class PoiGuidebooksBean {

        private String description;
        private String title;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Titled description whose images field is a single string, unlike the outer list of images.
     */
    public static class PoiDescriptionsBean {

        private String description;
        private String images;
        private String title;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getImages() {
            return images;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Title and description pair, with the same shape as PoiGuidebooksBean but a separate type.
     */
    public static class BookingNoticesBean {

        private String description;
        private String title;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Entry type of the productGroup map lists. Ids are longs, while sellNum, ticketFlag and
     * colourType are ints. startingPrice is a long with no unit given in this class.
     */
    public static class DayTourProduct {

        private String name;
        private String cover;
        private int ticketFlag;
        private long originCityId;
        private long subCategoryId;
        private String subCategoryName;
        private int sellNum;
        private int colourType;

        private long id;
        private String originCityName;
        private long startingPrice;

        public int getColourType() {
            return colourType;
        }

        public String getCover() {
            return cover;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public long getOriginCityId() {
            return originCityId;
        }

        public String getOriginCityName() {
            return originCityName;
        }

        public int getSellNum() {
            return sellNum;
        }

        public long getStartingPrice() {
            return startingPrice;
        }

        public long getSubCategoryId() {
            return subCategoryId;
        }

        public String getSubCategoryName() {
            return subCategoryName;
        }

        public int getTicketFlag() {
            return ticketFlag;
        }

        public void setColourType(int colourType) {
            this.colourType = colourType;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOriginCityId(long originCityId) {
            this.originCityId = originCityId;
        }

        public void setOriginCityName(String originCityName) {
            this.originCityName = originCityName;
        }

        public void setSellNum(int sellNum) {
            this.sellNum = sellNum;
        }

        public void setStartingPrice(long startingPrice) {
            this.startingPrice = startingPrice;
        }

        public void setSubCategoryId(long subCategoryId) {
            this.subCategoryId = subCategoryId;
        }

        public void setSubCategoryName(String subCategoryName) {
            this.subCategoryName = subCategoryName;
        }

        public void setTicketFlag(int ticketFlag) {
            this.ticketFlag = ticketFlag;
        }
    }
}
