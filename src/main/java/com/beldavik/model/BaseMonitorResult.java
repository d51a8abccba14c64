/*
 * Generic response wrapper made Serializable, with status fields, data payload T, errors V and
 * attachments typed as HotelPriceRemindBean. Gson binds data to the JSON key "data". Declaring
 * fields after the getters has no effect on how they serialize. With Java serialization, every
 * non-transient field is written, so the runtime objects in data, errors and attachments must
 * themselves be Serializable or writeObject throws NotSerializableException.
 */
package com.beldavik.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseMonitorResult<T, V> implements Serializable {
    private int code;
    private String msg;
    private int total;
    private int cost;
    private long serverTime;


    public int getCode() {
        return code;
    }

    public int getCost() {
        return cost;
    }

    public T getData() {
        return data;
    }

    public V getErrors() {
        return errors;
    }

    public String getMsg() {
        return msg;
    }

    public long getServerTime() {
        return serverTime;
    }

    public String getSuccess() {
        return success;
    }

    public int getTotal() {
        return total;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setErrors(V errors) {
        this.errors = errors;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Keeps the JSON key fixed at "data" regardless of the field name.
     */
    @SerializedName(value = "data")
    public T data;
    private V errors;
    private String success;

    /**
     * Unlike the generic slots, the attachments type is fixed for every use of this wrapper.
     */
    private HotelPriceRemindBean attachments;

    public HotelPriceRemindBean getAttachments() {
        return attachments;
    }

    public void setAttachments(HotelPriceRemindBean attachments) {
        this.attachments = attachments;
    }

}
