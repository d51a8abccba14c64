/*
 * Serializable holder for a stay's check-in and leave dates, their day counts, the gap between
 * them, and whether each date is today.
 */
package com.beldavik.model.room_type;

import java.io.Serializable;

public class DateRoomBean implements Serializable {
    public String checkInDate;//入住时间
    public String leaveDate;//离店时间
    public int checkInDays;//入住天数
    public int leaveDays;   //离店天数
    public int disDays;     //日期间隔
    public boolean hasleaveCurrentDate;     //离店时间是否为当前日期
    public boolean hascheckInCurrentDate;     //入住时间是否为当前日期
}
