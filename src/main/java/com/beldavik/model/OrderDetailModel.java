/*
 * Holds an order's detail view: the order record, breakfast, membership upgrade, cancellation
 * rules, policies and hotel info as nested types. Coupons, customers, nightly prices and remark
 * labels arrive as text inside OrderResult and are decoded only when their getter is called.
 * getEndTime derives a payment countdown from three OrderResult timestamps and the current time,
 * and getStringTime formats it. Every getter reads orderResult, so it must be set before any of
 * them is called.
 */
package com.beldavik.model;

import android.text.TextUtils;

import com.beldavik.module.explore.template.model.JsonUtils;
import com.beldavik.util.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderDetailModel {


    /**
     * Source of every getter below; none of them checks it, so calling one while it is null throws
     * NullPointerException.
     */
    public OrderResult orderResult;
    public int breakfastType;
    public String breakfastName;
    public BuyDiamond buyDiamond;
    public CancelPolicy cancelPolicy;
    public List<Policy> policy;
    public OrderHotelInfo hotelInfo;

    /**
     * Parses couponDetailInfo again on each call, so each call returns a new list and changes to
     * it are not kept; a null or empty string gives a new empty ArrayList, never null.
     */
    public List<CouponDetailInfo> getCouponDetailInfo() {
        if (!TextUtils.isEmpty(orderResult.couponDetailInfo)) {
            return JsonUtils.jsonToArrayList(orderResult.couponDetailInfo, CouponDetailInfo.class);
        }
        return new ArrayList<>();
    }

    /**
     * Same parse-on-demand pattern as getCouponDetailInfo, applied to the customerInfo string.
     */
    public List<CustomerInfo> getCustomerInfo() {
        if (!TextUtils.isEmpty(orderResult.customerInfo)) {
            return JsonUtils.jsonToArrayList(orderResult.customerInfo, CustomerInfo.class);
        }
        return new ArrayList<>();
    }

    /**
     * Same pattern for priceInfo; the ArrayList return type compiles only because
     * JsonUtils.jsonToArrayList returns an ArrayList.
     */
    public ArrayList<PriceInfo> getPriceInfo() {
        if (!TextUtils.isEmpty(orderResult.priceInfo)) {
            return JsonUtils.jsonToArrayList(orderResult.priceInfo, PriceInfo.class);
        }
        return new ArrayList<PriceInfo>();
    }

    /**
     * Remaining milliseconds of a 15-minute window after createTime, measured against serverTime
     * and corrected for local time passed since requestTime; e.g. createTime 1,000,000, serverTime
     * 1,300,000, requestTime 5,000, now 65,000 gives 1,000,000 + 900,000 - 1,300,000 - 60,000 =
     * 540,000. The result turns negative once the window has passed.
     */
    public long getEndTime() {
        return orderResult.createTime + 15 * 60 * 1000 - orderResult.serverTime - (TimeUtils.getNowMills() - orderResult.requestTime);
    }

    /**
     * Formats getEndTime through TimeUtils; how a zero or negative value is shown is up to that
     * formatter.
     */
    public String getStringTime() {
        return TimeUtils.getFixFormatTimesWithUnit(getEndTime());
    }

    /**
     * Splits the remark label text by hand instead of through JsonUtils: ["a","b"] loses its ["
     * and "] to become a","b, which splits on "," into a and b.
     */
    public ArrayList<String> getRemarkLabel() {

        ArrayList<String> rs = new ArrayList<>();

        try {
            if (!TextUtils.isEmpty(orderResult.remarkLabel)) {
                String tmpl = orderResult.remarkLabel;
                //["在房间放一束花","是庆祝时刻"]  数据格式
                if (tmpl.length() > 2) {
                    tmpl = tmpl.replace("[\"", "");
                    tmpl = tmpl.replace("\"]", "");
                    String[] strings = tmpl.split("\",\"");
                    for (int i = 0; i < strings.length; i++) {
                        // Drops empty pieces, e.g. [""] reduces to a single empty string and
                        // yields no label.
                        if (!TextUtils.isEmpty(strings[i])) {
                            rs.add(strings[i]);
                        }
                    }
                }
            }
        } catch (Exception e) {

        }

        // Exceptions in the try are swallowed, so the list may hold only labels added before the
        // failure; it is never null.
        return rs;
    }

    /**
     * Raw order record; couponDetailInfo, customerInfo, priceInfo and remarkLabel stay as text for
     * the outer getters to decode, and createTime, serverTime and requestTime feed getEndTime.
     */
    public class OrderResult implements Serializable{
        public String checkTime;
        public String refundAmount;
        public String orderNo;
        public String payOrderNo;
        public String userId;//用户id(返回主站id)
        public long checkIn;//入住时间戳
        public long checkOut;//离店时间戳  退房
        public int roomNum;//房间数量
        public int nightNum;//入住晚数
        public String hotelId;//酒店id
        public String hotelName;
        public String contacter;//订单人
        public String contactNumber;//订单人联系方式
        public String email;
        public String remark;//备注
        public long createTime;//订单创建时间戳
        public int status;//1-待支付，2-待服务，3-服务中，4-离店，5-评论结束，6-取消（退房），7-退款中，8-退款完成；9-异常,10-自动离店
        public String updateTime;
        public int checkHour;//钟点房入住小时
        public String layoutId;//房型id
        public String layoutName;//房型名称
        public int tripType;//旅行类型 1-商务 2-休闲 3-亲子 4-情侣
        public long breakfastPrice;//早餐价格(分)
        public int breakfastNum;//早餐数量
        public double receivablePrice;//应收房费(元)
        public double totalGatheringPrice;//商城实付总价
        public double discounts;//优惠额
        public String attach;//本地用
        public int payType;//支付类型  0未支付 1支付宝  2微信  3银联  6余额 7Apple Pay
        public List<TopicPackageOrderResult> topicPackageOrderResults;
        public int channelId;
        public String channelName;
        public double gatheringPrice;//商城实付总价（元）
        public int commentStatus;//0-未点评 1-已点评
        public int del; //客户端订单列表入口是否展示 1:xx  0:展示
        public String channelOrderNo;
        public String channelOrderSeq;
        public String channelCode;
        public String channelUrl;
        public int type;//1-普通房 2-团购 5-积分房 6-CPS房（接口） 7-员工内购 8-钟点房 9-专场房 10-钟点特价房
        public String cancelReason;//取消原因
        /**
         * Subtracted from TimeUtils.getNowMills() in getEndTime, so it must be in the same
         * milliseconds clock as that value.
         */
        public long requestTime;
        public List<HotelVasOrder> hotelVasOrderResults;
        public String priceCodeId;//房型子产品id  前端直接使用
        public String priceCodeName;//房型子产品名称
        public String hotelPriceName;  // 套餐名
        public String invoiceId;
        public String invoiceInfo;
        /**
         * Subtracted from createTime in getEndTime, so both must share one unit.
         */
        public long serverTime;
        public String couponDetailId;
        public String couponDetailInfo;
        public String customerInfo;
        public String priceInfo;
        public String remarkLabel;//客户端订单备注标签，json字符串，如["在房间放一束花","是庆祝时刻"]

        /**
         * Both hour-room codes count, so callers need not check 8 and 10 separately.
         */
        public boolean isHourRoom() {
            return type == 8 || type == 10;//如果是钟点房
        }
    }

    public class CustomerInfo {
        public String room;
        public String name;
        public String idInfo;
        public String no;
    }

    public class CouponDetailInfo {
        public String id;
        public int type;
        public String name;
        public double discounts;
    }

    public class CancelPolicy {
        public long cancelTime;
        public int refundRatio;
        public int canCancel;
    }

    public class Policy {
        public int policyId;
        public int hotelId;
        public String desc;
        public int type;
        public String createTime;
        public String updateTime;
        public List<CancelRule> cancelRules;
    }

    public class CancelRule {
        public int ruleId;
        public int policyId;
        public int hotelId;
        public int daysBeforeCheckIn;//入住前，xxx天  daysBeforeCheckIn=0 即入住当天
        public String cancelTime;//如 00:00
        public int refundRatio;// 退款比例
        public int cancelType;
        public int payType;
        public String createTime;
        public String updateTime;
    }

    //已含早
    public class PriceInfo {
        public String date;//适用时长  例："2019-04-18至2019-04-21，共3晚"
        public String originReceivablePrice;
        public double price; // 售价
        public double originPrice; // 成本价
    }

    public class TopicPackageOrderResult implements Serializable {
        public String packageId;
        public String packageName;
        public String price;//价格 单位(分)
        public String adultNum;//成人数量
        public String childNum;//儿童数量
        public String tripDate;//行程时间  格式：2018-09-10
        public String childPrice;//儿童价格
        public String createTime;
        public String updateTime;
        public String adultPrice;//成人价格
        public String hasChild;//是否有儿童
    }

    public class OrderHotelInfo implements Serializable {
        public double longitude;
        public double latitude;
        public double distance; // 您当前距离酒店最近的地铁站约200米
        public String address;
        public String name;
        public long city;
        public String cityName;
        public int country;
        public String countryName;
        public String landmarkName;
        public String housekeeperQr;
        public String tradingAreaName;
        public String coverImageUrl;
        public boolean noDisplayPoi;
        public List<SearchResultModel.NearPoi> nearestPOIList;  // 当前酒店附近的poi
        public int smart;
        public int layoutSmart;
        public int sameCityFlag;
        public String contact;

        public String addressEn;
        public String addressLocal;
        public String nameEn;
        public String nameLocal;
    }

    public class BuyDiamond implements Serializable {
        public String goodsName;
        public double goodsPrice;
        public String goodsDesc;
        public long levelPriceVariance;
    }

    public class HotelVasOrder implements Serializable {
        public String orderNo;
        public int productType;
        public String operatorName;//操作人姓名
        public double operator;//操作人
        public String detailUrl;//详情跳转
        public long updateTime;
        public String title;
        public String description;
        public int vasId;//增值服务id
        public double gatheringPrice; //实付金额（元）
        public String thumbnailUrl;
        public String vasName;//增值服务名称
        public int payStatus;//1-待支付，2-已支付
        public int cancelLimit;
        public long createTime;
        public double refundAmount;//退款金额（元）
        public double discounts;
        public double receivablePrice;
        public double sellPrice;
        public int num;//增值服务数量
        public double basePrice;
        public int masterProductType;//主产品类型：1-普通房 2-团购 5-积分房 6-CPS房（接口） 7-员工内购 8-钟点房
        public ProductTypeResult productTypeResult;
        public double originalPrice;
        public int id;
        public double gatheringPriceRmb;
        public double discountsRmb;//优惠额（人民币价格）
        public double sellPriceRmb;
        public double refundAmountRmb;
        public double receivablePriceRmb;//应收.(元)
        public double originalPriceRmb;
        public double basePriceRmb;
    }

    public class ProductTypeResult {
        public int type;
        public String desc;
    }

}
