/*
 * Source-only annotation whose fields are implicitly static final ints: -1 means no change, 1 to 5
 * name tabs, 0 is unused.
 */
package com.beldavik.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface HomeTagPositionConstant {
    int HOME_TAG_NO_CHANGE=-1;//没有变化
    int HOME_TAG_EXPLORE=1;//探索-hi
    int HOME_TAG_SCHEDULE=2;//行程
    int HOME_TAG_HI=3;//hi
    int HOME_TAG_DESTINATION=4;//好物 目的地
    int HOME_TAG_MEMBER=5;//保留字段
}
