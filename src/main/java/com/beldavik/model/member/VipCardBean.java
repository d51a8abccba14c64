package com.beldavik.model.member;

import java.io.Serializable;
import java.util.List;

/**
 * Membership level details and the rights lists for each brand.
 */
public class VipCardBean implements Serializable {

    /**
     * level	number		会员等级
     * indate	number		保级有效期
     * reachRoomNight	number		升级所需间夜
     * keepNightNum	number		保级所需间夜
     * reachIntegral	number		升级所需积分
     * keepIntegral	number		保级所需积分
     * price	number		卡价格
     * discount	number		卖价
     * suchaRights	array		sucha权益集合
     * vylukRights	array		vyluk权益集合
     * floralRights	array		floral权益集合
     * buyDiamondInfo	array		购买大奖信息
     * goodsList	array		商品信息
     * upgradeGift	array		升级礼品
     */

    public int level;
    public String levelName;
    public int indate;
    public int reachRoomNight;
    public int keepNightNum;
    public int reachIntegral;
    public int keepIntegral;
    /**
     * price and discount are ints; the unit is not fixed here.
     */
    public int price;
    public int discount;
    public List<VipRights> suchaRights;
    public List<VipRights> vylukRights;
    public List<VipRights> floralRights;
    public List<DiamondProductDescInfo> buyDiamondInfo;
    public List<VipGoods> goodsList;
    public VipGoods goods;
    public List<UpgradeGiftBean> upgradeGift;
    public List<BrandRights> brandList;
    public List<VipRights> rightsList;

    /**
     * Inner classes are non-static, so each needs an enclosing VipCardBean. Reflection-based
     * parsers may need that outer instance.
     */
    public class BrandRights implements Serializable {
        /**
         * icon	string	https://www.baidu.com/logo.png	品牌图标
         * name	string	多乐	品牌名称
         * rights	array [] 品牌所包含权益，品牌权益对象见权益信息表
         */

        public String icon;
        public String name;
        public List<VipRights> rights;
    }


    /**
     * couponScene and receiveStatus use the codes documented on those fields.
     */
    public class UpgradeGiftBean implements Serializable {
        /**
         * id	number		ID
         * userId	number		用户ID
         * applyLevel	number		升到该等级获得礼品
         * couponScene	number		使用场景：1-任意  2-代表商品 3-代表会员号
         * batchNo	string		券批次号
         * receiveStatus	number		领取状态：1-未领取 2-已领取
         * effectTime	number		生效时间
         * invalidTime	number		失效时间
         * createTime	number		创建时间
         * updateTime	number		更新时间
         * couponResult 优惠券信息对象，具体对象属性参考优惠券返回结果
         */

        public long id;
        public long userId;
        public int applyLevel;
        /**
         * 使用场景：1-任意  2-代表商品 3-代表会员号
         */
        public int couponScene;
        public String batchNo;
        /**
         * 领取状态：1-未领取 2-已领取
         */
        public int receiveStatus;
        public long effectTime;
        public long invalidTime;
        public long createTime;
        public long updateTime;

        public CouponInfoBean couponResult;

    }

    /**
     * Amounts are long. In the sample, discountAmount 500 lines up with a discount of 5 yuan,
     * which suggests cents.
     */
    public class CouponInfoBean implements Serializable {
        /**
         * name	string	自贸区专享立减5元	优惠券名称
         * id	number	251	ID
         * batchNo	string	10400520181012104716	批次号
         * type	number	1	试用期数
         * preferentialWay	number	1	优惠方式：1-立减 2-满减 3-满折 4-满修 5-月饼5折
         * reachAmount	number	0	满减门槛
         * discountAmount	number	500	折扣金额
         * roomNight	number	2	扫一扫间夜：若优惠券是扫一扫类型并且含间夜，则表示可用间夜
         * preferentialName	string	立减5元	优惠活动名称
         * maxRoomNightPrice	number	0	扫一扫：间夜最大单价
         */

        public String name;
        public int id;
        public String batchNo;
        /**
         * 试用期数
         */
        public int type;
        /**
         * 优惠方式：1-立减 2-满减 3-满折 4-满修 5-月饼5折
         */
        public int preferentialWay;
        public long reachAmount;
        public long discountAmount;
        public int roomNight;
        public String preferentialName;
        public long maxRoomNightPrice;

    }

    public class DiamondProductDescInfo implements Serializable {
        /**
         * desc	string	大钻卡 	标题
         * price	number	4111200	价格
         */

        public String desc;
        public long price;
    }

    /**
     * Being Serializable also requires its outer VipCardBean to serialize, because this is an
     * inner class.
     */
    public class VipGoods implements Serializable {

        /**
         * id	number		ID
         * goodsName	string		商品名称
         * price	number		价格
         * discountPrice	integer		折后价格
         * buyLevel	number		购买等级：1-月卡 2-年卡-3大钻
         * userLevel	number		针对用户卡等级，1：smile，2-diamond 3：大钻
         * goodsIndate	number		有效期
         * buyGiftDesc	string		购買贈送内容
         * priceMonthDesc	string		商品描述
         * desc	string		描述
         * createTime	number		创建时间
         * updateTime	number		更新时间
         * operator	number		操作人
         * level	number		level
         */

        public int id;
        public String goodsName;
        /**
         * 价格
         */
        public int price;
        /**
         * 折后价格
         */
        public int discountPrice;
        /**
         * 购买等级：1-月卡 2-年卡-3大钻  4-钻卡
         */
        public int buyLevel;
        /**
         * 针对用户卡等级，1：smile，2-diamond 3：大钻
         */
        public int userLevel;
        /**
         * 有效期
         */
        public int goodsIndate;
        public String buyGiftDesc;
        public String priceMonthDesc;
        public String desc;
        public long createTime;
        public long updateTime;
        /**
         * 操作人
         */
        public int operator;
        public int level;
    }

    /**
     * The forSucha, forVyluk and forFloral flags are numbers, not booleans.
     */
    public class VipRights implements Serializable {
        /**
         * id	number		id
         * forSucha	number		是否sucha权益
         * forVyluk	number		是否vyluk权益
         * forFloral	number		是否floral权益
         * icon	string		图标
         * rightsId	number		权益ID
         * rightType	number		权益类型
         * rightsName	string		权益名称
         * rightsDesc	string		权益明细
         * handleType	number		处理类型  0-无需操作 1-跳转H5链接
         * handleUrl	string		处理链接
         */

        public int id;
        public int forSucha;
        public int forVyluk;
        public int forFloral;
        public String icon;
        public int rightsId;
        public int rightType;
        public String rightsName;
        public String rightsDesc;
        public int handleType;
        public String handleUrl;
    }

}
