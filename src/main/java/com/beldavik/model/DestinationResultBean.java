/*
 * Receives one destination response split into seven module fields, each a static nested class
 * holding one list of items and its own int type. The outer type is separate from the module
 * types, and no code here links them or checks which module is filled; modules not present stay
 * null.
 */
package com.beldavik.model;

import com.beldavik.model.play.PlaySearchProductBean;
import com.beldavik.model.play.PlayStrategyBean;

import java.util.List;

public class DestinationResultBean {
    /**
     * 目的地接口返回的类
     */
    public DestinationModuleBean destination;

    public PoiModuleBean poi;

    public TicketModuleBean tickets;

    public GuideModuleBean guide;


    public DayTripModuleBean trip;

    public HotelModuleBean hotel;

    public MaterialModuleBean material;


    public int type;// 模块类型
    /**
     * 目的地的数据类
     */
    public static class DestinationModuleBean {
        public List<DestinationModuleProductBean> destinations ;
        public int type;
    }

    /**
     * 目的地的商品
     */
    public static class DestinationModuleProductBean {
        /**
         * Carries country, province and city ids beside their names; nothing here checks that an
         * id matches its name.
         */
        public String name;//商品标题
        public String coverUrl;//示例图片
        public long countryId;
        public String countryName;
        public long provinceId;
        public String provinceName;
        public long cityId;
        public String cityName;
        public long id;
        public int type;
        public int searchType;
        /**
         * The has* flags are plain ints, with no check that they stay within 0 or 1.
         */
        public int hasGuide;  //该城市是否有导游导购,0：没有 1：有
        public int hasDayTrips;  //该城市是否有当地玩乐,0：没有  1：有
        public int hasPoi;  //该城市是否有PIO,0：没有 1：有
        public int hasTickets;  //该城市是否有门票,0：没有  1：有
        public int hasHotel;    //该城市是否有酒店
        public int hasFood;//该城市是否有美食
        public int hasSouvenir;//该城市是否有特产
    }


    public static class PoiModuleBean {
        /**
         * PlayCommodityModel and SearchResultModel come from this package, while the ticket,
         * day-trip, guide and material lists use types from the play package.
         */
        public List<PlayCommodityModel> pois;
        public int type;
    }

    public static class TicketModuleBean {
        public List<PlaySearchProductBean> tickets;
        public int type;
    }

    public static class GuideModuleBean {
        public List<PlayStrategyBean.PlayStrategyCityBean> guides;
        public int type;
    }

    public static class DayTripModuleBean {
        public List<PlaySearchProductBean> dayTrips;
        public int type;
    }

    public static class HotelModuleBean {
        public List<SearchResultModel> hotels;
        public int type;
    }

    public static class MaterialModuleBean {
        public List<PlayStrategyBean.PlayStrategyMaterialBean> materials;
        public int type;
    }


}
