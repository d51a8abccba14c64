package com.beldavik.model.member;

import java.io.Serializable;

public class MemberGrowBean implements Serializable {

    /**
     * id	number		ID
     * userId	number		用户ID
     * createTime	number		创建时间
     * updateTime	number		更新时间
     * type	number		积分变动类型
     * comment	string		说明
     * date	string		时间
     * incomeIntegral	number		收入或支出积分
     * currIntegral	number		当前积分
     */

    public long id;
    public long userId;
    public long createTime;
    public long updateTime;
    public int type;
    public String comment;
    public String date;
    public int incomeIntegral;
    public int currIntegral;

    /**
     * Types 5, 6, 8 and 9 count as membership entries; MemberProcLevelBean uses the same set, so
     * change both together.
     */
    public boolean isMember() {
        return 5 == type || 6 == type || 8 == type || 9 == type;
    }
}
