/*
 * Serializable address-book contact, linked to its group by groupId and groupName, with timestamps
 * kept as strings.
 */
package com.beldavik.model;

import java.io.Serializable;

public class ContactBean implements Serializable {
    /**
     * id : 通讯录id
     * groupId : 分组id
     */

    public String id;
    public String groupId;
    public String conditions;
    public String groupName;
    public String name;
    public String describe;
    public String mobile;
    public String createTime;
    public String updateTime;

}
