/*
 * Serializable holder of a status int and a list of x/y double points, the point type being a
 * non-static inner class.
 */
package com.beldavik.model.location;

import java.io.Serializable;
import java.util.List;

public class GeoConvertBean   implements  Serializable{

    public int  status ;
    public List<LocationPointBean> result ;

    public class  LocationPointBean implements Serializable{
        public double x;
        public double y;
    }
}
