/*
 * Describes one subscription message template: its code, name, order number, status, template code
 * and a list of key/value elements, as in the sample above. All fields are private and are reached
 * only through getters and setters. The element entries reuse HomeBannerBean.ElementsBean.
 */
package com.beldavik.model;

import com.beldavik.model.home.HomeBannerBean.ElementsBean;

import java.util.List;

public class SubscribeElementBean {


    /**
     * code : A0000000003
     * elements : [{"key":"thing1","value":"订单信息"},{"key":"thing2","value":"微信用户"},{"key":"character_string3","value":"商品名称"},{"key":"amount4","value":"1"},{"key":"time5","value":"2020-06-28"}]
     * name : 预约下单通知
     * orderNum : 1
     * status : 1
     * templateCode : YOUR_TEMPLATE_ID
     */

    private String code;
    private String name;
    private int orderNum;
    private int status;
    private String templateCode;
    /**
     * Per the sample, each element pairs a placeholder key such as thing1 with its value. The list
     * stays null until it is set.
     */
    private List<ElementsBean> elements;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public int getStatus() {
        return status;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    public List<ElementsBean> getElements() {
        return elements;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public void setElements(List<ElementsBean> elements) {
        this.elements = elements;
    }
}
