/*
 * Public-field holder for two result lists, guide entries and material entries. Each guide entry
 * nests its own list of relation entries. No methods apply rules to any of them.
 */
package com.beldavik.model.play;

import java.util.List;

/**
 *
 * 攻略模型
 *
 */
public class PlayStrategyBean {

    public List<PlayStrategyCityBean> guideResults;

    public List<PlayStrategyMaterialBean> materialResults;

    public static class PlayStrategyCityBean {
        public String author;
        public long cityId;
        public String cityName;
        public String coverUrl;
        public String guideName;
        public long guideId;
        public int readNum;
        public int countryId;
        public int provinceId;
        public String provinceName;
        public String countryName;
        public String pcCoverUrl;
        public String keyword;
        public String tag;
        /**
         * Relation entries for this guide; each carries its own guideId, which nothing here checks
         * against the parent's guideId.
         */
        public List<PlayStrategyRelationBean> relationResults;
    }

    public static class PlayStrategyRelationBean {
        public long directoryId;
        public long guideId;
        public String materialName;
        public String pageNo;
        public int relationType;
        public long relationId;
        public int delState;
        public int validState;
        public String url;
        public int redirectType;
    }

    public static class PlayStrategyMaterialBean {
        public String contentText;
        public long countryId;
        public String pcCoverUrl;
        /**
         * Here id and materialId are Strings while the place ids are longs; countryId is an int in
         * PlayStrategyCityBean but a long here.
         */
        public String id;
        public String url;
        public String content;
        public long updateTime;
        public String materialId;
        public long cityId;
        public long provinceId;
        public String provinceName;
        public String name;
        public String highlight;
        public String cityName;
        public String countryName;
    }
}
