/*
 * Serializable record of a place's name, uid, address, city, country and province strings, an int
 * city id, and a lat/lng pair held in a non-static inner class.
 */
package com.beldavik.model.location;

import java.io.Serializable;

public class LocationBdItemBean  implements  Serializable{
    public String name ;
    public LocationPointBean location ;
    public String uid ;
    public String address ;
    public int cityid ;
    public String city ;
    public String country ;
    public String province ;

    public class  LocationPointBean implements  Serializable{
        public double  lat  ;
        public double  lng  ;
    }
}
