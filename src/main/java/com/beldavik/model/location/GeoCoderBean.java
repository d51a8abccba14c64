/*
 * Serializable nested holder: a status int plus a result whose addressComponent carries city,
 * province, district and similar strings with an int city_level. Both inner classes are
 * non-static, so each instance holds a reference to an enclosing object.
 */
package com.beldavik.model.location;

import java.io.Serializable;

public class GeoCoderBean  implements Serializable{
    public int status;
    public GeoCoderResultBean result;

    public class  GeoCoderResultBean implements  Serializable{

        public  DetailAddressBean   addressComponent  ;
    }

    public class  DetailAddressBean  implements  Serializable{
        public String city;
        public String country;
        public String direction;
        public String district;
        public String province;
        public int city_level;
        public String distance ;
    }
}
