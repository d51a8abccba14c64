/*
 * Maps one comment-page response. The top-level fields give the status code, the message, an
 * overall count and the page of CommentDataBean entries. AttachmentsBean groups the extras: the
 * waiting count, a fixed set of averages in ScoreBean, a list of named DynamicScoreBean averages
 * and the SearchCriteriaBean filter options. SearchCriteriaBean reuses DataBean for its options,
 * so one DataBean class serves both as a filter option and as a comment record. Almost no field
 * has a setter, so values arrive through whatever deserializes the response.
 */
package com.beldavik.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of hotel comments. The model is its own response envelope (code, msg, total); the
 * attachments carry the hotel's scores, the filter options and the number of stays still waiting
 * for a comment.
 */
public class HouseCommentModel {
    private int code;
    private String msg;
    /**
     * total is a separate count sent with the response and is not computed from data.
     */
    private int total;
    private List<CommentDataBean> data;
    private AttachmentsBean attachments;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getTotal() {
        return total;
    }

    public List<CommentDataBean> getData() {
        return data;
    }

    public AttachmentsBean getAttachments() {
        return attachments;
    }

    public static class AttachmentsBean {
        /**
         * waitCount is public and has no accessor, unlike its sibling fields, so callers read the
         * field directly.
         */
        public int waitCount;
        private ScoreBean score;
        private List<DynamicScoreBean> dynamicScore;
        private SearchCriteriaBean searchCriteria;

        public ScoreBean getScore() {
            return score;
        }

        public List<DynamicScoreBean> getDynamicScore() {
            return dynamicScore;
        }

        public SearchCriteriaBean getSearchCriteria() {
            return searchCriteria;
        }

        /**
         * The hotel's average scores (0 to 5) and the number of comments.
         */
        public static class ScoreBean {
            private double totalScore;
            private double ratingCostPerformance;
            private double ratingService;
            private double ratingHealth;
            private double ratingSafe;
            /**
             * This total is the comment count behind the averages and is separate from the
             * envelope's total. It has a setter but no getter, so this class lets it be
             * overwritten but not read back.
             */
            private int total;

            public double getTotalScore() {
                return totalScore;
            }

            public double getRatingCostPerformance() {
                return ratingCostPerformance;
            }

            public double getRatingService() {
                return ratingService;
            }

            public double getRatingHealth() {
                return ratingHealth;
            }

            public double getRatingSafe() {
                return ratingSafe;
            }

            public void setTotal(int total) {
                this.total = total;
            }
        }
    }

    /**
     * One named average score.
     */
    public static class DynamicScoreBean {
        /**
         * DynamicScoreBean is nested in HouseCommentModel rather than in AttachmentsBean, although
         * AttachmentsBean.dynamicScore holds a list of it. Its setters let entries also be built
         * or adjusted in code.
         */
        private String showName;
        private double avgScore;

        public String getShowName() {
            return showName;
        }

        public void setShowName(String showName) {
            this.showName = showName;
        }

        public double getAvgScore() {
            return avgScore;
        }

        public void setAvgScore(double avgScore) {
            this.avgScore = avgScore;
        }
    }

    /**
     * The filter options of the comment list: sort orders, room types and the with-picture switch.
     */
    public static class SearchCriteriaBean {
        private ArrayList<DataBean> sort;
        private ArrayList<DataBean> layout;
        /**
         * hasPic is a single DataBean rather than a list: one name and code pair for the
         * with-picture switch.
         */
        private DataBean hasPic;

        public ArrayList<DataBean> getSort() {
            return sort;
        }

        public ArrayList<DataBean> getLayout() {
            return layout;
        }

        public DataBean getHasPic() {
            return hasPic;
        }
    }

    /**
     * A filter option (name and code), and also the user's own comment of a stay when it is
     * opened for editing (stay, scores, text, picture urls separated by commas).
     */
    public static class DataBean {
        private String name;
        /**
         * Fields that the parsed data does not fill keep Java defaults (null for strings, 0 or 0.0
         * for numbers), so a filter-option entry reads back zero ratings and null stay details.
         */
        private long code;
        private int state;
        private String hotelName;
        private String layoutName;
        private String checkIn;
        private String checkOut;
        private int nightNum;
        private String checkType;
        private double ratingCostPerformance;
        private double ratingService;
        private double ratingHealth;
        private double ratingSafe;
        private String commentContent;
        /**
         * This is one string that callers must split on commas themselves, and it is null when the
         * data leaves it out.
         */
        private String commentImgUrls;

        public String getName() {
            return name;
        }

        public long getCode() {
            return code;
        }

        public int getState() {
            return state;
        }

        public String getHotelName() {
            return hotelName;
        }

        public String getLayoutName() {
            return layoutName;
        }

        public String getCheckIn() {
            return checkIn;
        }

        public String getCheckOut() {
            return checkOut;
        }

        public int getNightNum() {
            return nightNum;
        }

        public String getCheckType() {
            return checkType;
        }

        public double getRatingCostPerformance() {
            return ratingCostPerformance;
        }

        public double getRatingService() {
            return ratingService;
        }

        public double getRatingHealth() {
            return ratingHealth;
        }

        public double getRatingSafe() {
            return ratingSafe;
        }

        public String getCommentContent() {
            return commentContent;
        }

        public String getCommentImgUrls() {
            return commentImgUrls;
        }
    }
}
