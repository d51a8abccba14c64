package com.beldavik.view.pricecalendar.model;

import java.io.Serializable;

/**
 * One day cell; the view reads isSale as 1 for on sale and sotckType 3 as showing stockQuantity.
 */
public class CalendarItemModel implements Serializable {

    public boolean isOldDate;   //是否是过去的日期
    public int dayDate;         //时间日期
    public boolean isChecked;   //是否选中
    public int isSale;          //是否可售  1 是
    public long price;            //价格
    public int sotckType;       //产品库存类型 1充足,2需确认,3显示数值
    public int stockQuantity;   //库存数量
}
