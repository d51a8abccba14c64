/*
 * Serializable holder for a place's names and addresses in three forms, a cover image, coordinates
 * and a flag that hides the map; country defaults to 1.
 */
package com.beldavik.model;

import java.io.Serializable;

public class AskRoadBean  implements Serializable {
    public String name;
    public String nameLocal;
    public String nameEn;
    public String address;
    public String addressLocal;
    public String addressEn;
    public String coverImageUrl;
    public int country = 1;
    public double  latitude;
    public double longitude;
    public boolean isNotShowViewMap;//是否不显示地图
}
