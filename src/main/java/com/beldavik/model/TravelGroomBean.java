/*
 * Groups two lists for one response: topRecommend entries of the nested TopRecommendBean type and
 * recommend entries that reuse TravelDetailBean. Both lists are held by reference and are null
 * until set. TopRecommendBean repeats a subset of TravelDetailBean's fields plus imgSize and
 * yearWeak, and has its own nested cover class. None of these three classes implements
 * Serializable, unlike TravelDetailBean.
 */
package com.beldavik.model;

import java.util.List;

/**
 * No constructor, so both lists start null and the getters return null until the setters run.
 */
public class TravelGroomBean {
    private List<TopRecommendBean> topRecommend;
    /**
     * The field recommend is reached only through getTravelDetailList and setTravelItemList, so
     * bean introspection sees a read-only travelDetailList, a write-only travelItemList and no
     * property named recommend.
     */
    private List<TravelDetailBean> recommend;

    public List<TopRecommendBean> getTopRecommend() {
        return topRecommend;
    }

    /**
     * Returns the recommend list itself, so edits by the caller change this bean.
     */
    public List<TravelDetailBean> getTravelDetailList() {
        return recommend;
    }

    public void setTopRecommend(List<TopRecommendBean> topRecommend) {
        this.topRecommend = topRecommend;
    }

    /**
     * Stores the given list in recommend without copying; its name differs from the getter's, so
     * code that pairs accessors by name will not match these two.
     */
    public void setTravelItemList(List<TravelDetailBean> travelDetailList) {
        this.recommend = travelDetailList;
    }

    /**
     * One top-ranked entry that shares field names with TravelDetailBean but is a separate type,
     * so converting between them needs field-by-field copying.
     */
    public static class TopRecommendBean {

        private String cityName;
        private String countryName;
        /**
         * Typed as the nested TopRecommendBean.cover, not TravelDetailBean.cover; the two classes
         * have the same shape, but neither can be assigned to the other.
         */
        private cover cover;
        private String coverUrl;
        /**
         * createTime and createTimeStr are independent, and unlike TravelDetailBean, no accessor
         * here derives anything from createTime.
         */
        private long createTime;
        private String createTimeStr;
        private String desc;
        private String id;
        /**
         * imgSize is stored as given; this type holds no image list, so nothing here checks the
         * value against actual images.
         */
        private int imgSize;
        private int incId;
        private String label;
        private int likeNum;
        private int likeStatus;
        private String location;
        private String provinceName;
        private int readNum;
        private String seqNo;
        private String title;
        private long updateTime;
        private String userAvatar;
        private int userId;
        private String userNickName;
        private String yearWeak;

        public String getCityName() {
            return cityName;
        }

        public String getCountryName() {
            return countryName;
        }

        public cover getCover() {
            return cover;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getCreateTimeStr() {
            return createTimeStr;
        }

        public String getDesc() {
            return desc;
        }

        public String getId() {
            return id;
        }

        public int getImgSize() {
            return imgSize;
        }

        public int getIncId() {
            return incId;
        }

        public String getLabel() {
            return label;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public int getLikeStatus() {
            return likeStatus;
        }

        public String getLocation() {
            return location;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public int getReadNum() {
            return readNum;
        }

        public String getSeqNo() {
            return seqNo;
        }

        public String getTitle() {
            return title;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public int getUserId() {
            return userId;
        }

        public String getUserNickName() {
            return userNickName;
        }

        public String getYearWeak() {
            return yearWeak;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setCountryName(String countryName) {
            this.countryName = countryName;
        }

        public void setCover(cover cover) {
            this.cover = cover;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setCreateTimeStr(String createTimeStr) {
            this.createTimeStr = createTimeStr;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImgSize(int imgSize) {
            this.imgSize = imgSize;
        }

        public void setIncId(int incId) {
            this.incId = incId;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public void setLikeStatus(int likeStatus) {
            this.likeStatus = likeStatus;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public void setReadNum(int readNum) {
            this.readNum = readNum;
        }

        public void setSeqNo(String seqNo) {
            this.seqNo = seqNo;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public void setUserAvatar(String userAvatar) {
            this.userAvatar = userAvatar;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setUserNickName(String userNickName) {
            this.userNickName = userNickName;
        }

        public void setYearWeak(String yearWeak) {
            this.yearWeak = yearWeak;
        }

        /**
         * Same fields and accessors as TravelDetailBean.cover, but without Serializable.
         */
        public static class cover {

            /**
             * getHeight and setHeight read and write hight, so bean-style access names the
             * property height.
             */
            private float hight;
            private String imgUrl;
            private float width;

            public float getHeight() {
                return hight;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public float getWidth() {
                return width;
            }

            public void setHeight(float hight) {
                this.hight = hight;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public void setWidth(float width) {
                this.width = width;
            }
        }
    }
}
