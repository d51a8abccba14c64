/*
 * A generic wrapper for a parsed network response. It holds status fields (code, msg, total, cost,
 * serverTime, success), a typed data payload T, a typed errors value V and optional policy
 * attachments. Gson fills the private fields by reflection and maps the JSON key "data" to the
 * data field. Only the six status fields travel through Parcel, in a fixed order shared by the
 * constructor and writeToParcel. So a copy rebuilt from a parcel has null data, errors and
 * attachments.
 */
package com.beldavik.model.travel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 网络访问json解析
 */

public class BaseScheduleDetailResult<T, V> implements Parcelable {

    private int code;
    private String msg;
    private int total;
    private int cost;
    private long serverTime;
    private String success;
    private PolicyBean attachments;

    public PolicyBean getAttachments() {
        return attachments;
    }

    public void setAttachments(PolicyBean attachments) {
        this.attachments = attachments;
    }

    private V errors;

    /**
     * The serialized name binds this field to the JSON key "data", so the key stays fixed if the
     * field is renamed.
     */
    @SerializedName("data")
    public T data;


    /**
     * Reads the six fields in exactly the order writeToParcel writes them; reordering either side
     * would mix up values, for example reading cost into total.
     */
    protected BaseScheduleDetailResult(Parcel in) {
        code = in.readInt();
        msg = in.readString();
        total = in.readInt();
        cost = in.readInt();
        serverTime = in.readLong();
        success = in.readString();
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getTotal() {
        return total;
    }

    public int getCost() {
        return cost;
    }

    public long getServerTime() {
        return serverTime;
    }

    public String getSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }

    public V getErrors() {
        return errors;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setErrors(V errors) {
        this.errors = errors;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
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

    /**
     * Builds instances through the parcel constructor, so the generic types are lost and only the
     * status fields are restored.
     */
    public static final Creator<BaseScheduleDetailResult> CREATOR = new Creator<BaseScheduleDetailResult>() {
        @Override
        public BaseScheduleDetailResult createFromParcel(Parcel in) {
            return new BaseScheduleDetailResult(in);
        }

        @Override
        public BaseScheduleDetailResult[] newArray(int size) {
            return new BaseScheduleDetailResult[size];
        }
    };

    /**
     * Attachment block whose policy list holds entries that each carry a text description.
     */
    public static class PolicyBean{
        public List<PolicyItemBean> policy;
        public class PolicyItemBean{
            public String desc;
        }
    }
}
