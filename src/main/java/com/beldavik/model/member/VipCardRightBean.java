/*
 * Holds one membership right as private fields behind getters and setters: id, group name, icon,
 * name, description, handleType and handleUrl. No logic ties the fields together, so nothing here
 * checks that handleUrl is filled when handleType calls for a jump.
 */
package com.beldavik.model.member;

/**
 * id	number
 groupName	string	金卡专享商品	所属权益组名
 icon	string	https://www.baidu.com/logo.png	图标
 rightsName	string	海外机票免费服务	权益名称
 rightsDesc	string	机票退改、行李额、里程累计等机票服务外交为您提供免费协助服务	权益详情
 handleType	number	0	处理类型 0：无需操作（不可跳转） 1：跳转H5链接
 handleUrl	string	https://www.baidu.com	处理连接（此处编辑为商品ID）
 */
public class VipCardRightBean {
    private int id;
    private String groupName;
    private String icon;
    private String rightsName;
    private String rightsDesc;
    /**
     * Left at 0 when unset, which is the no-action case in the table above.
     */
    private int handleType;
    private String handleUrl;

    public int getId() {
        return id;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getIcon() {
        return icon;
    }

    public String getRightsDesc() {
        return rightsDesc;
    }

    public String getRightsName() {
        return rightsName;
    }

    public int getHandleType() {
        return handleType;
    }

    public String getHandleUrl() {
        return handleUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setRightsDesc(String rightsDesc) {
        this.rightsDesc = rightsDesc;
    }

    public void setRightsName(String rightsName) {
        this.rightsName = rightsName;
    }

    public void setHandleType(int handleType) {
        this.handleType = handleType;
    }

    public void setHandleUrl(String handleUrl) {
        this.handleUrl = handleUrl;
    }
}
