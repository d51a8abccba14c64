/*
 * Summarises comment ratings: a total score, a comment count, a half-star rating and up to four
 * labelled score rows. Each row is a LinearLayout holding a name, a score text and a progress bar.
 * setData fills the view from a hotel score bean and optional dynamic scores. setPlayData fills it
 * from play-tour scores, in which an entry of type 99 carries the total. Both paths map list
 * positions 0 to 3 onto the four fixed rows through setProgressInfo, so unfilled rows stay
 * invisible and entries after the fourth are dropped.
 */
package com.beldavik.module.hotel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.model.HouseCommentModel;
import com.beldavik.model.play.PlayTourScoreBean;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.UIsUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HouseCommentHeadView extends LinearLayout {

    private Context mContext;
    private TextView mTotalScoreTv;
    private TextView mCommentNumTv;
    private MyRatingBar mRatingBar;
    private ProgressBar mSafeProgress;
    private ProgressBar mServiceProgress;
    private ProgressBar mPerformProgress;
    private ProgressBar mNeatNessProgress;
    private TextView mShow1Tv;
    private TextView mShow2Tv;
    private TextView mShow3Tv;
    private TextView mShow4Tv;
    private TextView mShowScore1Tv;
    private TextView mShowScore2Tv;
    private TextView mShowScore3Tv;
    private TextView mShowScore4Tv;
    private LinearLayout mLl1;
    private LinearLayout mLl2;
    private LinearLayout mLl3;
    private LinearLayout mLl4;

    public HouseCommentHeadView(Context context) {
        this(context, null);
    }

    public HouseCommentHeadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HouseCommentHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.house_comment_head_layout, this, true);
        mTotalScoreTv = view.findViewById(R.id.total_score_tv);
        mCommentNumTv = view.findViewById(R.id.comment_num_tv);
        mRatingBar = view.findViewById(R.id.ratingbar);
        mSafeProgress = view.findViewById(R.id.safe_progress);
        mServiceProgress = view.findViewById(R.id.service_progress);
        mPerformProgress = view.findViewById(R.id.cost_performance_pro);
        mNeatNessProgress = view.findViewById(R.id.neatness_progress);
        mLl1 = findViewById(R.id.cost_performance_layout);
        mLl2 = findViewById(R.id.service_layout);
        mLl3 = findViewById(R.id.safe_layout);
        mLl4 = findViewById(R.id.neatness_layout);
        mShow1Tv = view.findViewById(R.id.show1_tv);
        mShow2Tv = view.findViewById(R.id.show2_tv);
        mShow3Tv = view.findViewById(R.id.show3_tv);
        mShow4Tv = view.findViewById(R.id.show4_tv);
        mShowScore1Tv = view.findViewById(R.id.show1_score_tv);
        mShowScore2Tv = view.findViewById(R.id.show2_score_tv);
        mShowScore3Tv = view.findViewById(R.id.show3_score_tv);
        mShowScore4Tv = view.findViewById(R.id.show4_score_tv);
        initWidth();
    }

    private void initWidth() {
        // Each row gets half of the screen width left after a 168dp reserve: on a 1080px screen at
        // 3x density that is (1080 - 504) / 2 = 288px.
        int width = (UIsUtils.getScreenWidth() - SizeUtils.dp2px(168)) / 2;
        updateNewWidth(mLl1, width);
        updateNewWidth(mLl2, width);
        updateNewWidth(mLl3, width);
        updateNewWidth(mLl4, width);
    }

    private void updateNewWidth(LinearLayout linearLayout, int width) {
        // The cast requires each row to sit directly in a RelativeLayout in the inflated layout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
        layoutParams.width = width;
        linearLayout.setLayoutParams(layoutParams);
    }

    public void setData(@NonNull HouseCommentModel.AttachmentsBean.ScoreBean score, int count, List<HouseCommentModel.DynamicScoreBean> dynamicScores) {
        mTotalScoreTv.setText(CommonUtils.doubleToStringRoundUp(score.getTotalScore()));
        // Counts above 999 are shown as a fixed capped text; 999 and below go through the
        // comment_number string resource.
        if (count > 999) {
            mCommentNumTv.setText("999+条点评");
        } else {
            mCommentNumTv.setText(mContext.getResources().getString(R.string.comment_number, count));
        }
        mRatingBar.setStar(dealTotalScore(score.getTotalScore()));
        if (null != dynamicScores && dynamicScores.size() > 0) {
            // All rows are made invisible first and each filled row is shown again, so with two
            // dynamic scores rows 3 and 4 stay invisible but still take their space.
            hideProgressState();
            for (int i = 0; i < dynamicScores.size(); i++) {
                setProgressInfo(i, dynamicScores.get(i));
            }
        } else {
            // Without dynamic scores, the fixed ratings fill the rows in the order setProgressInfo
            // uses: cost performance, service, safety, health; the row labels are not set here.
            showProgressState();
            // Ratings are scaled by 20 and truncated, so a 4.5 rating becomes progress 90 and 4.37
            // becomes 87.
            mSafeProgress.setProgress((int) (score.getRatingSafe() * 20));
            mServiceProgress.setProgress((int) (score.getRatingService() * 20));
            mPerformProgress.setProgress((int) (score.getRatingCostPerformance() * 20));
            mNeatNessProgress.setProgress((int) (score.getRatingHealth() * 20));
            mShowScore1Tv.setText(CommonUtils.doubleToStringRoundUp(score.getRatingCostPerformance()));
            mShowScore2Tv.setText(CommonUtils.doubleToStringRoundUp(score.getRatingService()));
            mShowScore3Tv.setText(CommonUtils.doubleToStringRoundUp(score.getRatingSafe()));
            mShowScore4Tv.setText(CommonUtils.doubleToStringRoundUp(score.getRatingHealth()));
        }
    }

    /**
     * 处理总评的值
     */
    private float dealTotalScore(@NonNull double totalScore) {
        // The format always uses a "." decimal separator, whatever the device locale, so the
        // split below finds the tail.
        DecimalFormat df = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
        // The score is snapped to half stars. It is formatted to one decimal; a tenth digit of 0
        // keeps the value, and any other digit becomes 5. So 4.0 stays 4.0, 4.2 and 4.8 both give
        // 4.5, and 4.96 formats as "5.0" and gives 5.0.
        String score = df.format(totalScore);
        // The pattern always yields a ".", so index points at the single tenth digit.
        int index = score.indexOf(".") + 1;
        String sub = score.substring(index);
        String startScore;
        if ("0".equals(sub)) {
            return Float.valueOf(score);
        } else {
            startScore = score.substring(0, index) + "5";
            return Float.valueOf(startScore);
        }
    }

    private void showProgressState() {
        mLl1.setVisibility(VISIBLE);
        mLl2.setVisibility(VISIBLE);
        mLl3.setVisibility(VISIBLE);
        mLl4.setVisibility(VISIBLE);
    }

    private void hideProgressState() {
        mLl1.setVisibility(INVISIBLE);
        mLl2.setVisibility(INVISIBLE);
        mLl3.setVisibility(INVISIBLE);
        mLl4.setVisibility(INVISIBLE);
    }

    private void setProgressInfo(int index, HouseCommentModel.DynamicScoreBean dynamicScores) {
        // Only indexes 0 to 3 have a row; any other index is ignored.
        switch (index) {
            case 0:
                setProgressView(mLl1, mShow1Tv, mShowScore1Tv, mPerformProgress, dynamicScores);
                break;
            case 1:
                setProgressView(mLl2, mShow2Tv, mShowScore2Tv, mServiceProgress, dynamicScores);
                break;
            case 2:
                setProgressView(mLl3, mShow3Tv, mShowScore3Tv, mSafeProgress, dynamicScores);
                break;
            case 3:
                setProgressView(mLl4, mShow4Tv, mShowScore4Tv, mNeatNessProgress, dynamicScores);
                break;
        }
    }

    private void setProgressView(LinearLayout linearLayout, TextView show, TextView showScore, ProgressBar progressBar, HouseCommentModel.DynamicScoreBean dynamicScores) {
        // Making the row visible here undoes hideProgressState for filled slots; the average score
        // is shown rounded, and scaled by 20 for the bar.
        linearLayout.setVisibility(VISIBLE);
        show.setText(dynamicScores.getShowName());
        showScore.setText(CommonUtils.doubleToStringRoundUp(dynamicScores.getAvgScore()));
        progressBar.setProgress((int) (dynamicScores.getAvgScore() * 20));
    }

    /**
     * 设置玩吧数据
     */
    public void setPlayData(List<PlayTourScoreBean> playTourScores, int commentCount) {
        // A null or empty list hides the whole header and leaves all other views as they were.
        if (null == playTourScores || playTourScores.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        List<HouseCommentModel.DynamicScoreBean> list = new ArrayList<>();
        // Unlike setData, the count is not capped at 999+.
        mCommentNumTv.setText(mContext.getResources().getString(R.string.comment_number, commentCount));
        for (int i = 0; i < playTourScores.size(); i++) {
            PlayTourScoreBean data = playTourScores.get(i);
            // Type 99 entries set the total score text, unrounded, and the star rating; if none is
            // present, both keep their earlier values. Every other entry becomes a row, in list
            // order.
            if (data.getType() == 99) {
                mTotalScoreTv.setText(String.valueOf(data.getScore()));
                mRatingBar.setStar(dealTotalScore(data.getScore()));
            } else {
                HouseCommentModel.DynamicScoreBean bean = new HouseCommentModel.DynamicScoreBean();
                bean.setAvgScore(data.getScore());
                bean.setShowName(data.getDesc());
                list.add(bean);
            }
        }
        // Rows are hidden only after the loop and then refilled from the collected entries, so a
        // list holding only a type 99 entry leaves all four rows invisible.
        hideProgressState();
        if (!list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                setProgressInfo(i, list.get(i));
            }
        }
    }
}
