/*
 * Tab entry that adds a list of POIs to the name and type passed to TabBean.
 */
package com.beldavik.model

import com.beldavik.model.location.PoiBean

import java.util.ArrayList

class HotelAroundOprationTabBean(name: String, type: Int, pois: ArrayList<PoiBean>) : TabBean(name, type) {
    var pois: ArrayList<PoiBean>? = null

    /**
     * The constructor argument is copied into the nullable property, so pois is non-null right
     * after construction.
     */
    init {
        this.pois = pois
    }
}
