/*
 * Generic response wrapper with the same status fields, data payload T and errors V as the other
 * result classes, plus an attachments object holding a monitoring count and a list of cities. As
 * in the similar wrappers, the Parcelable support covers only code, msg, total, cost, serverTime
 * and success, so data, errors and attachments come back null from a Parcel.
 */
package com.beldavik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BaseHotelCollectResult<T, V> implements Parcelable {
    private int code;
    private String msg;
    private int total;
    private int cost;
    private long serverTime;
    /**
     * The type here is the nested AttachmentsBean declared below, which shadows the package-level
     * class of the same name.
     */
    private AttachmentsBean attachments;
    @SerializedName(value = "data")
    public T data;
    private V errors;
    private String success;


    public AttachmentsBean getAttachments() {
        return attachments;
    }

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

    public void setAttachments(AttachmentsBean attachments) {
        this.attachments = attachments;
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
     * Raw-typed creator; a rebuilt instance has only the six scalar fields filled.
     */
    public static final Creator<BaseHotelCollectResult> CREATOR = new Creator<BaseHotelCollectResult>() {
        @Override
        public BaseHotelCollectResult createFromParcel(Parcel in) {
            return new BaseHotelCollectResult(in);
        }

        @Override
        public BaseHotelCollectResult[] newArray(int size) {
            return new BaseHotelCollectResult[size];
        }
    };

    /**
     * Must read in the same order writeToParcel writes: int, String, int, int, long, String.
     */
    protected BaseHotelCollectResult(Parcel in) {
        code = in.readInt();
        msg = in.readString();
        total = in.readInt();
        cost = in.readInt();
        serverTime = in.readLong();
        success = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(msg);
        dest.writeInt(total);
        dest.writeInt(cost);
        dest.writeLong(serverTime);
        dest.writeString(success);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Attachment payload for this response: a private monitoring count reached through getter and
     * setter, and a public list of cities.
     */
    public static class AttachmentsBean {

        private int monitoringNum;
        public ArrayList<CityInfo> cities;

        public int getMonitoringNum() {
            return monitoringNum;
        }

        public void setMonitoringNum(int monitoringNum) {
            this.monitoringNum = monitoringNum;
        }

        /**
         * One city entry with its numeric id and display name.
         */
        public static class CityInfo {
            public int id;
            public String cityName;//阳朔
        }
    }

}
