package com.beldavik.module.explore.template.model;

import java.io.Serializable;
import java.util.List;

public class HotelStoryTemplate extends Template{
    /**
     * Story cards are listed in this order; item clicks index into this list by position.
     */
    public List<HotelStory> items;

    public class HotelStory implements Serializable {
        public int id;      //id
        public int hotelId;//酒店id
        public String hotelName; //酒店名称
        public String location; //位置名称
        public String label;  //标签
        public String storyCover;  //封面
        public String storyTitle; //故事标题
        public String storyQuotation; //话题名称
        /**
         * Both flags take only 0 or 1, as noted beside each.
         */
        public int recommendFlag;  //是否推荐 0：不推荐 1：推荐
        public int viewFlag;  //0：正常 1：隐藏
        public int storeNum; //收藏数
        public int likeNum; //点赞数
        public int readNum; //阅读量
        public int orderNum; //订单量
        public String createTime;
        public String updateTime;
    }
}
