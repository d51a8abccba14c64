/*
 * Mutable holder for a payment result: error code, pay status and extra message, all kept as plain
 * strings through getters and setters, with no parsing or checking of their values here.
 */
package com.beldavik.model;

/**
 * 京东支付结果实体类
 */
public class JDPayResultBean {
    private String errorCode;
    private String payStatus;
    private String extraMsg;

    public String getErrorCode() {
        return errorCode;
    }

    public String getExtraMsg() {
        return extraMsg;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setExtraMsg(String extraMsg) {
        this.extraMsg = extraMsg;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }
}
