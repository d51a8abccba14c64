/*
 * Plain data holder with public fields and no behaviour of its own.
 */
package com.beldavik.model.travel;

// 某一天（dayTime，毫秒时间戳）对应的数量
public class DateNumBean {
    public long dayTime;
    public int num;
}
