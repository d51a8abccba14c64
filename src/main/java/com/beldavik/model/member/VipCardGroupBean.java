/*
 * Named group of VipCardRightBean entries; the list is stored and returned by reference, with no
 * copy or null check.
 */
package com.beldavik.model.member;

import java.util.List;

public class VipCardGroupBean {
    private String groupName;
    private List<VipCardRightBean> rights;

    public String getGroupName() {
        return groupName;
    }
    public List<VipCardRightBean> getRights(){
        return rights;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setRights(List<VipCardRightBean> rights) {
        this.rights = rights;
    }
}
