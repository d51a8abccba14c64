/*
 * Callback that receives a selected date as a string.
 */
package com.beldavik.view.pricecalendar.listener;

public interface OnDateSelectListener {

        public void onSelectDate(String date);

}
