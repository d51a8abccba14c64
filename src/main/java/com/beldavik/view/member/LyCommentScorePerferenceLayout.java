/*
 * A row for one rating criterion shows a title, a star rating bar and a score text, and inflates
 * its own layout in the constructor. Scores flow two ways. setData binds a TourScore, and later
 * rating changes write the integer score back into that same object. setTitleAndScore stores an
 * upload key, and getUploadScore puts the bar's current star value under that key into a map
 * supplied by the caller.
 */
package com.beldavik.view.member;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.CommentDataBean;
import com.beldavik.module.hotel.widget.MyRatingBar;

import java.util.Map;

public class LyCommentScorePerferenceLayout extends RelativeLayout {

    private TextView mTitle;
    private TextView mSize;
    private MyRatingBar mMyRatingBar;
    private Context mContext;
    /**
     * Stays null until setTitleAndScore runs.
     */
    private String upLoadKey;

    public LyCommentScorePerferenceLayout(Context context) {
        this(context, null);
    }

    public LyCommentScorePerferenceLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LyCommentScorePerferenceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(getContext()).inflate(R.layout.item_comment_score, this, true);
        mTitle = findViewById(R.id.comment_score_title);
        mMyRatingBar = findViewById(R.id.comment_score_ratingbar);
        mSize = findViewById(R.id.comment_score_size);
        mMyRatingBar.setOnRatingChangeListener(new MyRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                // The cast truncates; a rating of 3.5 is shown and stored as 3.
                mSize.setText(mContext.getString(R.string.comments_score_tips, String.format("%s", (int) ratingCount)));
                // Before setData runs, rating changes update only the text.
                if (mTourScore != null) {
                    mTourScore.score = (int) ratingCount;
                }
            }
        });
    }

    private void setTitle(String text, String key) {
        mTitle.setText(text);
        this.upLoadKey = key;
    }
    
    /**
     * The same object passed to setData, so writes from the rating listener are visible to the
     * caller and through getTourData.
     */
    private CommentDataBean.TourScore mTourScore;

    public CommentDataBean.TourScore getTourData() {
        return mTourScore;
    }

    /**
     * Adds or overwrites one entry and returns the same map.
     */
    public Map<String, String> getUploadScore(Map<String, String> map) {
        String value = String.valueOf(mMyRatingBar.getStar());
        map.put(upLoadKey, value);
        return map;
    }

    /**
     * data must be non-null; its desc becomes the title and its score sets the bar and the text.
     */
    public void setData(CommentDataBean.TourScore data) {
        this.mTourScore = data;
        mTitle.setText(data.desc);
        mMyRatingBar.setStar(data.score);
        mSize.setText(mContext.getString(R.string.comments_score_tips, String.valueOf(data.score)));
    }


    /**
     * Sets the title and key without binding a TourScore, so rating changes made afterwards are
     * not written into any bean.
     */
    public void setTitleAndScore(String text, String key, int score) {
        setTitle(text, key);
        mMyRatingBar.setStar(score);
        mSize.setText(mContext.getString(R.string.comments_score_tips, String.valueOf(score)));
    }

}
