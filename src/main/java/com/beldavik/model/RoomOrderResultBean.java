/*
 * Holds the booking-preview data for one hotel room order as a mutable bean tree: hotel and room
 * identity, per-date prices, breakfast, value-added services, coupons, points, membership offers,
 * promotions and order tips. The Gson SerializedName annotation on two fields shows the tree is
 * bound to JSON by field name, so field names act as JSON keys unless annotated. Nested static
 * classes model the nested objects and list elements, and every setter stores the given reference
 * as is, so lists passed in or read out are shared with the caller. Only getCheckInHours and
 * MemberScoreBean.getScoreRatio compute anything on read; every other accessor reads or writes a
 * single field.
 */
package com.beldavik.model;

import com.google.gson.annotations.SerializedName;
import com.beldavik.model.member.CouponModel;
import com.beldavik.model.member.LinkMeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level order result. Unannotated fields bind to JSON keys of the same name, so renaming a
 * field changes which key it reads. Money-like values come in several Java types here (long
 * totals, int value-added totals, double membership figures), so arithmetic that mixes them widens
 * to the larger type; this class fixes no unit for any of them.
 */
public class RoomOrderResultBean {

    /**
     * Starts at 1 rather than 0, so a bean built with new keeps 1 until setCanBook runs; Gson,
     * when it can use this class's implicit no-arg constructor, also leaves 1 in place if the key
     * is absent.
     */
    private int canBook=1;
    private long cityId;
    private String cityName;
    private List<HotelPolicyListBean> hotelPolicyList;
    /**
     * A long total; adding the int vasTotalPrice to it promotes the sum to long, so that addition
     * cannot overflow int.
     */
    private long totalAmount;
    /**
     * Like every primitive field here, an absent key leaves the Java default of 0, which cannot be
     * told apart from an explicit 0.
     */
    private int stock;

    /**
     * hotelId and groupId are int while cityId is long, so ids beyond int range only fit the city
     * field.
     */
    private int            hotelId;
    private int            groupId;
    private int            peopleNum;          //人数
    private String         hotelName;          //酒店名称
    private int            layoutId;          //房型Id
    private int            needPersonal;
    private String         layoutName;          //房型名称
    /**
     * A top-level breakfast type; each PriceListBean also carries its own breakfastType, and this
     * class does not reconcile the two.
     */
    private int            breakfastType;
    private long         breakfastTotalPrice;
    private int            breakfastTotalNum;

    /**
     * Coupons arrive already split into usable and unusable lists; this class does no filtering,
     * so moving a coupon between the lists is up to callers.
     */
    private List<CouponModel> usableCouponList;
    private List<CouponModel> unusableCouponList;

    private String          mobile;             // 手机号
    private LinkMeBean travellerInfo;             // 旅客信息
    private String          breakfastName;
    private String          breakfastPriceName;      //早餐名称
    private String          hotelPriceName;      //房价名称
    private long walletAmount;

    /**
     * Per-date price entries in JSON order; getCheckInHours reads only the element at index 0, so
     * the order of this list decides its result.
     */
    private List<PriceListBean> priceList;

    /**
     * Value-added products grouped under the JSON keys "1" and "2", bound through VasMapBean.
     */
    private VasMapBean vasMap;
    /**
     * Priced value-added items of the lowercase-named type vasPrice; vasTotalPrice is a separate
     * int field and is not recomputed from this list.
     */
    private List<vasPrice> vasPriceList;
    private int vasTotalPrice;

    private MemberScoreBean        memberScore; //会员积分
    private List<MemberCardBean> memberCards; // 会员卡
    private BuyDiamondBean buyDiamond; // 购买会员相关
    /**
     * A top-level double held apart from BuyDiamondBean.goodsDiscount; nothing here keeps the two
     * in step.
     */
    private double              buyDiamondDiscount;
    private DiscountTypeVOBean    discountTypeVO; // 购买会员相关
    private int                   supportIntegral; // 是否支持积分抵扣
    /**
     * BuyDiamondBean carries its own levelPriceVariance; the two fields are independent and
     * neither is derived from the other.
     */
    private double                currentLevelPriceVariance; // 已购买当前酒店会员点差
    private String                walletRule; // 钱包抵扣规则
    private List<TipBean> orderInfos; // 订单额外信息 小时房 押金、自助入住等
    private List<CheckOutAward> checkOutAward;
    private int autoReceive;
    private List<String> rights;
    private boolean groupEmp;
    /**
     * The field name isHourRoom is the JSON key it binds to, while its accessors are isHourRoom()
     * and setHourRoom(); renaming the field to hourRoom would change the key it reads.
     */
    private boolean isHourRoom;

