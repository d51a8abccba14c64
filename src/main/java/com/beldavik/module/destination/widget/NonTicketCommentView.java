/*
 * Shows a product's overall rating, its review count and the first comment, with up to two
 * experience tags above it. setData hides the whole card unless the score and count are at least
 * 1, a comment list exists and the first comment has text. Otherwise it stores the product id and
 * fills the cached child views, rebuilding the tag row on each call. Tapping the ticket_comment_ll
 * container opens PlayCommentDetailActivity with the product id stored by the last setData that
 * passed those checks.
 */
package com.beldavik.module.destination.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.model.play.PlayProductInfoBean;
import com.beldavik.model.play.PlayTourCommentBean;
import com.beldavik.model.play.PlayTourExperienceBean;
import com.beldavik.module.destination.activity.PlayCommentDetailActivity;
import com.beldavik.module.hotel.widget.MyRatingBar;
import com.beldavik.module.member.MemberGradeIconUtils;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.view.FlowLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class NonTicketCommentView extends LinearLayout implements View.OnClickListener {
    private ImageView mHeadIv;
    private TextView mCommentCountTv;
    private TextView mScoreTv;
    private FlowLayout mCommentFl;
    private TextView mUserTv;
    private TextView mContentTv;
    private TextView mDateTv;
    private TextView mGoTypeTv;
    private ImageView mUserIv;
    private MyRatingBar mRatingBar;


    private Context mContext;
    /**
     * Assigned only after every visibility check in setData passes, so it keeps its default 0
     * until a call shows the card.
     */
    private long mProductId;

    public NonTicketCommentView(Context context) {
        this(context, null);
    }

    public NonTicketCommentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NonTicketCommentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // attachToRoot true makes the inflated children part of this LinearLayout, which the
        // findViewById calls below depend on.
        LayoutInflater.from(mContext).inflate(R.layout.view_non_ticket_comment, this, true);

        mScoreTv = (TextView) findViewById(R.id.tv_score);
        mCommentCountTv = (TextView) findViewById(R.id.tv_comment_count);
        mCommentFl = (FlowLayout) findViewById(R.id.comment_fl);
        // Only this container gets the listener, and onClick checks for the same id before opening
        // the detail screen.
        findViewById(R.id.ticket_comment_ll).setOnClickListener(this);
        // The tag row is limited to a single line, with 10dp between tags.
        mCommentFl.setMaxLine(1);
        mCommentFl.setHorizontalSpacing(SizeUtils.dp2px(10));
        mUserTv = (TextView) findViewById(R.id.tv_comment_user);
        mContentTv = (TextView) findViewById(R.id.tv_comment_content);
        mDateTv = (TextView) findViewById(R.id.go_date_tv);
        mGoTypeTv = (TextView) findViewById(R.id.go_desc_tv);
        mUserIv = (ImageView) findViewById(R.id.tv_use_image);
        mHeadIv = (ImageView) findViewById(R.id.civ_head);
        mRatingBar = (MyRatingBar) findViewById(R.id.ratingbar);

    }


    @FastClickFilter
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.ticket_comment_ll) {
            PlayCommentDetailActivity.startActivity(getContext(), mProductId);
        }
        // The analytics call runs for every click passed to onClick, after any navigation.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setData(PlayProductInfoBean infoBean) {
        // Each guard hides the card and returns before any field or view is updated, so earlier
        // content stays in the hidden views; for example, a score of 0.8 or a count of 0 hides it.
        if (infoBean == null || infoBean.getScore() < 1 || infoBean.getCount() < 1) {
            setVisibility(GONE);
            return;
        }
        if (infoBean.getTourCommentResult() == null || infoBean.getTourCommentResult().isEmpty()) {
            setVisibility(GONE);
            return;
        }
        List<PlayTourCommentBean> commentBeans = infoBean.getTourCommentResult();
        // Only the first comment in the list is ever displayed.
        PlayTourCommentBean commentBean = commentBeans.get(0);
        if (TextUtils.isEmpty(commentBean.getCommentContent())) {
            setVisibility(GONE);
            return;
        }
        mProductId = infoBean.getProductId();
        setVisibility(VISIBLE);

        if (infoBean.getTourExperience() == null || infoBean.getTourExperience().isEmpty()) {
            mCommentFl.setVisibility(GONE);
        } else {
            mCommentFl.setVisibility(VISIBLE);
            // Clearing the row first keeps repeated setData calls from stacking tags from earlier
            // products.
            mCommentFl.removeAllViews();
            List<String> data = new ArrayList<>();
            for (int i = 0; i < infoBean.getTourExperience().size(); i++) {
                PlayTourExperienceBean experienceBean = infoBean.getTourExperience().get(i);
                // Entries of type 99 are skipped, and the loop stops once two labels are
                // collected; for types [99, 1, 2, 3] the labels come from types 1 and 2, each
                // built as desc, a space, then count, so desc "Fun" and count 12 give "Fun 12".
                if (experienceBean.getType() != 99) {
                    data.add(experienceBean.getDesc() + " " + experienceBean.getCount());
                    if (data.size() == 2) {
                        break;
                    }
                }
            }
            int padding = SizeUtils.dp2px(10);
            int vPadding = SizeUtils.dp2px(3);
            for (int i = 0; i < data.size(); i++) {
                // Each tag is a plain TextView with 10dp horizontal and 3dp vertical padding, a
                // rounded background and 10sp text.
                TextView textView = new TextView(mContext);
                textView.setPadding(padding, vPadding, padding, vPadding);
                textView.setBackgroundResource(R.drawable.shape_fff4f4f4_round_10);
                textView.setTextColor(mContext.getResources().getColor(R.color.cFF555555));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                textView.setText(data.get(i));
                mCommentFl.addView(textView);
            }
        }

        // The same score feeds both the "0.0" formatted number and the star bar.
        mScoreTv.setText(CommonUtils.doubleToString(infoBean.getScore(), "0.0"));
        mRatingBar.setStar(infoBean.getScore());
        mCommentCountTv.setText(String.valueOf(infoBean.getCount()));
        mContentTv.setText(commentBean.getCommentContent());
        // Falls back to the pollen string resource when the nickname is null or empty.
        String smName = mContext.getResources().getString(R.string.pollen);
        if (!TextUtils.isEmpty(commentBean.getNickName())) {
            smName = commentBean.getNickName();
        }
        mUserTv.setText(smName);
        // The avatar is loaded as a 39dp circle, with ic_user_default as the default image.
        LyGlideUtils.loadCircleImage(commentBean.getAvatar(), mHeadIv, R.drawable.ic_user_default, SizeUtils.dp2px(39));
        MemberGradeIconUtils.setVipLevelText(mContext, commentBean.getLevel(), mUserIv);
        // The formatted departure date gets the "出行" suffix through the "%s出行" pattern.
        mDateTv.setText(String.format("%s出行", TimeUtils.millis2StringYMR(commentBean.getDepartureDate())));
        mGoTypeTv.setText(commentBean.getCheckType());
    }
}
