/*
 * Groups a hotel's pictures by album category and passes them between screens as Serializable.
 * Each category owns a list of ImageVOS entries, and each picture entry also carries the ids and
 * starting price of the room type it shows.
 */
package com.beldavik.model;

import java.io.Serializable;
import java.util.List;

/**
 * One album category of a hotel's pictures (name, type, picture count) with its pictures.
 */
public class HouseAlbumsCategoryItem implements Serializable {
    private String name;
    private int type;
    private int count;
    /**
     * The getter hands out this list itself, so changes made through it change this category; it
     * stays null when the parsed data leaves it out.
     */
    private List<ImageVOS> imageVOS;

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public List<ImageVOS> getImageVOS() {
        return imageVOS;
    }

    /**
     * One picture: url, the room type it shows (info, layoutId, hotelId, startPrice in cents,
     * teamRoom) and whether it is a room-type title row of the album list.
     */
    public class ImageVOS implements Serializable {
        /**
         * ImageVOS is an inner, non-static class, so each instance holds a reference to its
         * enclosing HouseAlbumsCategoryItem, and that outer object is serialized along with it.
         */
        private String url;
        private String info;
        private int type;
        private long hotelId;
        private long layoutId;
        private long startPrice;
        private boolean teamRoom;
        /**
         * title has a setter while teamRoom has none, so teamRoom only ever holds what
         * deserialization put there.
         */
        private boolean title;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public long getHotelId() {
            return hotelId;
        }

        public void setHotelId(long hotelId) {
            this.hotelId = hotelId;
        }

        public long getLayoutId() {
            return layoutId;
        }

        public void setLayoutId(long layoutId) {
            this.layoutId = layoutId;
        }

        public long getStartPrice() {
            return startPrice;
        }

        public void setStartPrice(long startPrice) {
            this.startPrice = startPrice;
        }

        public boolean isTeamRoom() {
            return teamRoom;
        }

        public boolean isTitle() {
            return title;
        }

        public void setTitle(boolean title) {
            this.title = title;
        }
    }
}
