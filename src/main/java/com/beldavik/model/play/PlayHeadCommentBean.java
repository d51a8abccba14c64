/*
 * Groups a tour experience list and a tour score list for a comment header. Each getter and setter
 * hands the same list reference across, so changes made through one holder show up in the other.
 */
package com.beldavik.model.play;

import java.util.List;

public class PlayHeadCommentBean {



    private List<PlayTourExperienceBean> tourExperience;
    private List<PlayTourScoreBean> tourScore;

    public List<PlayTourExperienceBean> getTourExperience() {
        return tourExperience;
    }

    public List<PlayTourScoreBean> getTourScore() {
        return tourScore;
    }

    public void setTourExperience(List<PlayTourExperienceBean> tourExperience) {
        this.tourExperience = tourExperience;
    }

    public void setTourScore(List<PlayTourScoreBean> tourScore) {
        this.tourScore = tourScore;
    }
}
