/*
 * Serializable generic response wrapper without attachments, holding status code, message, total,
 * cost, server time, success string, data payload T and errors V. Gson binds data to the key
 * "data". Java serialization writes every field, so the objects held in data and errors must
 * themselves be Serializable at runtime.
 */
package com.beldavik.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseResultNoAttachMent<T, V> implements Serializable {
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
     * Pins the JSON key to "data"; the field's position after the accessors has no effect on
     * mapping.
     */
    @SerializedName(value = "data")
    public T data;
    private V errors;
    private String success;


}
