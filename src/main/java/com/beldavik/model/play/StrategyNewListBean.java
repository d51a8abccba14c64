/*
 * Holds a guide record as public fields, including location ids and names, counters, cover and
 * share addresses, and a list of directory entries that each carry a list of relation results.
 */
package com.beldavik.model.play;

import java.util.List;

public class StrategyNewListBean {

    public long cityId;
    public long countryId;
    public String coverUrl;
    public long guideId;
    public String guideName;
    public String keyword;
    public String provinceName;
    public int readNum;
    public int shareNum;
    public String shareUrl;
    public int storeNum;
    public String tag;
    public int storeStatus;
    public String countryName;
    public String cityName;
    public long provinceId;
    public String pcCoverUrl;
    public List<DirectoryList> directoryList;
    public String guideNo;
    public String author;

    /**
     * A non-static inner class, so each instance needs an enclosing StrategyNewListBean and keeps
     * a reference to it.
     */
    public class DirectoryList {
        public int state;
        public int delState;
        public String createTime;
        public int draftDelState;
        public int draftWeight;
        public String operatorName;
        public long guideId;
        public long id;
        public List<RelationResults> relationResults;
        public long operatorId;
        public String title;
        public int draftState;
        public String draftTitle;
        public int validState;
        public int weight;
    }

    /**
     * Also non-static; it is reached through DirectoryList.relationResults, though it is declared
     * on the outer class.
     */
    public class RelationResults {
        public String url;
        public String pageNo;
        public long guideId;
        public long relationId;
        public int validState;
        public int redirectType;
        public long directoryId;
        public String materialName;
    }

}
