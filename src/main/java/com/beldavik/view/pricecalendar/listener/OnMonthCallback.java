/*
 * Callback reporting the month page and day index that were selected, with the day's item.
 */
package com.beldavik.view.pricecalendar.listener;

import com.beldavik.view.pricecalendar.model.CalendarItemModel;

public interface OnMonthCallback {
    public void setCurrentCheck(int monthPos, int dayPos, CalendarItemModel itemModel);
}
