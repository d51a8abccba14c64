/*
 * Groups nearby search results under a code and a name, and adapts each
 * PlaySearchNearbyContentBean to the IPoiBean interface so shared code can read it. Most adapter
 * getters return a field directly, mapping for example styleOfCooking to the feature and
 * foodAvgPrice to the price.
 */
package com.beldavik.model.play;

import android.text.TextUtils;

import com.beldavik.model.PlayCommodityModel;
import com.beldavik.model.common.IPoiBean;
import com.beldavik.model.common.LabelBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlaySearchNearbyBean implements Serializable {
    public String code;
    public List<PlaySearchNearbyContentBean> dataList;
    public String name;

    public static class PlaySearchNearbyContentBean implements Serializable, IPoiBean {
        public String address;
        public long commentCount;
        public String cover;
        public double distance;
        public int featured;
        public long foodAvgPrice;
        public long id;
        public String location;
        public String name;
        public String nameEn;
        public List<PlayCommodityModel.PoiActBean> poiAct;
        public String poiLevel;
        public int poiType;
        public String recommendReason;
        public double score;
        public int stockStatus;
        public String styleOfCooking;

        public String getPoiAddress() {
            return this.address;
        }

        public String getPoiCoverUrl() {
            return this.cover;
        }

        public String getPoiFeature() {
            return this.styleOfCooking;
        }

        /**
         * Builds a new list on every call; it is empty when poiAct is null or empty, and otherwise
         * holds one LabelBean per PoiActBean, built from that bean's name and type.
         */
        public List<LabelBean> getPoiLabels() {
            List<LabelBean> poiLabels = new ArrayList<>();
            if (this.poiAct != null && this.poiAct.size() > 0) {
                for (PlayCommodityModel.PoiActBean bean : this.poiAct) {
                    poiLabels.add(new LabelBean(bean.getName(), bean.getType()));
                }
            }
            return poiLabels;
        }

        public String getPoiName() {
            return this.name;
        }

        public long getPoiPrice() {
            return this.foodAvgPrice;
        }

        /**
         * Adds a fixed Chinese label in front of a non-empty reason; a null or empty reason is
         * returned unchanged, so callers may get null.
         */
        public String getPoiRecommendReason() {
            if (!TextUtils.isEmpty(this.recommendReason)) {
                return "推荐理由：" + this.recommendReason;
            }
            return this.recommendReason;
        }

        public String getPoiScenicLevel() {
            return this.poiLevel;
        }
    }
}
