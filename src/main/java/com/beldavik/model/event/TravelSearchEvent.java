/*
 * Carries the search content string, fixed at construction, through a public field.
 */
package com.beldavik.model.event;

/**
 * @describe 酒店点评离开酒店预订搜索，关闭需要关闭一样的对象 PoiSearchActivity
 */

public class TravelSearchEvent {
    public String searchContent;

    public TravelSearchEvent( String searchContent) {
        this.searchContent = searchContent;
    }


}
