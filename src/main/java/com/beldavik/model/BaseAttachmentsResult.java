package com.beldavik.model;

import com.google.gson.annotations.SerializedName;

/**
 * The response envelope of calls whose attachments carry an {@link AttachmentsBean} (login token
 * and new-user flag, staff flag, experience list).
 */
public class BaseAttachmentsResult<T, V> {

    private int code;
    private String msg;
    @SerializedName(value = "data")
    public T data;
    private V errors;
    private AttachmentsBean attachments;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public AttachmentsBean getAttachments() {
        return attachments;
    }
}