    private int country;

    /**
     * A single promotion and a list of promotions are both kept; the class does not tie the single
     * one to any entry of the list.
     */
    private PromotionDiscountsVO promotionDiscountsVO;
    private List<PromotionDiscountsVO> promotionDiscountsVOS;

    private GroupStaffVOBean groupStaffVO;
    private int firstOrder;//首单标志
    private int firstOrderDiscount;//首单优惠

    public int getFirstOrder() {
        return firstOrder;
    }

    public void setFirstOrder(int firstOrder) {
        this.firstOrder = firstOrder;
    }

    public int getFirstOrderDiscount() {
        return firstOrderDiscount;
    }

    public void setFirstOrderDiscount(int firstOrderDiscount) {
        this.firstOrderDiscount = firstOrderDiscount;
    }

    public GroupStaffVOBean getGroupStaffVO() {
        return groupStaffVO;
    }

    public void setGroupStaffVO(GroupStaffVOBean groupStaffVO) {
        this.groupStaffVO = groupStaffVO;
    }

    public int getAutoReceive() {
        return autoReceive;
    }

    public void setAutoReceive(int autoReceive) {
        this.autoReceive = autoReceive;
    }

    public long getWalletAmount() {
        return walletAmount;
    }

    public void setWalletAmount(long walletAmount) {
        this.walletAmount = walletAmount;
    }

    public double getBuyDiamondDiscount() {
        return buyDiamondDiscount;
    }

    public void setBuyDiamondDiscount(double buyDiamondDiscount) {
        this.buyDiamondDiscount = buyDiamondDiscount;
    }

    public String getBreakfastPriceName() {
        return breakfastPriceName;
    }

    public void setBreakfastPriceName(String breakfastPriceName) {
        this.breakfastPriceName = breakfastPriceName;
    }

    public String getHotelPriceName() {
        return hotelPriceName;
    }

    public void setHotelPriceName(String hotelPriceName) {
        this.hotelPriceName = hotelPriceName;
    }

    public boolean isHourRoom() {
        return isHourRoom;
    }

    /**
     * Writes the isHourRoom field; the setter drops the is prefix, following JavaBeans naming for
     * boolean properties.
     */
    public void setHourRoom(boolean hourRoom) {
        isHourRoom = hourRoom;
    }

    public boolean isGroupEmp() {
        return groupEmp;
    }

    public void setGroupEmp(boolean groupEmp) {
        this.groupEmp = groupEmp;
    }

    public List<String> getRights() {
        return rights;
    }

    public void setRights(List<String> rights) {
        this.rights = rights;
    }

    public List<CheckOutAward> getCheckOutAward() {
        return checkOutAward;
    }

    public void setCheckOutAward(List<CheckOutAward> checkOutAward) {
        this.checkOutAward = checkOutAward;
    }

    public DiscountTypeVOBean getDiscountTypeVO() {
        return discountTypeVO;
    }

    public void setDiscountTypeVO(DiscountTypeVOBean discountTypeVO) {
        this.discountTypeVO = discountTypeVO;
    }

    public String getWalletRule() {
        return walletRule;
    }

    public void setWalletRule(String walletRule) {
        this.walletRule = walletRule;
    }

    public List<TipBean> getOrderInfos() {
        return orderInfos;
    }

    public void setOrderInfos(List<TipBean> orderInfos) {
        this.orderInfos = orderInfos;
    }

    public double getCurrentLevelPriceVariance() {
        return currentLevelPriceVariance;
    }

    public void setCurrentLevelPriceVariance(double currentLevelPriceVariance) {
        this.currentLevelPriceVariance = currentLevelPriceVariance;
    }

