/*
 * Generic response wrapper whose attachments type is a third parameter E, letting each call site
 * choose the payload types for data, errors and attachments. It implements neither Serializable
 * nor Parcelable, so it is meant only for parsing. Without @SerializedName, Gson's default naming
 * uses the field names themselves as JSON keys.
 */
package com.beldavik.model;

public class BaseResultWithAttachments<T, V, E> {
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
     * Under default Gson naming this maps to the JSON key "data" because the field name matches.
     */
    public T data;
    private V errors;
    private String success;
    /**
     * Typed by E so each endpoint can declare its own attachments shape without a separate wrapper
     * class.
     */
    private E attachments;

    public E getAttachments() {
        return attachments;
    }

    public void setAttachments(E attachments) {
        this.attachments = attachments;
    }
}
