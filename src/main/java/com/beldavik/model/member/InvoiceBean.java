/*
 * Holds an invoice profile plus two UI check flags, and builds the request parameter maps for
 * creating and updating it.
 */
package com.beldavik.model.member;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;

public class InvoiceBean implements Serializable{

    public boolean isChecked = false;
    public boolean unCheck = false;

    public  HashMap<String,Object> getRequestMap(){
        HashMap<String, Object> map = new HashMap<>();
        map.put("invoiceType",invoiceType);
        map.put("invoiceTitle",invoiceTitle);
        // The tax number is sent only when non-empty. Email is put even when null, which HashMap
        // accepts.
        if (!TextUtils.isEmpty(taxNum))
        {
            map.put("taxNum",taxNum);
        }

        map.put("email",email);
        return map;
    }


    public HashMap<String, Object> getUpdataRequestMap() {
        // Update requests are the create map plus the invoice id.
        HashMap<String, Object> map = getRequestMap();
        map.put("id", id);
        return map;
    }

    /**
     * 用户id
     */
    public long userId;
    public String email;
    /**
     * 发票id
     */
    public long id;
    /**
     * 票据抬头名称
     */
    public String invoiceTitle;
    /**
     * 发票类型(1:个人，2:公司，3:个体工商户)
     */
    public int invoiceType;
    /**
     * 发票税号
     */
    public String taxNum;

    public InvoiceBean(){}

    /**
     * Sets only id; every other field keeps its default.
     */
    public InvoiceBean(long id){

        this.id = id;
    }

}