    public int getSupportIntegral() {
        return supportIntegral;
    }

    public void setSupportIntegral(int supportIntegral) {
        this.supportIntegral = supportIntegral;
    }

    public int getCountry() {
        return country;
    }

    public void setCountry(int country) {
        this.country = country;
    }

    public int getBreakfastType() {
        return breakfastType;
    }

    public void setBreakfastType(int breakfastType) {
        this.breakfastType = breakfastType;
    }

    public long getBreakfastTotalPrice() {
        return breakfastTotalPrice;
    }

    public void setBreakfastTotalPrice(long breakfastTotalPrice) {
        this.breakfastTotalPrice = breakfastTotalPrice;
    }

    public int getBreakfastTotalNum() {
        return breakfastTotalNum;
    }

    public void setBreakfastTotalNum(int breakfastTotalNum) {
        this.breakfastTotalNum = breakfastTotalNum;
    }

    public List<CouponModel> getUsableCouponList() {
        return usableCouponList;
    }

    public void setUsableCouponList(List<CouponModel> usableCouponList) {
        this.usableCouponList = usableCouponList;
    }

    public List<CouponModel> getUnusableCouponList() {
        return unusableCouponList;
    }

    public void setUnusableCouponList(List<CouponModel> unusableCouponList) {
        this.unusableCouponList = unusableCouponList;
    }

    public BuyDiamondBean getBuyDiamond() {
        return buyDiamond;
    }

    public void setBuyDiamond(BuyDiamondBean buyDiamond) {
        this.buyDiamond = buyDiamond;
    }

    public PromotionDiscountsVO getPromotionDiscountsVO() {
        return promotionDiscountsVO;
    }

    public void setPromotionDiscountsVO(PromotionDiscountsVO promotionDiscountsVO) {
        this.promotionDiscountsVO = promotionDiscountsVO;
    }

    public List<PromotionDiscountsVO> getPromotionDiscountsVOS() {
        return promotionDiscountsVOS;
    }

    public void setPromotionDiscountsVOS(List<PromotionDiscountsVO> promotionDiscountsVOS) {
        this.promotionDiscountsVOS = promotionDiscountsVOS;
    }

    public VasMapBean getVasMap() {
        return vasMap;
    }

    public void setVasMap(VasMapBean vasMap) {
        this.vasMap = vasMap;
    }

    public List<vasPrice> getVasPriceList() {
        return vasPriceList;
    }

    public void setVasPriceList(List<vasPrice> vasPriceList) {
        this.vasPriceList = vasPriceList;
    }

    public int getVasTotalPrice() {
        return vasTotalPrice;
    }

    public void setVasTotalPrice(int vasTotalPrice) {
        this.vasTotalPrice = vasTotalPrice;
    }

    public List<HotelPolicyListBean> getHotelPolicyList() {
        return hotelPolicyList;
    }

    public void setHotelPolicyList(List<HotelPolicyListBean> hotelPolicyList) {
        this.hotelPolicyList = hotelPolicyList;
    }

    public int getNeedPersonal() {
        return needPersonal;
    }

    public void setNeedPersonal(int needPersonal) {
        this.needPersonal = needPersonal;
    }

    public int getCanBook() {
        return canBook;
    }

