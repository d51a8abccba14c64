/*
 * Holds a hotel and its comments, each comment carrying reviewer, scores, text, an image field,
 * room layout and place details. CommentHotelResult serves both as the top-level hotel and as each
 * comment's hotelResultVO, so a change to that class affects both uses.
 */
package com.beldavik.model;

import java.util.List;

public class HotelCommentDetailBean {

    public CommentHotelResult hotelResult;
    public List<HotelCommentDetail> hotelComments;

    public static class HotelCommentDetail {
        public String nickName;
        public double rankScore;
        public int level;
        public String avatar;
        public String commentDate;
        /**
         * The image URLs arrive as one String, not a list or array, unlike headUrls.
         */
        public String commentImgUrls;
        public String commentContent;
        public double totalScore;
        public String lightspot;
        public String layoutName;
        public long hotelId;
        public long id;
        public int specialUse;
        public String hotelName;
        public CommentHotelResult hotelResultVO;
        public int layoutId;
        public String checkIn;
        public int cityId;
        public String cityName;
        public String countryName;
        public int countryId;
        public String landmarkName;
        public int landmarkId;

        /**
         * The explicit empty constructor keeps a public no-argument constructor for code that
         * builds comments field by field.
         */
        public HotelCommentDetail() {
        }

    }

    public static class CommentHotelResult {
        public double distance;
        public String nameEn;
        public String name;
        public long id;
        public double score;
        public String lightspot;
        public String[] headUrls;
        public long startingPrice;
        public int sameCityFlag;
        public int stockStatus;
        public List<HotelCommentPoi> nearestPOIList;

        public static class HotelCommentPoi {
            public double distance;
            public String name;
            public String tag;
            public String location;
        }

    }
}
