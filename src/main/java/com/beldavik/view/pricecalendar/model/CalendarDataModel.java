/*
 * Data for one calendar month: its date string and its per-day items.
 */
package com.beldavik.view.pricecalendar.model;

import java.io.Serializable;
import java.util.List;

public class CalendarDataModel implements Serializable {
    public String monthDate;
    public List<CalendarItemModel> mDatas;
}