    /**
     * Overwrites the starting value of 1; any int, including 0 or negatives, is stored unchanged.
     */
    public void setCanBook(int canBook) {
        this.canBook = canBook;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public MemberScoreBean getMemberScore() {
        return memberScore;
    }

    public void setMemberScore(MemberScoreBean memberScore) {
        this.memberScore = memberScore;
    }

    public int getHotelId() {
        return hotelId;
    }

    public void setHotelId(int hotelId) {
        this.hotelId = hotelId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(int peopleNum) {
        this.peopleNum = peopleNum;
    }

    public LinkMeBean getTravellerInfo() {
        return travellerInfo;
    }

    public void setTravellerInfo(LinkMeBean travellerInfo) {
        this.travellerInfo = travellerInfo;
    }

    public long getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(long totalAmount) {
        this.totalAmount = totalAmount;
    }

    public List<PriceListBean> getPriceList() {
        return priceList;
    }

    /**
     * Keeps the caller's list reference; since getCheckInHours may hand back an inner list of it,
     * edits on either side are shared.
     */
    public void setPriceList(List<PriceListBean> priceList) {
        this.priceList = priceList;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public String getLayoutName() {
        return layoutName;
    }

    public void setLayoutName(String layoutName) {
        this.layoutName = layoutName;
    }

    public String getBreakfastName() {
        return breakfastName;
    }

    public void setBreakfastName(String breakfastName) {
        this.breakfastName = breakfastName;
    }

    /**
     * Returns the check-in hour labels of the first price entry only. A null or empty priceList,
     * or a first entry whose checkinHours is null or empty, yields a fresh empty ArrayList, so
     * callers never get null. Example: with two entries holding ["14:00"] and ["20:00"], the
     * result is the first entry's list. A non-empty list is returned by reference, so adding to it
     * changes the stored bean, while adding to a fallback list changes nothing.
     */
    public List<String> getCheckInHours(){
        // Both null and empty are checked before get(0), which would otherwise throw on an empty
        // list.
        if (priceList == null || priceList.isEmpty()){
            return new ArrayList<>();
        }
        PriceListBean priceListBean = priceList.get(0);
        // Reads the nested class's private field directly, which Java allows from the enclosing
        // class, instead of calling getCheckinHours().
        if (priceListBean.checkinHours == null  || priceListBean.checkinHours.isEmpty()){
            return new ArrayList<>();
        }
        return priceListBean.checkinHours;

    }

    public List<MemberCardBean> getMemberCards() {
        return memberCards;
    }

    public void setMemberCards(List<MemberCardBean> memberCards) {
        this.memberCards = memberCards;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * Membership purchase offer shown with the order: an int id, price and discount as doubles,
     * three description strings, a name and a level price variance. Its prices are doubles while
     * the order totals are longs, so mixing them in arithmetic yields a double.
     */
    public static class BuyDiamondBean {
        private int    goodsId;
        private double goodsPrice;
        private double goodsDiscount;
        private String goodsDesc;
        private String goodsDetailDesc;
        private String discountDesc;
        private String goodsName;
        private double levelPriceVariance;

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public double getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(double goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public double getGoodsDiscount() {
            return goodsDiscount;
        }

        public void setGoodsDiscount(double goodsDiscount) {
            this.goodsDiscount = goodsDiscount;
        }

        public String getGoodsDesc() {
            return goodsDesc;
        }

        public void setGoodsDesc(String goodsDesc) {
            this.goodsDesc = goodsDesc;
        }

        public String getGoodsDetailDesc() {
            return goodsDetailDesc;
        }

        public void setGoodsDetailDesc(String goodsDetailDesc) {
            this.goodsDetailDesc = goodsDetailDesc;
        }

        public String getDiscountDesc() {
            return discountDesc;
        }

        public void setDiscountDesc(String discountDesc) {
            this.discountDesc = discountDesc;
        }

        public double getLevelPriceVariance() {
            return levelPriceVariance;
        }

        public void setLevelPriceVariance(double levelPriceVariance) {
            this.levelPriceVariance = levelPriceVariance;
        }
    }

    /**
     * Code, description and long price of the discount type applied to the order; the meaning of
     * each code value is not defined in this class.
     */
    public static class DiscountTypeVOBean {
        private int code;
        private String desc;
        private long price;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public long getPrice() {
            return price;
        }

        public void setPrice(long price) {
            this.price = price;
        }
    }

    /**
     * One date's price for the room: the applied discount, the price, the date and hour, every
     * membership level's price, the allowed check-in hour labels, and the pay type, policy,
     * breakfast type and price code for that date. The javadoc sample shows the nested JSON shape;
     * the enclosing getCheckInHours reads checkinHours from the first entry only.
     */
    public static class PriceListBean {
        /**
         * discountType : {"desc":"大促","discountType":"余额","price":100,"level":50}
         * price : 100
         * allMemeberLevelPrice : [{"desc":"大促","discountType":"余额","price":100,"level":50}]
         * checkDate : 1534885363595
         * checkHour : 0
         */

        private DiscountPriceBean              discountType;
        /**
         * A long price; each entry in allMemeberLevelPrice has its own long price, and none is
         * derived from another in this class.
         */
        private long                           price;
        /**
         * Kept as a raw long; this class does no date conversion.
         */
        private long                           checkDate;
        /**
         * A single int, separate from the checkinHours string list; the two are not kept in step
         * here.
         */
        private int                            checkHour;
        /**
         * Spelled exactly like its JSON key, so correcting the spelling would stop it binding.
         * Each element's currentLevel flag marks whether it is the current level.
         */
        private List<DiscountPriceBean>        allMemeberLevelPrice;
        private List<String>                   checkinHours;
        private String                         checkTime;
        private int                            payType;
        private int                            policyId;
        private int                            breakfastType;
        private int                            priceCodeId;

        public String getCheckTime() {
            return checkTime;
        }

        public void setCheckTime(String checkTime) {
            this.checkTime = checkTime;
        }

        /**
         * May return null; the enclosing getCheckInHours turns that case into an empty list.
         */
        public List<String> getCheckinHours() {
            return checkinHours;
        }

        public void setCheckinHours(List<String> checkinHours) {
            this.checkinHours = checkinHours;
        }

        public int getPriceCodeId() {
            return priceCodeId;
        }

        public void setPriceCodeId(int priceCodeId) {
            this.priceCodeId = priceCodeId;
        }

        public int getBreakfastType() {
            return breakfastType;
        }

        public void setBreakfastType(int breakfastType) {
            this.breakfastType = breakfastType;
        }

        public int getPayType() {
            return payType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public int getPolicyId() {
            return policyId;
        }

        public void setPolicyId(int policyId) {
            this.policyId = policyId;
        }

        public DiscountPriceBean getDiscountType() {
            return discountType;
        }

        public void setDiscountType(DiscountPriceBean discountType) {
            this.discountType = discountType;
        }

        public long getPrice() {
            return price;
        }

        public void setPrice(long price) {
            this.price = price;
        }

        public long getCheckDate() {
            return checkDate;
        }

        public void setCheckDate(long checkDate) {
            this.checkDate = checkDate;
        }

        public int getCheckHour() {
            return checkHour;
        }

        public void setCheckHour(int checkHour) {
            this.checkHour = checkHour;
        }

        public List<DiscountPriceBean> getAllMemeberLevelPrice() {
            return allMemeberLevelPrice;
        }

        public void setAllMemeberLevelPrice(List<DiscountPriceBean> allMemeberLevelPrice) {
            this.allMemeberLevelPrice = allMemeberLevelPrice;
        }

    }

    /**
     * Price at one membership level: description, discount type label, long price, int level and a
     * currentLevel flag. Used both as PriceListBean.discountType and as each element of
     * allMemeberLevelPrice.
     */
    public static class DiscountPriceBean {
        /**
         * desc : 大促
         * discountType : 余额
         * price : 100
         * level : 50
         * currentLevel : true
         */

        private String  desc;
        private String  discountType;
        private long    price;
        private int     level;
        /**
         * A missing key reads as false; the accessor follows boolean naming as isCurrentLevel().
         */
        private boolean currentLevel;

        public boolean isCurrentLevel() {
            return currentLevel;
        }

        public void setCurrentLevel(boolean currentLevel) {
            this.currentLevel = currentLevel;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getDiscountType() {
            return discountType;
        }

        public void setDiscountType(String discountType) {
            this.discountType = discountType;
        }

        public long getPrice() {
            return price;
        }

        public void setPrice(long price) {
            this.price = price;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }
    }

    /**
     * Points data for the order: maximum usable, balance, a limit, a ratio and a rule text. Only
     * getScoreRatio adjusts a value on read; the other getters return the stored values as they
     * are.
     */
    public static class MemberScoreBean {
        /**
         * maxUsable : 0
         * score : 0
         * scoreLimit : 0
         * scoreRule : string
         */

        private long   maxUsable;
        private long   score;
        private long   scoreLimit;
        /**
         * Raw stored ratio; it may hold 0, but getScoreRatio never returns 0.
         */
        private long   scoreRatio;
        private String scoreRule;

        // an unset ratio falls back to 100
        public long getScoreRatio() {
            // An explicit setScoreRatio(0) also reads back as 100, so zero cannot be observed
            // through this getter; 50 reads back as 50, and a negative value such as -1 passes
            // through unchanged.
            return scoreRatio == 0 ? 100 : scoreRatio;
        }

        public void setScoreRatio(long scoreRatio) {
            this.scoreRatio = scoreRatio;
        }

        public long getMaxUsable() {
            return maxUsable;
        }

        public void setMaxUsable(long maxUsable) {
            this.maxUsable = maxUsable;
        }

        public long getScore() {
            return score;
        }

        public void setScore(long score) {
            this.score = score;
        }

        public long getScoreLimit() {
            return scoreLimit;
        }

        public void setScoreLimit(long scoreLimit) {
            this.scoreLimit = scoreLimit;
        }

        public String getScoreRule() {
            return scoreRule;
        }

        public void setScoreRule(String scoreRule) {
            this.scoreRule = scoreRule;
        }
    }

    /**
     * An award with an int id, display text, a long limit and a double ratio; the class only
     * stores them and applies neither the limit nor the ratio.
     */
    public static class CheckOutAward {
        private int   awardId; //奖励Id
        private String content; //文案
        private long limit;
        private double ratio;

        public int getAwardId() {
            return awardId;
        }

        public void setAwardId(int awardId) {
            this.awardId = awardId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getLimit() {
            return limit;
        }

        public void setLimit(long limit) {
            this.limit = limit;
        }

        public double getRatio() {
            return ratio;
        }

        public void setRatio(double ratio) {
            this.ratio = ratio;
        }
    }

    /**
     * One extra order notice with text, an int type and an int weight; nothing here sorts by
     * weight, so orderInfos keeps whatever order the list was given in.
     */
    public static class TipBean {
        private String desc;
        private int type;
        private int weight;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }
    }

    /**
     * Groups value-added products under the JSON object keys "1" and "2". Those keys are not valid
     * Java identifiers, so SerializedName maps them onto named fields; Gson ignores any other key
     * in the object by default.
     */
    public static class VasMapBean {
        /**
         * 1 : [{"attributeList":[{"attributeDescription":"大床","optionId":4,"optionTitle":""}],"base":false,"basePrice":2,"basePriceRmb":0,"cancelLimit":-1,"description":"","detailUrl":"","gatheringPrice":2,"gatheringPriceRmb":0,"masterProductType":2,"num":1,"origin":false,"originalPrice":2,"originalPriceRmb":0,"price":2,"priceRmb":0,"productCode":"4","productName":"大床","productType":2}]
         * 2 : [{"attributeList":[{"attributeDescription":"大床","optionId":4,"optionTitle":""}],"base":false,"basePrice":2,"basePriceRmb":0,"cancelLimit":-1,"description":"","detailUrl":"","gatheringPrice":2,"gatheringPriceRmb":0,"masterProductType":2,"num":1,"origin":false,"originalPrice":2,"originalPriceRmb":0,"price":2,"priceRmb":0,"productCode":"4","productName":"大床","productType":2}]
         */

        @SerializedName("1")
        private List<IncrementBean> romanticList;
        /**
         * Key "2" fills incrementList, just as key "1" fills romanticList; swapping the two
         * annotations would swap the lists.
         */
        @SerializedName("2")
        private List<IncrementBean> incrementList;

        public List<IncrementBean> getRomanticList() {
            return romanticList;
        }

        public void setRomanticList(List<IncrementBean> romanticList) {
            this.romanticList = romanticList;
        }

        public List<IncrementBean> getIncrementList() {
            return incrementList;
        }

        public void setIncrementList(List<IncrementBean> incrementList) {
            this.incrementList = incrementList;
        }

    }

    /**
     * One priced value-added item with base, gathering, original, receivable and sell prices, each
     * paired with a field of the same name ending in Rmb, plus a count, type codes, links and
     * names. All prices are int and the class computes nothing from them; the javadoc sample shows
     * the JSON shape. vasPriceList refers to this type by its lowercase name.
     */
    public static class vasPrice {

        /**
         * basePrice : 1
         * basePriceRmb : 0
         * cancelLimit : -1
         * description :
         * detailUrl : null
         * gatheringPrice : 1
         * gatheringPriceRmb : 0
         * masterProductType : 0
         * num : 0
         * originalPrice : 1
         * originalPriceRmb : 0
         * productType : 7
         * receivablePrice : 0
         * receivablePriceRmb : 0
         * sellPrice : 1
         * sellPriceRmb : 0
         * thumbnailUrl : null
         * totalGatheringPrice : 1
         * vasId : 1
         * vasName : 早餐
         */

        private int    basePrice;
        private int    basePriceRmb;
        private int    cancelLimit;
        private String description;
        private String detailUrl;
        private int    gatheringPrice;
        private int    gatheringPriceRmb;
        private int    masterProductType;
        /**
         * Stored as given; it is not multiplied into any price field here.
         */
        private int    num;
        private int    originalPrice;
        private int    originalPriceRmb;
        private int    productType;
        private int    receivablePrice;
        private int    receivablePriceRmb;
        private int    sellPrice;
        private int    sellPriceRmb;
        private String thumbnailUrl;
        /**
         * Absent from the javadoc sample, but bound the same way from a title key when present,
         * and null otherwise.
         */
        private String title;
        /**
         * Stored as given; it is not computed from gatheringPrice and num in this class.
         */
        private int    totalGatheringPrice;
        private int    vasId;
        private String vasName;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getBasePrice() {
            return basePrice;
        }

        public void setBasePrice(int basePrice) {
            this.basePrice = basePrice;
        }

        public int getBasePriceRmb() {
            return basePriceRmb;
        }

        public void setBasePriceRmb(int basePriceRmb) {
            this.basePriceRmb = basePriceRmb;
        }

        public int getCancelLimit() {
            return cancelLimit;
        }

        public void setCancelLimit(int cancelLimit) {
            this.cancelLimit = cancelLimit;
        }

        /**
         * Declared to return Object although the field is a String, so callers need a cast or
         * toString() to use it as text; setDescription still takes a String.
         */
        public Object getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public int getGatheringPrice() {
            return gatheringPrice;
        }

        public void setGatheringPrice(int gatheringPrice) {
            this.gatheringPrice = gatheringPrice;
        }

        public int getGatheringPriceRmb() {
            return gatheringPriceRmb;
        }

        public void setGatheringPriceRmb(int gatheringPriceRmb) {
            this.gatheringPriceRmb = gatheringPriceRmb;
        }

        public int getMasterProductType() {
            return masterProductType;
        }

        public void setMasterProductType(int masterProductType) {
            this.masterProductType = masterProductType;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getOriginalPrice() {
            return originalPrice;
        }

        public void setOriginalPrice(int originalPrice) {
            this.originalPrice = originalPrice;
        }

        public int getOriginalPriceRmb() {
            return originalPriceRmb;
        }

        public void setOriginalPriceRmb(int originalPriceRmb) {
            this.originalPriceRmb = originalPriceRmb;
        }

        public int getProductType() {
            return productType;
        }

        public void setProductType(int productType) {
            this.productType = productType;
        }

        public int getReceivablePrice() {
            return receivablePrice;
        }

        public void setReceivablePrice(int receivablePrice) {
            this.receivablePrice = receivablePrice;
        }

        public int getReceivablePriceRmb() {
            return receivablePriceRmb;
        }

        public void setReceivablePriceRmb(int receivablePriceRmb) {
            this.receivablePriceRmb = receivablePriceRmb;
        }

        public int getSellPrice() {
            return sellPrice;
        }

        public void setSellPrice(int sellPrice) {
            this.sellPrice = sellPrice;
        }

        public int getSellPriceRmb() {
            return sellPriceRmb;
        }

        public void setSellPriceRmb(int sellPriceRmb) {
            this.sellPriceRmb = sellPriceRmb;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public void setThumbnailUrl(String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
        }

        public int getTotalGatheringPrice() {
            return totalGatheringPrice;
        }

        public void setTotalGatheringPrice(int totalGatheringPrice) {
            this.totalGatheringPrice = totalGatheringPrice;
        }

        public int getVasId() {
            return vasId;
        }

        public void setVasId(int vasId) {
            this.vasId = vasId;
        }

        public String getVasName() {
            return vasName;
        }

        public void setVasName(String vasName) {
            this.vasName = vasName;
        }
    }

    /**
     * One promotion: cancel policy type, discount value and price, discount type, two enum-name
     * strings, an untyped hotel policy result and a display name. The enum-like fields are plain
     * Strings, so an unfamiliar value binds without error instead of failing.
     */
    public static class PromotionDiscountsVO {
        /**
         * cancelPolicyType : 0
         * discountsType : 1
         * ebPromotionTypeEnum : VIP_MEMEBER
         * hotelPolicyResult : null
         * promotionName : 会员特惠
         * promotionTypeEnum : 特惠
         */

        private int    cancelPolicyType;
        private int discounts;//折扣
        private int    discountsPrice;
        private int    discountsType; //折扣类型
        /**
         * Held as a String, so comparisons must use equals rather than enum identity.
         */
        private String ebPromotionTypeEnum;
        /**
         * Typed Object, so its runtime class depends on the JSON and the binder; the sample shows
         * null. Callers must check its type before use.
         */
        private Object hotelPolicyResult;
        private String promotionName;
        private String promotionTypeEnum;

        public int getDiscounts() {
            return discounts;
        }

        public void setDiscounts(int discounts) {
            this.discounts = discounts;
        }

        public int getCancelPolicyType() {
            return cancelPolicyType;
        }

        public void setCancelPolicyType(int cancelPolicyType) {
            this.cancelPolicyType = cancelPolicyType;
        }

        public int getDiscountsPrice() {
            return discountsPrice;
        }

        public void setDiscountsPrice(int discountsPrice) {
            this.discountsPrice = discountsPrice;
        }

        public int getDiscountsType() {
            return discountsType;
        }

        public void setDiscountsType(int discountsType) {
            this.discountsType = discountsType;
        }

        public String getEbPromotionTypeEnum() {
            return ebPromotionTypeEnum;
        }

        public void setEbPromotionTypeEnum(String ebPromotionTypeEnum) {
            this.ebPromotionTypeEnum = ebPromotionTypeEnum;
        }

        public Object getHotelPolicyResult() {
            return hotelPolicyResult;
        }

        public void setHotelPolicyResult(Object hotelPolicyResult) {
            this.hotelPolicyResult = hotelPolicyResult;
        }

        public String getPromotionName() {
            return promotionName;
        }

        public void setPromotionName(String promotionName) {
            this.promotionName = promotionName;
        }

        public String getPromotionTypeEnum() {
            return promotionTypeEnum;
        }

        public void setPromotionTypeEnum(String promotionTypeEnum) {
            this.promotionTypeEnum = promotionTypeEnum;
        }
    }

    /**
     * A hotel policy with creation and update values, a description, hotel and policy ids, an int
     * type and a cancel rule list whose element type is left open.
     */
    public static class HotelPolicyListBean {
        /**
         * cancelRules : []
         * createTime : 1534288242261
         * desc : 到店付款
         * hotelId : 0
         * policyId : 20
         * type : 1
         * updateTime : 1535097803714
         */

        private long createTime;
        private String desc;
        private int hotelId;
        private int policyId;
        private int type;
        /**
         * Raw long, like createTime, with no conversion in this class.
         */
        private long updateTime;
        /**
         * Wildcard element type, so nothing but null can be added through this reference and
         * elements must be inspected at runtime; the sample shows an empty array.
         */
        private List<?> cancelRules;

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getHotelId() {
            return hotelId;
        }

        public void setHotelId(int hotelId) {
            this.hotelId = hotelId;
        }

        public int getPolicyId() {
            return policyId;
        }

        public void setPolicyId(int policyId) {
            this.policyId = policyId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        /**
         * Returns the stored list itself; its elements are typed only as Object to callers.
         */
        public List<?> getCancelRules() {
            return cancelRules;
        }

        public void setCancelRules(List<?> cancelRules) {
            this.cancelRules = cancelRules;
        }
    }
}
