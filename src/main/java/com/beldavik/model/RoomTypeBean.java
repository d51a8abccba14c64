/*
 * Describes a hotel room type: base layout info, labels, stock, state flags and a list of dated
 * prices, each carrying its own discount entries. It implements Serializable so the whole object
 * can be passed as one value. The nested classes are inner, not static, so each instance belongs
 * to an enclosing RoomTypeBean and is serialized along with it. The only logic is isNoPrice, which
 * callers can check before reading layoutPrices.
 */
package com.beldavik.model;

import java.io.Serializable;
import java.util.List;

public class RoomTypeBean implements Serializable {
    //是否展开收缩（默认收缩）
    public boolean isExpand = false;
    //日历中的价格-> 配置
    public String symbol;//货币符号
    //活动标签
    public List<PromotionBean> labels;
    //起售状态，1起售
    public int putawayState;
    //销售状态，1成功
    public int cancelState;
    public String bedDesc;
    public String areaDesc;
    public int vas;//升级服务费标志，0不需要
    public int firstOrderDiscount;//首住优惠个数
    /**
     * Defaults to 2, not 0.
     */
    public int firstOrder = 2;//是否支持首住石乡-平台配置
    public int stockCount;
    /**
     * 房间布局
     */
    public RoomTypeBaseInfoBean layoutBaseInfo;
    /**
     * 房间布局日期价格
     */
    public List<LayoutPrice> layoutPrices;
    //增加根据国家来处理货币
    //在头等舱列表中使用
    public int country = 1;//默认使用国内币

    /*判断价格是否为空*/
    public boolean isNoPrice() {
        // Returns true for both a null and an empty price list, so one check covers both before
        // any indexing.
        if (layoutPrices == null || layoutPrices.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * 酒店房型信息
     */
    public class RoomTypeBaseInfoBean implements Serializable {
        /**
         * Room type id, held as a long, like hotelId below.
         */
        public long id;//房型id
        public String name; // 房型名称
        public String owsName;//房型英文名
        public String labelItems;//标签列表
        public String coverImageUrl;//房型主图URL
        public int state;//作废
        public int roomNum;//占用房间数
        public int peopleNum;//容住人数
        public List<String> imageUrls;//多个图片url地址用逗号,分割(取值前4个)
        public long hotelId;//酒店id
    }

    /**
     * 酒店价格信息：日历中的价格。
     */
    public class LayoutPrice implements Serializable {
        /**
         * checkTime is a String, while the prices are longs.
         */
        public String checkTime;
        public int promotionId;
        public int promotionType;
        public long avgPrice;
        public int priceCodeId;//价格代码
        public List<HotelPriceDetailBean> priceList; //日间具体每个小时价格
        public String quotationNo;//报价单号
        public String breakfastName;
        public List<PromotionBean> labels;//活动标签
        /**
         * discountDetail is a list of discount entries, while discountType below holds a single
         * entry.
         */
        public List<DiscountPriceBean> discountDetail;//首单立减，国旅专享卡，黑卡价（如果没有，则不会有该项返回）
        public long price;//plus专享价
        public DiscountPriceBean discountType;//首单立减：0，国旅专享卡：1，黑卡价：2
        public List<DiscountPriceBean> allMemeberLevelPrice;//各会员等级的价格
        public long avgDiscount;//日间平均优惠价格
        public int payType;//1 预付  2 现付
        public int cancelType;//是否可以退1，代表可以退，-1代表不可退，优先级：日期》房型》酒店+政策
        public int breakfastType;//1代表单早，2代表双早
        public int blackExperienceCardFlag;//是否是体验的黑卡价（1，体验可用成功）
        //政策相关
        public int checkHour;//如果住前天，唯一标识，可展示“12:00前可取消
        public String cancelPolicyDesc;
    }

    /**
     * 首单立减，国旅专享卡，黑卡价的结构。
     */
    public class DiscountPriceBean implements Serializable {
        /**
         * code, desc, price, level and currentLevel together describe one discount or member-level
         * price.
         */
        public int code;//优惠类型
        public String desc;//优惠描述
        public long price;//优惠后的价格
        public int level;//层级
        public boolean currentLevel;//是否是当前辱层级
    }
}
