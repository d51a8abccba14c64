/*
 * Carries a guide's detail data: a title, a subtitle, a cover image and a list of image entries.
 * Each entry has an image URL and an int first flag.
 */
package com.beldavik.model;

import java.io.Serializable;
import java.util.List;

/**
 * 攻略详情数据bean
 *
 */
public class StrategyInfoBean implements Serializable {
    public String title;
    public String subTitle;
    public String coverUrl;
    public List<shareInfo> imgUrls;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public List<shareInfo> getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(List<shareInfo> imgUrls) {
        this.imgUrls = imgUrls;
    }

    /**
     * Inner Serializable class, so serializing an image entry also writes its enclosing
     * StrategyInfoBean.
     */
    public class shareInfo implements Serializable {
        public String imgUrl;
        public int firstFlag;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public int getFirstFlag() {
            return firstFlag;
        }

        public void setFirstFlag(int firstFlag) {
            this.firstFlag = firstFlag;
        }
    }
}
