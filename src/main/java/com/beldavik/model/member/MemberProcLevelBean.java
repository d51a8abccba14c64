package com.beldavik.model.member;

import java.io.Serializable;

public class MemberProcLevelBean implements Serializable{

    /**
     * id	number		ID
     * userId	number		用户ID
     * createTime	number		创建时间
     * updateTime	number		更新时间
     * keepNightNum	integer		保留晚数
     * date	string		时间
     * totalRoomNight	number		间夜改变后的总间夜
     * incRoomNight	number		收入或支出积分
     * comment	string		备注
     */

    public long id;
    public long userId;
    public long createTime;
    public long updateTime;
    /**
     * 保级天数
     */
    public int keepNightNum;
    public String date;
    public int totalRoomNight;
    public int incRoomNight;
    public String comment;
    public int memberLevel;
    public int type;
    public String orderNo;

    /**
     * Uses the same type set as MemberGrowBean.isMember; keep the two in step.
     */
    public boolean isMember() {
        return 5 == type || 6 == type || 8 == type || 9 == type;
    }
}
