/*
 * Serializable address-book group that holds its contacts. A helper turns a list of groups into
 * one JSON string with Gson.
 */
package com.beldavik.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class ContactGroupBean implements Serializable {
    /**
     * addressBookResults : []
     * id : 分组标识
     * groupName : 分组名称
     */

    public List<ContactBean> addressBookResults;
    public String id;
    public String groupName;

    public static String parselistWithGson(List<ContactGroupBean> list) {
        String jsonStrData = "";
        Gson gson = new Gson();
        // A fresh default Gson per call writes each group together with its nested contacts.
        jsonStrData = gson.toJson(list);
        return jsonStrData;
    }
}
