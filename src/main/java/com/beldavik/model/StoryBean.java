/*
 * Holds a story for display: the outer bean wraps one StoryInfo carrying a carousel image, hotel
 * name, cover image and title. StoryInfo and the share class nested in it are inner, non-static
 * classes, so each instance is bound to an enclosing instance.
 */
package com.beldavik.model;

import java.io.Serializable;

/**
 * 故事bean
 *
 */
public class StoryBean implements Serializable {

    /**
     * 故事详情
     */
    public StoryInfo story;

    public StoryInfo getStory() {
        return story;
    }

    public void setStory(StoryInfo story) {
        this.story = story;
    }

    /**
     * Because this is an inner class, each StoryInfo keeps a reference to its enclosing StoryBean,
     * and Java serialization writes that StoryBean out with it.
     */
    public class StoryInfo implements Serializable {
        //轮播图
        public String carouselUrl;
        //酒店名称
        public String hotelName;
        //封面图
        public String storyCover;
        //故事标题
        public String storyTitle;


        public String getCarouselUrl() {
            return carouselUrl;
        }

        public void setCarouselUrl(String carouselUrl) {
            this.carouselUrl = carouselUrl;
        }

        public String getHotelName() {
            return hotelName;
        }

        public void setHotelName(String hotelName) {
            this.hotelName = hotelName;
        }

        public String getStoryCover() {
            return storyCover;
        }

        public void setStoryCover(String storyCover) {
            this.storyCover = storyCover;
        }

        public String getStoryTitle() {
            return storyTitle;
        }

        public void setStoryTitle(String storyTitle) {
            this.storyTitle = storyTitle;
        }

        /**
         * Inner class of StoryInfo, so an instance can only be created through an existing
         * StoryInfo.
         */
        public class shareinfo {

            /**
             * 是否允许转发
             */
            public int master;
            public String url;

            public int getMaster() {
                return master;
            }

            public void setMaster(int master) {
                this.master = master;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }

}
