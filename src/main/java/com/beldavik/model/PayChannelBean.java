/*
 * Describes one payment channel shown to the user: its identity, icon, rate, a bound card and a
 * list of saved cards, with isChecked marking the current choice.
 */
package com.beldavik.model;

import java.io.Serializable;
import java.util.List;

public class PayChannelBean implements Serializable {

    public int id;
    public int channelId;       // 支付平台ID
    public String name;             // 支付平台名称
    public String desc;
    public String code;
    public String iconUrl;

    public int channelRate;           // 渠道费率
    public long cardId;
    public String cardNo;           // 银行卡号
    public String cardScheme;
    public String maskedPan;

    public List<IPayChannelBean> payCardList;


    public boolean isChecked;//是否选中支付方式

    /**
     * A non-static inner class, so each instance holds a reference to its enclosing
     * PayChannelBean, which serialization writes along with it.
     */
    public class IPayChannelBean implements Serializable {
        public long cardId;
        public String cardScheme;
        public String channelName;
        public String maskedPan;
        public String icon;
        public int channelId;
        public long tokenInvalidDate;
        public long updateTime;
        public long createTime;
        public long userId;
        public String channelCode;
    }
}
