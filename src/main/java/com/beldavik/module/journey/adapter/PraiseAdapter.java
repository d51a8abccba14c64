/*
 * Binds a list of users who liked something into rows of one layout, each showing avatar, grade
 * icon, nickname, signature and content counts. The adapter keeps the same list it passes to its
 * base class and reads it by position in convert, getItemCount and getLastDataIncId, so changes to
 * that list show up only after the caller refreshes the adapter. The view fields are reassigned on
 * every convert call and so point at the row most recently bound; code outside convert should not
 * rely on them.
 */
package com.beldavik.module.journey.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.PraiseBean;
import com.beldavik.module.member.MemberGradeIconUtils;
import com.beldavik.module.member.activity.UserInfoDetailActivity;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SizeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

public class PraiseAdapter extends SuperBaseAdapter {

    private TextView mCommentNameTv;
    private TextView mCommentContentTv;

    private ImageView mUserGradeIv;//用户等级
    private ImageView mIconImage;
    private TextView mPraiseNumTv;
    private TextView mJourneyNumTv;
    private TextView mLightNumTv;

    private List<PraiseBean> mPraiseList;
    private Context mContext;
    /**
     * Maximum width handed to the nickname view on every bind; it stays 0 until setMaxEms is
     * called.
     */
    private int mMaxEms;

    public PraiseAdapter(Context context, List data) {
        super(context, data);
        this.mPraiseList = data;
        this.mContext = context;

    }

    @Override
    protected int getItemViewLayoutId(int viewType, Object o) {
        return R.layout.item_praise_travel;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object o, int position) {
        mIconImage = (ImageView) holder.getView(R.id.praise_head);
        mUserGradeIv = (ImageView) holder.getView(R.id.user_grade_iv);
        mCommentNameTv = (TextView) holder.getView(R.id.praise_name);
        mCommentContentTv = (TextView) holder.getView(R.id.praise_content);
        mLightNumTv = (TextView) holder.getView(R.id.light_num);
        mPraiseNumTv = (TextView) holder.getView(R.id.praise_num);
        mJourneyNumTv = (TextView) holder.getView(R.id.journey_num);
        // Applied on every bind, so a change made through setMaxEms reaches each row bound after
        // it.
        mCommentNameTv.setMaxWidth(mMaxEms);
        // With no user info the row is cleared so a recycled holder shows nothing of its last user.
        if (mPraiseList.get(position).getUserInfo() != null) {
            MemberGradeIconUtils.setVipLevelText(mContext, mPraiseList.get(position).getUserInfo().getLevel(), mUserGradeIv);
            LyGlideUtils.loadCircleImage(mPraiseList.get(position).getUserInfo().getAvatar(),
                    mIconImage,
                    R.drawable.ic_user_default,
                    SizeUtils.dp2px(40));
            // A null or empty nickname falls back to a fixed default name, and a null or empty
            // signature falls back to a fixed default line.
            if (TextUtils.isEmpty(mPraiseList.get(position).getUserInfo().getNickName())) {
                mCommentNameTv.setText("花粉");
            } else {
                mCommentNameTv.setText(mPraiseList.get(position).getUserInfo().getNickName());
            }
            if (TextUtils.isEmpty(mPraiseList.get(position).getUserInfo().getSignature())) {
                mCommentContentTv.setText("这位花粉还没有自己的个性签名");
            } else {
                mCommentContentTv.setText(mPraiseList.get(position).getUserInfo().getSignature());
            }

            // When all three counts are 0, the first count view shows a fixed notice and the other
            // two are blanked. Otherwise each count is shown with its own suffix only when it is
            // nonzero, and hidden when it is 0. For example, note 3, pic 0 and like 5 show 3 with
            // the note suffix, hide the pic view and show 5 with the like suffix.
            if (mPraiseList.get(position).getUserInfo().getStatisticsInfo().getLikeNum() == 0
                    && mPraiseList.get(position).getUserInfo().getStatisticsInfo().getNoteNum() == 0
                    && mPraiseList.get(position).getUserInfo().getStatisticsInfo().getPicNum() == 0) {
                mLightNumTv.setText("TA还没有发布发布过任何内容");
                // Made visible again because an earlier bind of this recycled row may have hidden
                // it.
                mLightNumTv.setVisibility(View.VISIBLE);
                mJourneyNumTv.setText("");
                mPraiseNumTv.setText("");
            } else {
                if (mPraiseList.get(position).getUserInfo().getStatisticsInfo().getNoteNum() != 0) {
                    mLightNumTv.setText(mPraiseList.get(position).getUserInfo().getStatisticsInfo().getNoteNum() + "篇轻游记");
                    mLightNumTv.setVisibility(View.VISIBLE);
                } else {
                    mLightNumTv.setVisibility(View.GONE);
                }
                if (mPraiseList.get(position).getUserInfo().getStatisticsInfo().getPicNum() != 0) {
                    mJourneyNumTv.setText(mPraiseList.get(position).getUserInfo().getStatisticsInfo().getPicNum() + "条旅图");
                    mJourneyNumTv.setVisibility(View.VISIBLE);
                } else {
                    mJourneyNumTv.setVisibility(View.GONE);
                }
                if (mPraiseList.get(position).getUserInfo().getStatisticsInfo().getLikeNum() != 0) {
                    mPraiseNumTv.setText(mPraiseList.get(position).getUserInfo().getStatisticsInfo().getLikeNum() + "个赞");
                    mPraiseNumTv.setVisibility(View.VISIBLE);
                } else {
                    mPraiseNumTv.setVisibility(View.GONE);
                }
            }
            // The listener reads the list at click time using the captured position, so it opens
            // the profile of whichever user sits at that position when tapped.
            mIconImage.setOnClickListener(v -> {
                UserInfoDetailActivity.start(mContext, mPraiseList.get(position).getUserInfo().getUserId());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } else {
            mUserGradeIv.setBackground(null);
            mIconImage.setImageResource(R.drawable.ic_user_default);
            mCommentNameTv.setText("");
            mCommentContentTv.setText("");
            mLightNumTv.setText("");
            mJourneyNumTv.setText("");
            mPraiseNumTv.setText("");
            // Cleared so that a tap on the default avatar opens nothing.
            mIconImage.setOnClickListener(null);
        }

    }

    @Override
    public int getItemCount() {
        return mPraiseList.size();
    }

    /**
     * Returns incId of the last item in list order, or 0 when the list is empty; it is not the
     * largest incId in the list.
     */
    public long getLastDataIncId() {
        if (mPraiseList.size() > 0) {
            return mPraiseList.get(mPraiseList.size() - 1).incId;
        } else {
            return 0;
        }
    }

    /**
     * Only rows bound after this call pick up the new width, because convert reads the field each
     * time.
     */
    public void setMaxEms(int maxEms) {
        mMaxEms = maxEms;
    }
}
