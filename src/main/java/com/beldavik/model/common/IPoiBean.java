/*
 * A read-only contract for a point-of-interest entry: price as a long, feature, level, address,
 * cover URL, name, labels and recommendation reason.
 */
package com.beldavik.model.common;

import java.util.List;

public interface IPoiBean {
    public long getPoiPrice();

    public String getPoiFeature();

    public String getPoiScenicLevel();

    public String getPoiAddress();

    public String getPoiCoverUrl();

    public String getPoiName();

    public List<LabelBean> getPoiLabels();

    public String getPoiRecommendReason();

}
