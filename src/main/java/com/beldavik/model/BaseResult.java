package com.beldavik.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The common response envelope: code 0 means success, msg is the server's text, data the payload
 * of type T and errors of type V. attachments is left untyped (Gson gives a map) because each
 * call puts something different there.
 */
public class BaseResult<T, V> implements Serializable {

    private int code;
    private String msg;
    private int total;
    private int cost;
    private long serverTime;
    private String success;
    @SerializedName(value = "data")
    public T data;
    private V errors;
    private Object attachments;

    public BaseResult() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public V getErrors() {
        return errors;
    }

    public void setErrors(V errors) {
        this.errors = errors;
    }

    public Object getAttachments() {
        return attachments;
    }
}
