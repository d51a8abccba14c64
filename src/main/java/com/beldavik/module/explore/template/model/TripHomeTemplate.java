/*
 * Carries a trip home module as a list of TrimHome hotel entries. The inner class is Serializable,
 * which lets single entries travel in fragment argument Bundles, as FlowerWorldFragment reads
 * them.
 */
package com.beldavik.module.explore.template.model;

import java.io.Serializable;
import java.util.List;

/**
 * 旅行首页所有信息
 */

public class TripHomeTemplate extends Template {
    public List<TrimHome> items;


    public class TrimHome implements Serializable{
        public String hotelName; //酒店名
        public int hotelId; //酒店id
        public String[] imgs;  //大图
        public int vrTypeNum; //360VR 房间数量
        public long openDate; //开业时间
        public int startingPrice;  //最低房价
        public int score; //打分
        public int commentCount;
        public String address;
        public String landmarkName; //地标名
    }


}
