/*
 * Carries a flag saying whether the collection list has no data.
 */
package com.beldavik.module.member.event;

public class CollectNoDateEvent {

    public boolean mHasNoData ;

    public CollectNoDateEvent(boolean hasNoData){
        this.mHasNoData = hasNoData;
    }

}
