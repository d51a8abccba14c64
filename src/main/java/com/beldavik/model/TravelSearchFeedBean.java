/*
 * Holds a search feed as two independent lists. Label entries carry a description, a highlight
 * flag and text, and a type code; travel entries carry ids, a label, a title and a loosely typed
 * highlight title. Lists are kept by reference and are null until set.
 */
package com.beldavik.model;

import java.util.List;

/**
 * No constructor, so both lists start null, and the getters hand back the stored lists, which
 * callers then share.
 */
public class TravelSearchFeedBean {
    private List<LabelListBean> labelList;
    private List<TravelListBean> travelList;

    public List<LabelListBean> getLabelList() {
        return labelList;
    }

    public List<TravelListBean> getTravelList() {
        return travelList;
    }

    public void setLabelList(List<LabelListBean> labelList) {
        this.labelList = labelList;
    }

    public void setTravelList(List<TravelListBean> travelList) {
        this.travelList = travelList;
    }

    /**
     * The fields named hightLight are exposed as getHightLight and setHightLight, so bean-style
     * access uses that spelling as the property name.
     */
    public static class LabelListBean {

        private String desc;
        private int hightLight;
        private String hightLightDesc;
        private int type;

        public String getDesc() {
            return desc;
        }

        public int getHightLight() {
            return hightLight;
        }

        public String getHightLightDesc() {
            return hightLightDesc;
        }

        public int getType() {
            return type;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setHightLight(int hightLight) {
            this.hightLight = hightLight;
        }

        public void setHightLightDesc(String hightLightDesc) {
            this.hightLightDesc = hightLightDesc;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    public static class TravelListBean {

        private int esType;
        /**
         * Declared as Object, so any value can be stored; callers must check its runtime type
         * before casting, or a ClassCastException follows.
         */
        private Object hightLightTitle;
        /**
         * Holds both a string id and an int incId, and neither is derived from the other here.
         */
        private String id;
        private int incId;
        private String label;
        private String title;

        public int getEsType() {
            return esType;
        }

        public Object getHightLightTitle() {
            return hightLightTitle;
        }

        public String getId() {
            return id;
        }

        public int getIncId() {
            return incId;
        }

        public String getLabel() {
            return label;
        }

        public String getTitle() {
            return title;
        }

        public void setEsType(int esType) {
            this.esType = esType;
        }

        public void setHightLightTitle(Object hightLightTitle) {
            this.hightLightTitle = hightLightTitle;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIncId(int incId) {
            this.incId = incId;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
