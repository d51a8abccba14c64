package com.beldavik.model.member;

import java.util.List;

/**
 * price is a string in yuan.
 */
public class VipLiveBean {

    /**
     * price	string	9999	大钻卡价格（元）
     * lifePrivilege	array		生活特权
     * desc	string	爱奇艺充值月卡的权益截图	用于显示说明窗口
     */

    public String price;
    public String desc;
    public List<LifePrivilegeBean> lifePrivilege;

    /**
     * rightsStatus means different things for ticket cards and for buttons; see its doc.
     */
    public class LifePrivilegeBean {
        /**
         * id	string	10	ID
         * level	number	4	等级类型： 0-smile等级  1-diamond等级 2-旅悦优品  3-新的大钻等级  4-旅悦优品钻石等级
         * rightsName	string	公园门票（限往返两张成人）	权益名称
         * rightsDesc	string	公园门票（限往返两张成人）	权益详情
         * icon	string			当前权益对应的icon
         * canEnjoy	string			该权益说明
         * rightsStatus	number	1	如果是权益按钮则 0可点击下一级或者不可点 1禁用，若是flightticar和traincard则表示1已领取 2未领取
         * receiveStatus	string		机票已领取	领取状态（保留字段）
         * receiveType	number	1	0不可领取 1领取机票 2领取火车票（保留字段，后台计算使用）
         * templateValues	array		前端渠道模版信息
         */

        public String id;
        public int level;
        public String rightsName;
        public String rightsDesc;
        public String icon;
        public int receiveType;
        public int rightsStatus;
        public String canEnjoy;
        public String receiveStatus;
        public List<TemplateValues> templateValues;

    }

    /**
     * The client chooses a template by memberLevel.
     */
    public class TemplateValues {
        /**
         * memberLevel	number	3	客户端判断会员级别
         * receiveUrl	string		领取跳转页面地址
         * receiveNum	number	1	接口已预留，前端可存可不存
         */

        public int memberLevel;
        public String receiveUrl;
        public int receiveNum;
    }
}
