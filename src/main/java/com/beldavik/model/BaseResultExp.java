/*
 * General-purpose generic response wrapper with no attachments field: status code, message, total,
 * cost, server time, success string, data payload T and errors V. Gson binds data to the JSON key
 * "data". Parcelable support writes and reads only the six scalar fields in a fixed order, so data
 * and errors are not carried across a Parcel.
 */
package com.beldavik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * @description:
 * 一般模式
 */
public class BaseResultExp<T, V> implements Parcelable {


    /**
     * Raw-typed creator that rebuilds an instance through the protected Parcel constructor; the
     * generic fields stay null.
     */
    public static final Creator<BaseResultExp> CREATOR = new Creator<BaseResultExp>() {
        @Override
        public BaseResultExp createFromParcel(Parcel in) {
            return new BaseResultExp(in);
        }

        @Override
        public BaseResultExp[] newArray(int size) {
            return new BaseResultExp[size];
        }
    };

    /**
     * success : {}
     * code : 200
     * msg : 查询城市热门景点成功
     * total : 0
     * cost : 35
     * serverTime : 1541766037802
     * data : []
     * attachments : {}
     * errors : null
     */

    private int code;
    private String msg;
    private int total;
    private int cost;
    private long serverTime;
    /**
     * Holds the JSON key at "data" even if the field is renamed.
     */
    @SerializedName(value = "data")
    public T data;
    private V errors;
    private String success;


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


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes int, String, int, int, long, String; the Parcel constructor must read in this
        // same order or the values shift into the wrong fields.
        dest.writeInt(this.code);
        dest.writeString(this.msg);
        dest.writeInt(this.total);
        dest.writeInt(this.cost);
        dest.writeLong(this.serverTime);
        dest.writeString(this.success);
    }

    /**
     * A public no-argument constructor lets Gson and callers create an empty instance whose fields
     * keep their Java defaults.
     */
    public BaseResultExp() {
    }

    /**
     * Mirrors writeToParcel's order exactly. A field added to one method must be added to the
     * other at the same position.
     */
    protected BaseResultExp(Parcel in) {
        this.code = in.readInt();
        this.msg = in.readString();
        this.total = in.readInt();
        this.cost = in.readInt();
        this.serverTime = in.readLong();
        this.success = in.readString();
    }
}
