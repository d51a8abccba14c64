/*
 * Keeps one static, process-wide list of payment channels, seeded at class load with a single
 * new-bank-card entry. addPayChannelBean inserts at the front, and getPayChannelBeans returns the
 * live list, so additions and caller edits persist across all uses and repeated entries are not
 * filtered.
 */
package com.beldavik.pay.utils;

import com.beldavik.model.PayChannelBean;

import java.util.ArrayList;
import java.util.List;

public class AddPayTypeUtils {
    private static List<PayChannelBean> payChannelBeans = new ArrayList<>();
    private static AddPayTypeUtils instance;
    static {
        PayChannelBean payChannelBean = new PayChannelBean();
        payChannelBean.name = "使用新银行卡";
        payChannelBean.code = "ipay";
        payChannelBean.id = 12;
        payChannelBean.isChecked = false;

        payChannelBeans.add(payChannelBean);
    }

    public static AddPayTypeUtils getInstance() {
        if (instance == null) {
            instance = new AddPayTypeUtils();
        }
        return instance;
    }

    //把支付类型添加到首位
    public void addPayChannelBean(PayChannelBean payChannelBean) {
        payChannelBeans.add(0, payChannelBean);
    }

    public List<PayChannelBean> getPayChannelBeans() {
        return payChannelBeans;
    }


}
