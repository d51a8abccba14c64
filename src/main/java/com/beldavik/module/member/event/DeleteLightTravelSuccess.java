/*
 * Carries the id string of a deleted light travel entry, set at construction.
 */
package com.beldavik.module.member.event;

public class DeleteLightTravelSuccess {

    public String id ;

    public DeleteLightTravelSuccess(String id){
        this.id = id;
    }

}
