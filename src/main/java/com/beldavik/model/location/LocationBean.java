/*
 * Serializable response shape with a status int, a message string and two lists of the same item
 * type, results and result; nothing here fills or reconciles the two.
 */
package com.beldavik.model.location;

import java.io.Serializable;
import java.util.List;

public class LocationBean implements Serializable{

    public int status ;
    public List<BDLocationItemBean> results ;

    public List<BDLocationItemBean> result ;
    public String message ;

    public class BDLocationItemBean   implements  Serializable{
        public String name ;
        public LatLogBean location ;
        public String uid ;
        public String address ;
        public String city ;
        /**
         * Here cityid is a String, while LocationBdItemBean holds it as an int.
         */
        public String cityid;
        public String province ;
        public String district ;
        public String business  ;
        public String tag  ;

    }

    public class   LatLogBean implements  Serializable{
        public double lat ;
        public double lng ;
    }

}
