package com.beldavik.model;

import java.util.List;

/**
 * One group of the hotel position filter (e.g. business districts): its name and type, sent as
 * areaType, and the areas in it.
 */
public class AreaInfoBean {
    private String name;
    private int type;
    private List<DataBean> data;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One area: name, code sent in areaCodes, and a short text.
     */
    public static class DataBean {
        private String name;
        private long code;
        private String desc;

        public String getName() {
            return name;
        }

        public long getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }
    }
}
