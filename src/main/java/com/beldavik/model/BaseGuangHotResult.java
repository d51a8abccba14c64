/*
 * Generic response wrapper holding a status code, message, total, cost, server time, success
 * string, a typed data payload T, an errors value V and an attachments object with city and list
 * data. Gson fills it, with data bound to the JSON key "data". The Parcelable methods write and
 * read only code, msg, total, cost, serverTime and success, in that order, so data, errors and
 * attachments do not travel through a Parcel and come out null.
 */
package com.beldavik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BaseGuangHotResult<T, V> implements Parcelable {
    private int code;
    private String msg;
    private int total;
    private int cost;
    private long serverTime;
    /**
     * Inside this class the name AttachmentsBean resolves to the nested static class below, not to
     * the same-named class in com.beldavik.model.
     */
    private AttachmentsBean attachments;
    /**
     * Keeps the JSON key fixed at "data" even if the field is renamed.
     */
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
     * Raw-typed creator: instances rebuilt from a Parcel have no generic type information and
     * leave data, errors and attachments unset.
     */
    public static final Creator<BaseGuangHotResult> CREATOR = new Creator<BaseGuangHotResult>() {
        @Override
        public BaseGuangHotResult createFromParcel(Parcel in) {
            return new BaseGuangHotResult(in);
        }

        @Override
        public BaseGuangHotResult[] newArray(int size) {
            return new BaseGuangHotResult[size];
        }
    };

    /**
     * Reads must follow writeToParcel exactly: int, String, int, int, long, String. Adding a field
     * means changing both methods in the same position.
     */
    protected BaseGuangHotResult(Parcel in) {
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
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    /**
     * Attachment payload for this response type, holding outer labels, sort options of type
     * FilterSortBean, and a city id and name, with the id kept as a String.
     */
    public static class AttachmentsBean {

        /**
         * outerLabels 列表
         * sort 列表
         * cityId : 1
         * cityName : 北京
         */

        private List<String> outerLabels;
        private List<FilterSortBean> sort;
        private String cityId;
        private String cityName;

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public List<String> getOuterLabels() {
            return outerLabels;
        }

        public void setOuterLabels(List<String> outerLabels) {
            this.outerLabels = outerLabels;
        }

        public List<FilterSortBean> getSort() {
            return sort;
        }

        public void setSort(List<FilterSortBean> sort) {
            this.sort = sort;
        }
    }

}
