/*
 * Data used to initialize a comment form: goods and product names, a prompt, a departure date
 * stored as a long, an experience title, and lists of tour experience and tour score entries typed
 * from CommentDataBean.
 */
package com.beldavik.model.play;

import com.beldavik.model.CommentDataBean;

import java.util.List;

public class PlayCommentInitResuleBean {
    public String goodName;//商品名称
    public String productName;
    public String prompt;
    public long   departureDate;
    public String experienceTitle;
    public List<CommentDataBean.TourExperience> tourExperienceList;
    public List<CommentDataBean.TourScore> tourScoreList;
}
