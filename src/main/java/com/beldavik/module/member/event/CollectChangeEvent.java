/*
 * Carries an int collection type code, set once at construction.
 */
package com.beldavik.module.member.event;

public class CollectChangeEvent {

    public int mCollectType ;

    public CollectChangeEvent(int type){
        this.mCollectType = type;
    }

}
